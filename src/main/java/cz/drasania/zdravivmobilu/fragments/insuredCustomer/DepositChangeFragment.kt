/*
 * Shows a secured Android form for a request to change deposits for one person chosen from the
 * signed-in user's role-filtered list. loadDataSecured fetches the user info and picks a person,
 * loadData fetches that person's insurance state, and showData rebuilds the whole widget list from
 * it. Typed values land in the radek fields and go to updateAll, which recalculates the derived
 * rows, the error text and the submit button state in place. The fields userInfo, selectedUser,
 * insurenceStateRes, mapCheckbox and the radek values are the shared state every step reads, and
 * sendData posts them once getErrorText returns null.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.view.Gravity
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10and12
import cz.drasania.zdravivmobilu.network.model.DepositeChangeReq
import cz.drasania.zdravivmobilu.network.model.InsurenceStateRes
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.DepositeChangeRepository
import cz.drasania.zdravivmobilu.network.repository.InsurenceStateRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

/**
 * Builds its whole UI from widget models handed to the inherited adapter, so every visible value
 * comes from the fields below rather than from view state.
 */
class DepositChangeFragment : SecuredWidgetFragment() {

    override var title: String? = getAppContext().getString(R.string.deposit_change_title).uppercase(Locale.ROOT)
    override var screenName: String? = "zmena zaloh pojistneho"

    /**
     * Filled only by a successful user-info response; the person picker and the reselection on a
     * picker change both read its opravneni list.
     */
    var userInfo: UserInfoRes? = null
    /**
     * Chosen from the role-filtered list, either the entry matching the saved RC or the first one.
     * Its cisloPojistence drives the insurance-state request, the saved state and the submitted
     * request.
     */
    var selectedUser: OpravneniNew? = null
    /**
     * Stays at its last response, even across a person change, until a new matching response
     * replaces it. The null check in loadDataSecured stops a repeated user-info success from
     * fetching it again.
     */
    var insurenceStateRes: InsurenceStateRes? = null
    /**
     * Holds the declaration choices in insertion order, which is the order the checkboxes are
     * drawn in. The checkbox delegate keeps at most one value true.
     */
    var mapCheckbox = mutableMapOf(
        ProhlaseniPojistence.BEZ_ZAMESTNANI to false
        , ProhlaseniPojistence.SOUBEZNE_ZAMESTNAN to false
        , ProhlaseniPojistence.POJISTENEC_STATU to false
    )

    /**
     * radek1 and radek4 are typed amounts parsed as Double, radek2 and radek5 are month counts
     * parsed as Int; null means empty or unparseable input.
     */
    var radek1: Double? = null
    var radek2:Int? = null

    var radek4: Double? = null
    var radek5:Int? = null

    companion object {
        /**
         * Bundle key for the selected person's cisloPojistence, written in onSaveInstanceState and
         * read back when user info arrives.
         */
        const val RC = "RC"

        /**
         * Supplies an empty arguments Bundle, so code that reads arguments finds a non-null one.
         */
        fun newInstance(): DepositChangeFragment {
            return DepositChangeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Each radek value is stored only when non-null, so a missing key means "empty" and
     * loadDataSecured checks containsKey before reading, which keeps an empty field apart from a
     * stored 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        selectedUser?.cisloPojistence?.let { outState.putString(RC, it) }

        radek1?.let { outState.putDouble("radek1", it) }
        radek2?.let { outState.putInt("radek2", it) }
        radek4?.let { outState.putDouble("radek4", it) }
        radek5?.let { outState.putInt("radek5", it) }

        super.onSaveInstanceState(outState)
    }

    /**
     * The picker labels and the index lookup in the picker delegate both go through this filter.
     * That keeps a picker position equal to an index in the filtered list; using the unfiltered
     * list in only one of them would pick the wrong person.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> {
        return getOpravneniByRole10and12(this)
    }

    /**
     * Runs after the base setup, so recyclerView may already exist; the safe call skips the colour
     * when it does not.
     */
    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
    }

