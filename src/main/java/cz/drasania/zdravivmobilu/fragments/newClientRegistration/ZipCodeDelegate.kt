/*
 * Copies edited text into the permanent address zipCode in the wizard fragment's
 * registrationsState, then has the personal information fragment run updateTextAndButton.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class ZipCodeDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.pernamentAddress.zipCode = text
        personalInfoFragment.updateTextAndButton()
    }
}
