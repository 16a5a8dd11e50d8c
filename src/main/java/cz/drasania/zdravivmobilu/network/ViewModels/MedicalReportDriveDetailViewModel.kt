/*
 * Holds the state of one medical report stored on Drive for a detail screen, and runs its
 * download, create, save and delete calls through DriveRepository. initFromMedicalReport must run
 * first, because it sets fileId and baseProps; loadFile, saveAll and deleteFile return at once
 * while fileId is null. Each action launches in viewModelScope and sets loading to true. Any
 * thrown error is reported as a Czech message through errorEvent, and loading is set back to false
 * after both success and failure. onDone runs only on success.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import cz.drasania.zdravivmobilu.SingleLiveEvent
import cz.drasania.zdravivmobilu.network.model.MedicalReportDrive
import cz.drasania.zdravivmobilu.network.repository.DriveRepository

import kotlinx.coroutines.launch

class MedicalReportDriveDetailViewModel(
    private val repo: DriveRepository
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val errorEvent = SingleLiveEvent<String>()
    val file = MutableLiveData<DriveRepository.DriveDownload>()     // pro obrázek/PDF
    val note = MutableLiveData<String>()                            // pro textovou poznámku

    var fileId: String? = null
    /**
     * Snapshot of the Drive properties. saveAll copies it, overwrites note and name, and stores
     * the result back after a successful save, so keys such as reportId and createdAt carry over
     * unchanged.
     */
    var baseProps: Map<String, String> = emptyMap()

    fun initFromMedicalReport(mr: MedicalReportDrive) {
        fileId = mr.driveId
        // Null fields become empty strings, so every key is present; for example, a report with a
        // null note yields note = "".
        baseProps = mapOf(
            "reportId" to (mr.id?.toString() ?: ""),
            "nameId" to (mr.nameId?.toString() ?: ""),
            "name" to (mr.name ?: ""),
            "createdAt" to (mr.createdate?.toString() ?: ""),
            "note" to (mr.note ?: "")
        )
        note.value = mr.note
    }

    fun repoOnAccountChanged(account: GoogleSignInAccount?) {
        repo.onAccountChanged(account)
    }

    fun loadFile() {
        val id = fileId ?: return
        viewModelScope.launch {
            loading.value = true
            try {
                // On failure, file keeps its previous value.
                file.value = repo.downloadDriveFile(id)
            } catch (e: Throwable) {
                errorEvent.value = "Obrázek se nepodařilo načíst, zkuste to prosím později."
            }
            loading.value = false
        }
    }

    fun createNew(mr: MedicalReportDrive?, folderId: String, onDone: () -> Unit) {
        if (mr == null) return
        viewModelScope.launch {
            loading.value = true
            try {
                // createNew ignores fileId and baseProps. A null localFile or isImage throws
                // inside the try and ends as the error message.
                repo.uploadSingleReportToDrive(
                    filePath = mr.localFile!!,
                    isImage = mr.isImage!!,
                    fileName = mr.fileNameForDrive() ?: "report.jpg",
                    props = mr.propertiesForDrive(),
                    folderId = folderId
                )
                onDone()
            } catch (e: Throwable) {
                println(e.message)
                errorEvent.value =
                    "Vytvoření souboru selhalo, zkuste to prosím později."
            }
            loading.value = false
        }
    }

    fun saveAll(mr: MedicalReportDrive?, onDone: () -> Unit) {
        val id = fileId ?: return
        if (mr == null) return
        viewModelScope.launch {
            loading.value = true
            try {
                val props = baseProps.toMutableMap()
                props["note"] = mr.note?: ""
                props["name"] = mr.name?: ""
                // With a new local file, both the content and the properties are replaced;
                // otherwise only the properties and the name are updated.
                if (mr.localFile != null) {
                    repo.updateReportToDrive(
                        fileId = id,
                        filePath = mr.localFile!!,
                        isImage = mr.isImage!!,
                        fileName = mr.fileNameForDrive()!!,
                        props = props
                    )
                } else {
                    repo.updateProperties(id, props, mr.fileNameForDrive())
                }
                // aktualizuj baseProps, aby další uložení vycházelo z nových
                baseProps = props
                onDone()
            } catch (e: Throwable) {
                errorEvent.value =
                    "Uložení změn selhalo, zkuste to prosím později."
            }
            loading.value = false
        }
    }

    fun deleteFile(onDone: () -> Unit) {
        val id = fileId ?: return
        viewModelScope.launch {
            loading.value = true
            try {
                // onDone comes after deleteFile inside the try, so it runs only if the deletion
                // did not throw.
                repo.deleteFile(id); onDone()
            } catch (e: Throwable) {
                errorEvent.value = "Smazání selhalo, zkuste to prosím později."
            }
            loading.value = false
        }
    }
}
