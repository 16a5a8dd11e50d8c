/*
 * Opens the child registration flow by fetching the registration agreements. Depending on the
 * client status in the response, it shows the agreements, an information text, or a retry tile
 * with an error dialog. Accepting the agreements passes the agreement map on to the registration
 * wizard. Declining shows a cancel dialog and then goes back.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.RegistrationAgreements
import cz.drasania.zdravivmobilu.network.repository.RegistrationRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

/**
 * Registrace dítěte
 */
class ChildRegistrationFragment: BaseWidgetFragment(){

    companion object {
        fun newInstance(): ChildRegistrationFragment {
            return ChildRegistrationFragment()
        }
    }

    /**
     * The title text is resolved once, when the fragment is constructed.
     */
    override var title = getAppContext(this).getString(R.string.registration_child)
    override var screenName = "RegistrationChildFragment"

    override fun loadData() {
        super.loadData()
        // The loading status shows the indicator and every other status hides it; the second when
        // then handles the result.
        RegistrationRepository.childRegistrationAgreemens().observeOnceWhenFinished(this) { resource ->
            when {
                resource.status == Status.LOADING -> showLoading()
                else -> hideLoading()
            }
            when {
                resource.status == Status.SUCCESS -> {
                    LogUtils.handleSuccessResponse(14)
                    when {
                        // Status "1" shows the agreements and "2" shows only the server text.
                        // Status "3" shows the text with a button to the password request.
                        // Anything else shows the retry tile plus an error dialog with the server
                        // text or a generic message.
                        resource.data?.klient?.status == "1" -> {
                            resource.data?.let { showData(it) }
                        }
                        resource.data?.klient?.status == "2" -> {
                            showInfoData(
                                resource.data?.klient?.text ?: "",
                                false
                            )
                        }
                        resource.data?.klient?.status == "3" -> {
                            showInfoData(
                                resource.data?.klient?.text ?: "",
                                true
                            )
                        }
                        else -> {
                            showNoData()
                            context?.showOkDialog(
                                getString(R.string.error),
                                resource.data?.klient?.text
                                    ?: getAppContext(this).getString(R.string.unknown_error)
                            )
                        }
                    }
                }
                // Connection and parse failures also fall back to the retry tile, so the user can
                // reload.
                resource.status == Status.ERROR_CONNECTION -> {
                    showNoData()
                    context?.showNoInternetDialog()
                }
                resource.status == Status.ERROR -> {
                    LogUtils.handleParseError(resource.exception, 1)
                    showNoData()
                    context?.showUnknowErrorDialog()
                }
            }
        }
    }

    /**
     * Replaces the list with a single no-data tile. Tapping it calls loadData again, which repeats
     * the whole request.
     */
    fun showNoData(){
        val model = MyDynamicWidgetListModel()
        model.add(
            W.noDataWidget().apply {
                onClickListener = View.OnClickListener {
                    loadData()
                }
            }
        )
        adapter?.updateData(model)
    }

    /**
     * Shows the given text alone, or, when navigateToPass is true, with a button that navigates to
     * the registration screen.
     */
    fun showInfoData(text: String, navigateToPass: Boolean = false){
        val model = MyDynamicWidgetListModel()
        model.add(
            W.textWidget(text)
        )
        if(navigateToPass){
            model.add(
                W.doneRedButton("Požádat o heslo".uppercase()){
                    navigationController?.navigateToRegistrationFragment(false)
                }
            )
        }
        adapter?.updateData(model)
    }

    /**
     * Builds the agreement screen. It shows a highlighted notice when oznameni is not blank, then
     * the text-type entries of agreement "0" in map order, then the accept and decline buttons.
     * Entries of other types in agreement "0" are not shown here.
     */
    fun showData(registrationAgreements: RegistrationAgreements){
        val model = MyDynamicWidgetListModel()

        if (!registrationAgreements.oznameni.isNullOrBlank()) {
            model.add(
                W.textWidget(registrationAgreements.oznameni!!).apply {
                    bgColor = getETColor(getAppContext(this), R.color.colorAccent )
                }
            )
        }

        registrationAgreements.souhlasy
            ?.get("0")
            ?.souhlas
            ?.values?.forEach { souhlas ->
                if(souhlas.typ == "text")
                    model.add(
                        W.textWidget(souhlas.text ?: "").apply {
                            paddingBottomPx = 0
                        }
                    )
            }
        model.add(
            YesNoWidget().apply {
                // Accept does nothing when the agreements map is null; otherwise the whole map is
                // handed to the wizard navigation.
                yesClickListener = {
                    registrationAgreements.souhlasy?.let { souhlasy ->
                        navigationController?.popLastFragment() // ručně vyhodím předchozí fragment
                        navigationController?.navigateToChildRestrationWizzardTabFragment(souhlasy)
                    }
                }
                // Decline leaves the screen only after the cancel dialog is confirmed.
                noClickListener = {
                    context?.showRegistrationChildCancelDialog{
                        activity?.onBackPressed()
                    }
                }
            }
        )
        adapter?.updateData(model)
    }
}
