/*
 * Builds the employer step of a new-client registration wizard as a list of widgets tied to the
 * parent wizard's registrationsState. showData reads that state and creates titles, text fields
 * and a checkbox whose delegates write each edit straight back into employer1 or employer2, then
 * hands the list to the adapter. Each text edit calls updateTextAndButton, which works out the
 * error text, enables or disables the yes/no buttons, sets nextEnabled and asks the parent to
 * refresh its navigation. Toggling the second-employer checkbox stores the flag and runs showData
 * again, so the extra fields appear or vanish. The fragment must sit under a
 * NewClientRegistrationWizzardTabFragment, or showData builds nothing.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.EditText2Widget
import cz.drasania.zdravivmobilu.widgets.ErrorTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientRegistrationEmployerFragment: BaseWidgetFragment(), INextPrev {
    companion object {
        fun newInstance(): NewClientRegistrationEmployerFragment {
            return NewClientRegistrationEmployerFragment()
        }
    }

    override var screenName: String? = "NewClientRegistrationEmployerFragment"
    override var isChildFragment: Boolean = true

    /**
     * Created once in init; updateTextAndButton passes it the current error text with the HTML
     * flag set.
     */
    var errorTextWidget: ErrorTextWidget
    /**
     * Created once in init and added to every list that showData builds; updateTextAndButton
     * switches its disabled state.
     */
    var yesNoButtonWidget: YesNoWidget

    init {
        errorTextWidget = ErrorTextWidget().apply {
            paddingTopPx = getDp(16)
            bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
            forceHtml = true
        }

        yesNoButtonWidget = YesNoWidget().apply {
            bgColor = appContext.getThemeColor(R.attr.blueLevelThree)

            yesText = "Pokračovat"
            noText = "Zrušit"

            // Continue moves the wizard forward through the parent. This cast is unchecked and
            // throws if the parent is any other type, unlike the safe cast in pFragment.
            yesClickListener = { _ ->
                (parentFragment as NewClientRegistrationWizzardTabFragment).next()
            }

            // Cancel goes back through the host activity, and does nothing when activity is null.
            noClickListener = { _ ->
                activity?.onBackPressed()
            }

        }
    }

    override fun initAdditional() {
        super.initAdditional()

        recyclerView?.let {
            it.setBackgroundColor(appContext.getThemeColor(R.attr.blueLevelThree))
            // Keeps up to 1000 off-screen item views cached instead of rebinding them, which is
            // more than the rows this form can hold.
            it.setItemViewCacheSize(1000)
        }
    }

    override var prevEnabled: Boolean = true
    /**
     * Starts false and is set only by updateTextAndButton, which runs at the end of every
     * showData.
     */
    override var nextEnabled: Boolean = false
    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null

    override fun loadData() {
        super.loadData()

        showData()
    }

    /**
     * Safe-cast lookup of the wizard parent. It is null when there is no parent of that type, and
     * then showData and the navigation refresh are skipped.
     */
    val pFragment : NewClientRegistrationWizzardTabFragment?
        get() {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.let {
                return it
            }

            return null
        }

    fun showData() {

        // With no wizard parent there is no state to bind, so nothing is built or checked.
        val pFragment = this.pFragment ?: return

        val state = pFragment.registrationsState

        // Rebuilt from scratch on each call. Every field reads its text from state, so after a
        // checkbox rebuild the values already typed are still there.
        val list = MyDynamicWidgetListModel().apply {
            add(newClientTitleWidget("Zaměstnavatel"))
            add(W.titleWidget("Zaměstnavatel č.1"))

            add(EditText2Widget("name1").apply {
                delegate = object : IEditTextWidgetDelegate{
                    override fun textChaged(text: String) {
                        // Writes to the shared state on every text change, with no separate save
                        // step, so the parent always holds the current value.
                        pFragment.registrationsState.employer1.name = text
                        updateTextAndButton()
                    }
                }
                hint = "Název"
                required = false
                // Length limits are 30 for names, 60 for the ID field and 200 for addresses, the
                // same for both employers.
                maxLenght = 30
                paddingTopPx = getDp(0)
                paddingBottomPx = getDp(0)
                text = pFragment.registrationsState.employer1.name

                bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
            })


            add(EditText2Widget("ico1").apply {
                delegate = object : IEditTextWidgetDelegate{
                    override fun textChaged(text: String) {
                        pFragment.registrationsState.employer1.ico = text
                        updateTextAndButton()
                    }
                }
                hint = "IČ + org. jednotka"
                required = false
                maxLenght = 60
                paddingTopPx = getDp(0)
                paddingBottomPx = getDp(0)
                text = pFragment.registrationsState.employer1.ico

                bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
            })


            add(EditText2Widget("address1").apply {
                delegate = object : IEditTextWidgetDelegate{
                    override fun textChaged(text: String) {
                        pFragment.registrationsState.employer1.address = text
                        updateTextAndButton()
                    }
                }
                hint = "Adresa"
                required = false
                maxLenght = 200
                paddingTopPx = getDp(0)
                paddingBottomPx = getDp(0)

                text = pFragment.registrationsState.employer1.address

                bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
            })

            add(SimpleCheckBoxWidget().apply {
                text = "Chci zadat druhého zaměstnavatele"
                // Read from the stored flag, so a rebuilt list shows the same choice.
                checked = pFragment.registrationsState.isEmployer2Checked
                bgColor = appContext.getThemeColor(R.attr.blueLevelThree)

                delegate = object: ISimpleCheckBoxWidget {
                    override fun checkedChange(checked: Boolean) {
                        pFragment.registrationsState.isEmployer2Checked = checked
                        // The second employer's rows depend on this flag, so the list is rebuilt
                        // rather than edited in place. Unchecking only hides the fields;
                        // employer2's values stay in state and come back if the box is checked
                        // again.
                        showData()
                    }
                }

            })

            if(pFragment.registrationsState.isEmployer2Checked) {
                add(W.titleWidget("Zaměstnavatel č.2"))

                add(EditText2Widget("name2").apply {
                    delegate = object : IEditTextWidgetDelegate{
                        override fun textChaged(text: String) {
                            pFragment.registrationsState.employer2.name = text
                            updateTextAndButton()
                        }
                    }
                    hint = "Název"
                    required = false
                    maxLenght = 30
                    paddingTopPx = getDp(0)
                    paddingBottomPx = getDp(0)
                    text = pFragment.registrationsState.employer2.name

                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                })


                add(EditText2Widget("ico2").apply {
                    delegate = object : IEditTextWidgetDelegate{
                        override fun textChaged(text: String) {
                            pFragment.registrationsState.employer2.ico = text
                            updateTextAndButton()
                        }
                    }
                    hint = "IČ + org. jednotka"
                    required = false
                    maxLenght = 60
                    paddingTopPx = getDp(0)
                    paddingBottomPx = getDp(0)
                    text = pFragment.registrationsState.employer2.ico

                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                })

                add(EditText2Widget("address2").apply {
                    delegate = object : IEditTextWidgetDelegate{
                        override fun textChaged(text: String) {
                            pFragment.registrationsState.employer2.address = text
                            updateTextAndButton()
                        }
                    }
                    hint = "Adresa"
                    required = false
                    maxLenght = 200
                    paddingTopPx = getDp(0)
                    paddingBottomPx = getDp(0)
                    text = pFragment.registrationsState.employer2.address

                    bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
                })
            }


            // The shared button widget always comes after the fields, with bottom spacing last.
            add(yesNoButtonWidget)

            add(W.dotsSpaceBottomWidget())
        }

        // If no adapter exists yet, the list is not shown, but the button and navigation update
        // below still runs.
        adapter?.updateDataUsingDiff(list)

        updateTextAndButton()
    }

    fun updateTextAndButton(){
        // A null result means there is no error.
        val errorText = this.getErrorTextWidgetText()
        this.errorTextWidget?.setErrorText(errorText, true)

        // Any non-null text disables the buttons, even an empty one. isNullOrEmpty below treats an
        // empty string as no error, so "" would leave nextEnabled true while the buttons stay
        // disabled.
        this.yesNoButtonWidget.setDisabled(errorText != null)

        nextEnabled = errorText.isNullOrEmpty()
        // Lets the parent read prevEnabled and nextEnabled again; skipped when there is no wizard
        // parent.
        pFragment?.refreshPrevNext()
    }

    fun getErrorTextWidgetText(): String? {
        // No field is checked here. The result is always null, so each updateTextAndButton call
        // enables the buttons and sets nextEnabled to true.
        return null
    }

}
