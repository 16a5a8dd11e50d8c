/*
 * Copies each edit of the identity document field into the wizard's shared registration state,
 * then has the owner refresh its text and button.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class IdentityDocumentDelegate(
        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment
): IEditTextWidgetDelegate {

    override fun textChaged(text: String) {
        parentFrag.registrationsState.identityDokument = text
        owner.updateTextAndButton()
    }
}
