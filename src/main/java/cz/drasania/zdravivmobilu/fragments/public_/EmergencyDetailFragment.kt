/*
 * Shows the detail of one Emergency passed in through the arguments. newInstance stores it under
 * the EMERGENCY key, and loadData reads it back before showData builds a single widget.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle

import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class EmergencyDetailFragment : BaseWidgetFragment() {

    override var screenName: String? = "Detail Lekářská pohotovost"
    override var title: String? = "Pohotovost".uppercase()

    var emergency: Emergency? = null

    companion object {
        /**
         * This key is used both for writing the bundle and for reading it in loadData.
         */
        const val EMERGENCY = "EMERGENCY"

        fun newInstance(emergency: Emergency) =
                EmergencyDetailFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(EMERGENCY, emergency)
                    }
                }
    }

    override fun loadData() {
        super.loadData()

        // This is null if the arguments are missing, and then showData adds nothing.
        emergency = arguments?.getParcelable(EMERGENCY)
        showData()
    }

    fun showData() {
        MyDynamicWidgetListModel().apply {

            emergency?.let {
                add(W.emergencyDetailWidget(it))
            }

        }.let {

            // If there is no adapter, the model is built but never shown.
            adapter?.updateData(it)
        }
    }
}
