/*
 * Shows a fixed list of two rows, each opening a page under IClientRest.SERVER in the app's web
 * view with the mobileView=1 query. initAdditional adds a separator between rows. loadData builds
 * the rows through showData on every call and replaces whatever the adapter held.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class FrequentlyAskedQuestionsFragment : BaseWidgetFragment() {
    override var screenName: String? = "FrequentlyAskedQuestionsFragment"

    override var title: String? = appContext.getString(R.string.faq_title).uppercase()

    override fun initAdditional() {
        super.initAdditional()
        // The separator is 1 dp high in separator_color, with padding enabled. requireContext
        // throws if the fragment is not attached.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                requireContext(),
                requireContext().getETColor(R.color.separator_color),
                dp = getDp(1f),
                padding = true
            )
        )

    }

    /**
     * No request is made here; the rows come from constants each time loadData runs.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }


    fun showData() {
        // A new model is built on each call, so repeated loads do not stack duplicate rows.
        val model = MyDynamicWidgetListModel().also {
            // Each row passes its title text again as the web view title and gets 16 dp left
            // padding after it is created.
            it.add(W.basicButton(
                    null,
                    title = "Desatero pro klienty",
                    onClickListener = {
                        navigationController?.navigateToCPZPWebView(
                            "${IClientRest.SERVER}clanek/3780-0-Desatero-pro-klienty-Example.html?mobileView=1",
                            "Desatero pro klienty",
                            true
                        )
                    },
                    subtitle = "Základní pravidla a zásady"
                ).also {
                    it.paddingLeftPx = getDp(16)
                }
            )
            it.add(W.basicButton(
                    null,
                    title = "Nejčastější dotazy",
                    onClickListener = {
                        navigationController?.navigateToCPZPWebView(
                            "${IClientRest.SERVER}nejcastejsi-dotazy?mobileView=1",
                            "Nejčastější dotazy",
                            true
                        )
                    },
                    subtitle = "Praktické odpovědi na otázky"
                ).also {
                    it.paddingLeftPx = getDp(16)
                }
            )
        }
        adapter?.updateData(model)
    }




    //region - companion object
    companion object {

        /**
         * Attaches an empty arguments bundle; this class reads no values from it.
         */
        fun newInstance(): FrequentlyAskedQuestionsFragment {
            val fragment = FrequentlyAskedQuestionsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    //endregion
}