    /**
     * The first three lambdas react to the no-data, loading and finished states of the request;
     * only the observer acts on the result, and it ignores every status other than SUCCESS.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()
        context?.let { c ->
            UserInfoRepository().userInfo()
                .observeOnceWhenFinishedWithHandle(c, 18,
                    {
                        showNoData()
                    },
                    {
                        showLoading()
                    },
                    {
                        hideLoading()
                    }, this, Observer {
                        when (it.status) {
                            Status.SUCCESS -> {
                                it.data?.let { d ->
                                    if (d is UserInfoRes) {
                                        userInfo = d

                                        // The saved values overwrite the radek fields on each
                                        // successful user-info response, restoring typed input
                                        // after a recreation.
                                        val rc = getSavedInstanceState()?.getString(RC)
                                        radek1 = if (getSavedInstanceState()?.containsKey("radek1") == true) getSavedInstanceState()?.getDouble("radek1") else null
                                        radek2 = if (getSavedInstanceState()?.containsKey("radek2") == true) getSavedInstanceState()?.getInt("radek2") else null
                                        radek4 = if (getSavedInstanceState()?.containsKey("radek4") == true) getSavedInstanceState()?.getDouble("radek4") else null
                                        radek5 = if (getSavedInstanceState()?.containsKey("radek5") == true) getSavedInstanceState()?.getInt("radek5") else null

                                        // An already chosen person is kept. Otherwise the saved RC
                                        // is matched, falling back to the first filtered entry;
                                        // with an empty or null list selectedUser stays null and
                                        // nothing further loads.
                                        if (selectedUser == null) {
                                            selectedUser = d.opravneni?.getOpravneniByRole()?.find { o ->
                                                o.cisloPojistence == rc
                                            } ?: d.opravneni?.getOpravneniByRole()?.getOrNull(0)
                                        }
                                        // A person without cisloPojistence triggers no fetch, and
                                        // an already loaded state is not fetched twice.
                                        selectedUser?.cisloPojistence?.let { x ->
                                            if(insurenceStateRes == null) loadData(x)
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    })
        }

    }

    /**
     * The stale-response check below compares against the rc captured by this call, so rapid
     * picker changes can only apply the response for the person selected last. Success ends in a
     * full showData rebuild.
     */
    fun loadData(rc: String) {
        InsurenceStateRepository.getInsurenceState(rc).observeOnceWhenFinishedWithHandle(requireContext(), 32,
        {
            showNoData()
        },{
            showLoading()
        },{
            hideLoading()
        }, this, {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { d ->
                        // A response for a person who is no longer selected is ignored.
                        if (d is InsurenceStateRes && rc == selectedUser?.cisloPojistence) {
                            insurenceStateRes = d
                            showData()
                        }
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Resets the declaration and all four inputs when the person changes. The keys stay in the
     * map, so the checkboxes keep their order.
     */
    fun cleanData() {
        mapCheckbox.entries.forEach {
            mapCheckbox[it.key] = false
        }
        radek1 = null
        radek2 = null
        radek4 = null
        radek5 = null
    }

    /**
     * Rebuilds the complete widget list on every call, for a data arrival, a person change or a
     * checkbox toggle. Widgets start from the current fields, then updateAll fills in the derived
     * rows. Text typed into an edit field survives a rebuild only through its radek field.
     */
    fun showData() {
        val boldTypeFace = Typeface.BOLD

        val arrData = MyDynamicWidgetListModel()

        // Stays null when the selected person is not in the filtered list, which leaves the picker
        // without a selection.
        var selectedPosition: Int? = null
        userInfo?.opravneni?.getOpravneniByRole()?.let { d ->

            d.forEachIndexed { index, o ->
                if (o.cisloPojistence == selectedUser?.cisloPojistence) {
                    selectedPosition = index
                }
            }
            // Each label shows the name in bold followed by cisloPojistence in parentheses, in the
            // same order as the filtered list.
            val listStr = ArrayList<Spanned>()
            d.forEach {o ->
                listStr.add(Html.fromHtml("<b>${o.jmeno} ${o.prijmeni}</b> (${o.cisloPojistence})"))
            }
            var npw = W.namePickerWidgetNew(getString(R.string.choose_person),  listStr)
            npw.delegate = object : INamePickerWidgetNewDelegate {
                // key is a position in the filtered list. The inputs are cleared and the new state
                // is requested, then showData runs right away with the previous insurenceStateRes
                // until the new response calls showData again.
                override fun changed(key: Int) {
                    cleanData()
                    selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                    selectedUser?.cisloPojistence?.let {
                        loadData(it)
                    }
                    showData()
                }
            }
            npw.selectedItem = selectedPosition

            arrData.add(npw)
        }


        // With no selected person or no cisloPojistence, only the picker (if any) is shown.
        selectedUser?.let { su ->
            if (su.cisloPojistence != null) {
                // The branches are checked in order: a server error description wins, then an
                // explicit false evidovanoKontrolniObdobi shows a fixed notice, and anything else,
                // including a null insurenceStateRes, shows the full form.
                if (insurenceStateRes?.data?.uzivatelskyPopisChyby?.isNullOrBlank() == false) {
                    arrData.add(W.textWidget(insurenceStateRes?.data?.uzivatelskyPopisChyby ?: "").apply {
                        paddingTopPx = getDp(16)
                    })
                } else if (insurenceStateRes?.data?.evidovanoKontrolniObdobi == false) {
                    arrData.add(W.textWidget("K dnešnímu dni není evidováno kontrolní období,"+
                            " a tedy ani dluh či přeplatek na pojistném. (K tomuto datu u Vašeho účtu nebyla zaevidována"+
                            " taková kategorie plátce, u které je nutné hradit zákonem stanovené měsíční zálohy na pojistné – OSVČ, OBZP).").apply {
                        paddingTopPx = getDp(16)
                    })
                } else {

                    // From here the form is built in numbered sections; the widget string ids such
                    // as radek_3 and yesno are what updateAll looks up later, so renaming one here
                    // needs the same change there.
                    arrData.add(W.textWidget("<b>1. Prohl\u00e1\u0161en\u00ed poji\u0161t\u011bnce</b>").apply {
                        isHeader = true
                        textColor = getAppContext().getETColor(R.color.black)
                        textSize = getSp(18f)
                        paddingBottomPx = getDp(8)
                    })

                    // One checkbox per map entry, using the entry's text as both widget id and
                    // label.
                    mapCheckbox.entries.forEach { entry ->

                        val id = entry.key.text
                        arrData.add(SimpleCheckBoxWidget(id).apply {
                            text = entry.key.text
                            checked = entry.value

                            delegate = object : ISimpleCheckBoxWidget {
                                override fun checkedChange(checked: Boolean) {
                                    // Every entry is cleared before the touched one is set, which
                                    // keeps the choice exclusive. Unchecking the current box
                                    // leaves none selected, and getErrorText then reports the
                                    // declaration as missing.
                                    mapCheckbox.entries.forEach { e ->
                                        mapCheckbox[e.key] = false
                                    }
                                    // The full rebuild that follows redraws the other checkboxes
                                    // as unchecked; updateAll alone would not refresh them.
                                    mapCheckbox[entry.key] = checked
                                    showData()
                                }
                            }

                        })
                    }

                    arrData.add(W.textWidget("Prohla\u0161uji, \u017ee v\u0161echny \u00fadaje v t\u00e9to \u017e\u00e1dosti jsou pravdiv\u00e9. Beru na v\u011bdom\u00ed, \u017ee z\u00e1loha je sn\u00ed\u017eena na dobu nejd\u00e9le do konce kalend\u00e1\u0159n\u00edho m\u011bs\u00edce, kter\u00fd p\u0159edch\u00e1z\u00ed kalend\u00e1\u0159n\u00edmu m\u011bs\u00edci, v n\u011bm\u017e bude nebo by m\u011bl b\u00fdt pod\u00e1n P\u0159ehled o p\u0159\u00edjmech a v\u00fddaj\u00edch OSV\u010c."))

                    arrData.add(W.separatorWidget())

                    arrData.add(W.textWidget("<b>2. \u00dadaje o p\u0159\u00edjmech a v\u00fddaj\u00edch za p\u0159edchoz\u00ed rok</b>").apply {
                        isHeader = true
                        textColor = getAppContext().getETColor(R.color.black)
                        textSize = getSp(18f)
                        paddingBottomPx = getDp(16)
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 1: Da\u0148ov\u00fd z\u00e1klad za p\u0159edchoz\u00ed rok"))
                    arrData.add(EditText2Widget("radek_1").apply {
                        inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                        text = radek1?.toString() ?: ""
                        paddingTopPx = 0
                        postfix = "K\u010D"
                        showHint = false
                        delegate = object : IEditTextWidgetDelegate {
                            override fun textChaged(txt: String?) {
                                radek1 = txt?.toDoubleOrNull()
                                updateAll()
                            }
                        }
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 2: Po\u010det m\u011bs\u00edc\u016f, po kter\u00e9m byla v\u00fdd\u011bl\u011b\u010dn\u00e1 \u010dinnost vykon\u00e1v\u00e1na v p\u0159echoz\u00ed roce"))
                    // Non-numeric or empty text gives null. For example, typing "15" rewrites the
                    // field to "12" and stores 12, while "0" is stored and later reported by
                    // getErrorText.
                    arrData.add(EditText2Widget("radek_2").apply {
                        paddingTopPx = 0
                        inputType = InputType.TYPE_CLASS_NUMBER
                        text = radek2?.toString() ?: ""
                        showHint = false
                        delegate = object: IEditTextWidgetDelegate {
                            override fun textChaged(txt: String?) {
                                var n = txt?.toIntOrNull() ?: 0
                                if(n > 12) {
                                    setTxt("12")
                                    radek2 = 12
                                } else {
                                    radek2 = txt?.toIntOrNull()
                                }
                                updateAll()
                            }
                        }
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 3: Pr\u016fm\u011brn\u00fd da\u0148ov\u00fd z\u00e1klad p\u0159edchoz\u00edho roku (automatick\u00fd dopo\u010det)").apply {
                        gravity = Gravity.CENTER
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    // Derived rows start with placeholder text; updateAll replaces it after the
                    // list is handed to the adapter.
                    arrData.add(TextWidget(idString = "radek_3").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text = "- Kč"
                    })

                    arrData.add(W.separatorWidget())

                    arrData.add(W.textWidget("<b>3. \u00dadaje o p\u0159\u00edjmech a v\u00fddaj\u00edch za rok, kdy se \u017e\u00e1dost pod\u00e1v\u00e1</b>").apply {
                        isHeader = true
                        textColor = getAppContext().getETColor(R.color.black)
                        textSize = getSp(18f)
                        paddingBottomPx = getDp(16)
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 4: Da\u0148ov\u00fd z\u00e1klad od za\u010d\u00e1tku tohoto roku"))
                    arrData.add(EditText2Widget("radek_4").apply {
                        paddingTopPx = 0
                        inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                        postfix = "K\u010D"
                        text = radek4?.toString() ?: ""
                        showHint = false
                        delegate = object : IEditTextWidgetDelegate {
                            override fun textChaged(txt: String?) {
                                radek4 = txt?.toDoubleOrNull()
                                updateAll()
                            }
                        }
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 5: Po\u010det m\u011bs\u00edc\u016f, po kter\u00e9 byla v\u00fdd\u011ble\u010dn\u00e1 \u010dinnost vykon\u00e1van\u00e1 v tomto roce"))
                    arrData.add(EditText2Widget("radek_5").apply {
                        paddingTopPx = 0
                        inputType = InputType.TYPE_CLASS_NUMBER
                        showHint = false
                        text = radek5?.toString() ?: ""
                        delegate = object: IEditTextWidgetDelegate {
                            override fun textChaged(txt: String?) {

                                var n = txt?.toIntOrNull() ?: 0
                                if(n > 12) {
                                    setTxt("12")
                                    radek5 = 12
                                } else {
                                    radek5 = txt?.toIntOrNull()
                                }
                                updateAll()
                            }
                        }
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 6: Pr\u016fm\u011brn\u00fd da\u0148ov\u00fd z\u00e1klad v tomto roce (automatick\u00fd dopo\u010det)").apply {
                        gravity = Gravity.CENTER
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    arrData.add(TextWidget(idString = "radek_6").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text = "0 Kč"
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 7: N\u00e1rok na s\u00ed\u017een\u00ed z\u00e1lohy vznik\u00e1 pokud je hodnota men\u0161\u00ed ne\u017e 0,67 (automatick\u00fd dopo\u010det)").apply {
                        gravity = Gravity.CENTER
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    arrData.add(TextWidget(idString = "radek_7").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text = "0"
                    })

                    arrData.add(W.separatorWidget())

                    arrData.add(W.textWidget("<b>4. Osoby, za které není plátcem stát</b>").apply {
                        isHeader = true
                        textColor = getAppContext().getETColor(R.color.black)
                        textSize = getSp(18f)
                        paddingBottomPx = getDp(16)
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 8: Sn\u00ed\u017een\u00e1 z\u00e1loha").apply {
                        gravity = Gravity.CENTER
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    arrData.add(TextWidget("radek_8").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text= "0"
                    })

                    arrData.add(W.separatorWidget())

                    arrData.add(W.textWidget("<b>5. Osoby, za které platí pojistné stát a bude platit nadále</b>").apply {
                        isHeader = true
                        textColor = getAppContext().getETColor(R.color.black)
                        textSize = getSp(18f)
                        paddingBottomPx = getDp(16)
                    })

                    arrData.add(W.labelWidget("\u0158\u00e1dek 9: Sn\u00ed\u017een\u00e1 z\u00e1loha").apply {
                        gravity = Gravity.CENTER
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    arrData.add(TextWidget("radek_9").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text= "0"
                    })

                    arrData.add(W.separatorWidget())

                    arrData.add(W.labelWidget("Vypln\u011bno dne").apply {
                        gravity = Gravity.CENTER
                        paddingTopPx = getDp(16)
                        paddingBottomPx = getDp(8)
                        typeface = boldTypeFace
                    })
                    // Shows the device's current date, formatted at the moment of this rebuild.
                    arrData.add(TextWidget("radek_10").apply {
                        paddingTopPx = 0
                        textColor = getAppContext().getThemeColor(R.attr.colorAccentTextColor)
                        typeface = boldTypeFace
                        textSize = getSp(16f)
                        gravity = Gravity.CENTER
                        text = Date().toString(FormatterUtils.FMT_DD_M_YYYY)
                    })

                    arrData.add(W.separatorWidget())

                    // forceHtml lets the <b> and <br> markup produced by getErrorText render as
                    // formatting.
                    arrData.add(ErrorTextWidget("error").apply {
                        text = getErrorText()
                                ?: ""
                        forceHtml = true
                        paddingBottomPx = 0

                    })

                    arrData.add(YesNoWidget("yesno").apply {
                        yesText = "Potvrdit a odeslat \u017e\u00e1dost"
                        // The expression is true only when getErrorText returns a non-empty
                        // string, so the button is enabled exactly when there is nothing to
                        // report.
                        yesDisabled = !(getErrorText()?.isNullOrEmpty() != false)

                        // Without both a stored login name and password an info dialog appears
                        // instead; only then does sendData run and ask for confirmation.
                        yesClickListener = {
                            if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
                                context?.showOkDialog("Demo účet", "Funkci nelze použít, nejste přihlášen.")
                            } else
                                sendData()
                        }
                        noText = "Zru\u0161it"
                        noClickListener = {
                            activity?.onBackPressed()
                        }
                    })
                }
            }
        }

        // updateAll posts its work to the recyclerView, so the derived rows are filled after this
        // new list is in the adapter.
        adapter?.updateData(arrData)
        updateAll()
    }
    //  Radek 3 = Radek 1/Radek 2
    fun getRadek3(): Double? {
        // A null radek1 or radek2 throws on !! and is turned into null. For example, 240000 over
        // 12 gives 20000.0.
        return try {
            radek1!! / radek2!!
        } catch (e: Exception) {
            null
        }
    }
    //Radek 6 = Radek 4/Radek 5
    fun getRadek6(): Double? {
        // Same pattern as getRadek3: 60000 over 6 months gives 10000.0, and any missing input
        // gives null.
        return try {
            radek4!! / radek5!!
        } catch (e: Exception) {
            null
        }
    }
    //Radek 7 = Radek 6/Radek 3
    fun getRadek7(): Double? {
        // A ratio of this year's average to last year's; with the numbers above, 10000 / 20000 =
        // 0.5. getErrorText rejects values of 0.67 and above.
        return try {
            getRadek6()!! / getRadek3()!!
        } catch (e: Exception) {
            null
        }
    }

    //Radek 8 = (Radek 6x67,5%)*0,1. ZAOKROUHLIT NAHORU
    fun getRadek8(): Double? {
        // Rounds up to a whole amount: 10000 × 0.0675 = 675.0, and 12345 × 0.0675 = 833.2875
        // becomes 834.0. Null when getRadek6 is null.
        return try {
            ceil(getRadek6()!! * 0.0675)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * radek_9 shows the same figure as radek_8.
     */
    fun getRadek9(): Double? {
        return getRadek8()
    }

    /**
     * Refreshes the derived rows, the error widget and the submit button without rebuilding the
     * list, so focus stays in the field being edited. Each row is found by its string id and is
     * silently skipped when it is absent, as in the no-data or notice branches of showData.
     */
    fun updateAll() {

        recyclerView?.post {
            // The hash is read before and after the text is set, so updateWidget is called only
            // when the shown text actually changed. A null result shows a zero amount instead of
            // an empty row.
            adapter?.model?.getByStringId("radek_3")?.let { w ->
                if (w is TextWidget) {
                    val h = w.hash
                    getRadek3().let {
                        w.text = it?.let { d -> cz.drasania.zdravivmobilu.FormatterUtils.numberFomat.format(d) + " K\u010D" } ?: "0 K\u010D"
                    }
                    // zbytecnem call pro refresh
                    if (h != w.hash)
                        adapter?.updateWidget(w)
                }
            }

            adapter?.model?.getByStringId("radek_6")?.let { w ->
                if (w is TextWidget) {
                    val h = w.hash
                    getRadek6().let {
                        w.text = it?.let { d -> cz.drasania.zdravivmobilu.FormatterUtils.numberFomat.format(d) + " K\u010D" } ?: "0 K\u010D"
                    }
                    // zbytecnem call pro refresh
                    if (h != w.hash)
                        adapter?.updateWidget(w)
                }
            }

            adapter?.model?.getByStringId("radek_7")?.let { w ->
                if (w is TextWidget) {
                    val h = w.hash
                    getRadek7().let {
                        w.text = it?.let { d -> cz.drasania.zdravivmobilu.FormatterUtils.numberFomat.format(d) } ?: "0"
                    }
                    // zbytecnem call pro refresh
                    if (h != w.hash)
                        adapter?.updateWidget(w)
                }
            }

            adapter?.model?.getByStringId("radek_8")?.let { w ->
                if (w is TextWidget) {
                    val h = w.hash
                    getRadek8().let {
                        w.text = it?.let { d -> cz.drasania.zdravivmobilu.FormatterUtils.numberFomat.format(d) + " K\u010D" } ?: "0 Kč"
                    }
                    // zbytecnem call pro refresh
                    if (h != w.hash)
                        adapter?.updateWidget(w)
                }
            }

            adapter?.model?.getByStringId("radek_9")?.let { w ->
                if (w is TextWidget) {
                    val h = w.hash
                    getRadek9().let {
                        w.text = it?.let { d -> cz.drasania.zdravivmobilu.FormatterUtils.numberFomat.format(d) + " K\u010D" } ?: "0 Kč"
                    }
                    // zbytecnem call pro refresh
                    if (h != w.hash)
                        adapter?.updateWidget(w)
                }
            }

            // The error widget and the button are both refreshed from getErrorText, so they stay
            // consistent with each other after every edit.
            adapter?.model?.getByStringId("error")?.let { w ->
                if (w is ErrorTextWidget) {
                    w.setErrorText(getErrorText(), true)
                }
            }
            adapter?.model?.getByStringId("yesno")?.let { w ->
                if (w is YesNoWidget) {
                    w.setDisabled(!(getErrorText()?.isNullOrEmpty() != false))
                }
            }
        }
    }

    /**
     * Returns null when the form may be submitted. Otherwise it lists each missing item joined by
     * <br> under a bold heading, or, when all inputs are present, returns the ratio rejection
     * message without that heading.
     */
    fun getErrorText(): String? {
        var s = ""

        // An empty filter result means no declaration is checked.
        val mapTrue = mapCheckbox.filter { e: Map.Entry<ProhlaseniPojistence, Boolean> -> e.value}

        if(mapTrue.isEmpty()) s += "Prohlášení pojištěnce."

        // Zero counts as missing for all four inputs, which also keeps the month divisors used by
        // getRadek3 and getRadek6 away from zero.
        if (radek1 == null || radek1 == 0.toDouble())
            s += (if (s.isNotBlank()) "<br>" else "") + "Daňový základ za předchozí rok."
        if (radek2 == null || radek2 == 0)
            s += (if (s.isNotBlank()) "<br>" else "") + "Po\u010det m\u011bs\u00edc\u016f, po kter\u00e9m byla v\u00fdd\u011bl\u011b\u010dn\u00e1 \u010dinnost vykon\u00e1v\u00e1na v p\u0159echoz\u00ed roce."
        if (radek4 == null || radek4 == 0.toDouble())
            s += (if (s.isNotBlank()) "<br>" else "") + "Daňový základ od začátku tohoto roku."
        if (radek5 == null || radek5 == 0)
            s += (if (s.isNotBlank()) "<br>" else "") + "Počet měsíců, po které byla výdělečná činnost vykonávaná v tomto roce."


        // The ratio is checked only when nothing is missing. For example, r7 = 0.5 passes, while
        // r7 = 0.7 returns the rejection text and disables the button.
        if (s.isBlank()) {
            val r7 = getRadek7()
            val r = 0.67
            if(r7 != null && r7 >= r)
                return "O snížení zálohy OSVČ není možné požádat, neboť letošní průměrný měsíční zisk není dostatečně nízký v poměru k průměrnému měsíčnímu zisku v předchozím roce."
        }

        // A non-empty s yields the heading plus the list; an empty s yields null, which both
        // callers treat as "no error".
        return if (s.isNotBlank()) "<b>Vypl\u0148te pros\u00edm nasleduj\u00edc\u00ed \u00fadaje:</b><br>$s" else null
    }

    /**
     * Nothing is sent until the user confirms the dialog, and nothing is sent when the selected
     * person has no cisloPojistence.
     */
    fun sendData() {
        context?.let { c ->
            c.showYesNoDialog(title ?: "", "Opravdu chcete odeslat žádost se změnou záloh?", { _, _ ->
                selectedUser?.cisloPojistence?.let {

                    val mapTrue = mapCheckbox.filter { e: Map.Entry<ProhlaseniPojistence, Boolean> -> e.value}
                    // The checkbox logic keeps at most one entry true, so the first true key is
                    // the single chosen declaration; it is null if none is checked.
                    val pojistence = mapTrue.keys.firstOrNull()

                    // The arguments are positional, so their order must follow the
                    // DepositeChangeReq constructor. A cisloPojistence that is not numeric is sent
                    // as a null id.
                    val req = DepositeChangeReq(radek4, radek1, radek5, radek2,
                            pojistence, it.toLongOrNull())

                    // Its no-data handler is empty, so a failed submit leaves the form as it is.
                    // Only SUCCESS is acted on.
                    DepositeChangeRepository.depositeChangeRequest(req).observeOnceWhenFinishedWithHandle(requireContext(), 37,
                            {
                            },
                            {
                                showLoading()
                            },
                            {
                                hideLoading()
                            }, this, Observer {
                                when (it.status) {
                                    Status.SUCCESS -> {
                                        // The success dialog shows the returned ezasahId, and
                                        // closing it navigates back, which leaves the form.
                                        context?.let { ctx ->
                                            ctx.showOkDialog(title ?: "",
                                                    "Žádost o snížení záloh OSVČ jsme přijali pod referenčním číslem ${it?.data?.data?.ezasahId} a bude vyřízena nejpozději do 30 dnů.") { _, _ ->
                                                activity?.onBackPressed()
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            })

                }
            })
        }
    }

    /**
     * Clears the current model in place and shows a single no-data widget, whose click starts
     * loading again.
     */
    fun showNoData() {
        val arrData = adapter?.model

        arrData?.clear()
        arrData?.add(W.noDataWidget().apply {
            onClickListener = {
                loadData()
            }
        })

        arrData?.let {
            adapter?.updateData(it)
        }
    }


}
