/*
 * Builds a form where the user picks an insured person and a doctor specialty, types a question
 * and submits it. loadDataSecured fetches user info, restores or defaults the selected person, and
 * then loadData fetches the specialty list. Each successful fetch calls showData, which rebuilds
 * the whole widget list from the fragment fields selectedUser, selectedDoctorType and dotazText.
 * The person picker rebuilds the list on change, while the specialty and text callbacks only
 * refresh the error text and send button through updateErrorAndButton. Sending requires stored
 * credentials and a confirmation, then posts a DoctorQuestionReq and shows the returned number.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.DoctorQuestionReq
import cz.drasania.zdravivmobilu.network.model.DoctorQuestionRes
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.DoctorQuestionRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget

class DoctorQuestionsFragment : SecuredWidgetFragment() {

    override var title: String = "Dotazy na lékaře"
    override var screenName: String = "Dotazy na lekare"

    /**
     * Keeps the typed question across showData rebuilds, which reseed the edit widget from it.
     */
    var dotazText: String? = null
    /**
     * The second value is the label shown in the specialty picker, and both values go into the
     * request.
     */
    var selectedDoctorType: Pair<String, String>? = null
    var userInfo: UserInfoRes? = null
    fun List<OpravneniNew>.getOpravneniByRole() = getOpravneniByRole10(this)
    var doctorTypes: DoctorQuestionRes? = null
    /**
     * Set in loadDataSecured only while null, so a choice made in the picker survives a later
     * user-info reload.
     */
    var selectedUser: OpravneniNew? = null

    /**
     * Only the insurance number is saved, under "RC". loadDataSecured reads it back to find the
     * same person again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        selectedUser?.cisloPojistence?.let { outState.putString("RC", it) }
        super.onSaveInstanceState(outState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // If the fragment has no context, nothing is requested.
        context?.let { context ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(
                context,
                18,
                this::showNoData,
                { showLoading() },
                this::hideLoading,
                this,
                Observer {
                    if (it.status == Status.SUCCESS) {
                        val userInfo = it.data
                        if (userInfo != null) {
                            this.userInfo = userInfo

                            val rc = savedInstanceState?.getString("RC")

                            // Takes the entry whose cisloPojistence equals the saved "RC", else
                            // the first entry. For example, saved "B" in [A, B] picks B, while
                            // saved "C" or no saved state picks A.
                            if (selectedUser == null) selectedUser = this.userInfo?.opravneni?.getOpravneniByRole()
                                ?.firstOrNull { oo -> oo.cisloPojistence == rc } ?: this.userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(0)
                            // This render happens before the specialty list arrives, so it shows
                            // the question form without the specialty picker.
                            showData()

                            val selectedUserRc = selectedUser?.cisloPojistence
                            // Specialties are fetched only once, while doctorTypes is still null,
                            // and only if the selected person has an insurance number.
                            if (selectedUserRc != null && doctorTypes == null) loadData(selectedUserRc)
                        }
                    }
                }
            )
        }
    }

    /**
     * On success with non-null data, stores the specialty list and rebuilds the screen.
     */
    fun loadData(rc: String) {
        DoctorQuestionRepository.doctorType().observeOnceWhenFinishedWithHandle(
            requireContext(),
            39,
            this::showNoData,
            { showLoading() },
            this::hideLoading,
            this,
            Observer {
                if (it.status == Status.SUCCESS) {
                    val data = it.data
                    if (data != null) {
                        doctorTypes = data
                        showData()
                    }
                }
            }
        )
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(getThemeColor(appContext,R.attr.lightBlueBackground))
    }

    /**
     * Creates a fresh model on every call and replaces the adapter data, so any state that must
     * persist has to live in fields.
     */
    fun showData() {
        val model = MyDynamicWidgetListModel()

        userInfo?.opravneni?.getOpravneniByRole()?.let {

            // index of the last entry matching the selected user, null if none
            var selectedUserIndex: Int? = null
            it.forEachIndexed { index, s ->
                if (s.cisloPojistence == selectedUser?.cisloPojistence) selectedUserIndex = index
            }

            val userNamesList = arrayListOf<Spanned>()
            // Each label is the bold name followed by the insurance number. Positions match the
            // list from getOpravneniByRole(), which the picker delegate relies on.
            userNamesList.addAll(it.map { item -> Html.fromHtml("<b>${item.jmeno} ${item.prijmeni}</b> (${item.cisloPojistence})")})
            val userPicker = W.namePickerWidgetNew(getString(R.string.choose_person), userNamesList)
            userPicker.setDelegate(object : INamePickerWidgetNewDelegate {
                override fun changed(key: Int) {
                    // The key is a position in the same filtered list. An out-of-range key gives
                    // null, which hides the form below.
                    selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                    selectedUser?.cisloPojistence
                    showData()
                }
            })
            // Null when the selected person is not in the filtered list.
            userPicker.setSelectedItem(selectedUserIndex)
            model.add(userPicker)
        }

        if (selectedUser != null) {
            doctorTypes?.let {
                // Converts the HTML info to plain text, and a null info gives empty text.
                val infoText = Html.fromHtml(it.info ?: "").toString()
                model.add(W.textWidget(infoText).apply {
                    setBackgroundColor(getThemeColor(appContext, R.attr.blueBackground))
                    setPaddingTopPx(0)
                })
                val doctorArray = it.odbornosti?.toList()?.toMutableList()

                val namesList = arrayListOf<Spanned>()
                // Row 0 is a prompt, so every specialty sits one position after its index in
                // doctorArray.
                namesList.add(Html.fromHtml("<b>Zvolte odbornost pro dotaz</b>"))
                namesList.addAll(doctorArray?.map { item -> Html.fromHtml(item?.second) } ?: listOf())
                model.add(W.namePickerWidgetNew("  Typ odbornosti", namesList).apply {
                    setBgColor(getThemeColor(appContext, R.attr.lightBlueBackground))
                    // indexOf returns -1 when nothing matches, and adding 1 gives 0, the prompt.
                    // For example, the specialty at index 2 shows as row 3, and a null list also
                    // gives 0.
                    setSelectedItem(doctorArray?.indexOf(selectedDoctorType)?.plus(1) ?: 0)
                    setDelegate(object : INamePickerWidgetNewDelegate {
                        override fun changed(key: Int) {
                            // Key 0 clears the choice, and key k maps to doctorArray[k - 1].
                            if (key == 0) selectedDoctorType = null
                            else selectedDoctorType = doctorArray?.get(key - 1)
                            updateErrorAndButton(model)
                        }
                    })
                })
            }

            model.add(W.labelWidget("Dotaz"))
            EditText2Widget("question").apply {
                setSingleLine(false)
                setBgColor(getThemeColor(appContext,R.attr.lightBlueBackground))
                setPaddingTopPx(0)
                setPaddingBottomPx(0)
                setShowHint(false)
                setMinLines(3)

                // Restores the typed text after a rebuild.
                setText(dotazText)

                setDelegate(object : IEditTextWidgetDelegate {
                    override fun textChaged(text: String?) {
                        dotazText = text
                        updateErrorAndButton(model)
                    }
                })
            }.also { model.add(it) }

            // The id "error" is how updateErrorAndButton finds this widget later. It starts with
            // the current validation text.
            model.add(ErrorTextWidget("error").apply {
                text = getErrorTextWidgetText(model) ?: ""
                setForceHtml(true)
                setBgColor(getThemeColor(appContext, R.attr.lightBlueBackground))
                setPaddingTopPx(0)
                setPaddingBottomPx(0)
            })

            W.doneRedButton("Odeslat") {
                // Sending is blocked when either stored credential is null or empty.
                if (ConfigUtils.loginName.isNullOrEmpty() || ConfigUtils.passsword.isNullOrEmpty()) {
                    context?.showOkDialog("Demo účet", "Funkci nelze použít, nejste přihlášen.")
                    return@doneRedButton
                }

                context?.showYesNoDialog("Odeslání dotazu", "Opravdu chcete odeslat dotaz na lékaře?", { _, _ ->
                    sendData()
                })
            }.apply {
                // Enabled only when validation returns no text.
                setEnable(getErrorTextWidgetText(model).isNullOrEmpty())
                setBackgroundColor(getThemeColor(appContext,R.attr.lightBlueBackground))
            }.also {
                model.add(it)
            }
        }
        adapter?.updateData(model)
    }

    /**
     * Missing values are sent as empty strings, and "Z" and "D" are fixed.
     */
    fun sendData(){
        val req = DoctorQuestionReq(
            dotazText ?: "",
            selectedUser?.cisloPojistence ?: "",
            "Z",
            "D",
            selectedDoctorType?.first ?: "",
            selectedDoctorType?.second ?: "",
        )

        // The rc for the request path comes from the fragment arguments, else from the selected
        // user (the menu opens the screen without arguments).
        val rc = arguments?.getString("RC") ?: selectedUser?.cisloPojistence ?: ""
        DoctorQuestionRepository.doctorQuestion(rc, req).observeOnceWhenFinishedWithHandle(
            requireContext(),
            40,
            {  },
            { showLoading() },
            this::hideLoading,
            this,
            Observer {
                if (it.status == Status.SUCCESS) {

                    // Walks every returned item and keeps the zasahId of the last one. An item
                    // with a null zasahId yields "", and an empty or null list also gives "".
                    val zasah = it.data?.data?.let {
                        var output = ""
                        for (dat in it) {
                            output = dat?.zasahId?.toString() ?: ""
                        }
                        output
                    } ?: ""

                    // Confirming the dialog leaves the screen through a back press.
                    context?.showOkDialog("Dotazy na lékaře", "Vážený kliente,\nVáš dotaz byl přijat ke zpracování pod číslem $zasah. Po zpracování dotazu odborným lékařem bude odpověď na dotaz uložena ve schránce klienta.") { _, _ ->
                        activity?.onBackPressed()
                    }
                }
            },
            "Vážený kliente,\npři zpracování požadavku dotazu na lékaře došlo ke komplikacím. Zkuste prosím položit dotaz později"
        )

    }

    /**
     * Refreshes only the error and button widgets instead of calling showData, so the edit widget
     * is not recreated. A widget that is not found by its id is skipped.
     */
    fun updateErrorAndButton(model: MyDynamicWidgetListModel) {
        val errorText = getErrorTextWidgetText(model)
        val errorWidget = model.getByStringId("error") as? ErrorTextWidget
        val buttonWidget = model.getByStringId("Odeslat") as? ButtonWidget
        errorWidget?.text = errorText ?: ""
        buttonWidget?.setEnable(errorText.isNullOrBlank())

        // Posted to the recycler view so the adapter updates run after the current callback
        // returns.
        recyclerView?.post {
            if (errorWidget != null) {
                adapter?.updateWidget(errorWidget)
            }
            if (buttonWidget != null) {
                adapter?.updateWidget(buttonWidget)
            }
        }
    }

    /**
     * Returns null when both a specialty and a non-blank question are present. Otherwise it
     * returns a bold header followed by one line per missing field; for example, a blank question
     * gives the header plus "<br/>Dotaz".
     */
    fun getErrorTextWidgetText(model: MyDynamicWidgetListModel): String? {
        val errorText = StringBuilder()

        if (selectedDoctorType == null) errorText.append("<br/>Typ odbornosti")
        if (dotazText.isNullOrBlank()) errorText.append("<br/>Dotaz")

        return if (errorText.isNullOrEmpty()) null else "<b>Vyplňte prosím následující údaje:</b>$errorText"
    }

    /**
     * Replaces the list with a single no-data widget, and tapping it triggers a reload.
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

    companion object {

        fun newInstance() = DoctorQuestionsFragment()

    }
}
