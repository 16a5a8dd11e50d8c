/*
 * Reads and writes the app's text content: JSON and HTML bundled in the APK assets, and HTML
 * copies kept in the app's private files directory. writeHtmlFile and loadHtmlFile build the same
 * "<str>.html" name from a StaticDataType, so a page written by one is read back by the other,
 * while readFromAsset reads the bundled copy under "html/". The directory helpers collect files
 * from a tree without recursion and delete files by age. Every method except the two directory
 * helpers calls getAppContext(), so an application context must be available first.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Stack

class FileUtils {

    companion object {
        fun getJson(path: String): String {
            return try {
                val inputStream: InputStream = getAppContext().assets.open(path)
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                String(buffer, Charsets.UTF_8)
            } catch (ex: IOException) {
                // Any IOException from opening or reading the asset yields an empty string instead
                // of an exception.
                return ""
            }
        }

        fun writeHtmlFile(staticDataType: StaticDataType, data: String) {
            val fName = "${staticDataType.str}.html"
            val file = File(getAppContext().filesDir, fName)
            // MODE_PRIVATE replaces any earlier contents of the file, and use closes the stream
            // even if the write fails.
            getAppContext().openFileOutput(fName, Context.MODE_PRIVATE).use { outputStream -> outputStream.write(data.toByteArray()) }
        }

        fun loadHtmlFile(staticDataType: StaticDataType): String? {
            return try {
                val fName = "${staticDataType.str}.html"
                val file = File(getAppContext().filesDir, fName)
                // The file is decoded with the platform default charset, while writeHtmlFile
                // encodes with UTF-8.
                FileInputStream(file).use { it.readBytes() }.toString(Charset.defaultCharset())
            } catch (e: Exception) {
                println(e)
                // Any failure, such as the page never having been written, yields null.
                null
            }
        }

        fun readFromAsset(staticDataType: StaticDataType): String {
            // Unlike getJson, a missing asset throws IOException to the caller.
            return getAppContext().assets.open("html/${staticDataType.str}.html").bufferedReader().use { it.readText() }
        }

        fun deleteFileOlderThan5Days(file: File) {
            val calendar = Calendar.getInstance()
            // The cutoff is now minus 5 days: a file modified 6 days ago is deleted, one modified
            // 4 days ago is kept.
            calendar.add(Calendar.DAY_OF_YEAR, -5)

            val time = file.lastModified().let { Date(it) }

            if (time.before(calendar.time)) {
                file.delete()
            }
        }

        fun getAllFilesInDir(dir: File?): ArrayList<File>? {
            val fileList: ArrayList<File> = ArrayList()
            if (dir == null) return null

            // An explicit stack walks the tree depth-first. Only regular files are collected, not
            // directories. A directory that listFiles cannot read is skipped, an empty tree gives
            // an empty list, and a null dir gives null.
            val recurseFiles = Stack<File>().apply { clear() }.apply { push(dir) }

            while (!recurseFiles.isEmpty()) {
                val dirPop: File = recurseFiles.pop()
                dirPop.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        recurseFiles.push(file)
                    } else {
                        fileList.add(file)
                    }
                }
            }
            return fileList
        }
    }
}
