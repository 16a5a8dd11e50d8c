/*
 * Writes edited text into contactAddress.city of the wizard fragment's shared registrationsState,
 * then triggers updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ContactCityDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.contactAddress.city = text
        personalInfoFragment.updateTextAndButton()
    }
}
