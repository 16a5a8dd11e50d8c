/*
 * Shows an insured person's preventive inspection visits as a widget list. loadDataSecured fetches
 * the data and, on a usable response, stores it in ConfigUtils and passes the map of insured
 * people to sucessCall. sucessCall chooses which person to show; addAccountToModel then puts a
 * name picker at index 0 of the shared model, and addItemToModel rebuilds everything after it
 * before showData pushes the model to the adapter. Picking another name calls changed, which
 * reruns only addItemToModel, so it relies on the picker already being at index 0. Failures
 * replace the list with a single retry widget and show a dialog.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.widget.CheckBox
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.PojistenecForPreventiveInspection
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.appContext as baseAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

class PreventiveInspectionFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    companion object {
        const val RC = "RC"

        /**
         * The RC argument is only stored when non-null, so without it sucessCall falls back to the
         * entry keyed "0".
         */
        fun newInstance(rc: String? = null): PreventiveInspectionFragment {
            return PreventiveInspectionFragment().apply {
                arguments = Bundle().apply {
                    rc?.let { putString(RC,it) }
                }
            }
        }
    }

    override var screenName: String = "Preventivní prohlídky"
    override var title: String = this.appContext.getString(R.string.preventive_inspection).uppercase(Locale.getDefault())
    /**
     * Shared by all builders: index 0 holds the name picker once data has loaded, and
     * addItemToModel keeps that slot.
     */
    val model = MyDynamicWidgetListModel()
    var pojistenec: PojistenecForPreventiveInspection? = null
    var pojisteneci: Map<String, PojistenecForPreventiveInspection>? = null
    var infoText: String? = null
    var notificationMenuItem: MenuItem? = null

    override fun loadDataSecured() {
        super.loadDataSecured()
        // The loader is toggled on every emission, and the results are handled by the when block
        // below.
        InsuredCustomerRepository.preventiveInpectionRequest().observeOnceWhenFinished(this) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            when (it.status) {
                Status.SUCCESS -> {
                    LogUtils.handleSuccessResponse(15)
                    // Only client statuses "1" and "2" count as usable; any other value, including
                    // a missing one, falls into the error dialog with the server's text or a
                    // generic message.
                    if (listOf("1", "2").contains(it?.data?.baseKlient?.status)) {
                        // Each inspection gets its owner's rc copied in before the data is cached
                        // and shown.
                        it.data?.let {data ->
                            data.pojisteneci?.values?.forEach {poj ->
                                poj.prohlidky?.prohlidky?.values?.forEach { prohlidka ->
                                    prohlidka.rc = poj.rc
                                }
                            }
                            ConfigUtils.preventiveInspectionRes = data
                            ConfigUtils.setPreventiveInspectionLastSucessfullCall()
                            sucessCall(data.pojisteneci)
                        }
                    } else {
                        // Clears the list to the retry widget before the dialog, so no stale
                        // person stays visible.
                        showNoData()
                        context?.let { ctx ->
                            ctx.showOkDialog(getString(R.string.error),
                                    it?.data?.baseKlient?.text
                                            ?: appContext.getString(R.string.unknown_error))
                        }
                    }
                }
                Status.ERROR_CONNECTION -> {
                    showNoData()
                    context?.let {showNoInternetDialog(it)}
                }
                Status.ERROR -> {
                    LogUtils.handleParseError(it.exception, 15)
                    showNoData()
                    // Uses the dialog extension defined below, which has a fixed message.
                    context?.let { it.showPreventiveErrorDialog() }
                }
                else -> {}
            }
        }
    }

    fun sucessCall(poj: Map<String, PojistenecForPreventiveInspection>?) {
        pojisteneci = poj
        // An rc passed through newInstance has priority; if no person matches it, pojistenec stays
        // null and the "0" entry is used.
        val rc = arguments?.getString(RC)
        if (rc != null) {
            pojistenec = pojisteneci?.values?.firstOrNull { it.rc == rc }
        }
        if (pojistenec == null) {
            pojisteneci?.get("0")?.let {
                pojistenec = it
            }
        } else {
            // Finds the entry whose rc equals the current selection and assigns it again.
            pojisteneci?.forEach { (_, value) ->
                if (value.rc == pojistenec?.rc) {
                    pojistenec = value
                }
            }
        }
        addAccountToModel()
        addItemToModel()
        showData()
    }

    fun Context.showPreventiveErrorDialog() {
        showOkDialog(getString(R.string.error), "Vážený kliente, nepovedlo se získat údaje pro preventivní prohlídky, zkuste prosím požadavek opakovat později.")

    }

    fun showNoData() {
        model.clear()
        // Tapping the no-data widget starts the whole request again through loadDataSecured.
        val noDataWidget = W.noDataWidget()
        noDataWidget.setOnClickListener {
            loadDataSecured()
        }
        model.add(noDataWidget)
        adapter?.updateData(model)
    }

    fun addAccountToModel() {
        model.clear()

        pojisteneci?.let {
            var selected: String? = null
            // selected is the position in the values iteration, padded to three digits, so the
            // second person gives "001".
            it.values.forEachIndexed { index, insuredCustomer ->
                if (insuredCustomer.rc == pojistenec?.rc) {
                    selected = index.toString().padStart(3, '0')
                }
            }
            // Keys are padded to three digits so the TreeMap's string order matches numeric order,
            // for example "2" becomes "002" and sorts before "010".
            val m = TreeMap<String, Spanned>().apply {
                it.forEach { (key, value) ->
                    put(key.padStart(3, '0'), Html.fromHtml("<b>${value.jmeno} ${value.prijmeni}</b> (${value.rc})"))
                }
            }
            val w = W.namePickerWidget("", m).apply {
                delegate = this@PreventiveInspectionFragment
                selectedItem = selected
            }

            model.add(w)
        }
    }

    fun addItemToModel() {
        // The range end is read once, so with four items this runs three times, always removing
        // index 1, and only the picker stays; on an empty or single-item model nothing is removed.
        for (i in 1 until model.size) {
            model.removeAt(1)
        }

        // The info banner is added only when infoText holds text.
        if (!infoText.isNullOrEmpty()) {
            val w = W.textWidget(infoText!!).apply {
                setPaddingTopPx(0)
                setBackgroundColor(appContext.getThemeColor(R.attr.blueBackground))
                setTextColor(appContext.getThemeColor(R.attr.colorAccentTextColor))
            }
            model.add(w)
        }

        model.add(W.textWidget("<b>Poslední návštěvy</b>").apply {
            isHeader = true
            setBackgroundColor(appContext.getThemeColor(R.attr.lightBlueBackground))
            setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
            setTextSize(getSp(18f))
            })
        // Visits are ordered by their next due time, the visit date plus the type's
        // monthsTonNextVisit months, so a month 3 visit with 6 months sorts as month 9. A missing
        // date or month count leaves the key null, and sortedBy places nulls first.
        pojistenec?.prohlidky?.prohlidky?.values?.sortedBy { attr ->
            var time: Long? = null
            attr.datum.lets(attr.typ?.monthsTonNextVisit) { date, months ->
                time = Calendar.getInstance().apply {
                    this.time = date
                    add(Calendar.MONTH, months)
                }.timeInMillis
            }
            time
        }?.forEach {
            model.add(W.preventiveInspectionWidget(it))
            model.add(W.separatorWidget())
        }

        // The closing spacer keeps the last row clear of the floating button.
        model.add(W.floatingButtonSpaceWidget())

    }

    override fun handleMenuItems(menu: Menu) {
        // The icon is chosen once, from the setting as it is when the menu is built.
        val notifikace = if (ConfigUtils.preventiveInspectionShow) R.drawable.notifikace_zapnute else R.drawable.notifikace_vypnute
        val checkBox = CheckBox(context).apply {
            setPadding(getDp(8), getDp(8), getDp(8), getDp(8))
            buttonDrawable = baseAppContext.getDrawable(R.drawable.checkbox_notifikace_selector)
            isChecked = ConfigUtils.preventiveInspectionShow
            // Each toggle writes straight to the stored setting and confirms it with a toast.
            setOnCheckedChangeListener { _, isChecked ->
                ConfigUtils.preventiveInspectionShow = isChecked
                if (isChecked) {
                    context?.let { ctx -> ctx.toast("Notifikace pro příští návštěvy zapnuty") }
                } else {
                    context?.let { ctx -> ctx.toast("Notifikace pro příští návštěvy vypnuty") }
                }
            }
            contentDescription = "Notifikace pro příští návštěvy"
        }

        this.notificationMenuItem = etmenu.createMenuItem(menu, "notifikace", notifikace, {}, actionView = checkBox)
    }

    fun showData() {
        adapter?.updateData(model)
    }

    override fun changed(key: String) {
        // key is the picker's padded key, so "003" becomes "3" to match the original map key. Only
        // the part below the picker is rebuilt.
        pojistenec = pojisteneci?.get(key.toInt().toString())
        addItemToModel()
        showData()
    }

}
