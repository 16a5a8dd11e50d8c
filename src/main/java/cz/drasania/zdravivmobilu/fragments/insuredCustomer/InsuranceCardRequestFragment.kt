/*
 * Builds and drives a form for requesting a new EHIC insurance card for one of the user's
 * authorised persons, then sends it. loadDataSecured fetches the user info, picks the first person
 * from the role-filtered list, starts fetching that person's details, and builds the widget list
 * in `model`. When the details arrive, updateWidgets fills the name and address fields. Every text
 * change calls updateButton, which recomputes the validation message and enables the send button
 * only when there is none. Sending asks for confirmation, posts an InsurenceCardReq, and on
 * success shows the server's message and navigates back.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.InfoRes
import cz.drasania.zdravivmobilu.network.model.InsurenceCardReq
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import java.util.Locale

/**
 * Prokaz pojistence
 */
class InsuranceCardRequestFragment : SecuredWidgetFragment() {

    companion object {
        fun newInstance() = InsuranceCardRequestFragment()
    }

    /**
     * Screen name and title both come from the same string resource; the title is upper-cased
     * using the device's default locale.
     */
    override var screenName: String? = getAppContext()?.getString(R.string.insurence_card_request)
    override var title: String = getAppContext().getString(R.string.insurence_card_request).uppercase(Locale.getDefault())

    /**
     * The single widget list behind the screen: addAccountToModel fills it, showNoData replaces
     * it, and showData and updateWidgets push it to the adapter.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * Shared background colour for the header, edit fields, error text and send button, so the
     * address block reads as one panel.
     */
    val bgCol = getAppContext().getThemeColor(R.attr.lightBlueBackground)

    /**
     * Set once the user info loads; the picker and its change handler both index into its
     * role-filtered authorisation list.
     */
    var userInfo: UserInfoRes? = null
    /**
     * Detail response for the selected person; the address fields are filled from it, and it is
     * set to null when loading fails so those fields are emptied.
     */
    var detailInfo: InfoRes? = null

    /**
     * The person whose data fills the form; its cisloPojistence is both the key that stale detail
     * responses are checked against and the value sent in the request.
     */
    var selectedUser: OpravneniNew? = null

    /**
     * Fetches the user info after the base class's secured load; the three lambdas show the
     * no-data widget, the loading indicator, or hide the indicator.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()

        context?.let { ctx ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(
                ctx,
                18,
                { showNoData() },
                { showLoading() },
                { hideLoading() },
                this,
                Observer { res ->
                    if (res.status == Status.SUCCESS) {
                        // Only SUCCESS with non-null data proceeds; any other status is ignored by
                        // this observer.
                        res.data?.let { ui: UserInfoRes ->

                            userInfo = ui
                            // Defaults to the first entry of the filtered list; if the list is
                            // empty, selectedUser is null and the form is never built or shown.
                            selectedUser =
                                userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(0)

                            // Both a selected person and their cisloPojistence are required;
                            // otherwise no detail request is made and the model stays as it was.
                            selectedUser?.let { selected ->
                                selected.cisloPojistence?.let { selectedRc ->

                                    loadDetailInfo(selectedRc)

                                    // The model is built right after the detail request starts.
                                    // updateWidgets defers its work with a post, so the fields it
                                    // looks up exist by then and are not overwritten by the empty
                                    // initial values.
                                    addAccountToModel()

                                    showData()
                                }
                            }
                        }
                    }
                }
            )
        }
    }


    /**
     * Every list the picker labels or indexes passes through this same filter, so a picker
     * position maps to the same person in both the labels and the change handler.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> = getOpravneniByRole10(this)


    /**
     * Loads the address details for the given cisloPojistence and refreshes the fields whatever
     * the outcome, except while still loading.
     */
    fun loadDetailInfo(rc: String) {
        context?.let { ctx ->
            UserInfoRepository().getDetailInfo(rc).observeOnceWhenFinishedWithHandle(
                ctx,
                19,
                { },
                { showLoading() },
                { hideLoading() },
                this,
                Observer { res ->
                    // A response for a person who is no longer selected is ignored.
                    if (rc != selectedUser?.cisloPojistence) return@Observer
                    // A successful response stores the details; any status other than SUCCESS or
                    // LOADING clears them, so the address fields are blanked instead of keeping a
                    // previous person's address.
                    when (res.status) {
                        Status.SUCCESS -> {
                            res.data?.let { info ->
                                detailInfo = info

                                updateWidgets()

                            }
                        }

                        // Intermediate loading states change nothing.
                        Status.LOADING -> {}

                        else -> {

                            //loading failed probably

                            detailInfo = null
                            updateWidgets()

                        }
                    }
                }
            )
        }
    }

