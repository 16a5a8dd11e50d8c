/*
 * Keeps the permanent address street in the shared registration state matched to the text field
 * and refreshes the owner after each edit.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class StreetDelegate(

        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment

): IEditTextWidgetDelegate {

    override fun textChaged(text: String) {
        parentFrag.registrationsState.pernamentAddress.street = text
        owner.updateTextAndButton()
    }
}
