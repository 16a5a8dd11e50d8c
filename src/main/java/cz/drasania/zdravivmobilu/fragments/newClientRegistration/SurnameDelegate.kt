/*
 * Stores edited text as the surname in the wizard fragment's registrationsState, then calls
 * updateTextAndButton on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate

class SurnameDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment?,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : IEditTextWidgetDelegate {
    override fun textChaged(text: String) {
        // If wizardFragment or its registrationsState is null, the safe calls skip the assignment,
        // but the refresh below still runs.
        wizardFragment
            ?.registrationsState
            ?.surname = text

        personalInfoFragment.updateTextAndButton()
    }
}
