/*
 * Shows the user's Google Drive folders as a list of names and lets the user add, rename and
 * delete them through NameDriveViewModel. prepare sets up the Drive client if no account is held
 * and passes the account to the view model. It then observes loading, error and name data, asks
 * for a refresh and adds the bottom add button. showData turns each Drive File into a name widget
 * with rename and delete callbacks, and both prompt methods check the dialog input before calling
 * the view model. The fab field is created once in addFab and shown or hidden by showData.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputEditText

import cz.drasania.zdravivmobilu.GoogleDriveManager
import cz.drasania.zdravivmobilu.IGoogleDrive
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.ViewModels.NameDriveViewModel
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.DriveRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.visible

class NameDriveFragment : BaseWidgetFragment() {
    override var screenName: String? = "Správa jmen"
    override var title: String? = "Správa jmen".uppercase()

    var fab: AppCompatButton? = null
    /**
     * Both login callbacks are empty, so a login result does nothing here; the view model gets the
     * account only from the call in prepare.
     */
    val googleDriveManager = GoogleDriveManager(this, object : IGoogleDrive {
        override fun loginSuccess(account: GoogleSignInAccount) {

        }

        override fun loginFailed() {

        }
    })
    /**
     * Lazy, so the factory first runs in prepare, where requireContext() is valid. The repository
     * shares this fragment's googleDriveManager.
     */
    private val vm: NameDriveViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = DriveRepository(googleDriveManager, requireContext())
                @Suppress("UNCHECKED_CAST")
                return NameDriveViewModel(repo) as T
            }
        }).get(NameDriveViewModel::class.java)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        // The client is set up only when no account is held yet.
        if (googleDriveManager.account == null) {
            googleDriveManager.initializeGoogleClient(false)
        }
        // The account is passed on even when it is still null.
        vm.repoOnAccountChanged(googleDriveManager.account)

        val loadingLiveData = vm.loading

        loadingLiveData.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        val errorLiveData = vm.errorEvent

        // Each emitted message opens one OK dialog.
        errorLiveData.observe(viewLifecycleOwner) { message ->
            requireContext().showOkDialog("Chyba", message)
        }



        vm.names.observe(this) { names ->
            showData(names)
        }

        // The observers are registered before the load is requested.
        vm.refresh()
        context?.let {
            addFab(it)
        }
    }


    /**
     * The Name gets a null id; the Drive folder id is kept in the widget callbacks instead.
     */
    private fun toPseudoName(folder: com.google.api.services.drive.model.File): Name {
        return Name(id = null, name = folder.name)
    }


    /**
     * There are three cases. A non-empty list gives one name widget and one separator per folder
     * plus a trailing spacer, and shows the fab; two folders give five items. An empty list after
     * a failed load gives a retry widget and hides the fab. Any other empty list gives only the
     * spacer and shows the fab.
     */
    fun showData(folders: List<com.google.api.services.drive.model.File>) {
        val result = MyDynamicWidgetListModel()
        // A null loadFailed counts as not failed.
        val refreshFailed = vm.loadFailed.value == true

        if (folders.isNotEmpty()) {
            folders.forEach { w ->
                val name = toPseudoName(w)
                val widget = W.nameWidget(name) {
                    // A null folder name opens the dialog with an empty field.
                    promptRename(w.id, w.name ?: "")
                }.apply {
                    this.deleteClick = { vm.delete(w.id) }
                }
                result.add(widget)
                result.add(W.separatorWidget())
                fab?.visible(true)
            }
            // The spacer keeps the last row clear of the bottom button.
            result.add(W.floatingButtonSpaceWidget())
            adapter?.updateData(result)
            return
        } else if (refreshFailed) {
            result.add(W.noDataWidget().apply {
                setOnClickListener { vm.refresh() }
            })
            fab?.visible(false)
        } else {
            fab?.visible(true)
        }
        result.add(W.floatingButtonSpaceWidget())
        adapter?.updateData(result)
    }

    /**
     * Inflates the edit field, fills in the current name and wraps it in a container with 20dp
     * padding on the left and right. On save the text is trimmed, so "  Eva " is saved as "Eva".
     * Blank input only shows a toast and the dialog closes without calling the view model.
     */
    private fun promptRename(folderId: String, currentName: String) {
        val context = requireContext()
        val customTextInputEditTextLayout =
            LayoutInflater.from(context).inflate(R.layout.widget_edit_text_cpzp, null) as FrameLayout
        val customTextInputEditText =
            customTextInputEditTextLayout.findViewById<TextInputEditText>(R.id.textInputEditText)!!
        customTextInputEditText.setText(currentName)
        val container = FrameLayout(context)
        val padding: Int = getDp(20)
        container.setPadding(padding, 0, padding, 0)
        container.addView(customTextInputEditTextLayout)
        AlertDialog.Builder(context)
            .setTitle("Přejmenovat jméno")
            .setView(container)
            .setPositiveButton("Uložit") { _, _ ->
                val txt = customTextInputEditText.text?.toString()?.trim().orEmpty()
                if (txt.isBlank()) {
                    appContext.toast(
                        "Jméno nesmí být prázdné"
                    )
                    return@setPositiveButton
                }
                vm.rename(folderId, txt)
            }
            .setNegativeButton("Zrušit", null)
            .show()
    }

    /**
     * Works like promptRename, but starts with an empty field and passes the trimmed name to
     * addName.
     */
    private fun promptCreate() {
        val context = requireContext()
        val customTextInputEditTextLayout =
            LayoutInflater.from(context).inflate(R.layout.widget_edit_text_cpzp, null) as FrameLayout
        val customTextInputEditText =
            customTextInputEditTextLayout.findViewById<TextInputEditText>(R.id.textInputEditText)!!
        val container = FrameLayout(context)
        val padding: Int = getDp(20)
        container.setPadding(padding, 0, padding, 0)
        container.addView(customTextInputEditTextLayout)
        AlertDialog.Builder(requireContext())
            .setTitle("Přidat jméno")
            .setView(container)
            .setPositiveButton("Vytvořit") { _, _ ->
                val name = customTextInputEditText.text?.toString()?.trim().orEmpty()
                if (name.isBlank()) {
                    appContext.toast(
                        "Jméno nesmí být prázdné"
                    )
                    return@setPositiveButton
                }
                vm.addName(name)

            }
            .setNegativeButton("Zrušit", null)
            .show()
    }

    /**
     * The button is inflated and added only on the first call. Its layout params are read after
     * addView, so they are the coordinator's: bottom gravity, full width and 16dp margins. If
     * containerCoordinatorLayout is null, the params cast gives null and no layout is set.
     */
    fun addFab(context: Context) {
        if (fab == null) {
            fab = LayoutInflater.from(context)
                    .inflate(R.layout.layout_add_button, null) as AppCompatButton

            containerCoordinatorLayout?.addView(fab)

            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT

            fab?.text = "Přidat jméno"
            fab?.setOnClickListener {
                promptCreate()
            }
        }
    }


    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): NameDriveFragment = NameDriveFragment()
    }
}
