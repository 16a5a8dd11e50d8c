/*
 * Shows a list of articles, events and discounts that all come from one repository call, with each
 * section shown or hidden by a boolean flag in the fragment arguments. newInstance stores the
 * flags and the title in a Bundle, and onCreate reads the title back. initAdditional adds row
 * separators to the recycler view. loadData watches the repository result, toggles the loading
 * indicator by status and passes any data it gets to showData. showData rebuilds the whole widget
 * list in a fixed order of articles, events and discounts, then hands the list to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.ArticlesEventsDiscountsRes
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.DiscountButtonWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class ArticlessEventsDiscountsFragment: BaseWidgetFragment() {
    override var screenName: String = "Akce/Eventy/Slevy"
    companion object {
        const val SHOW_ARTICLES = "SHOW_ARTICLES"
        const val SHOW_EVENTS = "SHOW_EVENTS"
        const val SHOW_DISCOUNTS = "SHOW_DISCOUNTS"
        const val TITLE = "TITLE"
        /**
         * The showActions parameter is stored under SHOW_ARTICLES; the flags are read again on
         * every showData call rather than kept in fields.
         */
        fun newInstance(showActions: Boolean, showEvents: Boolean, showDiscounts: Boolean, title: String) : ArticlessEventsDiscountsFragment {
            val fragment = ArticlessEventsDiscountsFragment()
            val args = Bundle()
            args.putBoolean(SHOW_ARTICLES, showActions)
            args.putBoolean(SHOW_EVENTS, showEvents)
            args.putBoolean(SHOW_DISCOUNTS, showDiscounts)
            args.putString(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    override var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no title was passed, the title falls back to an empty string.
        title = arguments?.getString(TITLE) ?: ""
    }

    override fun initAdditional() {
        super.initAdditional()

        // The separator is 1dp in the theme's separator colour; if recyclerView is still null, no
        // decoration is added.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                appContext,
                appContext.getThemeColor(R.attr.separator_color),
                getDp(1f),
                true
            )
        )
    }

    override fun loadData() {
        PublicRepository.loadArticlesEventsDiscounts().observe(this) {
            // Every status other than LOADING hides the indicator, including failures.
            if (it.status == Status.LOADING) {
                showLoading()
            }
            else {
                hideLoading()
            }
            // Data is shown whatever the status, so showData can run several times; each run
            // replaces the whole list instead of appending to it.
            it.data?.let { data ->
                showData(data)
            }
        }
    }

    fun showData(data: ArticlesEventsDiscountsRes) {
        val widgets = MyDynamicWidgetListModel()
        // When the response has no inner data, an empty list still reaches the adapter and clears
        // anything shown before.
        data.data?.let { salesData ->
            if (arguments?.getBoolean(SHOW_ARTICLES) == true) {
                salesData.articles?.forEach { article ->
                    widgets.add(
                        W.basicButton(
                            R.drawable.icon_aktuality,
                            article.name ?: "",
                            {
                                // An article without a URL still shows, but tapping it does
                                // nothing.
                                if (article.url != null) {
                                    navigationController?.navigateToCPZPWebView(article.url, article.name ?: "", true)
                                }
                            },
                            article.annotation
                        ).also {
                            // dateText is set only when the article has a date, so the widget
                            // keeps its own default otherwise.
                            if (article.date != null) {
                                it.dateText = article.date
                            }
                        }
                    )
                }
            }
            if (arguments?.getBoolean(SHOW_EVENTS) == true) {
                salesData.events?.forEach { event ->
                    widgets.add(
                        W.basicButton(
                            R.drawable.icon_aktuality,
                            event.name ?: "",
                            {
                                if (event.url != null) {
                                    navigationController?.navigateToCPZPWebView(event.url, event.name ?: "", true)
                                }
                            }
                        )
                    )
                }
            }
            if (arguments?.getBoolean(SHOW_DISCOUNTS) == true) {
                salesData.discounts?.forEach { discount ->
                    widgets.add(
                        DiscountButtonWidget().also {
                            it.title = discount.title ?: ""
                            // Null and empty strings are both mapped to null, so a blank subtitle
                            // is passed the same way as a missing one.
                            it.subtitle = if (discount.subtitle.isNullOrEmpty()) null else discount.subtitle
                            it.subtitle2 = if (discount.partner.isNullOrEmpty()) null else discount.partner
                            // The discount's condition text is placed in the date slot of the
                            // widget.
                            it.dateText = if (discount.condition.isNullOrEmpty()) null else discount.condition
                            it.onClickListener = {
                                if (discount.url != null) {
                                    navigationController?.navigateToCPZPWebView(discount.url, discount.title ?: "", true)
                                }
                            }
                            it.iconUrl = discount.imageUrl
                        }
                    )
                }
            }
        }

        // If the adapter is not yet set, the built list is dropped.
        adapter?.updateData(widgets)
    }
}
