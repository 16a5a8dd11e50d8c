/*
 * Help dialog dismiss callback: ignores the dialog and, only when created with startUp true,
 * continues into the fragment's permission check.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.content.DialogInterface
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class HelpDismissLambda(private val startUp: Boolean, private val fragment: StepCounter2Fragment) : Lambda<Unit>(1), Function1<DialogInterface, Unit> {
    override fun invoke(_dialog: DialogInterface) {
        if (startUp) {
            fragment.enableStepPermisions()
        }
    }
}
