/*
 * Dialog button callback that ignores the dialog and button index and reloads the step counter
 * data through the fragment.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.content.DialogInterface
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class ReloadDataLambda(private val fragment: StepCounter2Fragment) : Lambda<Unit>(2), Function2<android.content.DialogInterface, Int, Unit> {
    override fun invoke(_dialog: DialogInterface, _index: Int) {
        fragment.loadDataForStepCounter()
    }
}
