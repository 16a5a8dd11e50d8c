/*
 * Shows the medicines of insured persons: a person picker and a header at the top, then rows for
 * the chosen person, then a bottom button for adding a medicine. loadDataSecured fetches the
 * persons once from InsuredCustomerRepository.drugs(), keeps them in pojistenecMap and selects key
 * "0". addDrugsResponseToModel then builds the picker and header, and addItemsToModel rebuilds
 * everything below them from stored drugs plus the server list. Picking another person through
 * changed reruns only addItemsToModel, so the two top rows must stay at indexes 0 and 1 of model.
 * Failures replace the list with a retry row and hide the button.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.ViewModels.InsuredCustomerViewModel
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.PojistenecForDrugs
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import java.util.TreeMap
import java.util.UUID

class DrugsFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    val insurenceCustomerViewModel: InsuredCustomerViewModel by lazy {
        ViewModelProvider(this).get(InsuredCustomerViewModel::class.java)
    }
    var fab: AppCompatButton? = null
    override var screenName: String? = "Seznam léků"

    /**
     * Server result keyed by unpadded strings such as "0" or "3". It is null until a successful
     * fetch, and that null is what makes loadDataSecured() go to the server.
     */
    var pojistenecMap: Map<String, PojistenecForDrugs>? = null
    /**
     * The person whose medicines are listed. It stays null until key "0" exists or the picker
     * chooses someone.
     */
    var pojistenec: PojistenecForDrugs? = null
    override var title: String? = appContext.getString(R.string.drugs).uppercase()

    /**
     * Picker keys are zero padded, so "003".toInt().toString() gives "3", the map key; a key that
     * is not a number makes toInt throw. Only the rows below the picker and header are rebuilt.
     */
    override fun changed(key: String) {
        pojistenec = pojistenecMap?.get(key.toInt().toString())
        addItemsToModel()
        showData()
    }

    /**
     * Shared row list, with the picker at 0, the header at 1 and medicine rows after them. Both
     * builders and showNoData edit it in place before handing it to the adapter.
     */
    val model = MyDynamicWidgetListModel()


    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let { addFab(it) }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // Only a load with no stored map goes to the server; later calls rebuild from the stored
        // map.
        loadDataSecured(pojistenecMap == null)
    }

    fun loadDataSecured(fetch: Boolean) {
        // Rebuilds without the network, header rows first, because addItemsToModel keeps the first
        // two rows and replaces the rest.
        if (!fetch) {
            addDrugsResponseToModel()
            addItemsToModel()
            showData()
            return
        }
        InsuredCustomerRepository.drugs().observeOnceWhenFinished(this) { resource ->
            if (resource.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (resource.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(8)
                // A parsed response whose klient status is not "1", or one with no data at all,
                // counts as a failure. It shows the server's text when there is one.
                if (resource.data?.klient?.status != "1") {
                    //dialog show error
                    showNoData()
                    context?.let {
                        showOkDialog(
                            it,
                            getString(R.string.error),
                            resource.data?.klient?.text
                                ?: appContext.getString(R.string.unknown_error)
                        )
                    }
                } else {
                    resource.data?.let { drugsResponse ->
                        pojistenecMap = drugsResponse.pojisteneci
                        // Key "0" is the default selection; if it is absent, pojistenec keeps its
                        // previous value.
                        if (pojistenecMap != null && pojistenecMap!!.containsKey("0")) {
                            pojistenec = pojistenecMap!!["0"]
                        }
                        addDrugsResponseToModel()
                        addItemsToModel()
                        showData()
                        return@observeOnceWhenFinished
                    }
                }
            } else if (resource.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.let { showNoInternetDialog(it) }
                return@observeOnceWhenFinished
            } else if (resource.status == Status.ERROR) {
                // ERROR covers parse failures; the exception is logged before the retry row is
                // shown.
                LogUtils.handleParseError(resource.exception, 8)
                showNoData()
                context?.let { showUnknowErrorDialog(it) }
            }
        }
    }

    /**
     * Deletes every row from index 2 on, then adds the selected person's rows and updates the
     * adapter inside the database callback, so the rows appear once that result is delivered.
     */
    fun addItemsToModel() {
        InsuredCustomerRepository.drugFromDb().observeOnce {
            val drugs = it!!
            val size = model.size
            // Removing at index 2 size−2 times empties the tail: with size 7 it removes five rows
            // and leaves the picker and header. With size 2 or less nothing is removed.
            for (i in 2 until size) {
                model.removeAt(2)
            }

            val presentItems = HashMap<String, Lek>()

            //load from db
            for (l in drugs) {
                // Matches by rc; with no person selected, only rows whose rc is null match.
                if (l.rc == pojistenec?.rc) {

                    // Records the sukl codes already shown, so the server list below does not add
                    // the same medicine twice.
                    presentItems[l.sukl] = l

                    model.add(W.drugWidget(l).also {
                        it.setOnClickListener {
                            navigationController?.navigateToDrugDetailFragment(l)
                        }
                    })
                    model.add(W.separatorWidget())
                }
            }

            //add fake items
            pojistenec?.leky?.lek?.forEach { entry ->

                if (!presentItems.containsKey(entry.value.sukl)) {
                    model.add(W.drugWidget(entry.value).also {
                        it.setOnClickListener {
                            entry.value.rc = pojistenec?.rc
                            navigationController?.navigateToDrugDetailFragment(entry.value)
                        }
                    })
                    model.add(W.separatorWidget())
                }

            }

            // A blank row 86 dp high at the end of the list.
            model.add(SpaceWidget().apply {
                this.heightPx = getDp(86)
            })
            adapter?.updateData(model)
        }
    }

    /**
     * Clears model and, when a map exists, adds the picker and header. With no map the model stays
     * empty.
     */
    fun addDrugsResponseToModel() {
        model.clear()
        pojistenecMap?.let { data ->

            var selectedIndexForPicker: String? = null
            // The selection is the person's map key, padded like the picker keys below. If
            // several match, the last one wins; if none match, it is null.
            data.entries.forEach { entry ->
                if (entry.value.rc == this.pojistenec?.rc) {
                    selectedIndexForPicker = entry.key.padStart(3, '0')
                }
            }

            // TreeMap sorts string keys, and padding to three digits makes that order numeric: "2"
            // and "10" become "002" and "010" and sort correctly, while unpadded "10" would sort
            // before "2". Keys longer than three digits are left as they are.
            val dataMap = TreeMap<String, Spanned>()
            data.entries.forEach { entry ->
                val text =
                    "<b>${entry.value.jmeno} ${entry.value.prijmeni}</b> (${entry.value.rc})"
                val key = entry.key.padStart(3, '0')
                dataMap[key] = Html.fromHtml(text)
            }


            model.add(W.namePickerWidget(
                getString(R.string.choose_person),
                dataMap
            ).also {
                it.delegate = this
                it.selectedItem = selectedIndexForPicker
            })
            model.add(
                W.textWidget("<b>Seznam léků</b>").also {
                    it.isHeader = true
                    it.setBackgroundColor(
                        getThemeColor(
                            it.appContext,
                            R.attr.lightBlueBackground
                        )
                    )  // isHeader nastaví default backgroundColor tak musím pak až volat
                    it.setTextColor(
                        getThemeColor(
                            it.appContext,
                            R.attr.colorPrimaryTextColorLightBg
                        )
                    )
                    it.setTextSize(getSp(18f))
                }
            )
        }
    }

    fun showData() {
        adapter?.updateData(model)
        // The button becomes visible again after showNoData hid it.
        fab?.visibility = View.VISIBLE
    }

    fun addFab(context: Context) {
        // The button is created once per view, even if prepare runs again; a view recreated on
        // returning from the back stack gets a new one.
        if (fab == null || fab?.parent != containerCoordinatorLayout) {
            val inflater = LayoutInflater.from(context)
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton

            containerCoordinatorLayout?.addView(fab)

            val params = fab?.layoutParams
            // Gravity, margins and width are set only when addView gave the button
            // CoordinatorLayout params.
            val clParams =
                if (params is CoordinatorLayout.LayoutParams) params else null
            clParams?.gravity = Gravity.BOTTOM
            clParams?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            clParams?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            clParams?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            clParams?.width = CoordinatorLayout.LayoutParams.MATCH_PARENT

            fab?.layoutParams = clParams
            fab?.setOnClickListener {
                // With no selected person the tap does nothing. Otherwise a new Lek with a random
                // UUID as its first field and the person's rc opens in the detail screen, with
                // true as the second argument.
                pojistenec?.let {
                    val lek = Lek(
                        UUID.randomUUID().toString(),
                        null,
                        null,
                        it.rc,
                        null,
                        null,
                        false
                    )
                    navigationController?.navigateToDrugDetailFragment(
                        lek,
                        true
                    )
                }
            }

        }

    }


    /**
     * Replaces the whole list, header rows included, with one retry row. The retry calls
     * loadDataSecured(), which fetches again only while pojistenecMap is null.
     */
    fun showNoData() {
        model.clear()
        fab?.visibility = View.GONE
        model.add(W.noDataWidget().also {
            it.setOnClickListener {
                loadDataSecured()
            }
        })
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): DrugsFragment {
            return DrugsFragment()
        }
    }

}
