/*
 * Stores each employer checkbox toggle on the insurance payer in the wizard's shared registration
 * state, then has the owning fragment reload its displayed data.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget

class EmployerDelegate(
        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment
): ISimpleCheckBoxWidget {

    override fun checkedChange(checked: Boolean) {
        parentFrag.registrationsState.insurancePayer.isEmployer = checked
        owner.showData()
    }
}
