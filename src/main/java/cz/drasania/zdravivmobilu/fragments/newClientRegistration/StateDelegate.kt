/*
 * Writes each text edit into the registration's top-level state, separate from the insurance
 * payer's state, then refreshes the owner's text and button.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class StateDelegate(

        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment

): IEditTextWidgetDelegate {

    override fun textChaged(text: String) {
        parentFrag.registrationsState.state = text
        owner.updateTextAndButton()
    }
}
