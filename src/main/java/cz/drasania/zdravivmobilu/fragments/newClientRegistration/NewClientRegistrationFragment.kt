/*
 * Loads the new-client registration agreements and shows either the agreement text with a yes/no
 * choice or a retry placeholder. loadData observes the repository result and toggles the loading
 * indicator. An accepted success goes to showData, and each failure goes to showNoData plus a
 * dialog. showData stores the help text in napoveda and reveals the help menu item that
 * handleMenuItems creates hidden. Choosing yes replaces this screen with the registration wizard
 * and passes it the loaded data.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.view.Menu
import android.view.MenuItem
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationData
import cz.drasania.zdravivmobilu.network.repository.NewClientRegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientRegistrationFragment : BaseWidgetFragment() {
    override var title = getAppContext().getString(R.string.new_client_registration)
    override var screenName = "NewClientRegistrationFragment"

    /**
     * Help HTML from the last successful load; while it is null, showHelpDialog does nothing.
     */
    var napoveda: String? = null
    var menuItemNapoveda: MenuItem? = null

    companion object {
        fun newInstance(): NewClientRegistrationFragment {
            return NewClientRegistrationFragment()
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        // Lets the RecyclerView keep up to 1000 scrolled-off item views without rebinding them.
        recyclerView?.setItemViewCacheSize(1000)
    }

    override fun loadData() {
        super.loadData()

        // The result is observed once, with this fragment as lifecycle owner; the loading
        // indicator is shown only for LOADING and hidden for every other status.
        NewClientRegistrationRepository.newClientRegistrationAgreements().observeOnceWhenFinished(this) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            when (it.status) {
                Status.SUCCESS -> {
                    LogUtils.handleSuccessResponse(41)
                    // Only a client status of "1" or "" counts as accepted. For example, "0" or a
                    // missing klient (status null) fails both comparisons and shows the server's
                    // text, or a generic message if there is none.
                    if (it.data?.klient?.status != "1" && it.data?.klient?.status != "")
                    {
                        showNoData()

                        context?.let { context ->
                            context.showOkDialog(
                                getString(R.string.error),
                                it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)
                            )
                        }
                    } else {
                        it.data?.let { registrationAgreements ->
                            showData(registrationAgreements)
                        }
                    }
                }

                // Connection errors and other errors both replace the list with the retry
                // placeholder before their dialog.
                Status.ERROR_CONNECTION -> {
                    showNoData()

                    context?.let { context ->
                        showNoInternetDialog(context)
                    }
                }

                Status.ERROR -> {
                    LogUtils.handleParseError(it.exception, 1)
                    showNoData()

                    context?.let { context ->
                        showUnknowErrorDialog(context)
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * Replaces the whole list with one placeholder whose tap calls loadData again, so it serves as
     * the retry action.
     */
    fun showNoData() {
        val model = MyDynamicWidgetListModel()
        val noDataWidget = W.noDataWidget()
        noDataWidget.setOnClickListener {
            loadData()
        }
        model.add(noDataWidget)
        adapter?.updateData(model)
    }


    override fun handleMenuItems(menu: Menu) {

        menu?.apply {

            // The help item starts hidden and becomes visible only when showData receives non-null
            // help text.
            menuItemNapoveda = etmenu.createMenuItem(
                menu,
                "Nápověda",
                R.drawable.ic_napoveda_otaznik,
                {
                    showHelpDialog()
                }
            )
            menuItemNapoveda?.isVisible = false
        }
    }

    fun showHelpDialog() {
        napoveda?.let { napoveda ->
            context?.let {
                it.showOkHtmlDialog("Nápověda", napoveda)
            }
        }
    }


    fun showData(registrationAgreements: NewClientRegistrationData) {

        // Each successful load overwrites the help text; a null value leaves the item's visibility
        // unchanged.
        napoveda = registrationAgreements.napoveda
        if (napoveda != null) {
            menuItemNapoveda?.isVisible = true
        }

        val model = MyDynamicWidgetListModel()

        val oznameni = registrationAgreements.oznameni

        if (!oznameni.isNullOrBlank())
        {
            val regListTextWidget = W.textWidget(oznameni)
            regListTextWidget.textColor =
                regListTextWidget.getAppContext().getThemeColor(R.attr.colorAccent)
            model.add(regListTextWidget)
        }

        // Only entries of the group keyed "0" whose typ is "text" are shown, in the map's
        // iteration order.
        registrationAgreements?.souhlasy?.get("0")?.souhlas?.values?.forEach {

            if (it.typ == "text") {

                var itemTextWidget = W.textWidget(it.text ?: "")
                itemTextWidget.paddingBottomPx = 0
                model.add(itemTextWidget)
            }
        }

        var yesNoWidget = YesNoWidget()

        // This screen is popped before the wizard is pushed, so going back from the wizard skips
        // it.
        yesNoWidget.yesClickListener = {
            navigationController?.popLastFragment()
            navigationController?.navigateToNewClientRestrationWizzardTabFragment(registrationAgreements)
        }

        // The screen is left only if the cancel dialog invokes its callback.
        yesNoWidget.noClickListener = {
            registrationAgreements.showRegistrationCancelDialog(requireContext()) {
                activity?.onBackPressed()
            }
        }
        model.add(yesNoWidget)

        adapter?.updateData(model)
    }
}
