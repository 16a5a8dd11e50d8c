/*
 * Shows a screen that offers to continue a saved new-client registration draft or to cancel it.
 * Loading takes two chained requests: loadData fetches the registration agreements and checks the
 * client status, and only then loadDraftData fetches the draft for the hash stored in the fragment
 * arguments. The widget list is built by showData only when both requests succeed. A failure in
 * either step replaces the list with a retry widget and shows a dialog. Help text from the
 * agreements is kept in napoveda and offered through a menu item that starts hidden.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationData
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationDraftRes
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

class NewClientDraftRegistrationFragment : BaseWidgetFragment() {

    override var title: String? = getAppContext().getString(R.string.new_client_registration)
    override var screenName: String = "NewClientRegistrationFragment"


    /**
     * Created hidden in handleMenuItems and made visible by showData once help text is known.
     */
    var menuItemNapoveda: MenuItem? = null
    /**
     * Help text taken from the agreements in showData; while it is null, showHelpDialog does
     * nothing.
     */
    var napoveda: String? = null

    companion object {
        private const val ARG_HASH = "hash"

        /**
         * The hash is stored in the arguments under ARG_HASH so that loadDraftData can read it
         * back after the fragment is recreated.
         */
        fun newInstance(hash: String = "DRAFT_HASH_PLACEHOLDER") =
            NewClientDraftRegistrationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_HASH, hash)
                }
            }
    }

    override fun initAdditional() {
        super.initAdditional()
        // Keeps up to 1000 off-screen item views cached instead of rebinding them, so widget views
        // scrolled out of sight are reused as they were.
        recyclerView?.setItemViewCacheSize(1000)
    }

    /**
     * Each emitted state toggles the loading indicator, and only SUCCESS continues to the draft
     * request, so the draft is never fetched without agreements to pass along.
     */
    override fun loadData() {
        super.loadData()
        NewClientRegistrationRepository.newClientRegistrationAgreements()
            .observeOnceWhenFinished(this) {
                if (it.status == Status.LOADING) {
                    showLoading()
                } else {
                    hideLoading()
                }

                if (it.status == Status.SUCCESS) {
                    LogUtils.handleSuccessResponse(41)

                    // A client status other than "1" or empty ends with an error dialog
                    if (it.data?.klient?.status != "1" && it.data?.klient?.status != "") {
                        showNoData()
                        context?.showOkDialog(
                            getString(R.string.error),
                            it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)
                        )
                        return@observeOnceWhenFinished
                    }

                    it.data?.let { it1 -> loadDraftData(it1) }

                } else if (it.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.showNoInternetDialog()
                } else if (it.status == Status.ERROR) {
                    LogUtils.handleParseError(it.exception, 1)
                    showNoData()
                    context?.showUnknowErrorDialog()
                }

            }
    }


    /**
     * The agreements are passed through unchanged so that showData gets them together with the
     * draft result.
     */
    fun loadDraftData(registrationAgreements: NewClientRegistrationData) {

        // A missing argument becomes an empty hash, which is still sent to the repository.
        var hash: String = arguments?.getString(ARG_HASH) ?: ""

        // If the repository returns no LiveData, the method stops here and nothing is shown or
        // hidden.
        val registrationDraftData = NewClientRegistrationRepository.getRegistrationDraftData(hash) ?: return

        registrationDraftData.observeOnceWhenFinished(this) {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(44)

                // A successful response without data leaves the list as it was.
                it.data?.let {
                    showData(registrationAgreements, it)
                }

            } else if (it.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 1)
                showNoData()
                context?.showUnknowErrorDialog()
            }
        }
    }

    /**
     * Replaces the whole list with a single no-data widget; tapping it calls loadData again and
     * repeats both requests from the start.
     */
    fun showNoData() {
        val widgetList = MyDynamicWidgetListModel()

        val noDataWidget = W.noDataWidget()
        noDataWidget.onClickListener = View.OnClickListener {
            loadData()
        }
        widgetList.add(noDataWidget)

        adapter?.updateData(widgetList)
    }

    override fun handleMenuItems(menu: Menu) {
        menuItemNapoveda = etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelpDialog()
        })
        // Hidden until showData finds help text, so the item never opens an empty dialog.
        menuItemNapoveda?.isVisible = false
    }


    fun showHelpDialog() {
        napoveda?.let { napoveda ->
            context?.showOkHtmlDialog("Nápověda", napoveda)
        }
    }


    fun showData(
        registrationAgreements: NewClientRegistrationData,
        newClientRegistrationDraftRes: NewClientRegistrationDraftRes
    ) {
        napoveda = registrationAgreements.napoveda

        // Pokud je napovada, muzeme povolit menuItem
        if (napoveda != null) {
            menuItemNapoveda?.isVisible = true
        }


        val widgetList = MyDynamicWidgetListModel()

            // The notice is added first and in the accent colour only when it has visible
            // characters; a blank or null notice adds no widget.
            registrationAgreements.oznameni?.let {
                if(it.isNotBlank()) {
                    val textWidget = W.textWidget(it)
                    textWidget.setTextColor(
                        textWidget.getAppContext().getThemeColor(
                            R.attr.colorAccent
                        )
                    )
                    widgetList.add(textWidget)
                }
            }

            // Only the consent group under key "0" is read, and within it only entries with typ
            // "text"; a null text becomes an empty string.
            registrationAgreements.souhlasy?.get("0")?.souhlas?.values?.forEach { souhlas ->
                if (souhlas.typ == "text") {
                    val textWidget = W.textWidget(souhlas.text ?: "")
                    textWidget.setPaddingBottomPx(0)
                    widgetList.add(textWidget)
                }
            }

            val yesNoWidget = YesNoWidget().apply {

                setYesClickListener {
                    // This fragment is popped before the wizard opens, so going back from the
                    // wizard skips this prompt.
                    navigationController?.popLastFragment()
                    navigationController?.navigateToNewClientRestrationWizzardTabFragment(
                        registrationAgreements,
                        newClientRegistrationDraftRes.data
                    )
                }
                setNoClickListener {
                    // Back navigation runs only from the cancel dialog's callback, so the user
                    // must confirm before leaving.
                    registrationAgreements.showRegistrationCancelDialog(requireContext()) {
                        activity?.onBackPressed()
                    }
                }
            }


            widgetList.add(yesNoWidget)


        // Replaces any earlier content, including a no-data widget from a failed attempt.
        adapter?.updateData(widgetList)
    }

}
