/*
 * Stores edited text as registrationsState.name on the wizard fragment, then asks the personal
 * information fragment to updateTextAndButton.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class NameDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.name = text
        personalInfoFragment.updateTextAndButton()
    }
}
