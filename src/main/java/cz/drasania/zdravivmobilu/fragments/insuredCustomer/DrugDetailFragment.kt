/*
 * Shows one saved drug as a single detail widget on a secured screen and lets the user delete it
 * from the toolbar menu. newInstance stores the drug and a newly-added flag in the fragment
 * arguments, which loadDataSecured and handleMenuItems both read back. showData and
 * handleMenuItems both set the delete item's visibility, so the item is set correctly whichever of
 * them runs first. A confirmed delete calls the repository inside doAsync, then switches to the
 * main thread to show a toast and leave the screen.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DrugDetailFragment : SecuredWidgetFragment() {

    override var title: String? = "Lék".uppercase()
    override var screenName: String = "Detail léku"

    companion object {
        const val DRUG = "DRUG"
        const val IS_NEWLY_ADDED = "IS_NEWLY_ADDED"

        /**
         * Both values go into arguments, not fields, so the fragment reads them back from its
         * Bundle through the DRUG and IS_NEWLY_ADDED keys.
         */
        fun newInstance(drug: Lek, isDrugNewlyAdded: Boolean): DrugDetailFragment {
            val fragment = DrugDetailFragment()
            val arguments = Bundle()
            arguments.putBoolean(IS_NEWLY_ADDED, isDrugNewlyAdded)
            arguments.putParcelable(DRUG, drug)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        (arguments?.getParcelable(DRUG) as Lek?)?.let {
            showData(it)
        }
    }

    /**
     * Stays null until handleMenuItems runs, so a showData call before then makes no change to
     * visibility.
     */
    var deleteItem: MenuItem? = null

    override fun handleMenuItems(menu: Menu) {
        val drug = arguments?.getParcelable(DRUG) as Lek?

        deleteItem = etmenu.createMenuItem(
            menu,
            getString(R.string.delete),
            R.drawable.ic_kos,
            {
                context?.run {
                    showYesNoDialog(
                        "Smazání léku", "Opravdu chcete smazat " + "zobrazený lék?", { dia, whi ->
                            analytics.drugDeleted()
                            // The repository delete runs inside doAsync, and the toast and back
                            // navigation are moved to Dispatchers.Main.
                            doAsync {
                                drug?.let {
                                    InsuredCustomerRepository.deleteDrug(it)
                                }
                                withContext(Dispatchers.Main) {
                                    appContext?.run {
                                        toast("Uložený lék byl vymazán.")
                                    }
                                    activity?.onBackPressed()
                                }
                            }
                        }
                    )
                }
            }
        )
        // A missing drug falls back to true and hides the item; isFromServer false gives isVisible
        // true.
        deleteItem?.isVisible = !(drug?.isFromServer ?: true)
    }

    fun showData(drug: Lek) {
        deleteItem?.isVisible = !drug.isFromServer
        val model = MyDynamicWidgetListModel().apply {
            // The flag falls back to false when the fragment has no arguments.
            add(W.drugDetailWidget(drug, arguments?.getBoolean(IS_NEWLY_ADDED) ?: false))
        }
        adapter?.updateData(model)
    }

    override fun onStop() {
        super.onStop()
        // Hides any open soft keyboard when the screen stops.
        activity?.let { DisplayUtils.hideSoftKeyboard(it) }
    }
}
