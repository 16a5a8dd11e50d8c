/*
 * Shows a paged list of box content items from BoxContentRepository as a recycler list of widgets.
 * loadDataSecured requests page 1 once and keeps the response in lastRes. loadNext asks for the
 * page after lastRes.number and appends its items to completeListOfItems, which holds every loaded
 * page. showData rebuilds the whole model from that list on each call and adds a load-more button
 * while pages remain. showNoData swaps in a single empty-state widget whose click clears lastRes
 * and reloads.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.lifecycle.Observer
import android.view.View
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.BoxContentDetail
import cz.drasania.zdravivmobilu.network.model.BoxContentRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BoxContentRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class BoxContentFragment : SecuredWidgetFragment() {
    /**
     * Last successful page response. While it is non-null, loadDataSecured sends no request, and
     * its number and totalPages drive paging.
     */
    var lastRes: BoxContentRes? = null
    override var screenName = "Obsah schranky ep"
    override var title: String = getAppContext().getString(R.string.box_content).uppercase()
    val model = MyDynamicWidgetListModel()

    /**
     * Holds the items of every page loaded so far. Only the arrival of page 1 clears it.
     */
    var completeListOfItems = ArrayList<BoxContentDetail>()

    companion object {
        fun newInstance() = BoxContentFragment()
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.addItemDecoration(
            SeparatorDecoration(requireContext(), getThemeColor(requireContext(), R.attr.separator_color), getDp(1f), false)
        )
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Skips the request when a response is already held, so the loaded pages are kept instead
        // of starting over.
        if (lastRes == null) {
            BoxContentRepository().boxContentList(1).observeOnceWhenFinishedWithHandle(
                requireContext(),
                23,
                { showNoData() },
                { showLoading() },
                { hideLoading() },
                this, Observer {
                if (it.status == Status.SUCCESS) {
                    lastRes = it.data
                    it.data?.content?.let {
                        // Clearing first makes page 1 replace any earlier pages rather than
                        // duplicate them.
                        completeListOfItems.clear()
                        completeListOfItems.addAll(it)
                    }
                    if (completeListOfItems.isNullOrEmpty().not()) {
                        showData()
                    } else {
                        showNoData()
                    }
                }
            })
        }
    }

    fun loadNext() {
        // Without a previous response there is no page number to continue from, so nothing is
        // requested. With number 2, page 3 is requested.
        lastRes?.number?.also {
            BoxContentRepository().boxContentList(
                page = it + 1
            ).observeOnceWhenFinishedWithHandle(
                requireContext(),
                23,
                { showNoData() },
                { showLoading() },
                { hideLoading() },
                this, Observer {
                if (it.status == Status.SUCCESS) {
                    lastRes = it.data
                    it.data?.content?.let {
                        // Appends without clearing, so the list grows by one page per successful
                        // call.
                        completeListOfItems.addAll(it)
                    }
                    showData()
                }
            })
        }
    }

    fun showData() {
        model.clear()
        completeListOfItems.forEach { detail ->
            val icon: Int = detail.dataFilename.takeIf { !it.isNullOrBlank() }?.let {
                R.drawable.zprava_s_prilohou
            }?: R.drawable.zprava_bez_prilohy
            val clickListener = View.OnClickListener {
                navigationController?.navigateToBoxContentDetailFragment(detail)
            }
            model.add(
                W.basicButton(
                    drawableLeft = icon,
                    title = detail.dataDescription ?: "",
                    onClickListener = clickListener,
                    subtitle = detail.dataNote
                ).also { widget ->
                    widget.subtitle2 = detail.referenceLabel
                    detail.dataCreatedAt?.let {
                        widget.dateText = FormatterUtils.medicalReportFormat.format(it)
                    }
                }
            )
        }
        // The load-more button is added only while totalPages exceeds number, with a missing value
        // counting as 1. totalPages 3 and number 1 adds it, while number 3 does not.
        lastRes?.takeIf {
            (it.totalPages ?: 1) > (it.number ?: 1)
        }?.also {
            model.add(
                W.doneRedButton(
                    text = "načíst další".uppercase(),
                    onClickListener = { loadNext() }
                )
            )
        }
        adapter?.updateData(model)
    }

    fun showHelpDialog() {
        navigationController?.navigateToBoxContentHelpDialogFragment()
    }

    fun showNoData() {
        model.clear()
        model.add(
            W.noDataWidget().apply {
                setOnClickListener {
                    // Clearing lastRes before loadData removes the guard checked in
                    // loadDataSecured, so page 1 can be requested again.
                    lastRes = null
                    loadData()
                }
            }
        )
        adapter?.updateData(model)
    }
}
