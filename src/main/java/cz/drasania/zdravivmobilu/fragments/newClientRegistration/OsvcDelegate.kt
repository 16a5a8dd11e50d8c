/*
 * Copies the checkbox state unchanged into insurancePayer.isOsvc on the wizard's registration
 * state, then calls showData on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget

class OsvcDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : ISimpleCheckBoxWidget {
    override fun checkedChange(checked: Boolean) {
        wizardFragment.registrationsState.insurancePayer.isOsvc = checked
        personalInfoFragment.showData()
    }
}
