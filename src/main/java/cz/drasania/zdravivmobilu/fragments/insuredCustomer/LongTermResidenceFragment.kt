/*
 * Form for reporting a long stay abroad. The user picks one of the persons from
 * getOpravneniByRole10 and the start date, and both go to
 * UserInfoRepository.sendLongTermResidence. loadDataSecured fetches user info once and preselects
 * the first person. showData rebuilds the whole widget list from userInfo, selectedUser and
 * dateFrom each time one changes, and updateButton enables sending only when a person with an
 * insurance number and a date are set.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.DatePickerDialog
import android.text.Html
import android.text.Spanned
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import java.util.Calendar
import java.util.Locale

/**
 * Oznameni dlouhodobeho pobytu v zahranici: the chosen person (cisloPojistence) and the day the
 * stay starts go to UserInfoRepository.sendLongTermResidence.
 */
class LongTermResidenceFragment : SecuredWidgetFragment() {

    companion object {
        fun newInstance() = LongTermResidenceFragment()
    }

    override var screenName: String? = getAppContext().getString(R.string.long_term_residence)
    override var title: String = getAppContext().getString(R.string.long_term_residence).uppercase(Locale.getDefault())

    val model = MyDynamicWidgetListModel()
    val bgCol = getAppContext().getThemeColor(R.attr.lightBlueBackground)

    var userInfo: UserInfoRes? = null
    var selectedUser: OpravneniNew? = null
    var dateFrom: Calendar? = null

    override fun loadDataSecured() {
        super.loadDataSecured()
        context?.let { ctx ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(ctx, 18, { showNoData() }, { showLoading() }, { hideLoading() }, this,
                Observer { res ->
                    if (res.status == Status.SUCCESS) {
                        userInfo = res.data
                        // getOrNull(0) leaves selectedUser null when no person qualifies, which
                        // keeps the send button disabled.
                        selectedUser = userInfo?.opravneni?.getOpravneniByRole10()?.getOrNull(0)
                        showData()
                    }
                })
        }
    }

    fun showData() {
        model.clear()
        val persons = userInfo?.opravneni?.getOpravneniByRole10() ?: listOf()
        val namesOfPersons = ArrayList<Spanned>().apply {
            // Each option shows the bold full name followed by the insurance number in brackets;
            // positions match persons, so the picker key indexes straight into that list.
            persons.forEach { pg -> add(Html.fromHtml("<b>${pg.jmeno} ${pg.prijmeni}</b> (${pg.cisloPojistence})")) }
        }
        model.add(W.namePickerWidgetNew(getString(R.string.choose_person), namesOfPersons).apply {
            delegate = object : INamePickerWidgetNewDelegate {
                override fun changed(key: Int) {
                    selectedUser = persons.getOrNull(key)
                    updateButton()
                }
            }
            // indexOf returns -1 when selectedUser is null or not in the list, and takeIf turns
            // that into no selection.
            selectedItem = persons.indexOf(selectedUser).takeIf { it >= 0 }
        })
        model.add(W.textWidget("Oznamte nám, že budete dlouhodobě (déle než 6 měsíců) pobývat v zahraničí. Zadejte den, od kterého pobyt trvá.").apply {
            textColor = getAppContext().getETColor(R.color.black)
            backgroundColor = getAppContext().getThemeColor(R.attr.blueBackground)
            paddingTopPx = 0
        })
        model.add(EditTextWidget("dateFrom").apply {
            bgColor = bgCol
            isClickable = true
            hint = "Pobyt od"
            // The field shows the formatted dateFrom, or stays empty with the hint while no date
            // has been picked.
            textValue = dateFrom?.time?.let { FormatterUtils.datePickerFormat.format(it) }
            setOnClickListener {
                // The picker opens on the chosen date, or on today the first time. The same
                // Calendar is updated in place and the list is rebuilt. Months are zero-based in
                // both DatePickerDialog and Calendar, so m passes through unchanged; March arrives
                // as 2.
                val c = dateFrom ?: Calendar.getInstance()
                DatePickerDialog(requireContext(), { _, y, m, d ->
                    dateFrom = c.apply { set(y, m, d) }
                    showData()
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
            }
        })
        // The same doneWidget instance goes into every rebuilt list, so updateButton always
        // toggles the button currently shown.
        model.add(doneWidget)
        model.add(SpaceWidget().apply { heightPx = getDp(40) })
        adapter?.updateData(model)
        updateButton()
    }

    /**
     * Without a login name only a notice is shown. With both values set, the user confirms first,
     * and on success the server message, or a default text, is shown before going back. If either
     * value is missing, nothing happens.
     */
    val doneWidget = W.doneRedButton("odeslat".uppercase(Locale.ROOT), View.OnClickListener {
        val rc = selectedUser?.cisloPojistence
        val from = dateFrom?.time
        if (ConfigUtils.loginName.isNullOrBlank()) {
            context?.showOkDialog("Demo účet", "Formulář nelze odeslat, nejste přihlášen.")
        } else if (rc != null && from != null) {
            context?.showOkCancelDialog("Odeslání oznámení", "Opravdu si přejete oznámit dlouhodobý pobyt v zahraničí?", { _, _ ->
                UserInfoRepository().sendLongTermResidence(rc, from).observeOnceWhenFinishedWithHandle(requireContext(), 22, {}, { showLoading() }, { hideLoading() }, this,
                    Observer { res ->
                        if (res.status == Status.SUCCESS) {
                            context?.showOkDialog("Oznámení o zpracovaní", res.data?.message ?: "Požadavek byl přijat ke zpracování", { _, _ -> activity?.onBackPressed() })
                        }
                    })
            })
        }
    }).apply { backgroundColor = bgCol }

    /** Sending needs a chosen person and the first day of the stay. */
    fun updateButton() {
        // The enable toggle is posted to the RecyclerView's message queue; if recyclerView is
        // null, nothing is posted.
        recyclerView?.post { doneWidget.buttonEnable(selectedUser?.cisloPojistence != null && dateFrom != null) }
    }

    fun showNoData() {
        model.clear()
        // Tapping the no-data widget retries through loadData.
        model.add(W.noDataWidget().apply { setOnClickListener { loadData() } })
        adapter?.updateData(model)
    }
}
