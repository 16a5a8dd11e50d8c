/*
 * Loads self-employed (OSVČ) insurance records from InsuredCustomerRepository and shows them as a
 * widget list with a person picker followed by payment rows. loadDataSecured observes the request
 * once, stores the returned map, selects entry "0", then builds the picker with addOSVCToModel and
 * the rows with addItemsToModel before pushing the model to the adapter. Picking another person
 * calls changed, which swaps osvc and rebuilds only the rows after index 0, so the picker must
 * already sit at index 0. Failures replace the whole model with a no-data widget whose click
 * starts the load again.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.network.model.Osvc
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Locale
import java.util.TreeMap

class OsvcFragment: SecuredWidgetFragment(), INamePickerWidgetDelegate
{

    override var screenName: String? = "Informace OSVČ"
    override var title: String? = getAppContext().getString(R.string.OSVC_information).uppercase(Locale.getDefault())
    val model = MyDynamicWidgetListModel()

    var osvcMap: Map<String, Osvc>? = null
    var osvc: Osvc? = null

    override fun changed(key: String) {
        // Picker keys are zero-padded, so parsing and reprinting strips the padding to match the
        // map's own keys, e.g. "007" becomes "7". A non-numeric key would throw
        // NumberFormatException here.
        osvc = osvcMap?.get(key.toInt().toString())
        addItemsToModel()
        showData()
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        InsuredCustomerRepository.osvc().observeOnceWhenFinished(this) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(9)
                // Any client status other than "1", including a missing one, is treated as a
                // failure and shows the server text or a generic error.
                if (it.data?.klient?.status != "1") {
                    showNoData()
                    context?.let { c -> c.showOkDialog(getString(R.string.error), it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)) }
                    return@observeOnceWhenFinished
                }

                it.data?.let { k ->
                        osvcMap = k.osvc
                        // Only the entry under key "0" is preselected; without it osvc keeps its
                        // previous value, which is null on the first load.
                        k.osvc?.get("0")?.let { first -> osvc = first }
                        addOSVCToModel()
                        addItemsToModel()
                        showData()
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.let { c -> showNoInternetDialog(c) }
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 9)
                showNoData()
                context?.let { c -> showUnknowErrorDialog(c) }
            }
        }
    }

    fun addItemsToModel() {
        // keep the person picker at index 0, drop everything after it
        val size = model.size
        // Each pass removes whatever is at index 1, so size-1 removals leave only the first item;
        // with size 5 that is 4 removals, and an empty model skips the loop.
        for (i in 1..<size) {
            model.removeAt(1)
        }

        osvc?.let {
            // "1" marks that there is no message; any other non-null value is shown as a banner
            // above the payments.
            if (it.chybovaZprava != "1" && it.chybovaZprava != null) {
                model.add(W.textWidget(it.chybovaZprava ?: "").apply {
                    setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                    setPaddingTopPx(0)
                })
            }
            model += W.textWidget("<b>Přehled plateb</b>").apply {
                setHeader(true)
                setBackgroundColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
                setTextColor(getAppContext().getThemeColor(R.attr.colorPrimary))
                setTextSize(getSp(18f))
            }
            it.platby?.platba?.values?.forEach { p ->
                try {
                    model += W.osvcWidget(FormatterUtils.osvcFormat.format(p.zuctovaciDatum), "${FormatterUtils.numberFomat.format(p.castka?.toDouble())} Kč")
                    model += W.separatorWidget()
                } catch (_: Exception) {}
            }

            model += W.textWidget("<b>VYSVĚTLIVKY</b>: Pokud existuje dluh na pojistném nebo dlužné penále, stavte se prosím na nejbližší pobočce ZPE pro vyřešení. Právo kontrolních orgánů ZPE na kontrolu skutečnosti, které nejsou současné době známy, zůstává nedotčeno bez ohledu na toto potvrzení.")
        }
    }

    fun addOSVCToModel() {
        model.clear()
        osvcMap?.let {
            var selected: String? = null
            // Holds the zero-padded picker key of the matching entry. If several entries share the
            // rc, the last one wins. It stays null when none match.
            osvcMap?.entries?.forEach { (k, osvc) ->
                if (osvc.rc == this@OsvcFragment.osvc?.rc) {
                    selected = k.padStart(3, '0')
                }
            }

            val collection = TreeMap<String, Spanned>()
            it // <- the same map from above
                .entries
                .forEach { (t, u) ->
                    val text = "<b>${u.jmeno} ${u.prijmeni}</b> (${u.rc})"
                    // Padding to three digits makes the TreeMap's string order follow numeric
                    // order, e.g. "002" sorts before "010", whereas unpadded "10" would sort
                    // before "2".
                    collection[t.padStart(3, '0')] = Html.fromHtml(text)
                }

            // The delegate routes picker changes back to changed; selected is null when no entry
            // matches the current rc.
            model += W.namePickerWidget(getString(R.string.choose_person), collection).apply {
                setDelegate(this@OsvcFragment)
                setSelectedItem(selected)
            }
        }
    }

    fun showData() {
        // Nothing is updated while adapter is null.
        adapter?.updateData(model)
    }

    fun showNoData() {
        model.clear()
        model += W.noDataWidget().apply {
            // Tapping the placeholder retries the whole secured load.
            setOnClickListener { loadDataSecured() }
        }
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): OsvcFragment = OsvcFragment()
    }

}
