/*
 * Shows the first-run choice screen with three coloured buttons and an explanatory text below
 * them. The first button opens the registration or generator chooser with its flag set to true.
 * The second and third open a confirmation dialog first. Only when the user confirms do they clear
 * the first-launch flag, reset the back stack, navigate and log an analytics event. Cancelling
 * either dialog leaves everything unchanged.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkCancelHtmlDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class CrossroadFragment : BaseWidgetFragment() {

    override var screenName: String = "Rozcestník"
    override var title: String = getAppContext().getString(R.string.base_title).uppercase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        val list = MyDynamicWidgetListModel()

        list.add(
            W.doneBlueButton(
                title = getString(R.string.i_am_insured_and_have_activated),
                callback = { navigationController?.navigateToRegistrationOrGeneratorChooserDialogFragment(true) },
                background = getAppContext().getThemeColor(R.attr.blueLevelOne)
            )
        )

        list.add(
            W.doneBlueButton(
                title = getString(R.string.i_am_insured_and_have_not_activated),
                callback = {
                    context?.showOkCancelHtmlDialog(
                        title = getString(R.string.registration_procedure_title),
                        html = getString(R.string.registration_procedure_text),
                        okAction = {
                          ConfigUtils.setIsFirstLaunch(false)
                          navigationController?.clearBackStack()
                          navigationController?.navigateToFirstFragment()
                          navigationController?.navigateToNewRegistrationFragment()
                          analytics.startupLoginDemoNeniEprepazka()
                        }
                    )
                },
                background = getAppContext().getThemeColor(R.attr.blueLevelTwo)
            )
        )

        list.add(
            W.doneBlueButton(
                title = getString(R.string.i_am_not_insured),
                callback = {
                    context?.showOkCancelDialog(
                        title = getString(R.string.demo_acc_title),
                        text = getString(R.string.demo_acc_text),
                        okAction = { _, _ ->
                            ConfigUtils.setIsFirstLaunch(false)
                            navigationController?.clearBackStack()
                            navigationController?.navigateToDashboardFragment(true)
                            analytics.startupLoginDemoNeniPojistenec()
                        }
                    )
                },
                background = getAppContext().getThemeColor(R.attr.blueLevelThree)
            )
        )

        list.add(
            W.textWidget(
                text = getString(R.string.crossroad_text)
            )
        )

        // Nothing is shown if the adapter is null.
        adapter?.updateData(list)
    }

    companion object {
        fun newInstance() = CrossroadFragment()
    }

}
