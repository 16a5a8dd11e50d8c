/*
 * Writes each edit of the rcMother field into the shared registration state, then asks the owning
 * fragment to refresh its text and button.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class RcMotherDelegate(
        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment
): IEditTextWidgetDelegate {

    override fun textChaged(text: String) {
        parentFrag.registrationsState.rcMother = text
        owner.updateTextAndButton()
    }
}
