/*
 * Copies the legal guardian checkbox state unchanged into isLegalGuardianChecked on the wizard's
 * registration state, then calls showData on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget

class LegalGuardianCheckBoxDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : ISimpleCheckBoxWidget {
    override fun checkedChange(checked: Boolean) {
        wizardFragment.registrationsState.isLegalGuardianChecked = checked
        personalInfoFragment.showData()
    }
}
