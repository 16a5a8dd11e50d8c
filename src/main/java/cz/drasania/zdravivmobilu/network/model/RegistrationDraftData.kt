package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A new client's registration saved on the server as a draft: the [hash] it is reopened by and the
 * form values filled in so far.
 */
data class RegistrationDraftData(
    @Json(name = "hash") var hash: String? = null,
    @Json(name = "data") var data: Map<String, String>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hash)
        // -1 marks a missing map, otherwise its size and the key/value pairs follow
        dest.writeInt(data?.size ?: -1)
        data?.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RegistrationDraftData> {
            override fun createFromParcel(source: Parcel): RegistrationDraftData {
                val hash = source.readString()
                val size = source.readInt()
                val data = if (size < 0) null else LinkedHashMap<String, String>().also { map ->
                    repeat(size) { map[source.readString() ?: ""] = source.readString() ?: "" }
                }
                return RegistrationDraftData(hash, data)
            }

            override fun newArray(size: Int): Array<RegistrationDraftData?> = arrayOfNulls(size)
        }
    }
}
