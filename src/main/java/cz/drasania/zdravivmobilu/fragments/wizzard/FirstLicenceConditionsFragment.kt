/*
 * Shows the licence conditions text with an agree button below it that moves on to the crossroad
 * screen. The up arrow is hidden on this screen.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class FirstLicenceConditionsFragment : BaseWidgetFragment() {

    /**
     * Turns off the up arrow in the toolbar for this screen.
     */
    override var setDisplayHomeAsUpEnabled: Boolean = false
    override var screenName: String = "Licenční podmínky úvod"
    override var title: String = getAppContext().getString(R.string.base_title).uppercase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        val list = MyDynamicWidgetListModel()

        list.add(
            W.textWidget(
                text = getString(R.string.licence_conditions_text)
            )
        )

        list.add(
            W.doneRedButton(
                title = getString(R.string.agree_with_conditions).uppercase(),
                callback = { navigationController?.navigateToCrossroadFragment() }
            )
        )

        // Replaces any rows shown before. If the adapter is null, nothing is displayed.
        adapter?.updateData(list)
    }

    companion object {
        fun newInstance() = FirstLicenceConditionsFragment()
    }

}
