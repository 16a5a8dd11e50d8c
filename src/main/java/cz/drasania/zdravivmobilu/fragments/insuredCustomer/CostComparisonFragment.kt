/*
 * Shows an insured person's costs at doctors, for drugs and in pharmacies. loadDataSecured fetches
 * the data once and, on success, stores the map of persons and selects the entry under key "0".
 * addAccountToModel then rebuilds the shared model with a person picker and a header, and
 * addDoctorsToModel appends the selected person's sections after those first two entries. Choosing
 * another person in the picker swaps pojistenec and reruns only addDoctorsToModel. Any failure
 * replaces the list with a retry widget.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.VydajeShort
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.DrugsAndCostWidget
import cz.drasania.zdravivmobilu.widgets.GraphWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.PharmacyAndCostWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.TreeMap

class CostComparisonFragment : SecuredWidgetFragment() {

    /**
     * The person whose costs are listed. It starts as the entry under key "0" and is replaced when
     * the picker reports a new key.
     */
    var pojistenec: VydajeShort.Pojistenec? = null
    /**
     * All persons from the response, keyed by unpadded strings; the picker uses three-digit padded
     * forms of these keys.
     */
    var pojisteneci: Map<String, VydajeShort.Pojistenec>? = null

    override var screenName: String = "Porovnání výdajů"
    override var title: String = getAppContext().getString(R.string.cost_comparison).uppercase()

    /**
     * One list reused across rebuilds; showData and showNoData hand it to the adapter.
     */
    val model = MyDynamicWidgetListModel()

    override fun loadDataSecured() {
        super.loadDataSecured()

        InsuredCustomerRepository
            .costComparisonNew()
            .observeOnceWhenFinished(this) {
                // Every status other than LOADING hides the spinner, so errors never leave it
                // spinning.
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }

                if (it.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(2)
                    // Any klient status other than "1", including a missing klient, counts as a
                    // failure. The dialog shows the server's text, or a generic error when there
                    // is none.
                    if (it.data?.klient?.status != "1") {
                        showNoData()
                        context?.apply {
                            showOkDialog(
                                this,
                                getString(R.string.error),
                                it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)
                            )
                            return@observeOnceWhenFinished
                        }
                    } else if (it.data != null) {
                        pojisteneci = it.data?.pojisteneci
                        // Without a "0" key, pojistenec keeps its previous value, which is null on
                        // the first load. The lower part then shows only headers, the note and an
                        // empty graph.
                        pojisteneci?.get("0")?.let {
                            pojistenec = it
                        }

                        // Order matters: addAccountToModel clears the model and adds exactly two
                        // entries, which addDoctorsToModel keeps at the front.
                        addAccountToModel()
                        addDoctorsToModel()
                        showData()
                        return@observeOnceWhenFinished
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.apply {
                        showNoInternetDialog(this)
                        return@observeOnceWhenFinished
                    }
                } else if (it.status == Status.ERROR) {
                    LogUtils.handleParseError(it.exception, 2)
                    showNoData()
                    context?.apply {
                        showUnknowErrorDialog(this)
                    }
                }
            }
    }

    /**
     * Clears the model, then adds the picker and the doctors header. When pojisteneci is null the
     * model stays empty, and addDoctorsToModel's removal loop has nothing to drop.
     */
    fun addAccountToModel() {
        model.clear()

        pojisteneci?.let { pojisteneci ->
            var selected: String? = null
            // The map key, padded like the picker keys below. Selection stays null when no
            // person's rc matches the current person.
            pojisteneci.forEach { (key, customer) ->
                if (customer.rc == pojistenec?.rc) {
                    // If several persons share the current rc, the last one iterated wins.
                    selected = key.padStart(3, '0')
                }
            }

            // TreeMap sorts keys as strings, so padding keeps numeric order. "2" and "10" become
            // "002" and "010", and "002" comes first; unpadded, "10" would sort before "2".
            val customers = TreeMap<String, Spanned>()
            pojisteneci.forEach {
                val name =
                    "<b>${it.value.jmeno} ${it.value.prijmeni}</b> (${it.value.rc})"
                customers[it.key.padStart(3, '0')] = Html.fromHtml(name)
            }

            W.namePickerWidget(
                getString(R.string.choose_person),
                customers
            ).apply {
                delegate = object : INamePickerWidgetDelegate {
                    override fun changed(key: String) {
                        // Turns the padded picker key back into a map key: parseInt("010") gives
                        // 10, and toString gives "10". Only the lower part is rebuilt, so the
                        // picker and its selection stay in place.
                        pojistenec = this@CostComparisonFragment.pojisteneci?.get(Integer.parseInt(key).toString())
                        addDoctorsToModel()
                        showData()
                    }

                }
                setSelectedItem(selected)
            }.also {
                model.add(it)
            }

            W.textWidget("<b>Náklady u lékařů</b>").apply {
                isHeader = true
                backgroundColor =
                    (getAppContext().getThemeColor(R.attr.lightBlueBackground))
                setTextColor(getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                textSize = getSp(18f)
            }.also {
                model.add(it)
            }
        }
    }

    /**
     * Rebuilds everything after the first two entries from pojistenec. A null person still gets
     * all three headers, the note and the graph.
     */
    fun addDoctorsToModel() {
        // Keep the person picker and the first header, drop the rest
        val size = model.size
        // Always removing index 2 shifts later entries down, so size − 2 removals clear everything
        // after the first two. For size 7 that is five removals; for size 2 or less the loop does
        // nothing.
        for (i in 2 until size) {
            model.removeAt(2)
        }

        // Each doctor, drug and pharmacy entry is followed by a separator, taken in the map's
        // iteration order.
        pojistenec?.lekari?.lekar?.map { it.value }?.forEach {
            model.add(W.doctorWidget(it))
            model.add(W.separatorWidget())
        }

        W.textWidget("<b>Náklady za léky</b>").apply {
            isHeader = true
            backgroundColor =
                (getAppContext().getThemeColor(R.attr.lightBlueBackground))
            setTextColor(getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg))
            textSize = getSp(18f)
        }.also {
            model.add(it)
        }

        pojistenec?.leky?.lek?.map { it.value }?.forEach {
            DrugsAndCostWidget().apply {
                // A null drug entry still gets a row, with an empty name and a null cost.
                text = it?.nazev ?: ""
                cost = it?.naklady
            }.also {
                model.add(it)
                model.add(W.separatorWidget())
            }
        }

        W.textWidget("<b>Náklady v lékárně</b>").apply {
            isHeader = true
            backgroundColor =
                (getAppContext().getThemeColor(R.attr.lightBlueBackground))
            setTextColor(getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg))
            textSize = getSp(18f)
        }.also {
            model.add(it)
        }

        pojistenec?.lekarny?.lekarna?.map { it.value }?.forEach {
            PharmacyAndCostWidget().apply {
                pharmacy = it
            }.also {
                model.add(it)
                model.add(W.separatorWidget())
            }
        }

        "Výše uvedený přehled zobrazuje tři lékaře a léky s nejvyššími platbami nebo náklady za posledních 12 měsíců. Dále také 3 lékárny, ve kterých za vás byly v posledních 12 měsících pojišťovnou hrazeny nejvyšší platby. Částky jsou orientační, přesný přehled výdajů zjistíte ve svém osobním účtu.".let {
            W.subtitleWidget(it).also {
                it.paddingTopPx = getDp(16)
                model.add(it)
            }
        }

        // The graph takes the person's max, average, own costs and year directly; all of them are
        // null when no person is selected.
        GraphWidget().apply {
            max = pojistenec?.max
            middle = pojistenec?.prumer
            value = pojistenec?.naklady
            year = pojistenec?.nakladyRok
            paddingTopPx = getDp(0)
            paddingBottomPx = getDp(0)
            paddingLeftPx = getDp(0)
            paddingRightPx = getDp(0)
        }.also {
            model.add(it)
        }
    }

    /**
     * Replaces the whole list with a single no-data widget and shows it at once; tapping it reruns
     * the full load.
     */
    fun showNoData() {
        model.clear()
        W.noDataWidget().apply {
            setOnClickListener {
                loadDataSecured()
            }
        }.also {
            model.add(it)
            adapter?.updateData(model)
        }
    }

    /**
     * Does nothing while adapter is null.
     */
    fun showData() {
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): CostComparisonFragment {
            return CostComparisonFragment()
        }
    }
}
