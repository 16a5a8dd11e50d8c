/*
 * Builds and validates one page of a new-client registration wizard: personal details, permanent
 * and contact address, legal guardian and insurance payer. showData reads the registration state
 * held by the parent wizard fragment and turns it into a list model of title rows, text fields,
 * checkboxes and a picker, which is passed to the adapter as a diff update. Each input widget gets
 * a delegate built from the wizard helper and this fragment. errorTextWidgetText scans the same
 * state and returns an HTML list of missing or invalid items. updateTextAndButton uses that result
 * to set the error row, the continue button and nextEnabled, and then asks the parent to refresh
 * its navigation.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.text.Html
import android.text.InputType
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

/**
 * Implements INextPrev so the parent wizard can read nextEnabled and prevEnabled for this page.
 */
class NewClientPersonalInformationFragment : BaseWidgetFragment(), INextPrev {

    /**
     * Nothing in this class assigns this property; the parent is reached through the pFragment
     * getter instead.
     */
    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null
    /**
     * Starts false, so the wizard cannot move forward until updateTextAndButton finds no
     * validation errors.
     */
    override var nextEnabled = false
    override var prevEnabled = true
    override var screenName = "NewClientPersonalInformationFragment"
    override var isChildFragment = true

    companion object {
        /**
         * Takes no arguments; all data comes from the parent fragment's registration state once
         * attached.
         */
        fun newInstance() = NewClientPersonalInformationFragment()
    }

