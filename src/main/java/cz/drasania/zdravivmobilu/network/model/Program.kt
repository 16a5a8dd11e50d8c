/*
 * Holds one program from the network JSON, with Moshi mapping each annotated property to its JSON
 * key, and carries it between Android components as a Parcelable. The secondary constructor and
 * writeToParcel form one hand-written format. Each nullable object field is preceded by an int
 * flag, 0 for null and 1 for present. The document map is written as its size followed by
 * key/value pairs.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.LinkedHashMap
import kotlinx.parcelize.parcelableCreator

data class Program(
    @Json(name = "dokument")
    var dokument: MutableMap<String, Dokument>?,
    @Json(name = "id")
    var id: String?,
    @Json(name = "nazev")
    var nazev: String?,
    var popis: String? = "",
    @Json(name = "detail")
    var detail: String?,
    @Json(name = "povoleno")
    var povoleno: Povoleno? = Povoleno.NONE,
    @Json(name = "typ_pp")
    var typ: TypPP?,
    @Json(name = "castka")
    var castka: String?,
    @Json(name = "upozorneni")
    var upozorneni: String?,
    @Json(name = "skupina")
    var skupina: ProgramType? = ProgramType.NONE
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a field
     * in one must be mirrored in the other.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            // Map is stored as its size followed by key/value pairs
            val size = parcel.readInt()
            // LinkedHashMap keeps insertion order, so entries come back in the order they were
            // written.
            val map = LinkedHashMap<String?, Dokument>(size)
            var i = 0
            while (i != size) {
                map.put(parcel.readString(), parcelableCreator<Dokument>().createFromParcel(parcel))
                i++
            }
            // The cast only changes the static type, and the key nullability is not checked.
            map as MutableMap<String, Dokument>
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // A 0 flag passes null explicitly, so the Povoleno.NONE default does not apply to
            // parcelled copies.
            Povoleno.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcelableCreator<TypPP>().createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { ProgramType.valueOf(it) }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For a map with two entries the parcel starts 1, 2, key1, doc1, key2, doc2, and then id,
     * nazev, popis and detail follow as strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading 1 or 0 lets the constructor tell a null map from an empty one.
        dokument.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for ((key, value) in it) {
                    parcel.writeString(key)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(id)
        parcel.writeString(nazev)
        parcel.writeString(popis)
        parcel.writeString(detail)
        povoleno.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        typ.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(castka)
        parcel.writeString(upozorneni)
        // skupina is stored as its enum constant name and restored with valueOf, and a null name
        // comes back as null.
        parcel.writeString(skupina?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Program> {
            override fun createFromParcel(parcel: Parcel): Program {
                return Program(parcel)
            }

            override fun newArray(size: Int): Array<Program?> {
                return arrayOfNulls(size)
            }
        }
    }

}
