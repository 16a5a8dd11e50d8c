/*
 * Stores edited text as contactAddress.houseNumber in the wizard fragment's registrationsState and
 * afterwards calls updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ContactHouseNumberDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.contactAddress.houseNumber = text
        personalInfoFragment.updateTextAndButton()
    }
}