    /**
     * Pushes the freshly built model to the adapter and computes the initial validation state.
     */
    fun showData() {
        adapter?.updateData(model)
        updateButton()
    }

    /**
     * Clearing first means a repeated call rebuilds the list instead of appending a second copy of
     * every widget.
     */
    fun addAccountToModel() {

        model.clear()

        (userInfo?.opravneni?.getOpravneniByRole())?.let { lPgood ->

            val namesOfPersons = ArrayList<Spanned>().apply {
                // Labels are built in the filtered list's order, so label index N is person N in
                // the change handler's lookup.
                lPgood.forEach { pg ->
                    add(Html.fromHtml("<b>${pg.jmeno} ${pg.prijmeni}</b> (${pg.cisloPojistence})"))
                }
            }

            // The picker starts with selectedItem set to null, even though selectedUser already
            // points at the first person.
            W.namePickerWidgetNew(
                getString(R.string.choose_person),
                namesOfPersons
            ).apply {

                // On each pick, the person at that position becomes selectedUser and their details
                // are reloaded; a detail response for a previously selected person is then dropped
                // by the check in loadDetailInfo.
                delegate = object : INamePickerWidgetNewDelegate {
                    override fun changed(key: Int) {
                        val user = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)

                        this@InsuranceCardRequestFragment.selectedUser = user

                        user?.cisloPojistence?.let { rc -> loadDetailInfo(rc) }
                    }
                }
            }.apply { selectedItem = null }.apply { model.add(this) }

            //description text
            model.add(
                W.textWidget(
                    "Odesláním žádosti o nový průkaz pojištěnce (EHIC) souhlasíte se " +
                            "zneplatněním zdravotního průkazu původního (odcizeného, poškozeného).\n\n" +
                            "Nový průkaz pojištěnce (EHIC) Vám bude odeslán do 14 dnů na uvedenou " +
                            "adresu."
                ).apply {
                    // The description uses a fixed black text colour on the blue background.
                    textColor = getAppContext().getETColor(R.color.black)
                    backgroundColor =
                        getAppContext().getThemeColor(R.attr.blueBackground)
                    paddingTopPx = 0
                }
            )

            //important notice
            model.add(
                W.textWidget(
                    "Pokud požadujete průkaz pojištěnce (EHIC) z důvodu končící platnosti, " +
                            "formulář neodesílejte. Nový průkaz pojištěnce Vám bude zaslán automaticky " +
                            "na trvalou/korespondenční adresu."
                ).apply {
                    // The notice uses the accent text colour and a bold typeface to stand out from
                    // the description above it.
                    textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                    backgroundColor =
                        getAppContext().getThemeColor(R.attr.blueBackground)
                    paddingTopPx = 0
                    typeface = Typeface.BOLD
                }
            )

            //delivery
            model.add(
                W.textWidget("<b>Doručovací údaje:</b>").apply {
                    // Section header styled like the address fields below it (same background, no
                    // bottom padding, 18sp), with header semantics set.
                    backgroundColor = bgCol
                    paddingBottomPx = 0
                    isHeader = true
                    textColor = getAppContext().getETColor(R.color.black)
                    textSize = getSp(18f)
                }
            )


            //first name
            model.add(
                EditTextWidget("jmeno").apply {
                    // The first name is display-only; it starts empty and is filled from
                    // selectedUser by updateWidgets.
                    paddingTopPx = getDp(16)

                    textValue = ""
                    editable = false

                    hint = "Jméno"

                    bgColor = bgCol

                    // Each field's change callback goes through updateButton, so the error text
                    // and the button state follow every edit.
                    textChangedDelegate = object : IEditTextDelegate {
                        override fun afterTextChanged(textNew: String, valid: Boolean) {
                            updateButton()
                        }
                    }

                    val inactiveColor = Color.GRAY
                    val activeColor = Color.BLACK

                    // A leading minus on a state attribute matches views where that state is
                    // absent: grey text when disabled, black when enabled.
                    colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_enabled),
                        ), intArrayOf(inactiveColor, activeColor)
                    )
                }
            )


            //second name
            model.add(
                EditTextWidget("prijmeni").apply {

                    val inactiveColor = Color.GRAY
                    val activeColor = Color.BLACK

                    colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled), intArrayOf(
                                android.R.attr.state_enabled
                            )
                        ), intArrayOf(inactiveColor, activeColor)
                    )

                    paddingTopPx = 0
                    // Like the first name, the surname cannot be edited and is filled only from
                    // selectedUser.
                    editable = false

                    hint = "Příjmení"

                    textValue = ""

                    textChangedDelegate = object : IEditTextDelegate {
                        override fun afterTextChanged(textNew: String, valid: Boolean) {
                            updateButton()
                        }
                    }

                    bgColor = bgCol
                }
            )

            //city
            model.add(
                EditTextWidget("obec")
                    .apply {
                        paddingTopPx = 0
                        hint = "Obec"
                        // Required fields are the ones getErrorTextWidgetText checks for blank
                        // text; their hints become the lines of the error message.
                        required = true
                        bgColor = bgCol
                        textChangedDelegate = object : IEditTextDelegate {
                            override fun afterTextChanged(textNew: String, valid: Boolean) {
                                updateButton()
                            }
                        }
                        textValue = ""
                    }
            )

            //PSC
            model.add(
                EditTextWidget("psc")
                    .apply {
                        paddingTopPx = 0
                        hint = "PSČ"
                        required = true
                        bgColor = bgCol
                        // Five numeric characters at most; getErrorTextWidgetText additionally
                        // rejects a non-blank value shorter than five.
                        maxChars = 5
                        inputTypeEditText = InputType.TYPE_CLASS_NUMBER
                        textChangedDelegate = object : IEditTextDelegate {
                            override fun afterTextChanged(textNew: String, valid: Boolean) {
                                updateButton()
                            }
                        }
                        textValue = ""
                    }
            )

            //street
            model.add(
                EditTextWidget("ulice")
                    .apply {
                        paddingTopPx = 0
                        hint = "Ulice"
                        required = true
                        bgColor = bgCol
                        textChangedDelegate = object : IEditTextDelegate {
                            override fun afterTextChanged(textNew: String, valid: Boolean) {
                                updateButton()
                            }
                        }
                        textValue = ""
                    }
            )

            //street no
            model.add(
                EditTextWidget("cislo_popisne")
                    .apply {
                        paddingTopPx = 0
                        hint = "Číslo popisné"
                        required = true
                        bgColor = bgCol
                        // Numeric-only input, matching the house-number value that updateWidgets
                        // converts to a string.
                        inputTypeEditText = InputType.TYPE_CLASS_NUMBER
                        textChangedDelegate = object : IEditTextDelegate {
                            override fun afterTextChanged(textNew: String, valid: Boolean) {
                                updateButton()
                            }
                        }
                        textValue = ""
                    }
            )

            //orientation number
            model.add(
                EditTextWidget("cislo_orientacni")
                    .apply {
                        paddingTopPx = 0
                        hint = "Číslo orientační"
                        // Optional field, so it is never listed in the error text; its value is
                        // still sent, possibly empty.
                        required = false
                        bgColor = bgCol
                        textChangedDelegate = object : IEditTextDelegate {
                            override fun afterTextChanged(textNew: String, valid: Boolean) {
                                updateButton()
                            }
                        }
                        textValue = ""
                    }
            )

            // The validation message and the send button are class fields, so updateButton can
            // update the same instances that sit in this list.
            model.add(errorTextWidget)

            model.add(doneWidget)

            // Bottom spacer of 40dp so the send button is not flush with the end of the list.
            model.add(SpaceWidget().apply { heightPx = getDp(40) })
        }

    }


    /**
     * Runs in a post on the recycler view, so the lookups and assignments happen on a later pass
     * of the main loop rather than inside the network callback.
     */
    fun updateWidgets() {

        recyclerView?.post {
            // Widgets are found by idString in the adapter's current list; a missing or
            // differently typed widget gives null and is silently skipped.
            val jmenoWid = (adapter?.model?.find { it.idString == "jmeno" }) as? EditTextWidget
            val prijmeniWid = (adapter?.model?.find { it.idString == "prijmeni" }) as? EditTextWidget
            val obecWid = (adapter?.model?.find { it.idString == "obec" }) as? EditTextWidget
            val ulice = (adapter?.model?.find { it.idString == "ulice" }) as? EditTextWidget
            val pscWid = (adapter?.model?.find { it.idString == "psc" }) as? EditTextWidget
            val cp = (adapter?.model?.find { it.idString == "cislo_popisne" }) as? EditTextWidget
            val ca = (adapter?.model?.find { it.idString == "cislo_orientacni" }) as? EditTextWidget

            // Names come from selectedUser and the address from detailInfo; any missing value
            // becomes an empty string, which a required field then reports as blank.
            jmenoWid?.textValue = selectedUser?.jmeno ?: ""
            println("XXXX ${jmenoWid?.textValue} ${selectedUser?.jmeno ?: ""}")

            prijmeniWid?.textValue = selectedUser?.prijmeni ?: ""
            println("XXXX ${prijmeniWid?.textValue} ${selectedUser?.prijmeni ?: ""}")

            obecWid?.textValue = detailInfo?.data?.adresa?.obec ?: ""

            println("XXXX ${obecWid?.textValue} ${detailInfo?.data?.adresa?.obec ?: ""}")

            pscWid?.textValue = detailInfo?.data?.adresa?.psc ?: ""
            ulice?.textValue = detailInfo?.data?.adresa?.ulice ?: ""
            // The house number is the only value converted with toString, so its type in the
            // address model is not String.
            cp?.textValue = detailInfo?.data?.adresa?.cisloPopisne?.toString() ?: ""
            ca?.textValue = detailInfo?.data?.adresa?.cisloOrientacni ?: ""

            // Re-sending the model makes the adapter show the new textValue of every field before
            // validation is recomputed.
            adapter?.updateData(model)

            updateButton()
        }
    }

    /**
     * Builds an HTML validation message, or returns null when all checks pass. Example: obec blank
     * and psc "123" gives the bold heading, then "<br>Obec", then "<br>PSČ". A blank psc is listed
     * only by the first pass, because the length check skips blank values, so its hint never
     * appears twice. A null textValue is counted by neither check.
     */
    fun getErrorTextWidgetText(): String? {
        val boldRedTag = "<b>"
        val boldRedTagClose = "</b>"

        var errorText: String? = null

        adapter?.model?.filterIsInstance<EditTextWidget>()
            ?.filter { it.required }
            ?.filter { it.textValue?.isBlank() == true }?.let { edits ->

                edits.forEach { poleEditWidgets ->
                    if (errorText == null) {
                        // The heading is added only once, before the first failing field.
                        errorText =
                            "${boldRedTag}Vyplňte prosím správně následující údaje:$boldRedTagClose"
                    }
                    // Each failing field contributes its hint on a new line, in list order.
                    errorText += "<br>${poleEditWidgets.hint}"
                }
            }

        (adapter?.model?.filterIsInstance<EditTextWidget>()?.filter { it.required })
            ?.find { it.idString == "psc" }?.let { psc ->
                if (psc.textValue?.length != 5) {

                    // Reuses an existing message, or starts a new one with the same heading when
                    // the postcode is the only problem.
                    if (!psc.textValue.isNullOrBlank()) {
                        errorText = (errorText ?: "${boldRedTag}Vyplňte prosím správně následující údaje:$boldRedTagClose") +
                                "<br>${psc.hint}"
                    }
                }
            }

        return errorText
    }

    /**
     * The send button is created when the fragment is constructed; its click handler reads the
     * current state only when clicked.
     */
    val doneWidget = "odeslat".uppercase(Locale.ROOT)
        .let { done ->
            val sendClick = View.OnClickListener { _ ->
                if (ConfigUtils.loginName.isNullOrBlank()) {
                    context?.showOkDialog(
                        "Demo účet",
                        "Formulář nelze odeslat, nejste přihlášen."
                    )
                } else {

                    // The request takes its address from what is in the edit fields at click time,
                    // which may have been edited, not from detailInfo; the insurance number comes
                    // from selectedUser.
                    val rc = selectedUser?.cisloPojistence
                    val ulice = (adapter?.model?.find { it.idString == "ulice" }) as? EditTextWidget
                    val ul = ulice?.textValue
                    val cp =
                        (adapter?.model?.find { it.idString == "cislo_popisne" }) as? EditTextWidget
                    val cp2 = cp?.textValue
                    val ica =
                        (adapter?.model?.find { it.idString == "cislo_orientacni" }) as? EditTextWidget
                    val ic = ica?.textValue
                    val oba = (adapter?.model?.find { it.idString == "obec" }) as? EditTextWidget
                    val ob = oba?.textValue
                    val psc =
                        (adapter?.model?.find { it.idString == "psc" }) as? EditTextWidget
                    val ps = psc?.textValue

                    val insurenceCardReq =
                        InsurenceCardReq(rc, ul, cp2, ic, ob, ps)

                    // The network call is made only if the user confirms with OK; cancelling
                    // discards the prepared request.
                    context?.showOkCancelDialog(
                        "Odeslání žádosti",
                        "Opravdu si přejete vystavit nový průkaz pojištěnce (EHIC)?",
                        { _, _ ->
                            val dat =
                                UserInfoRepository().sendInsurenceCardReq(insurenceCardReq)
                            // Only SUCCESS reacts: it shows the server's message, or a default
                            // text when the message is null, and OK on that dialog navigates back.
                            // Other statuses show nothing here.
                            dat.observeOnceWhenFinishedWithHandle(
                                requireContext(), 21,
                                {},
                                { showLoading() },
                                { hideLoading() },
                                this@InsuranceCardRequestFragment,
                                Observer { res ->

                                    if (res.status == Status.SUCCESS) {
                                        context?.let { c ->

                                            val succMess =
                                                res.data?.message ?: "Požadavek byl přijat ke zpracování"

                                            c.showOkDialog(
                                                "Oznámení o zpracovaní",
                                                succMess,
                                                { _, _ -> activity?.onBackPressed() }
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    )
                }
            }

            // The button label is the upper-cased "odeslat" from above.
            W.doneRedButton(done, sendClick).apply {
                backgroundColor = bgCol
            }
        }

    /**
     * forceHtml makes the bold heading and line breaks from getErrorTextWidgetText render as
     * formatting instead of literal tags; a null result becomes empty text.
     */
    var errorTextWidget = ErrorTextWidget().apply {
        text = getErrorTextWidgetText() ?: ""
        bgColor = bgCol
        paddingTopPx = 0
        paddingBottomPx = 0
        forceHtml = true
    }

    /**
     * Recomputes the message after the current main-loop pass, refreshes only the error widget in
     * the adapter, and enables the button only when the message is null.
     */
    fun updateButton() {

        recyclerView?.post {
            val err = getErrorTextWidgetText()
            errorTextWidget.text = err ?: ""
            adapter?.updateWidget(errorTextWidget)
            doneWidget.buttonEnable(err == null)
        }
    }


    /**
     * Replaces the whole form with a single no-data widget; tapping it calls loadData to retry.
     */
    fun showNoData() {
        model.clear()


        val noData = W.noDataWidget()
        noData.setOnClickListener {
            loadData()
        }
        model.add(noData)

        adapter?.updateData(model)
    }

}
