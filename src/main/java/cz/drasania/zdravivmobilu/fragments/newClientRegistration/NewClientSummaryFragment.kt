/*
 * Builds a read-only summary of a client registration from the parent wizard fragment's
 * registrationsState. It turns that state into a widget list model: a screen title, section
 * headers, non-editable text rows and a continue/cancel widget, then hands the model to the
 * adapter. The personal and contact rows share the starting blue background. Each later section
 * that gets a header switches the background between two theme colors through swapColor. The
 * parent must be NewClientRegistrationWizzardTabFragment: showData checks this and returns, but
 * updateButtons and the continue listener cast it directly.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.content.res.ColorStateList
import android.graphics.Color
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget

class NewClientSummaryFragment : BaseWidgetFragment(), INextPrev {
    override var nextEnabled: Boolean = true

    override var prevEnabled: Boolean = true

    companion object {
        fun newInstance(): NewClientSummaryFragment {
            return NewClientSummaryFragment()
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(appContext.getThemeColor(R.attr.blueLevelThree))
        // Lets the RecyclerView hold up to 1000 off-screen item views in its cache before it sends
        // them to the recycled pool.
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * The list is rebuilt from scratch each time the base class calls loadData.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    override var pFrageHelper: cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationWizzardTabFragment? = null

    override var screenName = "NewClientSummaryFragment"

    override var isChildFragment: Boolean = true

    fun showData() {
        // If the parent is another type or has no state, the method returns early and the adapter
        // keeps whatever model it already had.
        if (parentFragment !is NewClientRegistrationWizzardTabFragment) return
        val datas = (parentFragment as NewClientRegistrationWizzardTabFragment).registrationsState
                ?: return
        val model = MyDynamicWidgetListModel()
        val blueColor = appContext.getThemeColor(R.attr.blueLevelThree)
        val lightBlueColor = appContext.getThemeColor(R.attr.lightBlueBackground)
        // Starts as blue and stays blue through the personal, contact and insurance rows. The
        // value is reassigned only when a later section adds a header.
        var currentColor = blueColor

        model.add(newClientTitleWidget("Shrnutí"))

        // OSOBNÍ ÚDAJE
        addTitleWidget(model, "Osobní údaje", currentColor)
        addInfoWidget(model, datas.name, "Jméno", currentColor)
        addInfoWidget(model, datas.surname, "Příjmení", currentColor)
        addInfoWidget(model, datas.birthSurname, "Rodné Příjmení", currentColor)
        addInfoWidget(model, datas.titul, "Titul", currentColor)
        addInfoWidget(model, datas.rc, "Rodné číslo", currentColor)
        addInfoWidget(model, datas.state, "Statní příslušnost", currentColor)
        addInfoWidget(model, datas.identityDokument, "Doklad totožnosti", currentColor)
        addInfoWidget(model, datas.email, "E-mail", currentColor)
        addInfoWidget(model, datas.phoneNumber, "Mobil", currentColor)
        // Both branches add the same two rows, so the newborn rows appear when the flag is set or,
        // without the flag, when the mother's birth number is filled in.
        if(datas.isNewbornBaby) {
            addInfoWidget(model, "Ano", "Chci registrovat novorozence", currentColor)
            addInfoWidget(model, datas.rcMother, "Rodné číslo matky", currentColor)
        } else if(!datas.rcMother.isNullOrEmpty()) {
            addInfoWidget(model, "Ano", "Chci registrovat novorozence", currentColor)
            addInfoWidget(model, datas.rcMother, "Rodné číslo matky", currentColor)
        }

        // KONTAKTNÍ ÚDAJE
        addInfoWidget(model, datas.pernamentAddress.toString(), if (datas.formularType == FormularType.CHILD) "Adresa trvalého pobytu dítěte" else "Adresa trvalého pobytu", currentColor)
        // The contact address row appears only when it differs from the permanent one and at least
        // one of its five fields is non-null. A field holding an empty string still counts as
        // present here.
        if(!datas.isContactAddressSameAsPermanent)
            if (datas.contactAddress.street != null  || datas.contactAddress.houseNumber != null || datas.contactAddress.orientationNumber != null || datas.contactAddress.city != null || datas.contactAddress.zipCode != null)
                addInfoWidget(model, datas.contactAddress.toString(), if (datas.formularType == FormularType.CHILD) "Kontaktní adresa dítěte" else "Kontaktní adresa", currentColor)


        addInfoWidget(model, datas.insurancePayer.toString(), "Plátce pojistného", currentColor)
        addInfoWidget(model, datas.insurancePayer.state?.name, "Kategorie státu", currentColor)

        // ZÁKONNÝ ZÁSTUPCE
        if (datas.isLegalGuardianChecked || datas.isLegalGuardianRequired) {
            // The header and color swap happen only if name, surname, rc or titul is filled in. If
            // only the phone or email is set, those rows appear without a header and keep the
            // previous section's color.
            if (!datas.legalGuardian.name.isNullOrEmpty() || !datas.legalGuardian.surname.isNullOrEmpty() || !datas.legalGuardian.rc.isNullOrEmpty() || !datas.legalGuardian.titul.isNullOrEmpty()) {
                // swapColor switches blue to light blue and light blue to blue.
                currentColor = swapColor(currentColor, blueColor, lightBlueColor)
                addTitleWidget(model, if (datas.formularType == FormularType.BABY) "Zákonný zástupce dítěte (otec, poručník…)" else if (datas.formularType == FormularType.CHILD) "Zákonný zástupce dítěte" else "Zákonný zástupce", currentColor)
            }
            addInfoWidget(model, datas.legalGuardian.name, "Jméno", currentColor)
            addInfoWidget(model, datas.legalGuardian.surname, "Příjmení", currentColor)
            addInfoWidget(model, datas.legalGuardian.rc, "Rodné číslo", currentColor)
            addInfoWidget(model, datas.legalGuardian.titul, "Titul", currentColor)
            addInfoWidget(model, datas.legalGuardian.phoneNumber, "Mobil", currentColor)
            addInfoWidget(model, datas.legalGuardian.email, "E-mail", currentColor)
        }

        // Zaměstnavatel č. 1
        if (datas.isEmployer1Checked) {
            // Same rule as the guardian section: the header appears only when name, ico or address
            // is non-empty, but the three rows are added either way and empty ones are skipped.
            if (!datas.employer1.name.isNullOrEmpty() || !datas.employer1.ico.isNullOrEmpty() || !datas.employer1.address.isNullOrEmpty()) {
                currentColor = swapColor(currentColor, blueColor, lightBlueColor)
                addTitleWidget(model, "Zaměstnavatel č.1", currentColor)
            }
            addInfoWidget(model, datas.employer1.name, "Název", currentColor)
            addInfoWidget(model, datas.employer1.ico, "IČ + org. jednotka", currentColor)
            addInfoWidget(model, datas.employer1.address, "Adresa", currentColor)
        }

        // Zaměstnavatel č. 2
        if (datas.isEmployer2Checked) {
            if (!datas.employer2.name.isNullOrEmpty() || !datas.employer2.ico.isNullOrEmpty() || !datas.employer2.address.isNullOrEmpty()) {
                currentColor = swapColor(currentColor, blueColor, lightBlueColor)
                addTitleWidget(model, "Zaměstnavatel č.2", currentColor)
            }
            addInfoWidget(model, datas.employer2.name, "Název", currentColor)
            addInfoWidget(model, datas.employer2.ico, "IČ + org. jednotka", currentColor)
            addInfoWidget(model, datas.employer2.address, "Adresa", currentColor)
        }

        // Obecné údaje
        currentColor = swapColor(currentColor, blueColor, lightBlueColor)
        addTitleWidget(model, "Obecné údaje", currentColor)
        addInfoWidget(model, datas.generalInformation.question?.name, "Důvod změny zdravotní pojišťovny", currentColor)
        addInfoWidget(model, datas.generalInformation.currentInsuranceCompany?.name, "Pojišťovna", currentColor)
        addInfoWidget(model, datas.generalInformation.branch?.name, "Pobočka, kterou budu navštěvovat", currentColor)
        // The amount goes through toInt() before " Kč" is appended, so a value of 1500 shows as
        // "1500 Kč". A null amount skips the row.
        addInfoWidget(model, datas.generalInformation.osvcAmount?.let { "${it.toInt()} Kč" }, "OSVČ - Výše zálohy", currentColor)


        val widget = YesNoWidget()
        // The button row uses the last section's color so that it matches the general section
        // above it.
        widget.bgColor = currentColor
        widget.yesText = "Pokračovat"
        widget.noText = "Zrušit"
        // "Pokračovat" moves the parent wizard forward and "Zrušit" sends a back press to the
        // hosting activity, if there is one.
        widget.yesClickListener = {
            (parentFragment as NewClientRegistrationWizzardTabFragment).next()
        }
        widget.noClickListener = {
            activity?.onBackPressed()
        }
        model.add(widget)
        model.add(W.dotsSpaceBottomWidget())
        // The adapter gets the full model at once. If the adapter is null, nothing is shown.
        adapter?.updateData(model)

        // Runs after the model is built so the parent can refresh its previous/next controls for
        // this page.
        updateButtons()
    }

    fun updateButtons() {
        (parentFragment as NewClientRegistrationWizzardTabFragment).refreshPrevNext()
    }

    /**
     * A colon is appended to the title, so "Osobní údaje" is shown as "Osobní údaje:". The header
     * gets the section color and 16dp bottom padding, matching the info rows.
     */
    fun addTitleWidget(model: MyDynamicWidgetListModel, title: String, bgColor: Int) {
        val widget = W.titleWidget("$title:")
        widget.setBackgroundColor(bgColor)
        widget.paddingBottomPx = getDp(16)
        model.add(widget)
    }

    // Adds a read-only field; empty values are skipped
    fun addInfoWidget(model: MyDynamicWidgetListModel, value: String?, title: String, bgColor: Int) {
        if (value.isNullOrEmpty()) return
        // The negated attribute matches the disabled state, so disabled text is gray and enabled
        // text is black.
        val statesEditText = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                Color.GRAY,
                Color.BLACK
            )
        )
        // The title serves both as the widget's label and as its hint.
        val widget = EditTextWidget(title)
        widget.editable = false
        widget.textValue = value
        widget.hint = title
        widget.colorStateList = statesEditText
        widget.paddingTopPx = getDp(0)
        widget.paddingBottomPx = getDp(16)
        widget.bgColor = bgColor
        model.add(widget)
    }
}
