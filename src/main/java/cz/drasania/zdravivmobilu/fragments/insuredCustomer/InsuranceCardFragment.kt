/*
 * Loads the insured person's card records once from the repository and shows a loading indicator
 * while the request is pending. It then rebuilds a one-widget list model from the result. Records
 * are ordered by their zero-padded mapValue. An empty result shows a no-data widget that reloads
 * when tapped.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class InsuranceCardFragment : SecuredWidgetFragment() {

    override var screenName: String = "Kartička pojištěnce"

    override fun loadDataSecured() {
        super.loadDataSecured()
        InsuredCustomerRepository.ehic2(ctx = context)
            .observeOnceWhenFinished(this) {
                if (it.status == Status.LOADING) showLoading()
                else hideLoading()

                // The data can be non-null on an error status, so it is still shown, and a null
                // data value leaves the screen unchanged.
                if (it.status != Status.LOADING) {
                    it.data?.let { data ->

                        val sortedData = sortedMapOf<String, PojistenecEhic>()
                        data.forEach { ehic ->
                            ehic.mapValue?.let { value ->
                                sortedData[value.padStart(3, '0')] = ehic
                            }
                        }
                        // The map can be empty even when the data is not, if no record had a
                        // mapValue.
                        if (sortedData.isEmpty()) {
                            if (it.status == Status.ERROR_CONNECTION) context?.let {ctx -> showNoInternetDialog(ctx) }
                            if (it.status == Status.ERROR) context?.let {ctx -> showUnknowErrorDialog(ctx)}
                            showNoData()
                        } else showData(sortedData)
                    }
                }
                if (it.status == Status.SUCCESS) LogUtils.handleSuccessResponse(6)
                if (it.status == Status.ERROR) LogUtils.handleParseError(it.exception, 6)
            }
    }

    /**
     * No data returned
     */
    fun showNoData() {

        model.clear()
        W.noDataWidget().also{
            it.setOnClickListener {
                // A tap reruns the whole secured load, including the repository call.
                loadDataSecured()
            }

        }.also { model.add(it) }

        // The model changes in place, and the adapter sees it only through this push. Nothing
        // happens while the adapter is null.
        adapter?.updateData(model)
    }

    /**
     * Show data
     */
    fun showData(ehic: Ehic) {
        model.clear()
        // Entries with a null value are removed before the widget is built.
        model.add(W.ehicWidget(ehic.pojistenec.orEmpty().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()))

        adapter?.updateData(model)
    }

    fun showData(ehic: Map<String, PojistenecEhic>) {
        model.clear()
        model.add(W.ehicWidget(ehic))

        adapter?.updateData(model)
    }

    /**
     * Data model
     */
    val model = MyDynamicWidgetListModel()

    override var title: String = getAppContext().getString(R.string.insurance_card).uppercase()


    companion object {
        fun newInstance() =
            InsuranceCardFragment()
    }
}
