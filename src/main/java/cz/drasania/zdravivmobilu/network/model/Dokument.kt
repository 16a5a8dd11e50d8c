/*
 * Moshi model with three nullable string fields; @Parcelize makes it Parcelable for passing
 * between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Dokument (
        @Json(name = "id") var id: String?,
        @Json(name = "nadpis") var nadpis: String?,
        @Json(name = "popis") var popis: String?
) : Parcelable
