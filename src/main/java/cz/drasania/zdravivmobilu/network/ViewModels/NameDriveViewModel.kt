/*
 * Keeps a list of name folders from Drive for the UI and exposes loading, failure and one-shot
 * error state as LiveData. Each action launches on viewModelScope, sets loading, runs the
 * DriveRepository call on Dispatchers.IO, then publishes results back on the main thread. Create,
 * rename and delete never publish folders themselves; on success they call refresh, so the shown
 * names only ever come from listNameFolders. An account change is only passed to the repository
 * and does not reload.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.services.drive.model.File

import cz.drasania.zdravivmobilu.SingleLiveEvent
import cz.drasania.zdravivmobilu.network.repository.DriveRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NameDriveViewModel(
    private val repo: DriveRepository
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> get() = _loading

    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent: SingleLiveEvent<String> = _errorEvent

    private val _names = MutableLiveData<List<File>>()
    val names: MutableLiveData<List<File>> = _names

    /**
     * Starts as false, so observers see no failure before the first refresh.
     */
    private val _loadFailed = MutableLiveData(false)
    val loadFailed: LiveData<Boolean> = _loadFailed

    fun refresh() {
        viewModelScope.launch {
            _loading.value = true
            try {
                val list = withContext(Dispatchers.IO) { repo.listNameFolders() }
                _loadFailed.postValue(false)
                _names.value = list
            } catch (e: Throwable) {
                println(e.message)
                // Signalizujeme problém a seznam vyprázdníme
                _loadFailed.postValue(true)
                _errorEvent.value = "Načtení jmen selhalo, prosím zkuzte to později."
                _names.value = emptyList()
            } finally {
                // Runs on both success and failure, so loading is cleared even after an error.
                _loading.value = false
            }
        }
    }

    /** Předá změněný účet repozitáři */
    fun repoOnAccountChanged(account: GoogleSignInAccount?) {
        repo.onAccountChanged(account)
    }

    /** CRUD **/
    fun addName(folderName: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Surrounding whitespace is removed first, so " X " creates a folder named "X".
                withContext(Dispatchers.IO) { repo.createNameFolder(folderName.trim()) }
                // Refresh launches its own coroutine, so loading stays true until the reload
                // finishes, even though this coroutine ends here.
                refresh()
            } catch (e: Throwable) {
                _errorEvent.value = "Přidání jména selhalo, prosím zkuzte to později."
                // No refresh runs after a failure, so loading must be cleared here or it would
                // stay true.
                _loading.value = false
            }
        }
    }

    fun rename(folderId: String, newName: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                withContext(Dispatchers.IO) { repo.renameNameFolder(folderId, newName.trim()) }
                refresh()
            } catch (e: Throwable) {
                _errorEvent.value = "Přejmenování selhalo, prosím zkuzte to později."
                _loading.value = false
            }
        }
    }

    fun delete(folderId: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                withContext(Dispatchers.IO) { repo.deleteNameFolder(folderId) }
                refresh()
            } catch (e: Throwable) {
                println(e.message)
                _errorEvent.value = "Smazání selhalo, prosím zkuzte to později."
                _loading.value = false
            }
        }
    }
}
