/*
 * Shows the details of one Cpzp object, which is passed in as a Parcelable argument. loadData
 * reads it and calls showData, which builds a one-item widget list.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class CPZPDetailFragment: BaseWidgetFragment() {
    override var title = "Pobočka ČPZP".uppercase()
    override var screenName: String = "Pobočka ČPZP"
    companion object {
        const val CPZP = "CPZP"
        fun newInstance(cpzp: Cpzp) : CPZPDetailFragment {
            val fragment = CPZPDetailFragment()
            val args = Bundle()
            args.putParcelable(CPZP, cpzp)
            fragment.arguments = args
            return fragment
        }
    }
    var cpzp: Cpzp? = null
    override fun loadData() {
        super.loadData()
        // If the argument is missing, cpzp stays null and showData sends an empty list to the
        // adapter.
        cpzp = arguments?.getParcelable(CPZP)
        showData()
    }

    fun showData() {
        val widgets  = MyDynamicWidgetListModel()
        cpzp?.let {
            widgets.add(W.cpzpDetailWidget(it))
        }
        adapter?.updateData(widgets)
    }
}
