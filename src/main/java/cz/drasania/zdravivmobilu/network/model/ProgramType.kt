/*
 * Program groups with their Moshi JSON names, parcelable for Android bundles; NONE has no JSON
 * name.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
enum class ProgramType(val str: String): Parcelable {
    @Json(name="povoleno") POVOLENO("povoleno"),
    @Json(name="nadlimit") NADLIMIT("nadlimit"),
    @Json(name="zakazano") ZAKAZANO("zakazano"),
    NONE("none");

    /**
     * Ranks permitted and over-limit as 1, and forbidden and NONE as 2.
     */
    val sortVal: Int
        get() {
            return when(this) {
                POVOLENO, NADLIMIT -> 1
                else -> 2
            }
        }
}
