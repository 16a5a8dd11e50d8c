/*
 * Loads the registration agreements and turns the result into a widget list shown through the
 * inherited adapter. The client status string in the response picks the screen: the agreement
 * texts with a yes/no choice, a plain info text, or an info text with a button that requests a
 * password. Each render builds a fresh list model and replaces all adapter data at once. Failures
 * show a no-data widget whose click runs the load again.
 */
package cz.drasania.zdravivmobilu.fragments.registration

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
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewRegistrationFragment :
    BaseWidgetFragment() {

    override var title: String = getAppContext().getString(R.string.registration)

    override var screenName: String = "RegistrationFragment"

    companion object {

        fun newInstance(): NewRegistrationFragment {
            return NewRegistrationFragment()
        }
    }

    override fun loadData() {
        super.loadData()
        RegistrationRepository.registrationAgreemens().observeOnceWhenFinished(this) {
            // Only LOADING shows the spinner; every other status hides it before the result is
            // handled.
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(14)
                // Status "1" shows the agreements, "2" only the text, and "3" the text plus the
                // password button. Any other value, including a missing client, shows the retry
                // widget and the server text or a generic error in a dialog.
                if (it.data?.klient?.status == "1") {
                    it.data?.let { data ->
                        showData(data)
                    }
                } else if (it.data?.klient?.status == "2") {
                    showInfoData(it.data?.klient?.text ?: "", false)
                } else if (it.data?.klient?.status == "3") {
                    showInfoData(it.data?.klient?.text ?: "", true)
                } else {
                    showNoData()
                    context?.showOkDialog(
                        getString(R.string.error),
                        it.data?.klient?.text ?: getAppContext().getString(R.string.unknown_error)
                    )
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                // Connection and other errors both fall back to the retry widget, but only ERROR
                // logs the exception.
                showNoData()
                context?.showNoInternetDialog()
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, 1)
                showNoData()
                context?.showUnknowErrorDialog()
            }
        }
    }

    fun showNoData() {
        val dataModel = MyDynamicWidgetListModel()
        dataModel.add(W.noDataWidget().apply {
            setOnClickListener {
                // The retry click repeats the whole load, including the base class work in
                // super.loadData.
                loadData()
            }
        })
        adapter?.updateData(dataModel)
    }

    fun showInfoData(text: String, navigateToPass: Boolean = false) {
        val dataModel = MyDynamicWidgetListModel()
        dataModel.add(W.textWidget(text))

        if (navigateToPass) {
            dataModel.add(
                W.doneRedButton("Požádat o heslo".uppercase()) {
                    navigationController?.navigateToRegistrationFragment(false)
                })
        }

        adapter?.updateData(dataModel)
    }


    fun showData(registrationAgreements: RegistrationAgreements) {
        val dataModel = MyDynamicWidgetListModel()

        // The blank check ensures the non-null assertion below cannot throw.
        if (!registrationAgreements.oznameni.isNullOrBlank()) {
            dataModel.add(W.textWidget(registrationAgreements.oznameni!!)
                .apply {
                    this.setTextColor(getAppContext().getETColor(R.color.colorAccent))
                }
            )
        }

        // Only the entry under key "0" is read, and only its items with typ "text" become widgets.
        // Zero bottom padding keeps consecutive texts close together.
        registrationAgreements.souhlasy?.get("0")?.souhlas?.forEach { (_, souhlas) ->
            if (souhlas.typ == "text") {
                dataModel.add(
                    W.textWidget(souhlas.text ?: "").apply {
                        setPaddingBottomPx(0)
                    }
                )
            }
        }

        dataModel.add(
            YesNoWidget().apply {
                setYesClickListener {
                    // With no souhlasy, Yes does nothing. Otherwise this screen is popped before
                    // the wizard opens, so going back from the wizard skips it.
                    registrationAgreements.souhlasy?.let {
                        navigationController?.popLastFragment()
                        navigationController?.navigateToNewRestrationWizzardTabFragment(it)
                    }
                }

                setNoClickListener {
                    // No behaves like the system back button.
                    activity?.onBackPressed()
                }
            }
        )
        adapter?.updateData(dataModel)
    }
}
