/*
 * Builds the settings screen as a vertical list of icon buttons and passes it to the adapter,
 * making a new list each time showData runs. loadData triggers the first build. Most buttons only
 * ask navigationController to open another screen. The contrast and storage buttons show a
 * confirmation or choice dialog and read ConfigUtils flags for their end labels. The storage
 * dialog calls showData again after a choice so its label is refreshed. The contrast change
 * restarts the app instead.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class SettingsFragment : BaseWidgetFragment() {
    override var screenName: String = "Nastavení"
    /**
     * Uses the application context, because field initializers run before the fragment is attached
     * and has a context of its own.
     */
    override var title: String = getAppContext().getString(R.string.settings).uppercase()

    override fun loadData() {
        super.loadData()
        // The base loading runs first, then the list is built.
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()

        // Adds a 1dp separator in the theme's separator colour between rows. If the recycler view
        // is null at this point, no separator is added.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                requireContext(),
                requireContext().getThemeColor(R.attr.separator_color),
                1f.dp,
                true
            )
        )
    }

    /**
     * Each call starts from an empty model, so calling it again replaces every row rather than
     * appending duplicates.
     */
    fun showData() {
        val list = MyDynamicWidgetListModel()

        list.add(
            W.basicButton(R.drawable.nastaveni_prihlaseni, getString(R.string.set_login), {
                // When navigationController is null, the tap does nothing.
                navigationController?.navigateToRegistrationOrGeneratorChooserDialogFragment()
            }))

        list.add(
            W.basicButton(R.drawable.nastaveni_napoveda, getString(R.string.help), {
                navigationController?.navigateToHelpFragment()
            }))

        list.add(
            W.basicButton(R.drawable.nastaveni_licence, getString(R.string.licence_conditions), {
                navigationController?.navigateToLicenceConditionsFragment()
            }))

        list.add(
            W.basicButton(R.drawable.nastaveni_umisteni, getString(R.string.default_location), {
                navigationController?.navigateToLDefaultLocationFragment()
            }))

        list.add(
            W.basicButton(R.drawable.contrast_mode_icon, getString(R.string.contrast_mode), {
                // The message is picked from the flag's value at the moment of the tap. The flag
                // is flipped and the app restarted only when the user confirms, so cancelling
                // changes nothing.
                context?.showYesNoDialog(
                    title = "Kontrastní režim",
                    text = if (ConfigUtils.contrastMode)
                        "Kontrastní režim je právě zapnutý. Opravdu ho chcete vypnout? Po potvrzení dojde k restartu aplikace"
                    else
                        "Kontrastní režim je právě vypnutý. Opravdu ho chcete zapnout? Po potvrzení dojde k restartu aplikace.",
                    okAction = { _, _ ->
                        ConfigUtils.contrastMode = !ConfigUtils.contrastMode
                        mainActivity?.restartApp()
                    }
                )
            }).apply {
                // The label is read when the list is built, and it stays correct because changing
                // the mode restarts the app.
                endText = if (ConfigUtils.contrastMode) "ZAP." else "VYP."
            }
        )

        list.add(
            W.basicButton(R.drawable.nastaveni_uloziste_1, "Úložiště", {
                // Reads the stored names once; migration is true when at least one exists. If
                // the activity is gone by then, no dialog is shown.
                NameRepository.namesFromDb().observeOnce { names ->
                    mainActivity?.let {
                        // Passing showData as the selection callback rebuilds the list, so the end
                        // label below picks up the new storage setting.
                        MedicalReportFragment.showDialogForCloud(
                            migration = names.size > 0,
                            activity = it,
                            onStorageSelected = { showData() }
                        )
                    }
                }
            }).apply {
                // The label shows Google Drive when the cloud flag is set and the other option
                // otherwise, both uppercased.
                endText = (if (ConfigUtils.useMedicalReportCloudEnabled) "Google Drive" else "Fyzické").uppercase()
            }
        )

        list.add(
            W.basicButton(R.drawable.nastaveni_o_aplikaci, getString(R.string.about), {
                navigationController?.navigateToAboutFragment()
            }))

        // If the adapter is null, the built list is dropped and nothing is shown.
        adapter?.updateData(list)
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
