/*
 * Dialog that lets the user choose how to sign in: log in with a known password, get a password
 * generated, register a new account, or switch to a demo account. Which of the last two is active
 * depends on ConfigUtils.passsword. When it is non-null, the demo-account button is live and
 * registration is a disabled gray button. When it is null, registration is live and the demo
 * button is disabled. The isFromWizzard flag comes from the arguments set by newInstance and is
 * forwarded to the login and password-generation screens.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.content.DialogInterface
import android.os.Bundle
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.OneSignalManager
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseDynamicWidgetDialogFragment
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class RegistrationOrGeneratorChooserDialogFragment : BaseDynamicWidgetDialogFragment() {
    override var title: String = getAppContext().getString(R.string.choose_one)

    /**
     * Defaults to false and is replaced in onCreate by the argument value.
     */
    var isFromWizzard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromWizzard = arguments?.getBoolean("isFromWizzard") ?: false

    }

    override fun initAdditional() {
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // Registers the ButtonWidget and TextWidget class names with the mapper context the
        // adapter is built with.
        return MyDynamicWidgetRecyclerAdapter(requireActivity(), MyMapperContext().also {
            it.register(ButtonWidget::class.java.name)
            it.register(TextWidget::class.java.name)
        })
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        val adapterDataList = MyDynamicWidgetListModel()
        adapterDataList.add(
            W.doneBlueButton(
                getString(R.string.i_know_password),
                {
                    // Each choice navigates first and then dismisses this dialog, passing the
                    // wizard flag along.
                    navigationController?.navigateToLoginFragment(isFromWizzard)
                    dialog?.dismiss()
                },
                getAppContext().getThemeColor(R.attr.blueLevelOne)
            ).also {
                // Top padding is removed on the first button and bottom padding on the second, so
                // the two sit together with no gap.
                it.setPaddingTopPx(0)

                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            }
        )
        adapterDataList.add(
            W.doneBlueButton(
                getString(R.string.i_dont_know_password),
                {
                    // Opens RegistrationFragment, the password-generation screen, with the same
                    // wizard flag.
                    navigationController?.navigateToRegistrationFragment(isFromWizzard)
                    dialog?.dismiss()
                },
                getAppContext().getThemeColor(R.attr.blueLevelOne)
            ).also {
                it.setPaddingBottomPx(0)
                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            }
        )
        // This single null check decides which of the last two buttons is active and which is
        // shown disabled.
        if (ConfigUtils.passsword != null) {

        adapterDataList.add(
            W.doneBlueButton(
                "Nastavit Demo účet.",
                {
                    // Nothing changes until the user confirms; cancelling leaves the stored
                    // credentials untouched.
                    context?.showOkCancelDialog(
                        "Změna údajů",
                        "Opravdu chcete změnit přihlašovací údaje?",
                        { dialogInterface: DialogInterface, i: Int ->
                            getAnalytics().settingsLogout()
                            ConfigUtils.password = null
                            ConfigUtils.loginName = null
                            // Runs after the password and login name are cleared but before the
                            // pin and the preventive-inspection data are cleared.
                            OneSignalManager.syncCurrentUser()
                            ConfigUtils.pin = null
                            ConfigUtils.preventiveInspectionRes = null
                            ConfigUtils.preventiveInspectionLastSucessfullCall = null
                            (activity as? MainActivity)?.let {
                                // Runs only when the host is MainActivity; with any other host the
                                // safe cast skips it.
                                it.cleanAndLoadEhic()
                            }
                            // The chooser closes only after the confirmation's OK handler has
                            // cleared the stored data.
                            dialog?.dismiss()
                        }
                    )
                },
                getAppContext().getThemeColor(R.attr.blueLevelOne)
            ).also {
                it.setPaddingBottomPx(getDp(3))
                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            }
        )

        // In this branch, registration appears with a gray color and an empty click handler, and
        // is disabled.
        adapterDataList.add(
            W.doneBlueButton(
                getAppContext().getString(R.string.registration),
                {

                },
                getAppContext().getETColor(R.color.gray)
            ).also {
                // Disabled explicitly, so the empty click handler is never the only thing
                // preventing taps.
                it.setEnable(false)
                it.setPaddingBottomPx(getDp(3))
                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            })

        } else {

        adapterDataList.add(
            W.doneBlueButton(
                getAppContext().getString(R.string.registration),
                {
                    // Unlike the other choices, this navigation does not receive the wizard flag.
                    navigationController?.navigateToNewRegistrationFragment()
                    dialog?.dismiss()
                },
                getAppContext().getThemeColor(R.attr.blueLevelOne)
            ).also {
                it.setPaddingBottomPx(getDp(3))
                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            }
        )

        // When ConfigUtils.passsword is null, the demo option is shown but disabled and gray.
        adapterDataList.add(
            W.doneBlueButton(
                "Nastavit Demo účet.",
                {

                },
                getAppContext().getETColor(R.color.gray)
            ).also {
                it.setEnable(false)
                it.setPaddingBottomPx(getDp(3))
                it.setPaddingLeftPx(0)
                it.setPaddingRightPx(0)
            })

        }
        // Replaces the whole list. If the adapter is null, nothing is shown.
        adapter?.updateData(adapterDataList)
    }

    companion object {
        /**
         * Stores the flag in the arguments Bundle, which onCreate reads back.
         */
        fun newInstance(
            isFromWizzard: Boolean
        ) = RegistrationOrGeneratorChooserDialogFragment().apply {
            arguments = Bundle().also {
                it.putBoolean("isFromWizzard", isFromWizzard)
            }
        }
    }


}
