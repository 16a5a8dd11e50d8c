/*
 * Dialog callback that, only when built with startUp true, asks the fragment to ensure activity
 * permission and then sync, and otherwise does nothing.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.content.DialogInterface

class ShowHelpLambda(private val startUp: Boolean, private val fragment: StepCounterGoogleHealthFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        if (startUp) {
            fragment.ensureActivityPermissionThenSync()
        }
    }
}
