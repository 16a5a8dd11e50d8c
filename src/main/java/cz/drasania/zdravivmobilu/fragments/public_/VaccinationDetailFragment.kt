/*
 * Shows one vaccination record as a widget and, for an existing record, offers to delete it.
 * newInstance puts an optional id (as a string) and a parcelable Name into the arguments.
 * onActivityCreated reads the Name before calling super. loadData parses the id, loads the record
 * once from PublicRepository and uses a blank Vaccination when nothing comes back. showData then
 * wraps the record in a single widget for the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.Menu
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.VaccinationDetailWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class VaccinationDetailFragment : BaseWidgetFragment(){

    companion object{
        const val NAME = "NAME"
        const val VACCINATION_ID = "VACCINATION_ID"
        fun newInstance(vaccinationId:Int? = null, name: Name): VaccinationDetailFragment {
            val fragment = VaccinationDetailFragment()
            val bundle = Bundle()
            if(vaccinationId != null)
                // The id is stored as a string, so loadData and the delete action turn it back
                // into an Int with toInt.
                bundle.putString(VACCINATION_ID, vaccinationId.toString())
            bundle.putParcelable(NAME, name)
            fragment.arguments = bundle
            return fragment
        }
    }

    override var title: String = getAppContext().getString(R.string.vaccination).uppercase()
    override var screenName: String = "Očkování"
    var vaccination: Vaccination? = null
    var name: Name? = null
    var widget: VaccinationDetailWidget? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        name = arguments?.getParcelable(NAME)
        super.onActivityCreated(savedInstanceState)
    }

    override fun loadData() {
        super.loadData()
        // Without a VACCINATION_ID argument, this is null and the repository is called with null.
        arguments?.getString(VACCINATION_ID)?.toInt().apply {
            PublicRepository.loadVaccinationForId(this).observeOnce{
               // The else covers only the assignment, so showData runs for both a loaded and a new
               // record. A new record takes the patient id from name, and the login name, or
               // "demo" when there is none.
               if(it == null){
                   // POKUD JE POLOZKA NOVA, TAK NEMA DOC ID
                   vaccination = Vaccination(null, name?.id, null, 0, null, ConfigUtils.loginName ?: "demo", null)
               } else
                vaccination = it
                showData()

            }
        }
    }

    fun showData(){
        val dynamicModels = MyDynamicWidgetListModel()
        // If vaccination is still null, the adapter receives an empty list.
        vaccination?.let { vaccination ->
          widget = W.vaccinationDetailWidget(vaccination)
            dynamicModels.add(widget!!)
        }
        adapter?.updateData(dynamicModels)
    }

    override fun handleMenuItems(menu: Menu) {
        val vaccinationId = arguments?.getString(VACCINATION_ID)
        // Only a fragment created with an id gets the delete item.
        if(vaccinationId != null) {
            etmenu.createMenuItem(
                menu,
                getString(R.string.delete),
                R.drawable.ic_kos,
                {
                    context?.let {
                        it.showYesNoDialog("Smazání očkování", "Opravdu chcete smazat zobrazené očkování?",
                            { _, _ ->
                                getAnalytics().vaccinationDeleted()
                                // The delete runs in the background; the toast and back navigation
                                // do not wait for it to finish.
                                doAsync { PublicRepository.deleteVaccination(vaccinationId.toInt()) }
                                getAppContext()?.let { it.toast(getString(R.string.vaccination_was_deleted)) }
                                activity?.onBackPressed()
                            })
                    }
                })
        }
    }

}
