/*
 * Builds a wizard step that asks for a birth number, checks it locally as the user types, and then
 * checks it with the server before moving on. showData builds the widget list from the parent
 * wizard's registration state. Each text change stores the text in localRc and calls
 * updateButtons, which sets the error text, the done button and the wizard's next flag. The done
 * button and the wizard's callApi both run checkRc. If the server accepts the number, checkRc
 * saves it in the parent's state and advances. The parent wizard is found through parentFragment.
 * Without it, showData returns early and the parent calls are skipped.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.text.InputType
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.repository.NewClientRegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientRegistrationCheckRcFragment: BaseWidgetFragment(), ITabFragment, INextPrev {

    companion object {
        fun newInstance() = NewClientRegistrationCheckRcFragment()
    }

    override var nextEnabled = false
    override var prevEnabled = false

    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null

    var localRc: String? = null

    override var isChildFragment = true

    override var screenName = "CheckRcFragment"


    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * The wizard passes its own continuation here. checkRc then runs next on success instead of
     * calling pFragment.next(true).
     */
    override fun callApi(next: (() -> Unit)) {
        checkRc(next)
    }

    /**
     * This is looked up again on every access. It is null whenever the parent is not the wizard
     * tab fragment.
     */
    val pFragment: NewClientRegistrationWizzardTabFragment?
        get() {
            return parentFragment as? NewClientRegistrationWizzardTabFragment
        }
    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setBackgroundColor(this.getAppContext().getThemeColor(R.attr.blueLevelThree))
        // Lets the RecyclerView keep up to 1000 off-screen item views cached rather than recycling
        // them.
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * Starts disabled; only updateButtons enables it. A click calls checkRc without next, so
     * success advances through pFragment.next(true).
     */
    val doneButton = W.doneRedButton("Pokračovat".uppercase()) {
        checkRc()
    }.apply {
        backgroundColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)
        isEnable = false
        setPaddingTopPx(0.getDp())
        setPaddingBottomPx(32.getDp())
    }


    val rcEditText = EditText2Widget().apply {
        delegate = object : IEditTextWidgetDelegate {
            // Stores the text in localRc so showData can restore it when the parent state has no
            // rc yet.
            override fun textChaged(text: String?) {
                localRc = text
                updateButtons()
            }
        }
        hint = "Rodné číslo"
        maxLenght = 10
        inputType = InputType.TYPE_CLASS_NUMBER
        bgColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)

        setPaddingTopPx(8.getDp())
        setPaddingBottomPx(0.getDp())

    }

    fun checkRc(next: (() -> Unit)? = null) {
        // Sends no request when the edit widget returns null.
        val bn = rcEditText.getText() ?: return
        // The loading state only toggles the progress indicator. Only SUCCESS with klient status
        // "1" counts as accepted. Any other SUCCESS shows the server's klient text, or the generic
        // unknown error when that text is null.
        NewClientRegistrationRepository.checkRC(bn).observeOnceWhenFinished(this) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(12)
                if (it.data?.klient?.status == "1") {
                    // The number is stored in the shared registration state before advancing, so
                    // later wizard steps can read it.
                    pFragment?.registrationsState?.setRcBirthNumber(bn)
                    if (next != null) {
                        next.invoke()
                    } else {
                        pFragment?.next(true)
                    }
                } else {
                    // context is null once the fragment is detached, and then no dialog is shown.
                    context?.let { context ->
                        showOkDialog(context, getString(R.string.error), it.data?.klient?.text ?: getAppContext().getString(
                            R.string.unknown_error)) {_, _->

                        }
                    }
                }

            } else if (it.status == Status.ERROR_CONNECTION) {
                context?.let {context ->
                    showNoInternetDialog(context)
                }

            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 12)
                context?.let {context ->
                    showUnknowErrorDialog(context)
                }
            }
        }
    }

    var errorTextWidget = ErrorTextWidget().apply {
        setPaddingTopPx(0)
        setPaddingBottomPx(0)
        bgColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)
    }

    /**
     * Rebuilds the whole model on every call. Widgets appear in the order they are added.
     */
    fun showData() {
        val pf = this.pFragment ?: return

        val model = MyDynamicWidgetListModel()
        model.add(newClientTitleWidget("Ověření rodného čísla"))



        model.add(W.textWidget("Novorozence jste povinní přihlásit ke zdravotnímu pojištění u stejné zdravotní pojišťovny, u které je v den porodu pojištěna jeho matka.").apply {
            this.backgroundColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)
            this.textColor = this.getAppContext().getThemeColor(R.attr.colorAccentTextColorLightBg)
            this.setPaddingBottomPx(0.getDp())

        })
        model.add(W.titleWidget("Prosím, zadejte své rodné číslo bez lomítka:"))
        // The parent state's rc wins over localRc, so a number saved by the wizard replaces
        // unsaved typing.
        rcEditText.setText(pf.registrationsState.rc ?: localRc)
        model.add(rcEditText)

        model.add(SimpleCheckBoxWidget().apply {
            this.text = "Chci registrovat novorozence"
            this.checked = pf.registrationsState.isNewbornBaby
            this.bgColor = this.getAppContext().getThemeColor(R.attr.blueLevelThree)
            this.delegate = object : ISimpleCheckBoxWidget {
                // Sets both flags to the same value and then calls prepareContent, so the parent
                // can rebuild its content from the new flags.
                override fun checkedChange(checked: Boolean) {
                    pf.registrationsState.isNewbornBaby = checked
                    pf.registrationsState.isRcMotherRequired = checked
                    pf.prepareContent()
                    updateButtons()
                }
            }
            this.setPaddingTopPx(0)
        })


        model.add(errorTextWidget)
        model.add(doneButton)


        model.add(SpaceWidget().apply {
            this.weight = 1
            this.color = this.getAppContext().getETColor(R.color.white)
        })
        model.add(W.dotsSpaceBottomWidget())


        // With no adapter the new model is dropped, but updateButtons still runs.
        val a = adapter
        if (a != null) {
            a.updateData(model)
        }
        updateButtons()


    }

    fun getErrorTextWidgetText(): String? {
        val pF = pFragment
        val rc = rcEditText.getText()
        // A number is accepted only if it is non-null, at least 9 characters long and passes
        // ValidatorUtils. With maxLenght 10 that leaves 9 or 10 digits. For example, "12345678"
        // has 8 characters and gets the error text without the validator being called.
        return if (rc != null && rc.length >= 9 && ValidatorUtils.isRCValid(rc).isValid) {
            null
        } else {
            "Rodné číslo není validní"
        }
    }

    fun updateButtons() {
        val pf = this.pFragment
        val t = getErrorTextWidgetText()
        // Adds bottom padding only while an error is shown, so the empty widget takes no space.
        if (!t.isNullOrEmpty()) {
            errorTextWidget.setPaddingBottomPx(8.getDp())
            errorTextWidget.setErrorText(t)
        } else {
            errorTextWidget.setPaddingBottomPx(0)
            errorTextWidget.setErrorText(null)
        }

        doneButton.buttonEnable(t.isNullOrEmpty())
        // Going back is always disabled, and next follows the same rule as the done button.
        // refreshPrevNext then passes both flags to the parent.
        prevEnabled = false
        nextEnabled = t.isNullOrEmpty()
        pf?.refreshPrevNext()
    }

}
