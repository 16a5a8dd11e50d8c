/*
 * Moshi model reading the capitalized keys Id, IsDrug and Name into non-null fields; @Parcelize
 * makes it Parcelable.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class DrugForInteraction(
        @Json(name = "Id") var id: Int,
        @Json(name = "IsDrug") var isDrug: Boolean,
        @Json(name = "Name") var name: String
) : Parcelable
