/*
 * Carries a nullable map of keys to Souhlas values, read from the JSON field "souhlas", and
 * flattens it into a Parcel as a presence flag, the entry count, then each key followed by that
 * value's own parcel data. The Parcel constructor reads this back in the same order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class Souhlasy(
    @Json(name = "souhlas") var souhlas: Map<String, Souhlas>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.let {
            // A 0 flag means the map was null when written. Any other value means a size and that
            // many entries follow.
            if (it.readInt() == 0) {
                return@let null
            } else {
                val souhlasySize = it.readInt()
                // LinkedHashMap keeps entries in the order they were written, so a map written
                // with 2 entries comes back with the same iteration order.
                val souhlasyMap = LinkedHashMap<String?, Souhlas>(souhlasySize)
                for (i in 0 until souhlasySize) {
                    souhlasyMap[it.readString()] = parcelableCreator<Souhlas>().createFromParcel(it)
                }

                // readString can return null, which is why the map is built with nullable keys
                // first. The cast does not check the keys.
                @Suppress("UNCHECKED_CAST")
                val result = souhlasyMap as Map<String, Souhlas>
                return@let result
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        souhlas.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                // Each key is written just before its value, matching the read loop. Swapping the
                // two would misalign every entry.
                it.forEach { (collectorKey, souhlas) ->
                    parcel.writeString(collectorKey)
                    souhlas.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Souhlasy> {
        override fun createFromParcel(parcel: Parcel): Souhlasy {
            return Souhlasy(parcel)
        }

        override fun newArray(size: Int): Array<Souhlasy?> {
            return arrayOfNulls(size)
        }
    }
}
