/*
 * Forwards each edit from a text widget into the shared registrationsState.birthSurname held by
 * the wizard fragment, then calls updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class BirthSurnameDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        wizardFragment.registrationsState.birthSurname = text
        personalInfoFragment.updateTextAndButton()
    }
}
