/*
 * Fetches the insured persons with their doctors, lets the user pick one person and lists that
 * person's doctors in a widget model. A successful response stores the person map, preselects
 * entry "0" and builds the model. The first two rows are a name picker and a header, and the rows
 * after them are doctor and separator pairs. Picking a name calls changed, which rebuilds only the
 * rows after the header. Failures replace the model with one retry row.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.text.Html
import android.text.Spanned
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.PojistenecForLekari
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.TreeMap
import kotlin.text.padStart

class DoctorListFragment : SecuredWidgetFragment(), INamePickerWidgetDelegate {

    companion object {
        fun newInstance(): DoctorListFragment = DoctorListFragment()
    }

    override var title = getAppContext().getString(R.string.doctor_list).uppercase()
    override var screenName: String? = "Seznam lékařů"

    /**
     * Person map from the last successful response, keyed by unpadded index such as "0". It stays
     * null until then, and while it is null loadDataSecured() fetches.
     */
    var pojisteneci: Map<String, PojistenecForLekari>? = null
    var pojistenec: PojistenecForLekari? = null

    /**
     * Holds the picker at index 0 and the header at index 1 once addAccountToModel has run.
     */
    val model = MyDynamicWidgetListModel()

    override fun changed(key: String) {
        // Picker keys are zero-padded, so "002".toInt().toString() gives "2", which matches the
        // map key. A non-numeric key would throw.
        pojistenec = pojisteneci?.get(key.toInt().toString())
        addDoctorsToModel()
        showData()
    }

    fun loadDataSecured(fetch: Boolean) {
        if (fetch) {
            observeOnceWhenFinished(InsuredCustomerRepository.doctors(), this@DoctorListFragment) {
                // The observer receives the loading state as well as the final one.
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                if (it.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(7)
                    // Any status other than "1", including a missing client block, is shown as an
                    // error with the server's text when present.
                    if (it.data?.klient?.status != "1") {
                        showNoData()
                        context?.showOkDialog(
                            getString(R.string.error),
                            it.data?.klient?.text
                                ?: getAppContext().getString(R.string.unknown_error))
                    } else if (it.data != null) {
                        pojisteneci = it.data!!.pojisteneci
                        if (pojisteneci != null) {
                            // If the response has no entry "0", the previously selected person is
                            // kept.
                            pojisteneci!!["0"]?.let {
                                pojistenec = it
                            }
                        }
                        // Order matters here: addAccountToModel clears the model and puts the
                        // picker and header at rows 0 and 1, which addDoctorsToModel then keeps.
                        addAccountToModel()
                        addDoctorsToModel()
                        showData()
                    }
                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.showNoInternetDialog()
                } else if (it.status == Status.ERROR) {
                    LogUtils.handleParseError(it.exception, 7)
                    showNoData()
                    context?.showUnknowErrorDialog()
                }
            }
        }
    }


    override fun loadDataSecured() {
        super.loadDataSecured()
        // Requests data only when no person map is stored yet.
        loadDataSecured(pojisteneci == null)
    }

    fun addAccountToModel() {
        model.clear()
        pojisteneci?.let {
            var i = 0
            var selectedKey: String? = null

            // picker key of the currently selected insured person
            it.entries.forEach { (key, pojistenec) ->
                if (pojistenec.rc == this.pojistenec?.rc) {
                    // Matching is by rc, so if several persons share one, the last match becomes
                    // the selected key.
                    selectedKey = key.padStart(3, '0')
                }
                i++
            }

            val nameValues = TreeMap<String, Spanned>()
            val staff = it.entries
            for ((key, value) in staff) {
                val text = "<b>${value.jmeno} ${value.prijmeni}</b> (${value.rc})"

                // Padding to three characters makes TreeMap's string order follow the numbers: "2"
                // becomes "002" and sorts before "010". Keys of three or more characters are left
                // unchanged.
                nameValues[key.padStart(3, '0')] = Html.fromHtml(text)
            }

            model.add(W.namePickerWidget(getString(R.string.choose_person), nameValues).also {
                it.delegate = this
                it.selectedItem = selectedKey
            })

            val accountName = W.textWidget("<b>" + getAppContext().getString(R.string.doctor_list) + "</b>").also {
                it.isHeader = true
                it.backgroundColor = it.getAppContext().getThemeColor(R.attr.lightBlueBackground)
                it.textColor = it.getAppContext().getThemeColor(R.attr.colorPrimary)
                it.textSize = getSp(18f)
            }
            model.add(accountName)
        }
    }

    fun addDoctorsToModel() {
        // keep the person picker and the header, drop the previous doctors
        for (i in 2 until model.size) {
            // The range is fixed when the loop starts, so repeatedly removing index 2 drops size
            // minus two rows. For size 6 that is four removals, leaving the picker and the header.
            // With fewer than three rows, nothing is removed.
            model.removeAt(2)
        }

        pojistenec?.lekari?.lekar?.values?.forEach { doctor ->
            model.add(W.doctorWidget(doctor).also { widget ->
                widget.setOnClickListener {
                    (context as? MainActivity)?.navigationController?.navigateToDoctorDetailFragment(doctor)
                }
            })
            model.add(W.separatorWidget())
        }
    }

    fun showNoData() {
        model.clear()
        model.add(W.noDataWidget().also {
            it.setOnClickListener {
                // Retry only fetches again while no person map is stored.
                loadDataSecured()
            }
        })
        adapter?.updateData(model)
    }


    fun showData() {
        // Nothing is pushed while the adapter is null.
        adapter?.updateData(model)
    }

}
