/*
 * Writes edited text into legalGuardian.rc within the wizard fragment's registrationsState, then
 * calls updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class GuardianRcDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.legalGuardian.rc = text
        personalInfoFragment.updateTextAndButton()
    }
}
