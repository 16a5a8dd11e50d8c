/*
 * Maps the contact-address checkbox onto isContactAddressSameAsPermanent in the wizard's
 * registration state, then calls showData on the personal information fragment.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget

class ContactAddressCheckBoxDelegate(
    private val wizardFragment: NewClientRegistrationWizzardTabFragment,
    private val personalInfoFragment: NewClientPersonalInformationFragment
) : ISimpleCheckBoxWidget {
    override fun checkedChange(checked: Boolean) {
        // The checkbox state is stored inverted
        wizardFragment.registrationsState.isContactAddressSameAsPermanent = !checked
        // For example, checking the box stores false, and unchecking it stores true.
        personalInfoFragment.showData()
    }
}
