/*
 * Copies edited text into contactAddress.street of the wizard fragment's shared
 * registrationsState, then triggers updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ContactStreetDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.contactAddress.street = text
        personalInfoFragment.updateTextAndButton()
    }
}
