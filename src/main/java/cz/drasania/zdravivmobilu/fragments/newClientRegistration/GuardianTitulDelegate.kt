/*
 * Writes edited text into legalGuardian.titul within the wizard fragment's registrationsState,
 * then calls updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class GuardianTitulDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.legalGuardian.titul = text
        personalInfoFragment.updateTextAndButton()
    }
}
