/*
 * Wraps the Google Drive v3 client for the app's report storage. A Drive instance is built for
 * each signed-in account, and every operation gets it through requireDrive(), so
 * onAccountChanged() must run first or calls throw IllegalStateException. Folder lookups go
 * through getOrCreateFolder(), which tags folders with appProperties markers. getRootFolders()
 * resolves and caches the two-level root hierarchy, and holder folders are created beneath its
 * second level. Uploads, downloads and previews stage data in temp files in the cache directory,
 * while the suspend methods move blocking network work onto Dispatchers.IO.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive

import cz.drasania.zdravivmobilu.GoogleDriveManager
import cz.drasania.zdravivmobilu.network.model.MedicalReportWithNames

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository pro Google Drive (složky, app properties).
 * Mutex chrání getRootFolders() před souběžným vytvářením kořenových složek.
 */
class DriveRepository(
    private val googleDriveManager: GoogleDriveManager,
    private val appContext: Context
) {

    @get:JvmName("driveProp") @Volatile var drive: Drive? = null
    fun getDrive(): Drive? = drive
    /**
     * Cached IDs of the root folder and its medical-reports child. They are used only when both
     * are set, and they are cleared together whenever the account changes.
     */
    @Volatile private var cachedZvmId: String? = null
    @Volatile private var cachedLzId: String? = null
    private val rootMutex = Mutex()

    // MARK: - Drive init

    fun onAccountChanged(account: GoogleSignInAccount?) {
        // A null account leaves drive null, so later requireDrive() calls fail until a signed-in
        // account is passed. Clearing the cached folder IDs stops the new account from reusing the
        // previous account's folders.
        drive = account?.let { buildDrive(it) }
        cachedZvmId = null
        cachedLzId = null
    }

    private fun buildDrive(acc: GoogleSignInAccount): Drive {
        // Limits access to files the app created or opened plus the hidden app-data folder, so the
        // queries below only see such files.
        val scopes = listOf(
            "https://www.googleapis.com/auth/drive.file",
            "https://www.googleapis.com/auth/drive.appdata"
        )

        // The credential serves as the request initializer, so each Drive request is authorized as
        // the selected Android account.
        val credential = GoogleAccountCredential.usingOAuth2(appContext, scopes).apply {
            selectedAccount = acc.account
        }

        return Drive.Builder(
            /*httpTransport=*/NetHttpTransport(),
            /*jsonFactory=*/GsonFactory.getDefaultInstance(),
            /*httpRequestInitializer=*/credential
        ).setApplicationName("Zdraví v mobilu")
            .build()
    }

    /**
     * Every Drive operation goes through this gate. It fails fast with an explanatory message
     * instead of a NullPointerException deeper in the call.
     */
    internal fun requireDrive(): Drive =
        drive ?: throw IllegalStateException("Drive není inicializovaný – zavolej onAccountChanged() s přihlášeným účtem.")

    // Eskapování zpětného lomítka a apostrofu pro query
    private fun escNameForQuery(value: String): String = value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * Resolves a folder in three stages and returns the first ID found. Stage one looks for a
     * folder with the matching name, parent and marker. Stage two adopts a same-named unmarked
     * folder by tagging it with the marker. Stage three creates a new marked folder. When several
     * folders match, the first of up to 10 results wins. This is blocking, so callers run it on an
     * IO context. For example, "Anna" under lzId with type=zvm-holder reuses or adopts an existing
     * "Anna" folder before creating one.
     */
    internal fun getOrCreateFolder(
        d: Drive,
        name: String,
        parentId: String?,
        markerKey: String,
        markerVal: String
    ): String {
        // Backslashes are doubled before apostrophes are escaped. If the order were reversed, the
        // backslash added for an apostrophe would be doubled again: "O'Neil" must become O\'Neil,
        // not O\\'Neil.
        val safeName = escNameForQuery(name)
        // With no parent, the search is restricted to the My Drive root, which is where create()
        // puts a folder that has no parents set.
        val parentFilter = parentId?.let { " and '$it' in parents" } ?: " and 'root' in parents"

        // 1) Preferuj existující podle appProperties
        run {
            val q = "mimeType = 'application/vnd.google-apps.folder' " +
                    "and name = '$safeName' $parentFilter " +
                    "and appProperties has { key='$markerKey' and value='$markerVal' } " +
                    "and trashed = false"
            val found = d.files().list()
                .setQ(q)
                .setFields("files(id,name)")
                .setPageSize(10)
                .execute()
                .files
            if (!found.isNullOrEmpty()) return found.first().id
        }

        // 2) Najdi podle názvu (bez appProperties) → dotáhni property
        run {
            val q = "mimeType = 'application/vnd.google-apps.folder' " +
                    "and name = '$safeName' $parentFilter " +
                    "and trashed = false"
            val found = d.files().list()
                .setQ(q)
                .setFields("files(id,name)")
                .setPageSize(10)
                .execute()
                .files
            if (!found.isNullOrEmpty()) {
                val id = found.first().id
                val body = com.google.api.services.drive.model.File().apply {
                    appProperties = mapOf(markerKey to markerVal)
                }
                // Adoption sends only the marker in appProperties, so the next call matches in
                // stage 1 and skips this update.
                d.files().update(id, body).setFields("id").execute()
                return id
            }
        }

        // 3) Vytvoř novou s markerKey/markerVal a ošetři race
        return try {
            val folder = com.google.api.services.drive.model.File().apply {
                this.name = name
                mimeType = "application/vnd.google-apps.folder"
                // parents stays unset for a root-level folder, and Drive then places it in the My
                // Drive root.
                parentId?.let { parents = listOf(it) }
                appProperties = mapOf(markerKey to markerVal)
            }
            // Two concurrent callers can both reach this create, because the earlier queries are
            // not atomic with it.
            d.files().create(folder).setFields("id").execute().id
        } catch (e: GoogleJsonResponseException) {
            // Možné, že mezitím vznikla jinde – znovu najdi podle appProperties
            val q = "mimeType = 'application/vnd.google-apps.folder' " +
                    "and name = '$safeName' $parentFilter " +
                    "and appProperties has { key='$markerKey' and value='$markerVal' } " +
                    "and trashed = false"
            // After a create error, a folder that was tagged meanwhile is accepted. If none
            // exists, the original error is rethrown unchanged.
            val existing = d.files().list().setQ(q).setFields("files(id)")
                .execute().files
            if (!existing.isNullOrEmpty()) return existing.first().id
            throw e
        }
    }

    // MARK: - Folders

    /** Najdi/vytvoř kořenové složky Zdraví v mobilu a Lékařské zprávy. */
    internal suspend fun getRootFolders(): Pair<String, String> = rootMutex.withLock {
        // The fast path needs both IDs. If only one were cached, both folders are resolved again.
        cachedZvmId?.let { zvm ->
            cachedLzId?.let { lz -> return zvm to lz }
        }

        // The blocking lookups run while the mutex is held, so concurrent first calls wait and
        // then reuse the cached pair instead of each creating root folders. The mutex is not
        // reentrant, so this must not be reached from inside its own lock.
        val d = requireDrive()
        val zvmId = getOrCreateFolder(
            d,
            name = "Zdraví v mobilu",
            parentId = null,
            markerKey = "app",
            markerVal = "zvm-root"
        )
        // The medical-reports folder is looked up under the root folder's ID, which is why the
        // root folder is resolved first.
        val lzId = getOrCreateFolder(
            d,
            name = "Lékařské zprávy",
            parentId = zvmId,
            markerKey = "app",
            markerVal = "zvm-medical"
        )

        // The cache is written only after both lookups succeed. An exception leaves the previous
        // values untouched.
        cachedZvmId = zvmId
        cachedLzId = lzId
        zvmId to lzId
    }

    /** Seznam složek názvů (držitelů). */
    suspend fun listHolders(): List<com.google.api.services.drive.model.File> {
        // Lists the direct subfolders of the medical-reports folder, which are the holder folders,
        // sorted by name. Only one page of up to 1000 results is read.
        return withContext(Dispatchers.IO) {
            val d = requireDrive()
            val (_, lzId) = getRootFolders()
            val q = "mimeType = 'application/vnd.google-apps.folder' " +
                    "and '$lzId' in parents " +
                    "and trashed = false"
            val res = d.files().list()
                .setQ(q)
                .setFields("files(id, name)")
                .setOrderBy("name")
                .setPageSize(1000)
                .execute()
            res.files ?: emptyList()
        }
    }

    /** Seznam reportů ve složce držitele. */
    suspend fun listReportsInFolder(folderId: String): List<com.google.api.services.drive.model.File> {
        return withContext(Dispatchers.IO) {
            val d = requireDrive()
            // Selects every non-folder child of the given folder, newest first. The properties
            // field is requested so callers can read the report metadata stored on each file.
            val q = "'$folderId' in parents and trashed = false and mimeType != 'application/vnd.google-apps.folder'"
            val res = d.files().list()
                .setQ(q)
                .setFields("files(id, name, properties, createdTime, mimeType, size)")
                .setOrderBy("createdTime desc")
                .setPageSize(1000)
                .execute()
            res.files ?: emptyList()
        }
    }

    // MARK: - Migrace zpráv na úložiště

    suspend fun migrateAll(items: List<MedicalReportWithNames>) {
        // Items are processed one after another. An exception from any Drive call stops the loop,
        // and items already uploaded stay on Drive.
        withContext(Dispatchers.IO) {
            val d = requireDrive()
            val (_, lzId) = getRootFolders()

            for (mr in items) {
                // A null holder name maps to an empty folder name, so all such reports end up in
                // one folder with an empty name.
                val holderFolderId = getOrCreateFolder(
                    d,
                    name = mr.holderName ?: "",
                    parentId = lzId,
                    markerKey = "type",
                    markerVal = "zvm-holder"
                )

                val propsMap = mr.propertiesForDrive()
                when {
                    // The PDF branch needs both the flag and the bytes. A PDF flag with no blob
                    // falls through to the image check.
                    mr.isPdf && mr.pdfBlob != null -> {
                        val tmp = File.createTempFile("mr_", ".pdf", appContext.cacheDir)
                        // The blob is written to disk because the manager uploads from a File.
                        tmp.outputStream().use { it.write(mr.pdfBlob) }
                        val name = mr.fileNameForDrive()?.ensureSuffix(".pdf") ?: "report.pdf"
                        try {
                            googleDriveManager.createPdf(d, tmp, name, holderFolderId, propsMap)
                        } finally {
                            // The finally block deletes the temp file whether the upload succeeds
                            // or throws.
                            tmp.delete()
                        }
                    }
                    mr.imageBlob != null -> {
                        val bytes = mr.imageBlob!!
                        // An undecodable image skips only this report, through continue.
                        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: continue
                        val tmp = File.createTempFile("mr_", ".jpg", appContext.cacheDir)
                        // The image is re-encoded to JPEG at quality 92, so the uploaded bytes
                        // differ from the stored blob even when it was already a JPEG.
                        tmp.outputStream().use { out -> bmp.compress(Bitmap.CompressFormat.JPEG, 92, out) }
                        // Accepts .jpg or .jpeg in any letter case and otherwise appends .jpg. For
                        // example, "scan" becomes "scan.jpg", while "scan.JPEG" is kept as it is.
                        val name = mr.fileNameForDrive()?.let {
                            if (it.endsWith(".jpg", ignoreCase = true) || it.endsWith(".jpeg", ignoreCase = true)) it
                            else "$it.jpg"
                        } ?: "report.jpg"
                        try {
                            googleDriveManager.createImage(d, tmp, name, holderFolderId, propsMap)
                        } finally {
                            tmp.delete()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    // MARK: - Upload/Download jednotlivých reportů

    private fun String.ensureSuffix(suffix: String): String =
        if (endsWith(suffix, ignoreCase = true)) this else this + suffix

    /**
     * Uploads an existing local file unchanged into the given folder. The file is not deleted and
     * no folder is resolved here, so folderId must come from the caller.
     */
    suspend fun uploadSingleReportToDrive(
        filePath: String,
        isImage: Boolean,
        fileName: String,
        props: Map<String, String>,
        folderId: String
    ) {
        withContext(Dispatchers.IO) {
            val d = requireDrive()
            val file = File(filePath)
            if (isImage) {
                googleDriveManager.createImage(d, file, fileName, folderId, props)
            } else {
                googleDriveManager.createPdf(d, file, fileName, folderId, props)
            }
        }
    }

    suspend fun downloadBitmap(fileId: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val d = requireDrive()
            // The .jpg suffix has no effect on decoding, because decodeFile detects the real
            // format from the content.
            val tmp = File.createTempFile("mr_dl_", ".jpg", appContext.cacheDir)
            try {
                tmp.outputStream().use { out ->
                    d.files().get(fileId).executeMediaAndDownloadTo(out)
                }
                // An empty download yields null without a decode attempt. A non-image download
                // also ends as null, because decodeFile returns null for it.
                if (tmp.length() > 0) BitmapFactory.decodeFile(tmp.absolutePath) else null
            } finally {
                tmp.delete()
            }
        }
    }

    data class DriveDownload(
        val file: File,
        val mimeType: String,
        val name: String,
        val bitmap: Bitmap?
    )

    /**
     * Fetches metadata first to choose the temp suffix and the display name, then downloads the
     * content with a second request. The temp file is handed to the caller inside DriveDownload
     * and is not deleted here.
     */
    suspend fun downloadDriveFile(fileId: String): DriveDownload = withContext(Dispatchers.IO) {
        val d = requireDrive()

        val meta = d.files().get(fileId).setFields("mimeType,name").execute()
        val mime = meta.mimeType ?: "application/octet-stream"
        val fileName = meta.name ?: "file"

        /**
         * For example, "image/png" maps to ".img", "application/pdf" maps to ".pdf", and any other
         * type maps to ".bin".
         */
        val suffix = when {
            mime.startsWith("image/") -> ".img"
            mime == "application/pdf" -> ".pdf"
            else -> ".bin"
        }

        val tmp = File.createTempFile("drive_", suffix, appContext.cacheDir)
        tmp.outputStream().use { out -> d.files().get(fileId).executeMediaAndDownloadTo(out) }

        val bmp = decodePreviewBitmap(tmp, mime)
        DriveDownload(tmp, mime, fileName, bmp)
    }

    /**
     * Images are decoded directly and PDFs have one page rendered. Any other MIME type returns
     * null.
     */
    suspend fun decodePreviewBitmap(file: File, mimeType: String, pageIndex: Int = 0): Bitmap? =
        withContext(Dispatchers.IO) {
            when {
                mimeType.startsWith("image/") -> BitmapFactory.decodeFile(file.absolutePath)
                mimeType == "application/pdf" -> {
                    // Any failure while opening or rendering the PDF becomes null through
                    // getOrNull.
                    runCatching {
                        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                        try {
                            val renderer = PdfRenderer(pfd)
                            try {
                                // A PDF with no pages returns null from the runCatching block, and
                                // the finally blocks still close the renderer and the descriptor.
                                if (renderer.pageCount <= 0) {
                                    return@runCatching null
                                }
                                // Out-of-range indexes are clamped. With 3 pages, an index of 5
                                // renders page 2 and an index of -1 renders page 0.
                                val page = renderer.openPage(pageIndex.coerceIn(0, renderer.pageCount - 1))
                                try {
                                    // Each point of the page becomes one pixel, and ARGB_8888 is
                                    // the bitmap config that PdfRenderer renders into.
                                    val bmp = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                                    page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                    bmp
                                } finally {
                                    // Page, renderer and descriptor are closed innermost first,
                                    // because PdfRenderer allows only one open page and needs the
                                    // descriptor until it is closed.
                                    page.close()
                                }
                            } finally {
                                renderer.close()
                            }
                        } finally {
                            pfd.close()
                        }
                    }.getOrNull()
                }
                else -> null
            }
        }

    // MARK: - Úprava obsahu/metadat existujících souborů

    suspend fun updateProperties(
        fileId: String,
        properties: Map<String, String>,
        newFileName: String?
    ) = withContext(Dispatchers.IO) {
        // This is a metadata-only update. The name is sent only when newFileName is non-null, so
        // passing null keeps the current name.
        val d = requireDrive()
        val f = com.google.api.services.drive.model.File().apply {
            this.properties = properties
            if (newFileName != null) this.name = newFileName
        }
        d.files().update(fileId, f)
            .setFields("id, properties")
            .execute()
    }

    suspend fun updateReportToDrive(
        fileId: String,
        filePath: String,
        isImage: Boolean,
        fileName: String,
        props: Map<String, String>
    ): com.google.api.services.drive.model.File = withContext(Dispatchers.IO) {
        // Calling requireDrive() here fails before any local decoding when no account is set.
        val d = requireDrive()
        if (isImage) {
            // An image path is decoded to a Bitmap, which updateImageAndProps then re-encodes as
            // JPEG. error() throws IllegalStateException when decoding fails.
            val bmp = BitmapFactory.decodeFile(filePath)
                ?: error("Nepodařilo se načíst Bitmap z $filePath")
            updateImageAndProps(fileId, bmp, props, fileName)
        } else {
            val f = File(filePath)
            require(f.exists()) { "PDF soubor neexistuje: $filePath" }
            updatePdfAndProps(fileId, f, props, fileName)
        }
        // Re-reads the file after the update so the caller gets its current name, parents,
        // properties and MIME type.
        d.files()
            .get(fileId)
            .setFields("id,name,parents,properties,mimeType")
            .execute()
    }

    suspend fun updateImageAndProps(
        fileId: String,
        bitmap: Bitmap,
        properties: Map<String, String>?,
        newFileName: String?
    ) = withContext(Dispatchers.IO) {
        val d = requireDrive()
        val tmp = File.createTempFile("mr_up_", ".jpg", appContext.cacheDir)
        // The JPEG is written at quality 100, and the temp file is deleted in finally after the
        // upload attempt.
        tmp.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }

        val f = com.google.api.services.drive.model.File().apply {
            // Null properties or a null name are left out of the body, so the update keeps the
            // existing values.
            if (properties != null) this.properties = properties
            if (newFileName != null) this.name = newFileName
        }

        val media = FileContent("image/jpeg", tmp)
        try {
            d.files().update(fileId, f, media)
                .setFields("id, properties")
                .execute()
        } finally {
            tmp.delete()
        }
    }

    suspend fun updatePdfAndProps(
        fileId: String,
        pdfFile: File,
        properties: Map<String, String>? = null,
        newFileName: String? = null
    ) = withContext(Dispatchers.IO) {
        val d = requireDrive()
        val f = com.google.api.services.drive.model.File().apply {
            if (properties != null) this.properties = properties
            if (newFileName != null) this.name = newFileName
        }
        // The PDF is uploaded straight from the caller's file, which is neither copied nor deleted
        // here.
        val media = FileContent("application/pdf", pdfFile)
        d.files().update(fileId, f, media)
            .setFields("id, properties")
            .execute()
    }

    // MARK: - Delete helpers

    suspend fun deleteFile(fileId: String) = withContext(Dispatchers.IO) {
        val d = requireDrive()
        // Drive's files().delete removes the file permanently rather than moving it to the trash.
        d.files().delete(fileId).execute()
    }

    /**
     * Uses the same query and the same single page of up to 1000 results as listHolders.
     */
    suspend fun listNameFolders(): List<com.google.api.services.drive.model.File> =
        withContext(Dispatchers.IO) {
            val d = requireDrive()
            val (_, lzId) = getRootFolders()
            val q = "mimeType = 'application/vnd.google-apps.folder' " +
                    "and '$lzId' in parents " +
                    "and trashed = false"
            val res = d.files().list()
                .setQ(q)
                .setFields("files(id, name)")
                .setOrderBy("name")
                .setPageSize(1000)
                .execute()
            res.files ?: emptyList()
        }

    suspend fun createNameFolder(folderName: String): com.google.api.services.drive.model.File =
        withContext(Dispatchers.IO) {
            // Blank names are rejected before any Drive call is made.
            require(folderName.isNotBlank()) { "Folder name must not be blank" }
            val d = requireDrive()
            val (_, lzId) = getRootFolders()
            // Goes through getOrCreateFolder with the holder marker, so an existing folder of that
            // name is returned rather than duplicated. The follow-up get fetches the folder's
            // name.
            val id = getOrCreateFolder(d, folderName, lzId, "type", "zvm-holder")
            d.files().get(id).setFields("id,name").execute()
        }

    suspend fun renameNameFolder(folderId: String, newName: String): com.google.api.services.drive.model.File =
        withContext(Dispatchers.IO) {
            // require throws IllegalArgumentException when either value is blank.
            require(folderId.isNotBlank() && newName.isNotBlank())
            val d = requireDrive()
            val body = com.google.api.services.drive.model.File().apply { name = newName }
            // Only the name changes and the marker appProperties stay, so getOrCreateFolder still
            // matches this folder in stage 1 under its new name.
            d.files().update(folderId, body)
                .setFields("id,name")
                .execute()
        }

    suspend fun deleteNameFolder(folderId: String) = withContext(Dispatchers.IO) {
        require(folderId.isNotBlank())
        val d = requireDrive()
        // The folder itself is deleted permanently, in the same way as deleteFile.
        d.files().delete(folderId).execute()
    }
}