    /**
     * Runs the base setup first so recyclerView exists before it is coloured and configured here.
     */
    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree))
        // RecyclerView keeps up to 1000 off-screen item views before recycling them, which is far
        // more than this form has rows, so scrolled-away input rows keep their views instead of
        // being rebound.
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * The base loading runs before the rows are built from the wizard state.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * Because of the safe cast, this is null whenever the fragment is detached or its parent is
     * not the registration wizard tab.
     */
    val pFragment: NewClientRegistrationWizzardTabFragment? get() = (parentFragment as? NewClientRegistrationWizzardTabFragment)

    /**
     * Rebuilds the whole row list from the current registration state on every call. Optional
     * sections depend on state flags, so calling it again after the flags change adds or removes
     * those rows.
     */
    fun showData() {
        println("XXXXX showData")
        // Without the wizard parent there is no state to show, so no rows are built and the error
        // and button state stay untouched.
        val pHelper = pFragment ?: return
        // s is the same state object that the field initialisers also reach through
        // pHelper.registrationsState.
        val s = pHelper.registrationsState
        val model = MyDynamicWidgetListModel()
        // These two theme colours are the inputs that swapColor uses to colour the section headers
        // and rows.
        val backgroundColorLevThree =
            getAppContext().getThemeColor(R.attr.blueLevelThree)
        val backgroundColorForFonts =
            getAppContext().getThemeColor(R.attr.lightBlueBackground)

        //*********************
        //Osobní údaje
        model.add(newClientTitleWidget("Osobní údaje", backgroundColorLevThree))
        //Jméno
        model.add(EditText2Widget("name").apply {
            // Each text row gets its own delegate type, built from the wizard helper and this
            // fragment, so input for each key is handled by that field's delegate.
            delegate = NameDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Jméno"
            // The required flag comes from the state, and errorTextWidgetText checks the same
            // flag, so a field marked required here is the one reported when empty.
            required = s.isNameRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState?.name
            bgColor = backgroundColorLevThree
        })
        //Příjmení
        model.add(EditText2Widget("surname").apply {
            delegate = SurnameDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Příjmení"
            required = s.isSurnameRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.surname
            bgColor = backgroundColorLevThree
        })
        //Rodné příjmení
        model.add(EditText2Widget("birth_surname").apply {
            delegate = BirthSurnameDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Rodné příjmení"
            required = s.isBirhtSurnameRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.birthSurname
            bgColor = backgroundColorLevThree
        })
        //titul
        if (s.isNewbornBaby == false) {
            model.add(EditText2Widget("titul").apply {
                delegate = TitulDelegate(pHelper, this@NewClientPersonalInformationFragment)
                text = s.titul
                hint = "Titul"
                required = s.isTitulRequired
                maxLenght = 10
                // This is the only personal-data row with top padding; the other rows use zero.
                paddingTopPx = 8.dp
                paddingBottomPx = 0.dp
                bgColor = backgroundColorLevThree
            })
        }

        //Státní příslušnost
        model.add(EditText2Widget("state").apply {
            delegate = StateDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Státní příslušnost"
            required = s.isStateRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.state
            bgColor = backgroundColorLevThree
        })
        //Rodné číslo matky
        if (pHelper.registrationsState.formularType == FormularType.BABY) {
            model.add(EditText2Widget("rc_mother").apply {
                delegate = RcMotherDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "Rodné číslo matky"
                text = pHelper.registrationsState.rcMother
                maxLenght = 10
                required = s.isRcMotherRequired
                // Digits-only keyboard, limited to 10 characters by maxLenght.
                inputType = InputType.TYPE_CLASS_NUMBER
                // Takes the colour from a colour resource through getETColor, unlike the
                // neighbouring rows, which use the theme attribute.
                bgColor = getAppContext().getETColor(R.color.blueLevelThree)
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
            })
        }
        //Doklad totožnosti
        model.add(EditText2Widget("identityDocument").apply {
            delegate =
                IdentityDocumentDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Doklad totožnosti"
            required = s.isIdentityDokumentRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            // Numeric input, so the identity document field offers only a digit keyboard.
            inputType = InputType.TYPE_CLASS_NUMBER
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.identityDokument
            bgColor = backgroundColorLevThree
        })
        //*********************

        //*********************
        //Adresa trvalého pobytu
        var color = backgroundColorLevThree
        run {
            color = swapColor(
                color, backgroundColorLevThree,
                backgroundColorForFonts
            )

            // Any form type other than ADULT (BABY or CHILD) gets the child-specific address
            // title.
            val title = if (s.formularType != FormularType.ADULT) {
                "Adresa trvalého pobytu dítěte"
            } else {
                "Adresa trvalého pobytu"
            }
            model.add(W.titleWidget(title).apply {
                setBackgroundColor(color)
            })
        }
        //Ulice
        model.add(EditText2Widget("street").apply {
            delegate = StreetDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Ulice"
            // Address requirement flags live on pernamentAddress itself, separate from the
            // person-level flags used above.
            required = s.pernamentAddress.isStreetRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.pernamentAddress.street
            bgColor = color
        })
        //Číslo popisné
        model.add(EditText2Widget("houseNumber").apply {
            delegate = HouseNumberDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Číslo popisné"
            required = s.pernamentAddress.ishouseNumberRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.pernamentAddress.houseNumber
            bgColor = color
        })
        //Číslo orientační
        model.add(EditText2Widget("orientationNumber").apply {
            delegate =
                OrientationNumberDelegate(
                    pHelper,
                    this@NewClientPersonalInformationFragment
                )
            required = s.pernamentAddress.isOrientationNumberRequired
            hint = "Číslo orientační"
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.pernamentAddress.orientationNumber
            bgColor = color
        })
        //Obec
        model.add(EditText2Widget("city").apply {
            delegate = CityDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "Obec"
            required = s.pernamentAddress.isCityRequired
            maxLenght = 30
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            text = pHelper.registrationsState.pernamentAddress.city
            bgColor = color
        })
        //PSČ
        model.add(EditText2Widget("zipCode").apply {
            delegate = ZipCodeDelegate(pHelper, this@NewClientPersonalInformationFragment)
            hint = "PSČ"
            required = s.pernamentAddress.isZipCodeRequired
            // Five digits at most, matching the exact length of 5 that errorTextWidgetText
            // requires.
            maxLenght = 5
            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp
            inputType = InputType.TYPE_CLASS_NUMBER
            text = pHelper.registrationsState.pernamentAddress.zipCode
            bgColor = color
        })
        //*********************

        //Kontaktní adresa
        run {
            color = swapColor(
                color, backgroundColorLevThree,
                backgroundColorForFonts
            )
            val title = if (s.formularType != FormularType.ADULT) {
                "Kontaktní adresa dítěte"
            } else {
                "Kontaktní adresa"
            }
            model.add(W.titleWidget(title).apply {
                setBackgroundColor(color)
            })
        }

        //check box na adresu
        model.add(SimpleCheckBoxWidget().apply {
            text = "Chci zadat kontaktní adresu"
            // Ticked means the user wants a separate contact address, so the box shows the
            // negation of isContactAddressSameAsPermanent.
            checked = !pHelper.registrationsState.isContactAddressSameAsPermanent
            bgColor = color
            delegate =
                ContactAddressCheckBoxDelegate(pHelper, this@NewClientPersonalInformationFragment)
        })

        // Contact-address rows are added only when isContactAddressSameAsPermanent is false, the
        // same condition validation uses for those fields.
        if (false == pHelper.registrationsState.isContactAddressSameAsPermanent) {
            //Ulice
            model.add(EditText2Widget("street2").apply {
                delegate =
                    ContactStreetDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "Ulice"
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                required = s.contactAddress.isStreetRequired
                text = pHelper.registrationsState.contactAddress?.street
                bgColor = color
            })
            //Číslo popisné
            model.add(EditText2Widget("houseNumber2").apply {
                delegate =
                    ContactHouseNumberDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "Číslo popisné"
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                required = s.contactAddress.ishouseNumberRequired
                text = pHelper.registrationsState.contactAddress?.houseNumber
                bgColor = color
            })
            //Číslo orientační
            model.add(EditText2Widget("orientationNumber2").apply {
                delegate =
                    ContactOrientationNumberDelegate(
                        pHelper,
                        this@NewClientPersonalInformationFragment
                    )
                hint = "Číslo orientační"
                required = s.contactAddress.isOrientationNumberRequired
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.contactAddress?.orientationNumber
                bgColor = color
            })
            //Obec
            model.add(EditText2Widget("city2").apply {
                delegate = ContactCityDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "Obec"
                required = s.contactAddress.isCityRequired
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.contactAddress?.city
                bgColor = color
            })
            //PSČ
            model.add(EditText2Widget("zipCode2").apply {
                delegate = ContactZipCodeDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "PSČ"
                required = s.contactAddress.isZipCodeRequired
                inputType = InputType.TYPE_CLASS_NUMBER
                maxLenght = 5
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.contactAddress?.zipCode
                bgColor = color
            })
        }

        //*********************
        //Zákonný zástupce
        run {
            color = swapColor(
                color, backgroundColorLevThree,
                backgroundColorForFonts
            )
            val title = if (s.formularType == FormularType.BABY) {
                "Zákonný zástupce dítěte (otec, poručník…)"
            } else if (s.formularType == FormularType.CHILD) {
                "Zákonný zástupce dítěte"
            } else {
                "Zákonný zástupce"
            }
            model.add(W.titleWidget(title).apply {
                setBackgroundColor(color)
            })
        }

        //Chci zadat zákonného zástupce
        model.add(SimpleCheckBoxWidget().apply {
            // When a guardian is required, the checkbox is forced on and disabled, so the user
            // cannot untick it and hide the guardian rows.
            enabled = !pHelper.registrationsState.isLegalGuardianRequired
            text = "Chci zadat zákonného zástupce"
            // Shown as ticked if either flag is set, which is the same condition that adds the
            // guardian fields below.
            checked = pHelper.registrationsState.isLegalGuardianRequired
                    ||
                    pHelper.registrationsState.isLegalGuardianChecked
            bgColor = color
            delegate =
                LegalGuardianCheckBoxDelegate(pHelper, this@NewClientPersonalInformationFragment)
        })

        // The guardian fields are added when isLegalGuardianChecked or isLegalGuardianRequired is
        // set, matching the ticked state of the checkbox above.
        if (pHelper.registrationsState.isLegalGuardianChecked || pHelper.registrationsState.isLegalGuardianRequired) {
            //Jméno
            model.add(EditText2Widget("name_guardian").apply {
                delegate =
                    GuardianNameDelegate(pHelper, this@NewClientPersonalInformationFragment)
                // Guardian rows are only marked required when a guardian is required; if the user
                // merely ticked the box, they are optional.
                required = pHelper.registrationsState.isLegalGuardianRequired
                hint = "Jméno"
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.legalGuardian.name
                bgColor = color
            })
            //Příjmení
            model.add(EditText2Widget("surname_guardian").apply {
                delegate =
                    GuardianSurnameDelegate(pHelper, this@NewClientPersonalInformationFragment)
                required = pHelper.registrationsState.isLegalGuardianRequired
                hint = "Příjmení"
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.legalGuardian.surname
                bgColor = color
            })
            //Rodné číslo
            model.add(EditText2Widget("rc_guardian").apply {
                delegate = GuardianRcDelegate(pHelper, this@NewClientPersonalInformationFragment)
                hint = "Rodné číslo"
                text = pHelper.registrationsState.legalGuardian.rc
                maxLenght = 10
                required = pHelper.registrationsState.isLegalGuardianRequired
                inputType = InputType.TYPE_CLASS_NUMBER
                bgColor = color
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
            })
            //Titul
            model.add(EditText2Widget("titul_guardian").apply {
                delegate = GuardianTitulDelegate(pHelper, this@NewClientPersonalInformationFragment)
                text = s.legalGuardian?.titul
                // legalGuardian's titul flag may be null here, and in that case the field is not
                // required.
                required = s.legalGuardian?.isTitulRequired ?: false
                hint = "Titul"
                maxLenght = 10
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                bgColor = color
            })
            //email
            model.add(EditText2Widget("email_guardian").apply {
                delegate = GuardianEmailDelegate(pHelper, this@NewClientPersonalInformationFragment)
                required = pHelper.registrationsState.isLegalGuardianRequired
                hint = "E-mail"
                maxLenght = 30
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                text = pHelper.registrationsState.legalGuardian.email
                bgColor = color
            })
            //phone
            model.add(EditText2Widget("phone_guardian").apply {
                delegate = GuardianPhoneDelegate(pHelper, this@NewClientPersonalInformationFragment)
                required = pHelper.registrationsState.isLegalGuardianRequired
                hint = "Mobil"
                paddingTopPx = 0.dp
                paddingBottomPx = 0.dp
                // Numeric input limited to 9 characters; the value is still checked by
                // ValidatorUtils.isPhoneValid in validation.
                maxLenght = 9
                inputType = InputType.TYPE_CLASS_NUMBER
                text = pHelper.registrationsState.legalGuardian.phoneNumber
                bgColor = color
            })
        }
        //*********************

        //*********************
        //Plátce pojistného
        run {
            color = swapColor(
                color, backgroundColorLevThree,
                backgroundColorForFonts
            )
            model.add(W.titleWidget("Plátce pojistného").apply {
                setBackgroundColor(color)
            })
        }

        // The OBZP and OSVČ payer options are offered only on the ADULT form.
        if (pHelper.registrationsState.formularType == FormularType.ADULT) {
            //OBZP
            model.add(SimpleCheckBoxWidget("OBZP - samoplátce").apply {
                enabled = s.isInsurenceObzpEnabled
                text = "OBZP - samoplátce"
                checked = pHelper.registrationsState.insurancePayer.isObzp
                bgColor = color
                delegate = ObzpDelegate(pHelper, this@NewClientPersonalInformationFragment)
            })
            //OSVČ
            model.add(SimpleCheckBoxWidget("OSVČ").apply {
                text = "OSVČ"
                enabled = s.isInsurenceOsvcEnabled
                checked = pHelper.registrationsState.insurancePayer.isOsvc
                bgColor = color
                delegate = OsvcDelegate(pHelper, this@NewClientPersonalInformationFragment)
            })
        }

        //stát
        model.add(SimpleCheckBoxWidget("Stát").apply {
            enabled = s.isInsurenceStateEnabled
            text = "Stát"
            checked = pHelper.registrationsState.insurancePayer.isState
            bgColor = color
            delegate = StateInsuranceDelegate(pHelper, this@NewClientPersonalInformationFragment)
        })

        // The state-category row appears only while the state payer is selected.
        if (pHelper.registrationsState.insurancePayer.isState) {
            val kategorieStat =
                pHelper.clientRegistrationData?.kategorieStat?.values?.toList()
            if (kategorieStat != null) {
                //pro stát je defaultně "A"
                if (pHelper.registrationsState.insurancePayer.state == null) {
                    val codes = kategorieStat.findLast { it.kod == "A" }
                    pHelper.registrationsState.insurancePayer.state =
                        lets(codes?.kod, codes?.popis) { kod, popis -> CodeName(kod, popis) }
                }
                // index of the last category matching the selected state code
                var selectedIndex: Int? = null
                kategorieStat.forEachIndexed { index, a ->
                    if (a.kod == pHelper.registrationsState.insurancePayer.state?.code) {
                        // Later matches overwrite earlier ones; if no category matches the stored
                        // code, the index stays null and the picker shows no selection.
                        selectedIndex = index
                    }
                }

                val options = kategorieStat.map {
                    // Each option shows the code in bold before its description, e.g. kod A with
                    // popis x becomes "<b>A</b> - x".
                    Html.fromHtml("<b>${it.kod}</b> - " + it.popis)
                }

                // Under-15 clients and newborns see the category only as text, so they cannot
                // change it. A missing code or name becomes an empty string, so a null state shows
                // " - ".
                if (s.isUnder15() == true || s.isNewbornBaby) {
                    model.addInfoWidget(
                        (pHelper.registrationsState.insurancePayer.state?.code ?: "") + " - " + (pHelper.registrationsState.insurancePayer.state?.name
                            ?: ""),
                        "Kategorie státu",
                        getAppContext().getETColor(
                            R.color.blueLevelThree,
                        )
                    )
                } else {
                    // Everyone else gets a picker whose delegate receives the same category list,
                    // so picker indexes map back to kategorieStat entries.
                    model.add(
                        W.namePickerWidgetNew(
                            "Kategorie státu",
                            ArrayList(options)
                        ).apply {
                            bgColor = color
                            delegate =
                                StateCategoryDelegate(
                                    pHelper,
                                    this@NewClientPersonalInformationFragment,
                                    kategorieStat
                                )
                            // This is a raw pixel value, not converted with dp like the other
                            // paddings.
                            paddingTopPx = 0
                            selectedItem = selectedIndex
                        }
                    )
                }

            }
        }

        //zaměstnavatel
        if (pHelper.registrationsState.formularType == FormularType.ADULT) {
            // The employer payer option is offered only on the ADULT form.
            model.add(SimpleCheckBoxWidget().apply {
                enabled = s.isInsurenceEmployerEnabled
                text = "Zaměstnavatel"
                checked = pHelper.registrationsState.insurancePayer.isEmployer
                bgColor = color
                delegate = EmployerDelegate(pHelper, this@NewClientPersonalInformationFragment)
            })
        }


        //*********************
        model.add(errorTextWidget)
        model.add(yesNoButtonWidget)
        model.add(W.dotsSpaceBottomWidget())
        // The adapter diffs the new model against the old one instead of replacing it wholesale.
        adapter?.updateDataUsingDiff(model)
        // Runs after the list update so the error text and button state match the state the rows
        // were built from.
        updateTextAndButton()
    }

    /**
     * Created once with the fragment and reused by every showData call; forceHtml is set because
     * the error text contains b and br tags.
     */
    var errorTextWidget: ErrorTextWidget = ErrorTextWidget().apply {
        paddingTopPx = 16.dp
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        forceHtml = true
    }
    var yesNoButtonWidget: YesNoWidget = YesNoWidget().apply {
        bgColor = getAppContext().getThemeColor(R.attr.blueLevelThree)
        yesText = "Pokračovat"
        noText = "Zrušit"
        // Continue asks the parent wizard to move to the next page; the button is disabled while
        // validation reports errors.
        yesClickListener = {
            pFragment?.next()
        }
        // Cancel uses the activity's back handling instead of moving within the wizard.
        noClickListener = {
            activity?.onBackPressed()
        }
    }

    /**
     * Reads the computed getter once and uses that single result for the text, the button and
     * nextEnabled.
     */
    fun updateTextAndButton() {
        val error = errorTextWidgetText
        errorTextWidget.setErrorText(error, true)
        // Any non-null error text, even for a single field, disables continue.
        yesNoButtonWidget.setDisabled(error != null)
        nextEnabled = error == null
        // Lets the parent wizard pick up the new nextEnabled value.
        pFragment?.refreshPrevNext()
    }

    /**
     * Recomputed on every access from the parent's registration state. It returns null when there
     * are no errors and also when there is no parent or state, which updateTextAndButton treats as
     * valid.
     */
    val errorTextWidgetText: String?
        get() = pFragment?.registrationsState?.let {
            // Each failed check appends "<br/>" plus a label, so a missing name and zip code give
            // "<b>Vyplňte prosím následující údaje:</b><br/>Jméno<br/>PSČ".
            var errors = ""

            //validace jména
            if (it.isNameRequired) {
                val name = it.name
                if (name.isNullOrEmpty()) {
                    errors += "<br/>Jméno"
                }
            }

            //příjmení
            if (it.isSurnameRequired) {
                val surname = it.surname
                if (surname.isNullOrEmpty()) {
                    errors += "<br/>Příjmení"
                }
            }
            //rodné příjmení
            if (it.isBirhtSurnameRequired) {
                val birthSurname = it.birthSurname
                if (birthSurname.isNullOrEmpty()) {
                    errors += "<br/>Rodné příjmení"
                }
            }
            //titul
            if (it.isTitulRequired) {
                val titul = it.titul
                if (titul.isNullOrEmpty()) {
                    errors += "<br/>Titul"
                }
            }
            //státní přislušnost
            if (it.isStateRequired) {
                val state = it.state
                if (state.isNullOrEmpty()) {
                    errors += "<br/>Státní příslušnost"
                }
            }
            //Doklad totožnosti
            if (it.isIdentityDokumentRequired) {
                val identityDokument = it.identityDokument
                if (identityDokument.isNullOrEmpty()) {
                    errors += "<br/>Doklad totožnosti"
                }
            }
            //Rodné číslo matky
            if (it.formularType == FormularType.BABY) {

                // If the mother's number is required, it needs more than 8 characters and a valid
                // number whose isFemale is not false; null isFemale passes. If it is optional,
                // empty is accepted, and a filled value must pass the same check. For example, a
                // required "12345678" fails on length alone.
                val rcmotherValid = if (it.isRcMotherRequired) {
                    val rcMother = it.rcMother
                    if (rcMother.isNullOrEmpty() || rcMother.length <= 8) {
                        false
                    } else {
                        (ValidatorUtils.isRCValid(it.rcMother ?: "").isValid && ValidatorUtils.isRCValid(
                            it.rcMother ?: ""
                        ).isFemale != false)
                    }
                } else if (it.rcMother.isNullOrEmpty()) {
                    true
                } else {
                    (ValidatorUtils.isRCValid(it.rcMother ?: "").isValid && ValidatorUtils.isRCValid(
                        it.rcMother ?: ""
                    ).isFemale != false)
                }

                if (!rcmotherValid) {
                    errors += "<br/>Rodné číslo matky"
                }
            }
            //******ADRESA TRVALÉHO POBYTU******
            //ulice
            if (it.pernamentAddress.isStreetRequired) {
                val street = it.pernamentAddress.street
                if (street.isNullOrEmpty()) {
                    errors += "<br/>Ulice"
                }
            }
            //cislo popisne
            if (it.pernamentAddress.ishouseNumberRequired) {
                val houseNumber = it.pernamentAddress.houseNumber
                if (houseNumber.isNullOrEmpty()) {
                    errors += "<br/>Číslo popisné"
                }
            }

            //cislo orientační
            if (it.pernamentAddress.isOrientationNumberRequired) {
                val orientationNumber = it.pernamentAddress.orientationNumber
                if (orientationNumber.isNullOrEmpty()) {
                    errors += "<br/>Číslo orientační"
                }
            }

            //obec
            if (it.pernamentAddress.isCityRequired) {
                val city = it.pernamentAddress.city
                if (city.isNullOrEmpty()) {
                    errors += "<br/>Obec"
                }
            }


            //PSČ
            val zipCodeOk = if (it.pernamentAddress.isZipCodeRequired) {
                val zipCode = it.pernamentAddress.zipCode
                if (zipCode.isNullOrEmpty() || zipCode.length != 5) {
                    false
                } else {
                    true
                }
            } else {
                true
            }
            if (!zipCodeOk) {
                errors += "<br/>PSČ"
            }

            //stejná korespondenční adresa jako trvalé bydliště
            if (false == it.isContactAddressSameAsPermanent) {
                //******ADRESA PRO KOREPONDENCI******
                //ulice
                if (it.contactAddress.isStreetRequired) {
                    val street = it.contactAddress.street
                    if (street.isNullOrEmpty()) {
                        errors += "<br/>Ulice"
                    }
                }
                //cislo popisne
                if (it.contactAddress.ishouseNumberRequired) {
                    val houseNumber = it.contactAddress.houseNumber
                    if (houseNumber.isNullOrEmpty()) {
                        errors += "<br/>Číslo popisné"
                    }
                }
                //cislo orientační
                if (it.contactAddress.isOrientationNumberRequired) {
                    val orientationNumber = it.contactAddress.orientationNumber
                    if (orientationNumber.isNullOrEmpty()) {
                        errors += "<br/>Číslo orientační"
                    }
                }
                //obec
                if (it.contactAddress.isCityRequired) {
                    val city = it.contactAddress.city
                    if (city.isNullOrEmpty()) {
                        errors += "<br/>Obec"
                    }
                }
            }
            //PSČ - a shown contact zip code must have 5 characters when filled in or required
            val contactZipCodeOk = if (false == it.isContactAddressSameAsPermanent) {
                // Empty and not required is accepted, while "1234" fails whether or not the field
                // is required.
                it.contactAddress.zipCode.let { zipCode ->
                    if (zipCode.isNullOrEmpty()) {
                        !it.contactAddress.isZipCodeRequired
                    } else {
                        zipCode.length == 5
                    }
                }
            } else {
                true
            }
            if (!contactZipCodeOk) {
                errors += "<br/>PSČ"
            }

            //**********ZÁKONNÝ ZÁSTUPCE*********
            if (it.isLegalGuardianChecked || it.isLegalGuardianRequired) {
                //jméno zastupce
                if (it.isLegalGuardianRequired) {
                    val name = it.legalGuardian.name
                    if (name.isNullOrEmpty()) {
                        errors += "<br/>Jméno zákonného zástupce"
                    }
                }
                //příjmení zastupce
                if (it.isLegalGuardianRequired) {
                    val surname = it.legalGuardian.surname
                    if (surname.isNullOrEmpty()) {
                        errors += "<br/>Příjmení zákonného zástupce"
                    }
                }
                //rodné číslo
                if (it.isLegalGuardianRequired) {
                    val rc = it.legalGuardian.rc
                    if (rc.isNullOrEmpty()) {
                        if (!ValidatorUtils.isRCValid(rc ?: "").isValid) {
                            errors += "<br/>Rodné číslo zákonného zástupce"
                        }
                    }
                }

                //Titul
                if (it.legalGuardian.isTitulRequired == true) {
                    val titul = it.legalGuardian.titul
                    if (titul.isNullOrEmpty()) {
                        errors += "<br/>Titul zákonného zástupce"
                    }
                }
                //email
                if (it.isLegalGuardianRequired) {
                    // A null email is validated as an empty string, so a required guardian with no
                    // email reports an error if ValidatorUtils rejects an empty string.
                    if (false == ValidatorUtils.isEmailValid(it.legalGuardian.email ?: "")) {
                        errors += "<br/>E-mail zákonného zástupce"
                    }
                }
                //telefon
                if (it.isLegalGuardianRequired) {
                    // The phone number follows the same rule: null is checked as an empty string,
                    // and only when a guardian is required.
                    if (false == ValidatorUtils.isPhoneValid(
                            it.legalGuardian.phoneNumber ?: ""
                        )
                    ) {
                        errors += "<br/>Mobil zákonného zástupce"
                    }
                }
            }


            //**********PLÁTCE POJIŠTĚNÍ*********
            run {
                // At least one payer flag must be set. This check runs for every form type, and on
                // non-ADULT forms only the state checkbox is rendered on this page.
                val ok = it.insurancePayer.let {
                    it.isState || it.isObzp || it.isOsvc || it.isEmployer
                }
                if (false == ok) {
                    errors += "<br/>Plátce pojistného"
                }
            }
            // The bold header is added only when at least one item failed; otherwise the result is
            // null.
            if (errors.isNotEmpty()) {
                "<b>Vyplňte prosím následující údaje:</b>" + errors
            } else {
                //on Success
                null
            }


        }

}
