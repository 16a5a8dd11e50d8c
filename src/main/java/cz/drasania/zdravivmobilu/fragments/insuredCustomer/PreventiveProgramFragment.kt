/*
 * Shows the preventive-program reimbursement screen for one insured person picked from the
 * signed-in user's permissions. loadDataSecured fetches user info, settles selectedUser and calls
 * loadPreventiveProgramData, which stores the response in pojistenec, infoText and
 * infoNovyPozadavekText and rebuilds the shared model. The list is built in two stages:
 * addAccountToModel clears the model and puts the person picker at position 0, then addItemToModel
 * replaces everything after that position with info text, requests and paid programs. showData
 * hands the model to the adapter and reveals the new-request button created in prepare; showNoData
 * swaps the whole list for a retry widget and hides the button.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.play.core.review.ReviewManagerFactory
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.model.OpravneniNew
import cz.drasania.zdravivmobilu.network.model.Proplaceni
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetNewDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Locale

class PreventiveProgramFragment: SecuredWidgetFragment(), INamePickerWidgetDelegate {

    /**
     * Called by the string-keyed picker interface; the key is ignored and the rows under the
     * picker are rebuilt from the stored pojistenec.
     */
    override fun changed(key: String) {
        addItemToModel()
        showData()
    }

    override var screenName: String? = "Proplácení preventivních programů"

    /**
     * Resolved from the app context when the fragment object is created, and upper-cased with the
     * device's default locale.
     */
    override var title: String? = getAppContext().getString(R.string.payment_of_preventive_programs).uppercase(Locale.getDefault())


    /**
     * One list shared by all the builders; position 0 is reserved for the person picker, so
     * addAccountToModel must run before addItemToModel.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * Program data for the person currently shown; its rc decides which picker row starts
     * selected, and its rc and programy are needed before the button can navigate.
     */
    var pojistenec: Proplaceni? = null
    var infoText: String? = null
    /**
     * Passed on unchanged to the program picker screen when the button is tapped.
     */
    var infoNovyPozadavekText: String? = null
    var userInfo: UserInfoRes? = null
    /**
     * Kept across reloads, so a retry or a second loadDataSecured call stays on the person last
     * chosen.
     */
    var selectedUser: OpravneniNew? = null

    companion object {

        /**
         * The arguments bundle is always set; the RC entry is present only when rc is non-null.
         */
        fun newInstance(rc: String? = null): PreventiveProgramFragment {
            val fragment = PreventiveProgramFragment()
            val args = Bundle()
            rc?.let {
                args.putString(RC, it)
            }
            fragment.arguments = args
            return fragment
        }

        const val RC = "RC"
    }

    /**
     * Adds the button as soon as a context exists, so it is already in the layout, hidden, before
     * any data arrives.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        context?.let {
            addFab(it)
        }
    }

    /**
     * Every person list here goes through this one filter, so picker indices and selection lookups
     * refer to the same list.
     */
    fun getOpravneniByRole(opravneni: List<OpravneniNew>) = getOpravneniByRole10(opravneni)

    /**
     * The literal 18 and the callbacks go straight to the shared helper, which handles the loading
     * and failure states itself.
     */
    override fun loadDataSecured() {
        super.loadDataSecured()


        context?.let { context ->
            UserInfoRepository().userInfo().observeOnceWhenFinishedWithHandle(
                context,
                18,
                this::showNoData,
                this::showLoading,
                this::hideLoading,
                this,
                Observer {
                if (it.status == Status.SUCCESS) {
                    it.data?.let { data ->
                        userInfo = data
                        // The first filtered person is chosen only while nothing is selected yet
                        // and the permission list exists; an existing choice is never replaced
                        // here.
                        if (selectedUser == null && data.opravneni?.let { getOpravneniByRole(it) }?.contains(selectedUser) == false) {
                            selectedUser = userInfo?.opravneni?.let { getOpravneniByRole(it) }?.getOrNull(0)
                        }
                        // The picker is built at once while the program request is still pending,
                        // so it may show no selected row until the response rebuilds it.
                        selectedUser?.cisloPojistence?.let { rc ->
                            loadPreventiveProgramData(rc)
                            // Rebuilding the picker clears the model; stale rows under it stay
                            // until the program data arrives.
                            addAccountToModel()
                            showData()
                        }
                    }
                }
            })
        }
    }


    fun loadPreventiveProgramData(cisloPojistence: String) {
        // Called both from loadDataSecured and from the picker's delegate, so each switch of
        // person refetches and rebuilds the whole list.
        InsuredCustomerRepository.preventiveProgram(cisloPojistence).observeOnceWhenFinished(this) {

            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(10)
                // Only a server status of exactly "1" counts as success; any other value shows the
                // server's text, or a generic error when it is missing.
                if (it.data?.baseKlient?.status == "1") {
                    it.data?.let { data ->
                        infoText = data.oznameni
                        pojistenec = data.proplaceni
                        infoNovyPozadavekText = data.textNovyPozadavek
                        addAccountToModel()
                        addItemToModel()
                        showData()
                    }

                } else {
                    // Even on an HTTP success a rejected status empties the list and hides the
                    // button.
                    showNoData()
                    context?.let { ctx ->
                        ctx.showOkDialog(
                            getString(R.string.error),
                            it.data?.baseKlient?.text ?: getAppContext().getString(R.string.unknown_error)
                        )
                    }
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                // A connection failure shows the retry widget plus a no-internet dialog.
                showNoData()
                context?.let { ctx ->
                    ctx.showNoInternetDialog()
                }
            } else if (it.status == Status.ERROR) {
                // A failed parse is logged before the same empty state and a generic error dialog.
                LogUtils.handleParseError(it.exception, 10)
                showNoData()
                context?.let { ctx ->
                    ctx.showUnknowErrorDialog()
                }
            }
        }
    }

    var fab: AppCompatButton? = null

    /**
     * Hides the button, since tapping it needs pojistenec, then leaves only a single widget in the
     * list.
     */
    fun showNoData() {
        fab?.visibility = View.GONE

        model.clear()
        val noDataModel = W.noDataWidget()
        // Tapping the empty state reruns the full load, starting again with user info.
        noDataModel.setOnClickListener {
            loadDataSecured()
        }
        model.add(noDataModel)
        adapter?.updateData(model)
    }

    /**
     * Starts from an empty model; when the user has no permission list the model stays empty and
     * addItemToModel then appends from position 0.
     */
    fun addAccountToModel() {
        model.clear()

        userInfo?.opravneni?.let { getOpravneniByRole(it) }?.let { opravneni ->
            var selectedPos: Int? = null
            // The loop does not stop early, so with duplicate numbers the last matching index
            // wins; with no match selectedPos stays null.
            opravneni.forEachIndexed { index, uc ->
                if (uc.cisloPojistence == pojistenec?.rc) {
                    selectedPos = index
                }
            }
            val arr = arrayListOf<Spanned>()
            opravneni.forEach {
                // Each label is the bold full name followed by the insured number in parentheses,
                // for example "Jan Novák (123)".
                arr.add(Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.cisloPojistence})"))
            }
            val widget = W.namePickerWidgetNew(
                title = getString(R.string.choose_person),
                names = arr,
            )

            // The delegate gets an index into the same filtered list that built the labels; an
            // out-of-range index gives null and loads nothing.
            widget.setDelegate(object : INamePickerWidgetNewDelegate {
                override fun changed(key: Int) {
                    selectedUser = userInfo?.opravneni?.let { getOpravneniByRole(it) }?.getOrNull(key)
                    selectedUser?.cisloPojistence?.let { cp -> loadPreventiveProgramData(cp) }
                }
            })
            widget.setSelectedItem(selectedPos)
            model.add(widget)
        }
    }

    /**
     * Rebuilds the list below the person picker: info text, requests and paid programs.
     */
    fun addItemToModel() {
        // keep only the person picker at position 0
        for (i in 1 until model.size) {
            // The range is fixed before the loop starts, so with 5 items it runs four times, each
            // removing whatever now sits at index 1, leaving only the picker.
            model.removeAt(1)
        }

        // An empty notice adds no widget at all, not a blank row.
        infoText?.let {
            if (it.isNotEmpty()) {
                val infoTextWidget = W.textWidget(it)
                infoTextWidget.setTextSize(getSp(16F))
                infoTextWidget.setPaddingTopPx(0)
                infoTextWidget.setBackgroundColor(getThemeColor(infoTextWidget.getAppContext(), R.attr.blueBackground))
                infoTextWidget.setTextColor(getThemeColor(infoTextWidget.getAppContext(), R.attr.colorAccentTextColor))
                model.add(infoTextWidget)
            }
        }

        val title1Widget = W.textWidget("<b>Seznam požadavků</b>")
        title1Widget.setBackgroundColor(getThemeColor(title1Widget.getAppContext(), R.attr.lightBlueBackground))
        title1Widget.setTextColor(getThemeColor(title1Widget.getAppContext(), R.attr.colorPrimaryTextColorLightBg))
        title1Widget.setHeader(true)
        title1Widget.setTextSize(getSp(18F))
        model.add(title1Widget)

        // The requests header is always added, even when there are no requests below it.
        pojistenec?.pozadavky?.pozadavek?.values?.forEach {
            val item = W.preventiveProgramWidget(it)
            model.add(item)
            model.add(W.separatorWidget())
        }

        // The paid-programs header appears only when at least one paid item exists.
        if (pojistenec?.cerpani?.pozadavek?.values?.isNotEmpty() == true) {
            val title2Widget = W.textWidget("<b>Seznam proplacených programů</b>")
            title2Widget.setBackgroundColor(getThemeColor(title2Widget.getAppContext(), R.attr.lightBlueBackground))
            title2Widget.setHeader(true)
            title2Widget.setTextColor(getThemeColor(title2Widget.getAppContext(), R.attr.colorPrimaryTextColorLightBg))
            title2Widget.setTextSize(getSp(18F))
            model.add(title2Widget)
        }

        pojistenec?.cerpani?.pozadavek?.values?.forEach {
            val item = W.preventiveProgramWidget(it)
            // Marks these as paid items, unlike the request rows above, which keep the widget's
            // default.
            item.setPozadavek(false)
            model.add(item)
            model.add(W.separatorWidget())
        }

        // Always the last widget, after every item and separator.
        model.add(W.floatingButtonSpaceWidget())

    }

    /**
     * The button lives in the fragment's coordinator layout rather than in the list, so it stays
     * put while the list scrolls.
     */
    fun addFab(context: Context) {
        // Guards against adding a second button to the coordinator layout when prepare runs again;
        // a view recreated on returning from the back stack gets a new one.
        if (fab == null || fab?.parent != containerCoordinatorLayout) {
            val inflater = LayoutInflater.from(context)

            // Inflated without a parent, so its layout params come from the coordinator when
            // addView runs below.
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.text = "Nový požadavek"
            this.containerCoordinatorLayout?.addView(fab)

            // Null when containerCoordinatorLayout is null, in which case the button is never
            // attached and none of the margins are applied.
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams

            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = CoordinatorLayout.LayoutParams.MATCH_PARENT

            fab?.layoutParams = params

            fab?.setOnClickListener {
                // Navigates only when both rc and programy are present; otherwise the tap does
                // nothing, and a missing name is passed as an empty string.
                lets(pojistenec?.rc, pojistenec?.programy) { rc, programy ->
                    navigationController?.navigateToPreventiveProgramPickerFragment(rc, programy, pojistenec?.jmeno ?: "", infoNovyPozadavekText)
                }
            }

            // Stays hidden until showData runs after a load.
            fab?.visibility = View.GONE
        }
    }

    /**
     * Called after every rebuild, so the review check and the visibility change happen each time
     * the list is shown.
     */
    fun showData() {
        if (ConfigUtils.showRatingDialog == ConfigUtils.RatingDialogType.SHOW) {
            inAppReview()
        }
        // Shown even when the model holds only the picker from the first user-info pass.
        fab?.visibility = View.VISIBLE

        adapter?.updateData(model)
    }

    /**
     * Uses the Play in-app review API; the review flow needs an activity, so nothing is launched
     * once the fragment is detached.
     */
    private fun inAppReview() {
        // Reset before the request starts, so the repeated showData calls during one load ask for
        // a review at most once.
        ConfigUtils.showRatingDialog = ConfigUtils.RatingDialogType.NONE

        val manager = ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = request.result
                // The completion listener may run after the fragment has left its activity; then
                // the flow is skipped.
                val act = activity ?: return@addOnCompleteListener
                val flow = manager.launchReviewFlow(act, reviewInfo)
                flow.addOnSuccessListener {
                    println()
                }
                flow.addOnFailureListener {
                    println()
                }
                flow.addOnCompleteListener { task ->
                    println()
                }
            } else {
                // There was some problem, log the error.
                Timber.d("${request.exception}")
            }
        }
    }
}
