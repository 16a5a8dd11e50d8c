/*
 * Shows a person's medical reports stored on Google Drive as a list of widgets: a name picker
 * built from Drive folders, a header, the selected folder's reports or an empty-state widget, and
 * a footer showing the signed-in account. GoogleDriveManager handles sign-in, and its callbacks
 * either show a signed-out view or pass the account to the view model and bind LiveData observers.
 * Folders and reports arrive separately and are cached in two fields, and the whole list is
 * rebuilt only once both are non-null. A full-width add button stays disabled until a folder is
 * selected and then opens the detail screen for a new report in that folder.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.services.drive.model.File

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.GoogleDriveManager
import cz.drasania.zdravivmobilu.IGoogleDrive
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.ViewModels.MedicalReportDriveViewModel
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.drasania.zdravivmobilu.network.repository.DriveRepository
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.GoogleButtonWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.MedicalReportDriveWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.util.Date
import java.util.TreeMap

class MedicalReportDriveFragment : SecuredWidgetFragment() {
    /**
     * Evaluated once when the fragment is constructed, using the application context rather than
     * the fragment's.
     */
    override var title = getAppContext().getString(R.string.medical_reports).uppercase()
    override var screenName = ""
    /**
     * Holds the widgets currently shown and is shared by every render path; maybeRenderAll,
     * showSignedOutView and showRetryViewForHolders clear and refill it.
     */
    private val model = MyDynamicWidgetListModel()
    private var fab: AppCompatButton? = null

    /**
     * Both callbacks switch to the UI thread with runOnUiThread before touching views or LiveData;
     * requireActivity throws if the fragment is detached when a callback arrives.
     */
    private val googleDriveManager = GoogleDriveManager(this, object : IGoogleDrive {
        override fun loginFailed() {
            requireActivity().runOnUiThread {
                showSignedOutView()
            }
        }

        // The account is handed to the repository before the view model is notified, and
        // bindObservers returns early if observers are already bound.
        override fun loginSuccess(account: GoogleSignInAccount) {
            requireActivity().runOnUiThread {
                vm.repoOnAccountChanged(account)
                vm.onGoogleAccountChanged()
                bindObservers()
            }
        }
    })

    /**
     * Lazy, so the factory, which needs googleDriveManager and a context, runs only on first
     * access; the unchecked cast holds because this factory only ever builds
     * MedicalReportDriveViewModel.
     */
    private val vm: MedicalReportDriveViewModel by lazy {
        ViewModelProvider(
            this,
            object : AbstractSavedStateViewModelFactory(this, arguments) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    @Suppress("UNCHECKED_CAST")
                    return MedicalReportDriveViewModel(
                        DriveRepository(googleDriveManager, requireContext()),
                        handle
                    ) as T
                }
            }
        ).get(MedicalReportDriveViewModel::class.java)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // The button is only added when a context is available; addFab itself ignores repeat calls
        // once the button exists.
        context?.let { addFab(it) }
    }

    companion object {
        fun newInstance(): MedicalReportDriveFragment {
            return MedicalReportDriveFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result is forwarded to the manager whatever its requestCode, so the
        // manager must pick out its own sign-in results.
        googleDriveManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // The client is initialised before isSignedIn is read so that the check reflects the
        // current account.
        googleDriveManager.initializeGoogleClient(false)

        if (!googleDriveManager.isSignedIn) {
            showSignedOutView()
        } else {
            bindObservers()
        }

        // Runs in both branches; in the signed-out case showSignedOutView has already disabled the
        // button and this recomputes it from the selected folder.
        refreshFabButton()
    }

    override fun onResume() {
        super.onResume()
        // Folders are reloaded on resume only when a folder is already selected; before the first
        // selection nothing is requested here.
        vm.selectedFolderId.value?.let {
            println(it)
            vm.refreshHolders()
        }
    }

    private var latestFolders: List<File>? = null
    private var latestReports: List<File>? = null
    /**
     * Prevents registering the same observers twice for one view; onDestroyView resets it because
     * observers tied to viewLifecycleOwner are dropped with the view, so a new view must bind them
     * again.
     */
    private var observersBound = false

    override fun onDestroyView() {
        super.onDestroyView()
        observersBound = false
    }

    private fun bindObservers() {
        if (observersBound) return
        observersBound = true

        // Only holder and report failures switch to the retry view; other failure types are
        // ignored here.
        vm.loadFailed.observe(viewLifecycleOwner) { type ->
            when (type) {
                MedicalReportDriveViewModel.LoadFailedType.HOLDERS,
                MedicalReportDriveViewModel.LoadFailedType.REPORTS -> showRetryViewForHolders()
                else -> {}
            }
        }

        vm.loading.observe(viewLifecycleOwner) { (show, message) ->
            if (show) showLoading(message) else hideLoading()
        }

        // The message is force-unwrapped, so posting a null error throws.
        vm.errorEvent.observe(viewLifecycleOwner) { msg ->
            requireContext().showOkDialog("Chyba", msg!!)
        }

        vm.holders.observe(viewLifecycleOwner) {
            latestFolders = it
            maybeRenderAll()
        }

        vm.reports.observe(viewLifecycleOwner) {
            latestReports = it
            maybeRenderAll()
        }

        // While migration is enabled it replaces the initial refreshHolders call.
        if (ConfigUtils.medicalReportMigrationEnabled) {
            runMigrationThenObserve()
        } else {
            vm.refreshHolders()
        }
    }

    private fun maybeRenderAll() {
        // Rendering waits until both lists are set; changed() nulls latestReports so the old
        // folder's reports are not drawn under a new selection.
        val folders = latestFolders ?: return
        val reports = latestReports ?: return

        val stringModel = MyDynamicWidgetListModel()

        // TreeMap keeps keys sorted; each key is the uppercased name plus the id, so folders sort
        // by name ignoring case and equal names stay distinct (name "Jan", id "a1" gives "JANa1"),
        // while the empty key sorts ahead of all of them.
        val map = TreeMap<String, Spanned>()
        folders.forEach {
            map[(it.name.uppercase() + it.id)] = Html.fromHtml(it.name ?: "")
        }
        // Empty key is the entry that opens name management
        map[""] = Html.fromHtml("Správa jmen")

        // Rebuilds the same key format for the selected folder so the picker can preselect it;
        // becomes an empty string when nothing is selected or the folder is no longer in the list.
        val currentSelectedId =
            folders.firstOrNull { it.id == vm.selectedFolderId.value }?.let { sel ->
                "${sel.name?.uppercase()}${sel.id}"
            }.orEmpty()

        val pickerWidget = W.namePickerWidget("Vyberte jméno", map)
        pickerWidget.setSelectedItem(currentSelectedId)
        pickerWidget.delegate = object : INamePickerWidgetDelegate {
            override fun changed(key: String) {
                if (key != "") {
                    latestReports = null
                    val selectedFolder =
                        folders.firstOrNull { key.contains(it.id) }
                    vm.selectFolder(selectedFolder?.id)
                } else {
                    navigationController?.navigateToDriveNameFragment()
                }
                // Recomputed from selectedFolderId after selectFolder, or after navigating away
                // for the management entry.
                refreshFabButton()
            }

            override fun clickedPicker(key: String) {
                // Only the empty key reacts to a plain click; other keys are handled through
                // changed.
                if (key == "") navigationController?.navigateToDriveNameFragment()
            }
        }
        stringModel.add(pickerWidget)

        val headerTextWidget = W.textWidget("")
        headerTextWidget.setHeader(true)
        headerTextWidget.setBackgroundColor(
            headerTextWidget.getAppContext().getThemeColor(R.attr.lightBlueBackground)
        )
        headerTextWidget.setTextColor(
            headerTextWidget.getAppContext().getThemeColor(R.attr.colorPrimaryTextColorLightBg)
        )
        headerTextWidget.setTextSize(getSp(18f))
        stringModel.add(headerTextWidget)

        // With no reports, the empty-state widget shows its no-names state when there are no
        // folders and is then not clickable; otherwise a tap starts a new report in the selected
        // folder.
        if (reports.isEmpty()) {
            val widget = W.noMedicalReportWidget()
            widget.setNoNames(folders.isEmpty())
            widget.setOnClickListener(
                if (folders.isEmpty()) null else View.OnClickListener {
                    vm.selectedFolderId.value?.let { fid ->
                        navigationController?.navigateToMedicalReportDriveDetailFragment(
                            null,
                            fid
                        )
                    }
                }
            )
            stringModel.add(widget)
        } else {
            reports.forEach {
                // Report fields come from the Drive file's custom properties; missing keys give
                // null ids and note, the name falls back to the file name, and createdate is read
                // as epoch millis, defaulting to 1 ms when absent (a non-numeric value makes
                // toLong throw).
                val props = it.properties ?: emptyMap()
                val medicalReport = MedicalReportDrive(
                    props["reportId"]?.toIntOrNull(),
                    props["nameId"]?.toIntOrNull(),
                    props["name"] ?: it.name,
                    null,
                    null,
                    it.id,
                    props["note"],
                    Date(props["createdate"]?.toLong() ?: 1L)
                )

                // The widget's key is the report's nameId as text, or null when that property is
                // missing.
                val medicalWidget = MedicalReportDriveWidget(medicalReport.nameId?.toString())
                medicalWidget.setMedicalReport(medicalReport)
                medicalWidget.setOnClickListener {
                    navigationController?.navigateToMedicalReportDriveDetailFragment(
                        medicalReport, null
                    )
                }
                stringModel.add(medicalWidget)

                val separatorWidget = W.separatorWidget()
                stringModel.add(separatorWidget)
            }
        }

        // Built in a separate model and copied over, so the shared model is cleared only
        // immediately before it is refilled.
        model.clear()
        for (i in 0 until stringModel.size) model.add(stringModel.get(i))

        showData()
    }

    private fun showSignedOutView() {
        model.clear()

        val messageWidget = W.textWidget(
            "Pro plnou funkčnost je potřeba přihlášení na Google účet"
        )
        messageWidget.setGravity(Gravity.CENTER)
        model.add(messageWidget)

        val googleButton = GoogleButtonWidget()
        googleButton.setOnClickListener {
            googleDriveManager.ensureLoginFlow()
            googleButton.setPaddingTopPx(0)
        }
        model.add(googleButton)

        // Uses the same disabled look as refreshFabButton's no-folder state.
        adapter?.updateData(model)
        fab?.isEnabled = false
        fab?.alpha = 0.25f
    }

    /**
     * Appends the footer to whatever the model already holds, so callers must have cleared or
     * rebuilt it first or the footer appears twice.
     */
    fun showData() {
        appendDriveAccountFooter()
        adapter?.updateData(model)
        refreshFabButton()
    }

    private fun appendDriveAccountFooter() {
        // Shows empty text when no account is signed in.
        val email = googleDriveManager.account?.email ?: ""
        val emailWidget = W.textWidget(email)
        emailWidget.setGravity(Gravity.CENTER)
        emailWidget.setTextColor(
            emailWidget.getAppContext().getThemeColor(R.attr.gray_text_color)
        )
        emailWidget.setOnClickListener { showGoogleSelector() }
        model.add(emailWidget)
        model.add(W.floatingButtonSpaceWidget())
    }

    private fun showGoogleSelector() {
        activity?.let {
            // Of the two options, only index 0 acts, switching the Google account; any other
            // choice just closes the selector.
            it.selector("Google účet", listOf("", "")) { i ->
                if (i == 0) googleDriveManager.switchAccount()
            }
        }
    }

    private fun refreshFabButton() {
        // The button is enabled exactly when a folder id is selected.
        val hasFolder = vm.selectedFolderId.value != null
        fab?.isEnabled = hasFolder
        fab?.alpha = if (hasFolder) 1f else 0.25f
    }

    private fun addFab(context: Context) {
        if (fab == null) {
            // Inflated without a parent; its CoordinatorLayout layout params exist only after
            // addView below.
            fab = LayoutInflater
                .from(context)
                .inflate(R.layout.layout_add_button, null) as AppCompatButton

            fab?.apply {
                text = ""
                setOnClickListener {
                    val folderId = vm.selectedFolderId.value
                    if (folderId != null) {
                        navigationController?.navigateToMedicalReportDriveDetailFragment(
                            null,
                            folderId
                        )
                    }
                }
                visibility = View.VISIBLE
            }

            containerCoordinatorLayout?.addView(fab)

            (fab?.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                gravity = Gravity.BOTTOM
                bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                rightMargin = DisplayUtils.dpToPx(16f).toInt()
                leftMargin = DisplayUtils.dpToPx(16f).toInt()
                width = ViewGroup.LayoutParams.MATCH_PARENT
                fab?.layoutParams = this
            }
        }
    }

    private fun runMigrationThenObserve() {
        // observeOnce takes a single emission and offline must be non-null; the flag is cleared
        // only in migrateAll's completion callback, so if that callback never runs migration
        // starts again the next time observers are bound.
        InsuredCustomerRepository.loadMedicalReportWithNamesReport().observeOnce(this) { offline ->
            vm.migrateAll(offline!!) {
                getAppContext().toast("Migrace dokončena")
                ConfigUtils.medicalReportMigrationEnabled = false
            }
        }
    }

    private fun showRetryViewForHolders() {
        model.clear()

        val w = W.noDataWidget()
        // Tapping the retry widget reloads the folders; showData then adds the footer below it.
        w.setOnClickListener { vm.refreshHolders() }
        w.setText("Nepodařilo se načíst data. Zkontrolujte připojení a zkuste to znovu.")
        model.add(w)

        showData()
        refreshFabButton()
    }

    /**
     * Appends to the current model without clearing it, and reads folder presence from the view
     * model rather than the cached latestFolders.
     */
    fun showNoData() {
        val widget = W.noMedicalReportWidget()
        val hasNames = vm.holders.value?.isNotEmpty() == true
        if (hasNames) {
            widget.setNoNames(false)
            widget.setOnClickListener {
                vm.selectedFolderId.value?.let { fid ->
                    navigationController?.navigateToMedicalReportDriveDetailFragment(
                        null,
                        fid
                    )
                }
            }
        } else {
            widget.setOnClickListener(null)
            widget.setNoNames(true)
        }

        model.add(widget)
        showData()
    }
}
