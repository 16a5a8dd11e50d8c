/*
 * Shows and edits the contact details of one insured person picked from the signed-in user's list.
 * loadDataSecured fetches the user info, selects the first person and calls loadContactInfo, which
 * stores the response in infoRes and calls addAccountToModel. addAccountToModel rebuilds the whole
 * widget list from selectedUser, infoRes and addressComponent, so it is called again after every
 * change to them. Text widgets re-run validation through updateErrorAndButton, and sendData reads
 * the widgets back by their companion string IDs. A Places autocomplete result comes back through
 * onActivityResult, which fills addressComponent and rebuilds the list.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.text.InputType
import androidx.lifecycle.Observer
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.repository.ContactInformationRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.network.model.AdresaContactInfo
import cz.drasania.zdravivmobilu.network.model.ContactInfoRes
import cz.drasania.zdravivmobilu.network.model.ContactReq
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.sp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.TelephoneEditTextWidget

class ContactInformationFragment : SecuredWidgetFragment() {

    /**
     * Resolved once when the fragment object is constructed, through the application context
     * rather than the fragment's own context.
     */
    override var title: String = getAppContext().getString(R.string.contact_information_title)
    override var screenName: String? = "zmena adresy a kontaktnich udaju"

    /**
     * Last successful user-info response; the name picker and its change handler both read the
     * person list from it.
     */
    var userInfo: UserInfoRes? = null
    /**
     * Person whose contact data is shown. loadContactInfo compares each response's rc against this
     * value, so reassigning it makes any response still pending for the old person be dropped.
     */
    var selectedUser: OpravneniNew? = null
    /**
     * Contact-info response for selectedUser. The e-mail and phone delegates write edits back into
     * its data, so those values survive a rebuild of the list.
     */
    var infoRes: ContactInfoRes? = null
    /**
     * Components of the place picked in autocomplete. When set, they take precedence over the
     * stored contact address. Every new response, a delete and a new pick reset it.
     */
    var addressComponent: AddressComponents? = null

    /**
     * Every person list in this class goes through this extension, so the picker index, the first
     * selection in loadDataSecured and the lookup in changed() all use the same filtered list.
     */
    fun List<OpravneniNew>.getOpravneniByRole(): List<OpravneniNew> = getOpravneniByRole10(this)

    override fun initAdditional() {
        super.initAdditional()
        // Matches the list background to the light blue used by the contact section widgets.
        recyclerView?.setBackgroundColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        context?.let {
            UserInfoRepository()
                .userInfo()
                .observeOnceWhenFinishedWithHandle(
                    it,
                    18,
                    { showNoData() },
                    { showNoData() },
                    { showNoData() },
                    this,
                    Observer {
                        // Failures go to the error handlers above, which replace the whole screen
                        // with the retry widget; only success is handled here.
                        if (it.status == Status.SUCCESS) {
                            it.data?.let {
                                userInfo = it
                                // The first person of the filtered list is selected. If the list
                                // is empty or that person has no number, no contact info is loaded
                                // and the list is not rebuilt.
                                selectedUser = it.opravneni?.getOpravneniByRole()?.getOrNull(0)
                                selectedUser?.cisloPojistence?.let { rc -> loadContactInfo(rc) }
                            }
                        }
                    }
                )
        }

    }

    /**
     * Loads contact info for the person number rc. A failure keeps the person picker and adds a
     * retry widget for the person who is currently selected.
     */
    fun loadContactInfo(rc: String) {
        context?.let {
            ContactInformationRepository
                .contactInfo(rc)
                .observeOnceWhenFinishedWithHandle(
                    it,
                    18,
                    { showNoDataForUser() },
                    { showNoDataForUser() },
                    { showNoDataForUser() },
                    this,
                    Observer {
                        // A response for a person who is no longer selected is ignored.
                        if (rc != selectedUser?.cisloPojistence) return@Observer
                        // On success the picked Places address is dropped, so the new person's
                        // stored contact address is shown rather than an address picked for the
                        // previous person.
                        if (it.status == Status.SUCCESS) {
                            it.data?.let {
                                infoRes = it
                                addressComponent = null
                                addAccountToModel()
                            }
                        }
                    }
                )
        }
    }

    /**
     * Unlike showNoData, this keeps the picker, so a failure for one person does not hide the
     * others.
     */
    fun showNoDataForUser() {
        // keep the person picker so another insured person can still be chosen
        adapter?.getModel()?.removeAll { it !is NamePickerWidgetNew }
        // The retry reads selectedUser when clicked, so it reloads whichever person is selected at
        // that moment.
        adapter?.getModel()?.add(W.noDataWidget().apply {
            setOnClickListener {
                selectedUser?.cisloPojistence?.let { rc -> loadContactInfo(rc) }
            }
        })
        // updateData gets the same model it was just given, so the adapter redraws the trimmed
        // list.
        if (adapter?.getModel() != null) adapter?.updateData(adapter!!.getModel())
    }

    /**
     * Builds a fresh model in a fixed order: picker, intro, contact details, permanent address,
     * contact address, error text and save button. It then swaps it in with a diff. Because
     * everything is recreated, state kept only in a widget is lost, unless infoRes or
     * addressComponent holds it.
     */
    fun addAccountToModel() {
        val model = MyDynamicWidgetListModel()
        val backgroundColor = getAppContext().getThemeColor(R.attr.lightBlueBackground)
        val backgroundColor2 = getAppContext().getThemeColor(R.attr.blueBackground)
        val lightBlueBackground = getAppContext().getThemeColor(R.attr.lightBlueBackground)

        userInfo?.opravneni?.getOpravneniByRole()?.let { opravneniByRole ->
            val selectedIdx = opravneniByRole.withIndex().findLast { it.value.cisloPojistence == selectedUser?.cisloPojistence }?.index

            // Each entry shows the name and surname in bold, followed by the person number in
            // parentheses. Its position equals the person's index in opravneniByRole.
            val itms = opravneniByRole.map { Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})") }
            val npwn = W.namePickerWidgetNew(getString(R.string.choose_person), ArrayList(itms)).apply {
                setDelegate(object : INamePickerWidgetNewDelegate {
                    override fun changed(key: Int) {
                        // key is an index into the same filtered list used to build the items, so
                        // it maps back to the chosen person. An out-of-range key gives null, and
                        // then nothing is loaded.
                        selectedUser = userInfo?.opravneni?.getOpravneniByRole()?.getOrNull(key)
                        selectedUser?.cisloPojistence?.let { rc ->
                            loadContactInfo(rc)
                        }
                    }
                })
                setSelectedItem(selectedIdx)
            }
            model.add(npwn)
        }

        model.add(W.textWidget("V této funkci můžete změnit kontaktní adresu nebo kontaktní údaje. Údaje o trvalé adrese získáváme automaticky ze základních registrů. Kontaktní údaje a adresa jsou uloženy v\u00a0systému Acme a slouží pro případnou potřebu kontaktování klienta.").apply {
            setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
            setTextColor(getAppContext().getETColor(R.color.black))
            setPaddingTopPx(0)
        })

        // Shared delegate that only refreshes validation. Unlike the e-mail and phone delegates,
        // it writes nothing into infoRes, so the address fields are rebuilt from addressComponent
        // or from the stored address.
        val l = object : IEditTextDelegate {
            override fun afterTextChanged(textNew: String, valid: Boolean) {
                updateErrorAndButton()
            }
        }

        // Android takes the first row whose states match. A negated attribute matches when that
        // state is absent, so disabled read-only fields are drawn gray and enabled ones black.
        val colors = arrayOf(
            intArrayOf(-android.R.attr.state_enabled), //disabled
            intArrayOf(android.R.attr.state_enabled), //enabled
        )

        val colorStateList = ColorStateList(
            colors, intArrayOf(
                Color.GRAY, //disabled
                Color.BLACK  //enabled
            )
        )

        model.add(W.textWidget("<b>Kontaktní údaje:</b>").apply {
            isHeader = true
            setBackgroundColor(backgroundColor)
            setTextColor(getAppContext().getETColor(R.color.black))
            setTextSize(18f.sp)
            setPaddingBottomPx(8.dp)
        })
        model.add(EditTextWidget(NAME).apply {
            // Name and surname come from the picked person, not from the contact response, and
            // cannot be edited.
            setTextValue(selectedUser?.jmeno?:"")
            setEditable(false)
            setHint("Jméno")
            setBgColor(backgroundColor)
            setPaddingTopPx(0)
            setTextChangedDelegate(l)
            setColorStateList(colorStateList)
        })
        model.add(EditTextWidget(SURNAME).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setEditable(false)
            setHint("Příjmení")
            setTextValue(selectedUser?.prijmeni?:"")
            setTextChangedDelegate(l)
            setBgColor(backgroundColor)
        })
        model.add(EditTextWidget(EMAIL).apply {
            setPaddingTopPx(0)
            setHint("E-mail")
            setBgColor(backgroundColor)
            setTextChangedDelegate(object : IEditTextDelegate {
                override fun afterTextChanged(textNew: String, valid: Boolean) {
                    // Each edit is copied into infoRes, so a rebuild after a Places pick or a
                    // delete keeps the typed e-mail.
                    infoRes?.data?.email = textNew
                    updateErrorAndButton()
                }
            })
            setTextValue(infoRes?.data?.email ?: "")
        })
        // This widget's ID is what getErrorTextWidgetText and sendData use to find the mobile
        // number; both strip spaces before use.
        model.add(TelephoneEditTextWidget(MOBIL).apply {
            setPaddingTopPx(0)
            setPaddingBottomPx(4.dp)
            setHint("Mobil")
            setBgColor(backgroundColor)
            setTextChangedDelegate(object : IEditTextDelegate {
                override fun afterTextChanged(textNew: String, valid: Boolean) {
                    // Stored with spaces as typed; spaces are removed only when validating and
                    // sending.
                    infoRes?.data?.mobil = textNew
                    updateErrorAndButton()
                }
            })
            setTextValue(infoRes?.data?.mobil ?: "")
        })
        model.add(W.textWidget("Uvedené mobilní číslo není spojeno se SMS přihlašováním do E-přepážky a tedy ani s\u00a0touto mobilní aplikací (například pro zaslání hesla).").apply {
            setBackgroundColor(backgroundColor)
            setTextColor(getAppContext().getETColor(R.color.black))
            setPaddingTopPx(0.dp)
            setPaddingLeftPx(24.dp)
            setPaddingRightPx(24.dp)
        })
        model.add(TelephoneEditTextWidget(TELEPHONE).apply {
            setPaddingTopPx(0)
            setHint("Telefon")
            setBgColor(backgroundColor)
            // The text is set before the delegate is attached; the e-mail and mobile widgets
            // attach their delegate first.
            setTextValue(infoRes?.data?.telefon ?: "")
            setTextChangedDelegate(object : IEditTextDelegate {
                override fun afterTextChanged(textNew: String, valid: Boolean) {
                    infoRes?.data?.telefon = textNew
                    updateErrorAndButton()
                }
            })
        })
        model.add(W.textWidget("<b>Trvalá adresa:</b>").apply {
            setBackgroundColor(backgroundColor2)
            isHeader = true
            setTextColor(getAppContext().getETColor(R.color.black))
            setTextSize(18f.sp)
            setPaddingBottomPx(8.dp)
        })
        model.add(W.textWidget("Údaje o trvalé adrese jsou získávány z centrálního registru obyvatel a změny jsou přenášeny z\u00a0registru automaticky. Adresa slouží pro vaši informaci a nelze ji zde měnit").apply {
            setBackgroundColor(backgroundColor2)
            setPaddingTopPx(0)
            setTextColor(getAppContext().getETColor(R.color.black))
        })
        // permanent address fields are read-only and shown only when filled in
        infoRes?.data?.trvalaAdresa?.ulice.takeIf { !it.isNullOrBlank() }?.let { ulice ->
            model.add(EditTextWidget(P_STREET).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Ulice")
                setTextValue(ulice ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        // Like the street above, each permanent-address field is added only when its value is
        // non-blank, so a missing part leaves no empty row.
        infoRes?.data?.trvalaAdresa?.cisloPopisne.takeIf { !it.isNullOrBlank() }?.let { cisloPopisne ->
            model.add(EditTextWidget(P_DESCRIPTION_NUMBER).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Číslo popisné")
                setTextValue(cisloPopisne ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        infoRes?.data?.trvalaAdresa?.cisloOrientacni.takeIf { !it.isNullOrBlank() }?.let { cisloOrientacni ->
            model.add(EditTextWidget(P_ORIENTATION_NUMBER).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Číslo orientační")
                setTextValue(cisloOrientacni ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        infoRes?.data?.trvalaAdresa?.castObce.takeIf { !it.isNullOrBlank() }?.let { castObce ->
            model.add(EditTextWidget(P_CITY_PART).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Část obce")
                setTextValue(castObce ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        infoRes?.data?.trvalaAdresa?.psc.takeIf { !it.isNullOrBlank() }?.let { psc ->
            model.add(EditTextWidget(P_ZIP).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("PSČ")
                setTextValue(psc ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        infoRes?.data?.trvalaAdresa?.obec.takeIf { !it.isNullOrBlank() }?.let { obec ->
            model.add(EditTextWidget(P_CITY).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Obec")
                setTextValue(obec ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }
        infoRes?.data?.trvalaAdresa?.kodZeme.takeIf { !it.isNullOrBlank() }?.let { kodZeme ->
            model.add(EditTextWidget(P_COUNTRY_CODE).apply {
                setColorStateList(colorStateList)
                setPaddingTopPx(0)
                setEditable(false)
                setHint("Země")
                // The stored code is shown as the enum title; for example "SK" shows "Slovensko".
                // A code not in county shows an empty field.
                setTextValue(county.values().firstOrNull { it.code == kodZeme }?.title ?: "")
                setTextChangedDelegate(l)
                setBgColor(backgroundColor2)
            })
        }


        model.add(W.textWidget("<b>Kontaktní adresa:</b>").apply {
            isHeader = true
            setBackgroundColor(lightBlueBackground)
            setTextColor(getAppContext().getETColor(R.color.black))
            setTextSize(18f.sp)
            setPaddingBottomPx(8.dp)
        })
        model.add(W.textWidget("Kontaktní adresu není třeba vyplňovat je-li shodná s trvalou adresou.").apply {
            setBackgroundColor(lightBlueBackground)
            setTextColor(getAppContext().getETColor(R.color.black))
            setPaddingTopPx(0)
        })

        // Yes searches an address with Places autocomplete. No clears the contact address, and the
        // list is then rebuilt from scratch.
        model.add(YesNoWidget().apply {
            setPaddingTopPx(0.dp)
            setButtonColor(getAppContext().getThemeColor(R.attr.blueLevelOne))
            setTextColor(getAppContext().getThemeColor(R.attr.blueButtonTextColor))
            setYesText("Vyhledat")
            setYesClickListener {
                // Places has to be initialised before an autocomplete intent is built; here that
                // happens on every click.
                Places.initializeWithNewPlacesApiEnabled(this.getAppContext(), "YOUR_PLACES_API_KEY")
                // Only ADDRESS_COMPONENTS feeds the contact fields, through addressComponent. The
                // other two fields are requested but not read here.
                val fieldList = listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS)

                // OVERLAY mode shows the search over this screen. The request code 5555 must match
                // the check in onActivityResult.
                val intent = Autocomplete
                    .IntentBuilder(AutocompleteActivityMode.OVERLAY, fieldList)
                    .build(requireContext())

                // result is handled in onActivityResult
                startActivityForResult(intent, 5555)
            }
            setNoText("Smazat")
            setNoClickListener {
                // Both sources must be cleared, because each contact field takes the picked
                // component first and the stored address second. With both gone the fields are
                // empty, except the country, which falls back to CZ.
                infoRes?.data?.kontaktniAdresa = null
                addressComponent = null
                addAccountToModel()
            }
        })

        // address picked from Places autocomplete takes precedence over the stored contact address
        val pickedComponents = addressComponent?.asList()

        // Each contact field takes the first picked component of a given Places type, then the
        // stored contact address, then an empty string. A component missing from the pick
        // therefore falls through to the stored address.
        model.add(EditTextWidget(C_STREET).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setHint("Ulice")
            setTextValue(pickedComponents?.firstOrNull { "route" in it.types }?.name ?: infoRes?.data?.kontaktniAdresa?.ulice ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        // Number-only input, at most 6 characters. It is filled from the Places "premise"
        // component.
        model.add(EditTextWidget(C_DESCRIPTION_NUMBER).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setInputTypeEditText(InputType.TYPE_CLASS_NUMBER)
            setMaxChars(6)
            setHint("Číslo popisné")
            // The Places "premise" component goes here, and "street_number" goes to the
            // orientation number below.
            setTextValue(pickedComponents?.firstOrNull { "premise" in it.types }?.name ?: infoRes?.data?.kontaktniAdresa?.cisloPopisne ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        model.add(EditTextWidget(C_ORIENTATION_NUMBER).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setHint("Číslo orientační")
            setTextValue(pickedComponents?.firstOrNull { "street_number" in it.types }?.name  ?:infoRes?.data?.kontaktniAdresa?.cisloOrientacni ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        model.add(EditTextWidget(C_CITY_PART).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setHint("Část obce")
            setTextValue(pickedComponents?.firstOrNull { "sublocality" in it.types }?.name  ?:infoRes?.data?.kontaktniAdresa?.castObce ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        // Number-only input with at most 5 characters, matching the exact-length check in
        // getErrorTextWidgetText.
        model.add(EditTextWidget(C_ZIP).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setMaxChars(5)
            setInputTypeEditText(InputType.TYPE_CLASS_NUMBER)
            setHint("PSČ")
            // Spaces are removed from the Places postal code, so "110 00" becomes "11000" and
            // passes the 5-character check.
            setTextValue(pickedComponents?.firstOrNull { "postal_code" in it.types }?.name?.replace(" ","")  ?:infoRes?.data?.kontaktniAdresa?.psc ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        model.add(EditTextWidget(C_CITY).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setHint("Obec")
            setTextValue(pickedComponents?.firstOrNull { "locality" in it.types }?.name  ?:infoRes?.data?.kontaktniAdresa?.obec ?: "")
            setTextChangedDelegate(l)
            setBgColor(lightBlueBackground)
        })
        model.add(EditTextWidget(C_COUNTRY_CODE).apply {
            setColorStateList(colorStateList)
            setPaddingTopPx(0)
            setHint("Země")
            // The code comes from the picked country's short name, else the stored code, else
            // "CZ", and is shown as its title. A pick in "SK" shows "Slovensko"; a code not in
            // county leaves the field empty.
            setTextValue(county.values().firstOrNull { it.code == (pickedComponents?.firstOrNull { "country" in it.types }?.shortName  ?:infoRes?.data?.kontaktniAdresa?.kodZeme ?: "CZ") }?.title ?: "")
            setTextChangedDelegate(l)
            setClickable(true)
            setOnClickListener {
                activity?.let {
                    // The selector lists titles in enum order, so index i maps back to the same
                    // county entry. Only the text is set; the code is recovered from the title in
                    // sendData.
                    it.selector("Vyberte zemi", county.values().map { item -> item.title }) { i ->
                        setTextValue(county.values()[i].title)
                        // The widget is redrawn by itself, because the text was changed outside
                        // its text-change path.
                        adapter?.updateWidget(this)
                    }
                }
            }
            setBgColor(lightBlueBackground)
        })

        model.add(ErrorTextWidget().apply {
            // The adapter still holds the previous model here, so this text reflects the old
            // values until updateErrorAndButton runs after the diff.
            setText(getErrorTextWidgetText() ?: "")
        })

        model.add(
            W.doneRedButton("Uložit všechny změny") {
                // A blank login name is treated as the demo account: a dialog is shown and nothing
                // is sent.
                if (!ConfigUtils.loginName.isNullOrBlank()) {
                    sendData()
                } else {
                    context?.showOkDialog("Demo účet", "Formulář nelze odeslat, nejste přihlášen.")
                }
            }.apply {
                setBackgroundColor(getAppContext().getThemeColor(R.attr.lightBlueBackground))
                setPaddingTopPx(0)
                // Also computed from the previous model; updateErrorAndButton corrects it once the
                // new model is in place.
                setEnable(getErrorTextWidgetText().isNullOrBlank())
            }
        )

        // A diff update lets unchanged rows keep their views rather than redrawing the whole list.
        adapter?.updateDataUsingDiff(model)
        // Re-run validation against the model just applied, so the error text and the save
        // button reflect the rebuilt values.
        updateErrorAndButton()
    }

    /**
     * Refreshes the first ErrorTextWidget and the first ButtonWidget from the current model. Both
     * rebuilds and every text change call it.
     */
    fun updateErrorAndButton() {
        // Posting defers the work until the current callback has returned, so the adapter is not
        // updated while the list is still binding or laying out.
        recyclerView?.post {
            adapter?.getModel()
                ?.filterIsInstance<ErrorTextWidget>()
                ?.firstOrNull()?.apply {
                    setText(getErrorTextWidgetText() ?: "")
                    adapter?.updateWidget(this)
                }
            adapter?.getModel()
                ?.filterIsInstance<ButtonWidget>()
                ?.firstOrNull()?.apply {
                    buttonEnable(getErrorTextWidgetText().isNullOrBlank())
                }
        }
    }

    /**
     * Collects one message per invalid field, joined with a newline. Empty fields are valid, and a
     * widget not found by its ID is skipped. For example, a bad e-mail and PSČ "1100" give
     * "Nevalidní e-mail\nNevalidní PSČ". When everything is valid, the result is an empty string.
     */
    fun getErrorTextWidgetText(): String? {
        val model = adapter?.getModel()
        var message = ""
        val e = model?.getByStringId(EMAIL) as? EditTextWidget
        if (e != null) {
            if (!e.getTextValue().isNullOrBlank()) {
                if (!ValidatorUtil.isEmailValid(e.getTextValue() ?: "")) {
                    message = "Nevalidní e-mail"
                }
            }
        }
        val m = model?.getByStringId(MOBIL) as? TelephoneEditTextWidget
        if (m != null) {
            if (!m.getTextValue().isNullOrBlank()) {
                // Spaces are removed before checking, so a number typed in groups is validated as
                // one string.
                if (!ValidatorUtil.isPhoneValid(m.getTextValue()?.replace(" ", "") ?: "")) {
                    if (message.isNotBlank()) message += "\n"
                    message += "Nevalidní mobil"
                }
            }
        }
        val t = model?.getByStringId(TELEPHONE) as? TelephoneEditTextWidget
        if (t != null) {
            if (!t.getTextValue().isNullOrBlank()) {
                if (!ValidatorUtil.isPhoneValid(t.getTextValue()?.replace(" ", "") ?: "")) {
                    if (message.isNotBlank()) message += "\n"
                    message += "Nevalidní telefon"
                }
            }
        }
        val psc = model?.getByStringId(C_ZIP) as? EditTextWidget
        if (psc != null) {
            if (!psc.getTextValue().isNullOrBlank()) {
                // Only the length is checked: "11000" passes and "1100" fails. The number-only
                // input type limits what can be typed.
                if (psc.getTextValue()?.length != 5) {
                    if (message.isNotBlank()) message += "\n"
                    message += "Nevalidní PSČ"
                }
            }
        }
        return message
    }

    /**
     * Builds the request from the widgets currently in the model, not from infoRes. Blank values
     * are sent as null, and spaces are removed from both phone numbers.
     */
    fun sendData() {
        val req = ContactReq(null, null, null, null)

        val model = adapter?.getModel()
        val e = model?.getByStringId(EMAIL) as? EditTextWidget
        req.email = e?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        val m = model?.getByStringId(MOBIL) as? TelephoneEditTextWidget
        req.mobil = m?.getTextValue()?.replace(" ", "")?.takeIf { !it.isNullOrBlank() }
        val t = model?.getByStringId(TELEPHONE) as? TelephoneEditTextWidget
        req.telefon = t?.getTextValue()?.replace(" ", "")?.takeIf { !it.isNullOrBlank() }

        // The contact address object is always sent, even when every field in it is null.
        req.kontaktniAdresa = AdresaContactInfo(null, null, null, null, null, null, null)
        // The address fields are copied from the widget text as it is; a blank field becomes null.
        req.kontaktniAdresa?.psc = (model?.getByStringId(C_ZIP) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        req.kontaktniAdresa?.castObce = (model?.getByStringId(C_CITY_PART) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        req.kontaktniAdresa?.obec = (model?.getByStringId(C_CITY) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        // the country field shows the title, the request needs the code
        req.kontaktniAdresa?.kodZeme = county.values().firstOrNull { it.title == ((model?.getByStringId(C_COUNTRY_CODE) as? EditTextWidget)?.getTextValue() ?: "") }?.code?.takeIf { !it.isNullOrBlank() }
        req.kontaktniAdresa?.cisloOrientacni = (model?.getByStringId(C_ORIENTATION_NUMBER) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        req.kontaktniAdresa?.cisloPopisne = (model?.getByStringId(C_DESCRIPTION_NUMBER) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }
        req.kontaktniAdresa?.ulice = (model?.getByStringId(C_STREET) as? EditTextWidget)?.getTextValue()?.takeIf { !it.isNullOrBlank() }

        // Without a selected person, an empty person number is sent. On failure, the error
        // handlers only re-run validation, so the form and the typed values stay.
        ContactInformationRepository
            .changeContactInfo(selectedUser?.cisloPojistence ?: "", req)
            .observeOnceWhenFinishedWithHandle(
                requireContext(),
                25,
                {},
                { updateErrorAndButton() },
                { updateErrorAndButton() },
                this,
                Observer {
                    // A success dialog is shown; the form is neither reloaded nor cleared.
                    if (it.status == Status.SUCCESS) {
                        context?.showOkDialog("Změna kontaktních údajů", "Vážený kliente,\nZměna kontaktních údajů byla úspěšně odeslána.")
                    }
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5555 is the request code used when the autocomplete search is started.
        if (requestCode == 5555) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        // The stored contact address is cleared before the pick is applied, so a
                        // field the place lacks ends up empty instead of keeping an old value. The
                        // country still falls back to CZ.
                        infoRes?.data?.kontaktniAdresa = null
                        addressComponent = null
                        val place = Autocomplete.getPlaceFromIntent(data)
                        addressComponent = place?.addressComponents
                        // The rebuild reads addressComponent, so it must run after
                        // addressComponent has been set.
                        addAccountToModel()
                    }
                }
                // autocomplete error
                2 -> {
                    println()
                }
            }
        }
    }

    /**
     * Used when the user info itself fails. It clears every widget, including the picker, because
     * there is no person list to offer.
     */
    fun showNoData() {
        adapter?.getModel()?.clear()
        adapter?.getModel()?.add(W.noDataWidget().apply {
            setOnClickListener {
                // Retries the whole load, starting again with the user info.
                loadData()
            }
        })
        if (adapter?.getModel() != null) adapter?.updateData(adapter!!.getModel())
    }

    /**
     * Widget string IDs looked up through getByStringId. P_ keys are used for the read-only
     * permanent-address widgets and C_ keys for the editable contact-address widgets.
     */
    companion object {

        const val NAME = "NAME"
        const val SURNAME = "SURNAME"
        const val EMAIL = "EMAIL"
        const val MOBIL = "MOBIL"
        const val TELEPHONE = "TELEPHONE"
        const val P_STREET = "P_STREET"
        const val P_DESCRIPTION_NUMBER = "P_DESCRIPTION_NUMBER"
        const val P_ORIENTATION_NUMBER = "P_ORIENTATION_NUMBER"
        const val P_CITY_PART = "P_CITY_PART"
        const val P_ZIP = "P_ZIP"
        const val P_CITY = "P_CITY"
        const val P_COUNTRY_CODE = "P_COUNTRY_CODE"

        const val C_STREET = "C_STREET"
        const val C_DESCRIPTION_NUMBER = "C_DESCRIPTION_NUMBER"
        const val C_ORIENTATION_NUMBER = "C_ORIENTATION_NUMBER"
        const val C_CITY_PART = "C_CITY_PART"
        const val C_ZIP = "C_ZIP"
        const val C_CITY = "C_CITY"
        const val C_COUNTRY_CODE = "C_COUNTRY_CODE"


        fun newInstance(): ContactInformationFragment {
            return ContactInformationFragment()
        }

        /**
         * Countries offered for the address. code matches stored codes and Places short names, and
         * title is what the field and the selector show. sendData maps a title back to its code,
         * so titles must stay unique.
         */
        enum class county(val code: String, val title: String) {
            CZ("CZ", "Česká Republika"),
            AT("AT", "Rakousko"),
            DE("DE", "Německo"),
            PL("PL", "Polsko"),
            SK("SK", "Slovensko"),
            UA("UA", "Ukrajina");
        }
    }
}
