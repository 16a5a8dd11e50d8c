/*
 * Exposes Google Drive holder folders, and the report files of the selected folder, to the UI as
 * LiveData, with DriveRepository calls run on the IO dispatcher. Refreshing holders keeps or picks
 * a selection, and each change of the selected folder id loads that folder's reports through a
 * MediatorLiveData source. A counter of loads in progress, together with the migration Mutex,
 * decides when the loading flag turns off. A holders refresh requested during a migration is
 * deferred until the migration has finished.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.services.drive.model.File

import cz.drasania.zdravivmobilu.SingleLiveEvent
import cz.drasania.zdravivmobilu.network.model.MedicalReportWithNames
import cz.drasania.zdravivmobilu.network.repository.DriveRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MedicalReportDriveViewModel(
    private val repo: DriveRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {
    /**
     * Number of loads in progress, so the flag stays on until the last one ends; with holders and
     * reports loading at once the depth is 2, and the first to finish only lowers it to 1.
     */
    private var loadingDepth = 0
    /** Set when a refresh is requested while a migration holds the lock; handled after the migration. */
    @Volatile private var pendingRefreshAfterMigrate = false

    enum class LoadFailedType {
        NONE,
        HOLDERS,
        REPORTS
    }

    private val _holders = MutableLiveData<List<File>>()
    val holders: LiveData<List<File>> = _holders

    /**
     * Restored from saved state, so a recreated ViewModel reselects the last saved folder and the
     * init source then loads its reports.
     */
    private val _selectedFolderId = MutableLiveData<String?>(savedState.get<String>(KEY_SELECTED))
    val selectedFolderId: LiveData<String?> = _selectedFolderId

    private val _reports = MediatorLiveData<List<File>>()
    val reports: LiveData<List<File>> = _reports

    private val _loadFailed = MutableLiveData<LoadFailedType?>()
    val loadFailed: LiveData<LoadFailedType?> = _loadFailed

    // event/status channel for UI feedback
    private val _loading = MutableLiveData<Pair<Boolean, String?>>()
    val loading: LiveData<Pair<Boolean, String?>> = _loading

    val errorEvent = SingleLiveEvent<String>()

    private val migrateLock = Mutex()

    init {
        // load reports when folder changes
        _reports.addSource(_selectedFolderId) { fid ->
            if (fid.isNullOrBlank()) {
                // A null or blank id clears the list without calling the repository.
                _reports.value = emptyList()
                return@addSource
            }
            loadReports(fid)
        }
    }

    /**
     * Without a message the previous text is kept, so a load that starts during migration does not
     * erase the migration text.
     */
    private fun startLoading(message: String? = null) {
        loadingDepth++
        _loading.postValue(true to (message ?: _loading.value?.second))
    }

    private fun stopLoading(force: Boolean = false) {
        if (force) {
             // Used after migration: it zeroes the depth even if other loads are still counted;
             // their later stopLoading calls are held at zero by the check below.
             loadingDepth = 0
             _loading.postValue(false to null) // Force off
             return
        }

        if (loadingDepth > 0) loadingDepth--
        
        if (loadingDepth == 0) {
            // If migration is running (locked), do NOT turn off loading yet.
            if (migrateLock.isLocked) {
                 // While the migration mutex is held, the flag is posted as still on, keeping its
                 // message.
                 _loading.postValue(true to _loading.value?.second)
                 return
            }
            _loading.postValue(false to null)
        }
    }

    fun refreshHolders(force: Boolean = false) {
        if (migrateLock.isLocked) {
            // One-shot: refresh when migration completes
            pendingRefreshAfterMigrate = true
            // The request is dropped for now; migrateAll reloads the holders once the lock is
            // released.
            return
        }

        viewModelScope.launch {
            startLoading()
            try {
                val list = withContext(Dispatchers.IO) { repo.listHolders() }
                // Switching to Main lets holders and the selection be set synchronously, so the
                // selection change triggers the reports load right away.
                withContext(Dispatchers.Main){
                    _holders.value = list
                    // preserve selection if present, otherwise pick the first holder
                    val current = _selectedFolderId.value
                    val keep = current != null && list.any { it.id == current }
                    // If the current id is "b" and the list holds "a" and "c", "a" is selected; an
                    // empty list gives null, which clears the reports.
                    _selectedFolderId.value = if (keep) current else list.firstOrNull()?.id
                }
                _loadFailed.postValue(LoadFailedType.NONE)
            } catch (t: Throwable) {
                _holders.postValue(emptyList())
                _loadFailed.postValue(LoadFailedType.HOLDERS)
            } finally {
                stopLoading()
            }
        }
    }

    fun repoOnAccountChanged(account: GoogleSignInAccount) {
         repo.onAccountChanged(account)
    }

    fun onGoogleAccountChanged() {
        refreshHolders(true)
    }

    fun selectFolder(folderId: String?) {
        // Uses setValue, so this must be called on the main thread.
        _selectedFolderId.value = folderId
        savedState[KEY_SELECTED] = folderId
    }

    private fun loadReports(folderId: String) {
        viewModelScope.launch {
            startLoading()
            try {
                val list = withContext(Dispatchers.IO) { repo.listReportsInFolder(folderId) }
                // Drops a result whose folder is no longer selected, so a slow response for an
                // earlier folder cannot overwrite the current list; finally still runs and
                // stopLoading balances the counter.
                if (_selectedFolderId.value != folderId) return@launch
                _reports.postValue(list)
                _loadFailed.postValue(LoadFailedType.NONE)
            } catch (t: Throwable) {
                if (_selectedFolderId.value != folderId) return@launch
                _reports.postValue(emptyList())
                _loadFailed.postValue(LoadFailedType.REPORTS)
            } finally {
                stopLoading()
            }
        }
    }

    fun migrateAll(items: List<MedicalReportWithNames>, onDone: (() -> Unit)? = null) {
        viewModelScope.launch {
                // Serializes migrations: a second call waits here until the first releases the
                // lock.
                migrateLock.withLock {
                    startLoading("Probíhá migrace dat na Google Drive...")
                    try {
                        withContext(Dispatchers.IO) { repo.migrateAll(items) }
                        onDone?.invoke()
                        _loadFailed.postValue(LoadFailedType.NONE)
                    } catch (t: Throwable) {
                        errorEvent.value = "Chyba migrace, zkuste to prosím později."
                    } finally {
                        stopLoading(force = true)
                    }
                }

                // The lock is already released here, so refreshHolders runs now; the pending flag
                // is cleared and the holders are reloaded in both branches.
                if (pendingRefreshAfterMigrate) {
                    pendingRefreshAfterMigrate = false
                    refreshHolders(true)
                } else {
                    refreshHolders(true)
                }
        }
    }

    companion object {
        private const val KEY_SELECTED = "selectedFolderId"
    }
}
