/*
 * Stores each edit of the title field in the shared registration state, then asks the owning
 * fragment to refresh its text and button.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class TitulDelegate(
        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment
): IEditTextWidgetDelegate {

    override fun textChaged(text: String) {
        parentFrag.registrationsState.titul = text
        owner.updateTextAndButton()
    }
}
