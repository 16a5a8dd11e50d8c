/*
 * Wraps the JSON "program" object as a map of Program values and makes it Parcelable. The map is
 * written as a presence flag, then its size, then key/value pairs, and each value delegates to
 * Program's own writeToParcel. The constructor reads them back in the same order, through
 * Program.CREATOR.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.LinkedHashMap

data class Programy(
    @Json(name = "program")
    var programy: MutableMap<String, Program>?
): Parcelable {
    /**
     * Must read in the same order writeToParcel writes, since each Program entry consumes its own
     * fields from the shared parcel.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            // Map is stored as its size followed by key/value pairs
            val size = parcel.readInt()
            val map = LinkedHashMap<String?, Program>(size)
            var i = 0
            while (i != size) {
                map.put(parcel.readString(), Program.CREATOR.createFromParcel(parcel))
                i++
            }
            map as MutableMap<String, Program>
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A flag of 0 marks a null map, while 1 is followed by the entry count, so an empty map still
     * writes 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        programy.let {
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
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Programy> {
        override fun createFromParcel(parcel: Parcel): Programy {
            return Programy(parcel)
        }

        override fun newArray(size: Int): Array<Programy?> {
            return arrayOfNulls(size)
        }
    }
}
