/*
 * Connects a fragment to Google Sign-In and, once an account holds both Drive scopes, runs Drive
 * calls that upload, download and find files and folders. Sign-in starts in initializeGoogleClient
 * or ensureLoginFlow, which either use the cached account or launch an activity for a result. The
 * host must pass that result on to onActivityResult, which checks the scopes and asks for them if
 * missing. Every outcome reaches the IGoogleDrive callback as loginSuccess or loginFailed. The
 * suspend Drive methods run on the IO dispatcher and use checkIfFileExists to find files by name,
 * so uploads overwrite files with the same name.
 */
package cz.drasania.zdravivmobilu

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import cz.jalmevel.et_kutils.toast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleDriveManager(val fragment: Fragment, val iGoogleDrive: IGoogleDrive) {

    /**
     * Set by every sign-in path that succeeds and cleared only inside the sign-out and revoke
     * callbacks, so it can trail the real state until those callbacks run.
     */
    var account: GoogleSignInAccount? = null

    /**
     * Both values are lazy because client calls fragment.requireContext(), which throws unless the
     * fragment is attached, so they are not built until first use.
     */
    val gso: GoogleSignInOptions by lazy {
        createGso()
    }
    val client: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(fragment.requireContext(), gso)
    }

    /**
     * The same two scopes feed the sign-in options, the permission check and the permission
     * request, so changing them here changes all three.
     */
    private val scopes = arrayOf(Scope(DriveScopes.DRIVE_FILE), Scope(DriveScopes.DRIVE_APPDATA))

    val isSignedIn: Boolean
        get() {
            val acc = account
            // Holding an account is not enough: it counts as signed in only while both scopes are
            // granted.
            return acc != null && hasDrivePermissions(acc)
        }

    fun ensureLoginFlow() {
        val signInIntent = client.signInIntent
        fragment.startActivityForResult(signInIntent, RC_GOOGLE_DRIVE_SIGN_IN)
    }

    /**
     * The cached account is used unless forceAccountChooser is set. Otherwise the chooser is
     * launched only when login is true, and any other case fails at once. For example, (false,
     * false) with no cached account calls loginFailed without showing any UI.
     */
    fun initializeGoogleClient(login: Boolean = false, forceAccountChooser: Boolean = false) {
        val acc = GoogleSignIn.getLastSignedInAccount(fragment.requireContext())
        if (!forceAccountChooser && acc?.email != null) {
            account = acc
            if (!hasDrivePermissions(acc)) {
                requestDrivePermissions(acc)
            } else {
                signed(acc)
            }
        } else if (login) {
            val signInIntent = client.signInIntent
            fragment.startActivityForResult(
                signInIntent, RC_GOOGLE_DRIVE_SIGN_IN
            )
        } else {
            iGoogleDrive.loginFailed()
        }
    }

    private fun hasDrivePermissions(acc: GoogleSignInAccount): Boolean {
        return GoogleSignIn.hasPermissions(acc, *scopes)
    }

    private fun requestDrivePermissions(acc: GoogleSignInAccount) {
        GoogleSignIn.requestPermissions(
            fragment, RC_GOOGLE_DRIVE_PERMS, acc, *scopes
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RC_GOOGLE_DRIVE_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleSignInResult(task)
                } else {
                    iGoogleDrive.loginFailed()
                }
            }

            RC_GOOGLE_DRIVE_PERMS -> {
                // The result code is ignored. The scopes are checked again on the last signed-in
                // account, and sign-in is accepted only if both are now granted.
                val acc = GoogleSignIn.getLastSignedInAccount(fragment.requireContext())
                if (acc != null && hasDrivePermissions(acc)) {
                    account = acc
                    signed(acc)
                } else {
                    appContext.toast("Chybí oprávnění k Disku Google")
                    iGoogleDrive.loginFailed()
                }
            }
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed, and that case is reported as
            // loginFailed. Other exception types are not caught here.
            val acc = completedTask.getResult(ApiException::class.java)
            account = acc
            if (!hasDrivePermissions(acc)) {
                requestDrivePermissions(acc)
            } else {
                signed(acc)
            }
        } catch (e: ApiException) {
            iGoogleDrive.loginFailed()
        }
    }

    private fun signed(acc: GoogleSignInAccount) {
        iGoogleDrive.loginSuccess(acc)
    }

    fun switchAccount() {
        // The chooser is forced only after sign-out finishes, so the old account is not picked up
        // again from the cache.
        client.signOut().addOnCompleteListener {
            initializeGoogleClient(true, forceAccountChooser = true)
        }
    }

    fun logoutAccount(onDone: (() -> Unit)? = null) {
        client.signOut().addOnCompleteListener {
            account = null
            onDone?.invoke()
        }
    }

    fun revokeAccess(onDone: (() -> Unit)? = null) {
        client.revokeAccess().addOnCompleteListener {
            account = null
            onDone?.invoke()
        }
    }

    /**
     * Updates the file if one with this name exists in the folder, and creates it otherwise. The
     * update path sends no parents, so the file stays where it already is. propertiesMap goes into
     * the metadata in both paths.
     */
    suspend fun createImage(
        drive: Drive,
        file: File,
        fileName: String,
        parentFolderId: String?,
        propertiesMap: Map<String, String?>? = null,
    ): Unit = withContext(Dispatchers.IO) {
        val content = FileContent("image/jpeg", file)

        // Only the first file with this name is updated. Any other files with the same name are
        // left as they are.
        val existingFileId = checkIfFileExists(drive, fileName, parentFolderId)
        if (existingFileId != null) {
            val metadata = com.google.api.services.drive.model.File().apply {
                name = fileName
                properties = propertiesMap
            }

            drive.files().update(existingFileId, metadata, content).execute()
        } else {
            val metadata = com.google.api.services.drive.model.File().apply {
                name = fileName
                properties = propertiesMap
                parentFolderId?.let { parents = listOf(it) }
            }

            drive.files().create(metadata, content).setFields("properties").execute()
        }
    }

    /**
     * Follows the same update-or-create steps as createImage, with a PDF MIME type.
     */
    suspend fun createPdf(
        drive: Drive,
        file: File,
        fileName: String,
        parentFolderId: String?,
        propertiesMap: Map<String, String?>? = null,
    ): Unit = withContext(Dispatchers.IO) {
        val content = FileContent("application/pdf", file)

        val existingFileId = checkIfFileExists(drive, fileName, parentFolderId)
        if (existingFileId != null) {
            val metadata = com.google.api.services.drive.model.File().apply {
                name = fileName
                properties = propertiesMap
            }

            drive.files().update(existingFileId, metadata, content).execute()
        } else {
            val metadata = com.google.api.services.drive.model.File().apply {
                name = fileName
                properties = propertiesMap
                parentFolderId?.let { parents = listOf(it) }
            }

            drive.files().create(metadata, content).setFields("properties").execute()
        }
    }

    suspend fun getImage(
        drive: Drive,
        file: File,
        fileName: String,
    ): Unit = withContext(Dispatchers.IO) {
        // No parent folder is passed, so the first file with this name in any folder is
        // downloaded.
        getImage2(file, drive, fileName)
    }

    suspend fun createFolder(
        driveService: Drive,
        folderName: String,
        parentFolderId: String?,
    ): String? = withContext(Dispatchers.IO) {
        // The lookup matches by name and parent only, so any item with that name that is not in
        // the trash has its id returned, whatever its type.
        val existingFileId = checkIfFileExists(driveService, folderName, parentFolderId)
        if (existingFileId != null) return@withContext existingFileId

        val folderMetadata = com.google.api.services.drive.model.File().apply {
            name = folderName
            mimeType = "application/vnd.google-apps.folder"
            parentFolderId?.let { parents = listOf(it) }
        }

        // Only the id field is asked for, since the id is the only value returned.
        val folder = driveService.files().create(folderMetadata).setFields("id").execute()
        println(folder)
        return@withContext folder.id
    }

    /**
     * Sign-in options asking for the e-mail and the two Drive scopes the reports are kept with.
     */
    private fun createGso(): GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(scopes.first(), *scopes.drop(1).toTypedArray()).build()

    /**
     * Downloads the Drive file named fileName (the first match, any folder) into file; does nothing
     * when no such file exists.
     */
    private fun getImage2(file: File, drive: Drive, fileName: String) {
        val fileId = checkIfFileExists(drive, fileName, null) ?: return
        // FileOutputStream overwrites the target's contents before the download starts, and use
        // closes the stream even if the download throws.
        FileOutputStream(file).use { drive.files().get(fileId).executeMediaAndDownloadTo(it) }
    }

    /**
     * Builds a Drive search query and returns the id of the first match, or null when nothing
     * matches. For example, O'Brien.jpg with a folder id becomes name = 'O\'Brien.jpg' and trashed
     * = false and '<id>' in parents.
     */
    fun checkIfFileExists(driveService: Drive, fileName: String, parentFolderId: String?): String? {
        // Backslashes and single quotes must be escaped inside a Drive query string literal
        val escapedName = fileName.replace("\\", "\\\\").replace("'", "\\'")
        var query = "name = '$escapedName' and trashed = false"
        if (parentFolderId != null) {
            // Without a parent id the search covers all the files the granted scopes can see.
            query += " and '$parentFolderId' in parents"
        }

        val result = driveService.files().list()
            .setQ(query)
            .setFields("files(id, name)")
            .execute()

        // The response asks only for id and name, and firstOrNull gives null when the list is
        // empty.
        return result.files.firstOrNull()?.id
    }
}
