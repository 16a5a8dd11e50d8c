/*
 * Turns a picker selection index into an entry of the supplied code list and stores it as a
 * CodeName on the insurance payer in the shared registration state.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.network.model.NewRegistrationCodes
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.jalmevel.et_kutils.lets

class StateCategoryDelegate(
        val parentFrag: NewClientRegistrationWizzardTabFragment,
        val owner: NewClientPersonalInformationFragment,
        private val states: List<NewRegistrationCodes>
): INamePickerWidgetNewDelegate {

    override fun changed(key: Int) {
        // The key is used directly as an index, so states must keep the picker's order and size.
        states[key].also {
            parentFrag.registrationsState.insurancePayer.state = lets(it.kod, it.popis, { k, p ->
                CodeName(k, p)
            })
        }
        // The refresh runs after the assignment, so the owner reads the new value.
        owner.updateTextAndButton()
    }
}
