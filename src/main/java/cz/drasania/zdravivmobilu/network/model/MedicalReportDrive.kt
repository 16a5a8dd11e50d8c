/*
 * Parcelable report record for Drive storage, deriving a file name, a property map and a hash from
 * its fields.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import cz.jalmevel.et_kutils.sha1
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class MedicalReportDrive(
    var id: Int?,
    var nameId: Int?,
    var name: String?,
    var localFile: String?,
    var isImage: Boolean?,
    var driveId: String?,
    var note: String?,
    var createdate: Date = Date()
) : Parcelable {

    fun fileNameForDrive() = "${name}_${createdate.time}"
    fun propertiesForDrive() = mapOf(
        "name" to (name ?: ""),
        "note" to (note ?: ""),
        "createdate" to (createdate.time.toString())
    )

    /**
     * Nulls become empty strings, and id, localFile and isImage are left out, so only the other
     * five fields change the hash.
     */
    val hash: String get() {
        return "${nameId ?: ""}|${name ?: ""}|${note ?: ""}|${createdate.time}|${driveId ?: ""}".sha1()
    }
}
