/*
 * Loads insurance-card data through the repository, showing the loading indicator while the status
 * is LOADING and hiding it for every other status. A successful response whose client status is
 * "1" is shown as a single card widget. A different client status, a connection error or a general
 * error replaces the list with a retry placeholder and shows the matching dialog. Both display
 * paths clear the shared model, rebuild it and pass it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.view.View

import androidx.lifecycle.Observer

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.network.model.Ehic
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class InsurenceCard : SecuredWidgetFragment() {
    companion object {
        fun newInstance() = InsurenceCard()
    }

    val model = MyDynamicWidgetListModel()
    override var title: String? = getAppContext().getString(R.string.insurance_card)
    override var screenName: String? = "Kartička pojištěnce"


    override fun loadDataSecured() {
        super.loadDataSecured()

        // LOADING only toggles the spinner, and the branches below handle just SUCCESS,
        // ERROR_CONNECTION and ERROR, so any other status leaves the list as it is.
        InsuredCustomerRepository.ehic().observeOnceWhenFinished(this, Observer { resource ->
            if (resource.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (resource.status == Status.SUCCESS && resource.data != null) {
                // Odpověď je OK
                if (resource.data?.baseKlient?.status != "1") {
                    showNoData()
                    // Ale aplikační odpověď není OK
                    this.context?.let { showOkDialog(it, getString(R.string.error), resource.data?.baseKlient?.text ?: getAppContext().getString(R.string.unknown_error)) }
                } else {
                    showData(resource.data!!)
                }
            } else if (resource.status == Status.ERROR_CONNECTION) {
                // No Internet
                showNoData()
                this.context?.let { it.showNoInternetDialog() }
            } else if (resource.status == Status.ERROR) {
                // Unknown Error
                showNoData()
                this.context?.let { it.showUnknowErrorDialog() }
            }
        })
    }

    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().apply {
            // Tapping the placeholder retries loading
            setOnClickListener(View.OnClickListener {
                // A retry reruns the whole secured load, including the super call.
                loadDataSecured()
            })
        })
        adapter?.updateData(model)
    }

    fun showData(ehic: Ehic) {
        model.clear()

        // Entries with a null value are dropped, so {a=x, b=null} becomes {a=x}, and a null map
        // gives an empty one.
        model.add(W.ehicWidget(ehic.pojistenec.orEmpty().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()))

        adapter?.updateData(model)
    }
}
