/*
 * Shows the insurance payment preview for one person chosen from the signed-in user's
 * entitlements. After the user info loads, the list is filtered by getOpravneniByRole10and12, the
 * first entry is selected and its insurance number is used to request the preview. Three shared
 * fields, userInfo, selectedUser and insurencePaymentRes, hold the state, and showData rebuilds
 * the whole widget list from them after every change. Two stacked bottom buttons are created in
 * prepare and shown only after a preview loads successfully; one sends the preview to the client's
 * box and the other opens InsurencePaymentNewFragment.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10and12
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentRes
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.InsurencePaymentPreviewRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.InsurencePaymentPreviewWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

import java.util.ArrayList

class InsurencePaymentPreviewFragment: SecuredWidgetFragment() {

    override var screenName: String = "prehled platcu pojistneho"

    /**
     * Resolved once, when the instance is created, through the application context, so the
     * fragment does not need to be attached yet.
     */
    override var title: String = appContext.getString(R.string.Insurence_payment_preview_title).uppercase()

    companion object {
        fun newInstance(): InsurencePaymentPreviewFragment {
            return InsurencePaymentPreviewFragment()
        }
    }

    /**
     * Every lookup goes through this same filter, so picker row indexes and the key passed to
     * changed() point into the same list.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> {
        return getOpravneniByRole10and12()
    }

    var userInfo: UserInfoRes? = null
    /**
     * Its cisloPojistence identifies whose preview is loaded and is compared against responses to
     * drop stale ones.
     */
    var selectedUser: OpravneniNew? = null

    /**
     * Non-success statuses of the user-info call are ignored here and are left to the callbacks
     * passed to observeOnceWhenFinishedWithHandle.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        context?.let { context ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(context,18,{showNoData()},{showLoading()},{hideLoading()}, this, Observer {
                when(it.status){
                    Status.SUCCESS ->{
                        val data = it?.data
                        data?.let { info ->
                            userInfo = info
                            // If the filtered list is empty, selectedUser stays null, no preview
                            // is requested and showData renders only the placeholder text.
                            selectedUser = info.opravneni?.getOpravneniByRole()?.firstOrNull()
                            // Renders the picker right away, before the payment preview arrives.
                            showData()
                            selectedUser?.cisloPojistence?.let { loadData(it) }
                        }

                    }
                    else -> {}
                }
            })
        }

    }

    /**
     * Holds the preview for the currently selected person; it is cleared on every selection
     * change, so items from the previous person are never shown.
     */
    var insurencePaymentRes: InsurencePaymentRes? = null

    fun showData(){
        val model = MyDynamicWidgetListModel()

        var addContent = false

        userInfo?.opravneni?.getOpravneniByRole()?.let {
            // If several entries share the same insurance number, the last matching index wins; it
            // stays null when nothing matches.
            var selectedRowIndex: Int? = null
            it.forEachIndexed { index, opravneniNew ->
                if (opravneniNew?.cisloPojistence == selectedUser?.cisloPojistence) {
                    selectedRowIndex = index
                }
            }
            val valueTexts = arrayListOf<Spanned>()
            it.forEachIndexed {  index, o ->
                valueTexts.add(Html.fromHtml("<b>${o?.jmeno} ${o?.prijmeni}</b> (${o?.cisloPojistence})"))
            }

            val widget = W.namePickerWidgetNew(getString(R.string.choose_person),valueTexts)
            widget.delegate = object : INamePickerWidgetNewDelegate{
                // key is a row index. getOrNull turns an out-of-range key into a null selection,
                // which then shows the placeholder.
                override fun changed(key: Int) {
                    // Buttons act on insurencePaymentRes, so they stay hidden until the new
                    // person's preview succeeds.
                    showFab(false)
                    selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                    insurencePaymentRes = null
                    selectedUser?.cisloPojistence?.let {
                        loadData(it)
                    }
                    // Runs right after clearing the old preview, so until the response arrives
                    // only the picker and the bottom spacer are shown.
                    showData()
                }

            }
            // Keeps the highlighted row in sync with selectedUser after each rebuild.
            widget?.selectedItem = selectedRowIndex
            model.add(widget)
        }

        // Content counts as present as soon as a person is selected, even before the preview
        // loads, so the placeholder appears only when nobody is selected.
        if (selectedUser != null) {
            addContent = true
            insurencePaymentRes?.let{
                    it.items?.forEach { item ->

                        val textWidget: TextWidget = W.textWidget("<b>Registrace zdravotního pojištění: ${item.order}</b>")
                        textWidget.setHeader(true)
                        textWidget.setBackgroundColor(textWidget.appContext.getThemeColor(R.attr.lightBlueBackground))
                        textWidget.setTextColor(textWidget.appContext.getThemeColor(R.attr.colorPrimary))
                        textWidget.setTextSize(getSp(18f))
                        model.add(textWidget)

                        // A missing or blank regDo shows a fixed word instead of an end date, for
                        // example "01.01.2020 - nyní".
                        val textWidget2: TextWidget = W.textWidget(item?.regOd + " - "+ if (item.regDo.isNullOrBlank()) "nyní" else item.regDo)
                        textWidget2.setBackgroundColor(textWidget2.appContext.getThemeColor(R.attr.lightBlueBackground))
                        textWidget2.setTextColor(textWidget2.appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                        textWidget2.setPaddingTopPx(getDp(0))
                        model.add(textWidget2)

                        item.items?.forEach {

                            // Each claim gets its own widget keyed by kodPohledavky, or by an
                            // empty string when that is absent, followed by a separator.
                            model.add(InsurencePaymentPreviewWidget(it?.kodPohledavky?:"").apply { setData(it) })
                            model.add(W.separatorWidget())
                        }
                    }

            }
            // Leaves room below the last rows for the two stacked buttons, which sit 16 dp and 74
            // dp above the bottom edge.
            model.add(W.floatingButtonSpaceWidget().apply {
                setHeightPx(getDp(136))
            })
        }

        if (!addContent) {
            model.add(W.textWidget("Nejprve zvolte osobu.").apply {
                setGravity(Gravity.CENTER)
            })
        }

        adapter?.updateData(model)
    }

    /**
     * rc is the selected person's insurance number. Responses are matched back against it, because
     * quick picker changes can start several requests at once.
     */
    fun loadData(rc: String) {
        InsurencePaymentPreviewRepository.paymentPreviewData(rc).observeOnceWhenFinishedWithHandle(requireContext(),30,{showNoData()},{showLoading()},{hideLoading()}, this, Observer {
            // A response for a person who is no longer selected is ignored.
            if (rc != selectedUser?.cisloPojistence) return@Observer
            // Every status, not only success, updates button visibility, so a failed load hides
            // the buttons.
            showFab(it.status == Status.SUCCESS)
            when(it.status){
                Status.SUCCESS ->{
                    it?.data?.let { data ->
                        insurencePaymentRes = data
                        showData()
                    }
                }
                else -> {}
            }
        })
    }


    /**
     * Replaces the adapter's current model with a single retry widget; tapping it calls the
     * no-argument loadData, not loadData(rc).
     */
    fun showNoData() {
        val model = adapter?.model
        model?.clear()
        model?.add(W.noDataWidget().apply {
            setOnClickListener {
                loadData()
            }
        })
        model?.let { adapter?.updateData(it) }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // Buttons need a context to inflate, so none are created when the fragment has no context.
        context?.let {
            addFab(it)
        }
    }

    fun showFab(value: Boolean) {
        fab1?.visible(value)
        fab2?.visible(value)
    }

    var fab1: AppCompatButton? = null
    var fab2: AppCompatButton? = null
    /**
     * Both buttons are created together, only when either is missing, so calling prepare again
     * does not stack extra views once both exist.
     */
    fun addFab(context: Context) {
        if (fab1 == null || fab2 == null) {
            val inflater = LayoutInflater.from(context)
            fab1 = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fab1)
            // The params are read after addView because the parent supplies them. The safe cast
            // leaves gravity and margins unapplied if they are of a different type.
            val btnParams: CoordinatorLayout.LayoutParams? = fab1?.layoutParams as? CoordinatorLayout.LayoutParams
            btnParams?.gravity = Gravity.BOTTOM
            btnParams?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            btnParams?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            btnParams?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            btnParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            fab1?.text = "Odeslání přehledu do schránky klienta"
            fab1?.layoutParams = btnParams

            fab1?.setOnClickListener {
                // Both stored credentials must be non-empty; otherwise an informational dialog is
                // shown instead of sending.
                if (!ConfigUtils.loginName.isNullOrEmpty() && !ConfigUtils.passsword.isNullOrEmpty()) {

                    showYesNoDialog(
                        context,
                        "Odeslání přehledu",
                        "Opravdu chcete odeslat přehled plátců pojistného do schránky?",
                        { dialog, which ->
                        insurencePaymentRes?.correlationId?.let { correlationId ->
                            InsurencePaymentPreviewRepository.sendPreviewToBox(
                                    correlationId
                                ).observeOnceWhenFinishedWithHandle(
                                requireContext(), 30, { showNoData() },
                                { showLoading() }, { hideLoading() }, this,
                                Observer { res ->
                                    when (res.status) {
                                        // Only success gives feedback here; failures are handled
                                        // by the showNoData and loading callbacks.
                                        Status.SUCCESS -> {
                                            showOkDialog(
                                                context,
                                                "Odeslání přehledu",
                                                "Požadavek na přehled plátců pojistného byl odeslán. Ve schránce klienta se uloží během několika minut"
                                            )
                                        }
                                        else -> {}
                                    }
                                })
                        }
                    })

                } else {
                    showOkDialog(context, "Demo účet", "Funkci nelze použít, nejste přihlášen.")
                }
            }

            // Starts hidden; only showFab(true) after a successful preview reveals it.
            fab1?.visibility = View.GONE

            fab2 = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fab2)
            val btnParams2: CoordinatorLayout.LayoutParams? = fab2?.layoutParams as? CoordinatorLayout.LayoutParams
            btnParams2?.gravity = Gravity.BOTTOM
            // The 74 dp margin places this button above the first one, which sits at 16 dp.
            btnParams2?.bottomMargin = DisplayUtils.dpToPx(74f).toInt()
            btnParams2?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            btnParams2?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            btnParams2?.width = ViewGroup.LayoutParams.MATCH_PARENT
            fab2?.text = "Změna plátce pojistného"
            fab2?.layoutParams = btnParams2

            fab2?.setOnClickListener {
                if (!ConfigUtils.loginName.isNullOrEmpty() && !ConfigUtils.passsword.isNullOrEmpty()) {

                    // Navigation needs rodneCislo from the loaded preview; kategorie is copied
                    // into a new ArrayList and passed along with it.
                    insurencePaymentRes?.rodneCislo?.let { rodneCislo ->
                            val kategorie = ArrayList(insurencePaymentRes?.kategorie)
                            navigationController?.navigateFragment(InsurencePaymentNewFragment.newInstance(rodneCislo,
                                    kategorie))
                    }

                } else {
                    showOkDialog(context, "Demo účet", "Funkci nelze použít, nejste přihlášen.")
                }
            }

            // Hidden at creation, like the first button, and shown together with it through
            // showFab.
            fab2?.visibility = View.GONE
        }
    }
}
