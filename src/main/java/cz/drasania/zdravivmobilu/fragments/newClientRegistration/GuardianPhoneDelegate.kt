/*
 * Writes edited text into legalGuardian.phoneNumber within the wizard fragment's
 * registrationsState, then calls updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class GuardianPhoneDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.legalGuardian.phoneNumber = text
        personalInfoFragment.updateTextAndButton()
    }
}
