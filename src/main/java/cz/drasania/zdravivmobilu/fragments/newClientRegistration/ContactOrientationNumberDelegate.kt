/*
 * Stores edited text as contactAddress.orientationNumber in the wizard fragment's
 * registrationsState and afterwards calls updateTextAndButton on the personal information
 * fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ContactOrientationNumberDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.contactAddress.orientationNumber = text
        personalInfoFragment.updateTextAndButton()
    }
}
