/*
 * Builds one step of a new-client registration wizard as a list of widgets: pickers for the reason
 * of change, the current insurance company and the branch, an optional amount field, an error text
 * and continue/cancel buttons. showData reads the option lists from the parent wizard fragment's
 * clientRegistrationData and writes each choice back into its
 * registrationsState.generalInformation. Every picker or field change calls updateTextAndButton,
 * which recomputes the missing-field message and, while anything is missing, disables the continue
 * button and clears nextEnabled. It then asks the parent to refresh its navigation.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.text.Html
import android.text.InputType
import android.text.Spanned
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientGeneralDataFragment: BaseWidgetFragment(), INextPrev {
    /**
     * Starts false and is only changed by updateTextAndButton, which sets it true once
     * getErrorTextWidgetText reports nothing missing.
     */
    override var nextEnabled = false
    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null
    override var screenName: String = "NewClientGeneralDataFragment"
    override var isChildFragment: Boolean = true
    override var prevEnabled = true

    /**
     * A single instance kept for the fragment's life and re-added on every showData rebuild;
     * forceHtml is needed because the message uses <b> and <br/> tags.
     */
    var errorTextWidget = ErrorTextWidget().apply {
        paddingTopPx = getDp(0)
        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
        forceHtml = true
    }

    var yesNoButtonWidget = YesNoWidget().apply {
        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
        yesText = "Pokračovat"
        noText = "Zrušit"
        // Continue hands control to the parent wizard's next(); updateTextAndButton keeps this
        // button disabled while required choices are missing.
        yesClickListener = {
            (parentFragment as NewClientRegistrationWizzardTabFragment).next()
        }
        noClickListener = {
            activity?.onBackPressed()
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(appContext.getThemeColor(R.attr.blueLevelThree))
        // Lets the RecyclerView keep up to 1000 off-screen item views, far more than this short
        // list has.
        recyclerView?.setItemViewCacheSize(1000)
    }

    override fun loadData() {
        super.loadData()
        // The widget list is rebuilt from the parent's state on each load, so earlier selections
        // reappear.
        showData()
    }

    /**
     * Safe cast: null whenever the fragment is not hosted by the registration wizard.
     */
    val pFragment: NewClientRegistrationWizzardTabFragment?
        get() = parentFragment as? NewClientRegistrationWizzardTabFragment

    fun showData() {

        // Without the wizard parent there is neither data nor state to show, so nothing is built.
        if (pFragment == null) return
        val parrentFrag = pFragment!!
        val registrationsState = parrentFrag.registrationsState
        val list = MyDynamicWidgetListModel()
        list.add(
            newClientTitleWidget("Obecné údaje"))

        parrentFrag.clientRegistrationData?.dotaznik?.let {
            // The reason picker is skipped for newborns; getErrorTextWidgetText likewise does not
            // require a reason for them.
            if (!registrationsState.isNewbornBaby) {
                it.values?.toList()?.let { question ->

                    var selectedPosition: Int? = null
                    // Positions are offset by one because label 0 is the prompt; e.g. a stored
                    // code matching the item at index 2 gives selectedPosition 3. With no match it
                    // stays null, and with duplicate codes the last match wins.
                    question.forEachIndexed { index, item ->
                        if (item.hodnota == parrentFrag.registrationsState.generalInformation.question?.code) selectedPosition = index + 1
                    }

                    val labels = ArrayList<Spanned>()
                    // Position 0 is a prompt, not an option; choosing it clears the stored value
                    // in changed().
                    labels.add(Html.fromHtml("<font color=#BA002A>Vyberte důvod změny</font>"))
                    question.forEach { item ->
                        labels.add(Html.fromHtml(item.otazka.toString()))
                    }

                    list.add(W.namePickerWidgetNew("Důvod změny zdravotní pojišťovny", labels).apply {
                        bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                        delegate = object : INamePickerWidgetNewDelegate {
                            override fun changed(key: Int) {
                                // key is the label position, so key 0 means the prompt and clears
                                // the answer, and key - 1 indexes back into question.
                                if (key == 0) parrentFrag.registrationsState.generalInformation.question = null
                                else {
                                    val generalInformation = parrentFrag.registrationsState.generalInformation
                                    val item = question[key - 1]
                                    generalInformation.question =
                                        lets(item.otazka, item.hodnota) { otazka, hodnota -> CodeName(hodnota, otazka) }
                                }
                                updateTextAndButton()
                            }
                        }
                        selectedItem = selectedPosition
                    })
                }
            }
        }

        parrentFrag.clientRegistrationData?.kodyPojištoven?.values?.toList()?.let { insurenceCompany ->

            if (registrationsState.isNewbornBaby) {
                // For newborns, the entry whose code is "999" is written into the state as the
                // current company, replacing any earlier choice; if none matches, the stored value
                // is left unchanged.
                insurenceCompany.find {
                    it.kod == "999"
                }?.let { codes ->
                    lets(codes.kod, codes.popis) { code, desc ->
                        parrentFrag.registrationsState.generalInformation.currentInsuranceCompany = CodeName(code, desc)
                    }
                }
            }

            var selectedPosition: Int? = null
            insurenceCompany.forEachIndexed { index, item ->
                if (item.kod == parrentFrag.registrationsState.generalInformation.currentInsuranceCompany?.code) selectedPosition = index + 1
            }

            val labels = ArrayList<Spanned>()
            labels.add(Html.fromHtml("<font color=#BA002A>Vyberte pojišťovnu</font>"))
            insurenceCompany.forEach { item ->
                labels.add(Html.fromHtml("<b>${item.kod}</b> - ${item.popis}"))
            }

            // Newborns get a read-only line instead of a picker; with no company stored it reads "
            // - ".
            if (registrationsState.isNewbornBaby) {
                // dosavadni zdravotni pojistovna label
                list.addInfoWidget("${registrationsState.generalInformation.currentInsuranceCompany?.code ?: ""} - ${registrationsState.generalInformation.currentInsuranceCompany?.name ?: ""}", "Dosavadní zdravotní pojišťovna", appContext.getThemeColor(R.attr.blueLevelThree))
            } else {
                list.add(W.namePickerWidgetNew("Dosavadní zdravotní pojišťovna", labels).apply {
                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                    delegate = object : INamePickerWidgetNewDelegate {
                        override fun changed(key: Int) {
                            if (key == 0) parrentFrag.registrationsState.generalInformation.currentInsuranceCompany = null
                            else {
                                val generalInformation = parrentFrag.registrationsState.generalInformation
                                val codes = insurenceCompany[key - 1]
                                generalInformation.currentInsuranceCompany =
                                    lets(codes.kod, codes.popis) { kod, popis -> CodeName(kod, popis) }
                            }
                            updateTextAndButton()
                        }
                    }
                    selectedItem = selectedPosition
                })
            }
        }


        // Same label/position scheme as the other pickers: position 0 is the prompt and position n
        // maps to branch[n - 1].
        parrentFrag.clientRegistrationData?.kodyPobocek?.values?.toList()?.let { branch ->
            var selectedPosition: Int? = null
            branch.forEachIndexed { index, item ->
                if (item.kod == parrentFrag.registrationsState.generalInformation.branch?.code) selectedPosition = index + 1
            }

            val labels = ArrayList<Spanned>()
            labels.add(Html.fromHtml("<font color=#BA002A>Vyberte pobočku</font>"))
            branch.forEach { item ->
                labels.add(Html.fromHtml("${item.popis}"))
            }

            list.add(W.namePickerWidgetNew("Pobočka, kterou budete navštěvovat", labels).apply {
                bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                delegate = object : INamePickerWidgetNewDelegate {
                    override fun changed(key: Int) {
                        if (key == 0) parrentFrag.registrationsState.generalInformation.branch = null
                        else {
                            val generalInformation = parrentFrag.registrationsState.generalInformation
                            val codes = branch[key - 1]
                            generalInformation.branch =
                                lets(codes.kod, codes.popis) { kod, popis -> CodeName(kod, popis) }
                        }
                        updateTextAndButton()
                    }
                }
                selectedItem = selectedPosition
            })
        }


        // The amount field appears only for OSVC payers and is not part of the missing-field check
        // in getErrorTextWidgetText.
        if (registrationsState.insurancePayer.isOsvc) {
            list.add(EditText2Widget("osvc_amount").apply {
                this.delegate = object : IEditTextWidgetDelegate {
                    override fun textChaged(text: String?) {
                        // toIntOrNull stores null for empty or non-numeric text and for values
                        // beyond Int range, such as a ten-digit 9999999999 that maxLenght still
                        // allows.
                        parrentFrag.registrationsState.generalInformation.osvcAmount = text?.toIntOrNull()
                        updateTextAndButton()
                    }
                }
                this.hint = "OSVČ - Výše zálohy"
                this.maxLenght = 10
                this.paddingTopPx = getDp(8)
                this.postfix = "Kč"
                this.paddingBottomPx = getDp(0)
                this.inputType = InputType.TYPE_CLASS_NUMBER
                // Restores the previously entered amount when the list is rebuilt.
                this.text = parrentFrag.registrationsState.generalInformation.osvcAmount?.toString()
            })
        }

        // Order fixes the screen layout: the message and buttons follow the inputs, and a weighted
        // white space fills the rest above the bottom dots.
        list.add(errorTextWidget)
        list.add(yesNoButtonWidget)
        list.add(SpaceWidget().apply {
            this.weight = 1
            this.color = appContext.getETColor(R.color.white)
        })
        list.add(W.dotsSpaceBottomWidget())

        // Replaces the whole adapter content, then refreshes the message and button so they match
        // the restored selections at once.
        adapter?.updateData(list)
        updateTextAndButton()
    }


    /**
     * Returns null when nothing is missing, otherwise an HTML message. E.g. a newborn with a
     * company but no branch gets the header followed by "<br/>Vyberte pobočku". The !! throws if
     * the wizard parent is absent.
     */
    fun getErrorTextWidgetText(): String?  {
        val newBornBaby = pFragment!!.registrationsState.isNewbornBaby
        val insuranceCompanyChange = pFragment?.registrationsState?.generalInformation?.question == null && !newBornBaby
        val branch = pFragment?.registrationsState?.generalInformation?.branch == null
        val currentInsuranceCompany = pFragment?.registrationsState?.generalInformation?.currentInsuranceCompany == null

        var info = ""

        // Messages are appended in a fixed order: reason, company, branch.
        if (insuranceCompanyChange) info += "<br/>Vyberte důvod změny pojišťovny"
        if (currentInsuranceCompany) info += "<br/>Vyberte pojišťovnu"
        if (branch) info += "<br/>Vyberte pobočku"

        return if (info.isEmpty()) {
            null
        } else "<b>Vyplňte prosím následující údaje:</b>$info"
    }

    /**
     * Central sync point called after every edit; the message, button state, nextEnabled and the
     * parent's prev/next controls all derive from one getErrorTextWidgetText result.
     */
    fun updateTextAndButton() {
        val errorTextWidgetText = getErrorTextWidgetText()

        errorTextWidget?.setErrorText(errorTextWidgetText, true)
        yesNoButtonWidget.setDisabled(errorTextWidgetText != null)

        nextEnabled = errorTextWidgetText == null
        pFragment?.refreshPrevNext()
    }

    companion object {
        /**
         * Plain factory with no arguments; all data comes from the parent wizard at load time.
         */
        fun newInstance() = NewClientGeneralDataFragment()
    }
}
