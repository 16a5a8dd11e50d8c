/*
 * Shows the hospital-bag checklist as checkbox widgets and saves it back to ConfigUtils when a
 * checkbox reports a change. loadData copies the stored groups into list, then showData turns them
 * into a new widget model for the adapter. changed stores whatever list holds at that moment.
 */
package cz.drasania.zdravivmobilu.fragments.forPregnant

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.widgets.ICheckBoxWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class BagToTheHospitalListFragment : BaseWidgetFragment(), ICheckBoxWidgetDelegate {

    override var screenName: String? = "Taška do porodnice"
    override var title: String? = appContext.getString(R.string.bag_to_the_hospital).uppercase()

    var list: List<CheckListGroup>? = null

    /**
     * Called through ICheckBoxWidgetDelegate; while list is still null (before loadData), the
     * stored checklist is left untouched.
     */
    override fun changed() {
        list?.let {
            ConfigUtils.bagToTheHospitalList = it
        }
    }

    override fun loadData() {
        super.loadData()

        // Reloaded from ConfigUtils on every load, so the screen starts from the last saved
        // checklist.
        list = ConfigUtils.bagToTheHospitalList
        showData()
    }

    /**
     * Adds one checkbox widget per group, with this fragment as delegate so that changes reach
     * changed. A null or empty list gives an empty model, and nothing is shown while adapter is
     * null.
     */
    fun showData() {
        val dataModel = MyDynamicWidgetListModel()
        list?.forEach {
            dataModel.add(W.checkBoxWidget(it, this))
        }

        adapter?.updateData(dataModel)
    }

    companion object {
        fun newInstance(): BagToTheHospitalListFragment {
            return BagToTheHospitalListFragment()
        }
    }
}
