/*
 * Copies edited text into the permanent address houseNumber in the wizard fragment's
 * registrationsState, then has the personal information fragment run updateTextAndButton.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class HouseNumberDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.pernamentAddress.houseNumber = text
        personalInfoFragment.updateTextAndButton()
    }
}
