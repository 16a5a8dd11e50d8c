/*
 * Copies edited text into contactAddress.zipCode of the wizard fragment's shared
 * registrationsState, then triggers updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ContactZipCodeDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.contactAddress.zipCode = text
        personalInfoFragment.updateTextAndButton()
    }
}
