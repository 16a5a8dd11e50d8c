/*
 * Shows the details of one pharmacy. newInstance stores the Pharmacy as a parcelable argument
 * under PHARMACY. loadData reads it back and renders it through showData.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class PharmacyDetailFragment : BaseWidgetFragment() {

    var pharmacy: Pharmacy? = null

    override var screenName: String = "Lékárna"
    override var title: String = "Lékárna".uppercase()

    companion object {
        const val PHARMACY = "PHARMACY"

        fun newInstance(pharmacy: Pharmacy): PharmacyDetailFragment {
            val fragment = PharmacyDetailFragment()

            val bundle = Bundle()
            bundle.putParcelable(PHARMACY, pharmacy)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun loadData() {
        super.loadData()

        // The value is read again from the arguments on each load, so a fragment not created by
        // newInstance gets null here.
        pharmacy = arguments?.getParcelable(PHARMACY)

        showData()
    }

    fun showData() {
        val myDynamicWidgetListModel = MyDynamicWidgetListModel()
        // A null pharmacy leaves the model empty, so the adapter is cleared.
        pharmacy?.let { myDynamicWidgetListModel.add(W.pharmacyDetailWidget(it)) }
        adapter?.updateData(myDynamicWidgetListModel)
    }
}
