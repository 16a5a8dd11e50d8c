/*
 * Report record pairing holder and login names with image or PDF bytes, giving the same Drive file
 * name and property map as MedicalReportDrive.
 */
package cz.drasania.zdravivmobilu.network.model

import java.util.Date

data class MedicalReportWithNames(
    var holderName: String?,
    var id: Int?,
    var nameId: Int?,
    var name: String?,
    var imageBlob: ByteArray?,
    var pdfBlob: ByteArray?,
    var isPdf: Boolean = false,
    var imageUrl: String?,
    var note: String?,
    var loginName: String?,
    var createdate: Date = Date()
) {
    /**
     * A null name renders as "null", giving "null_" followed by the epoch milliseconds.
     */
    fun fileNameForDrive() = "${name}_${createdate.time}"
    fun propertiesForDrive() = mapOf(
        "name" to (name ?: ""),
        "note" to (note ?: ""),
        "createdate" to (createdate.time.toString())
    )
}
