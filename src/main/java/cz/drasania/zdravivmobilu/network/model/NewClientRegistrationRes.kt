/*
 * Carries the reply to a new client registration, parsed by Moshi and passed around as a
 * Parcelable. Each nullable field except error is written as an int marker, 0 for null and 1 for
 * present, followed by its value, and CREATOR reads them back in the same order: attribute errors,
 * error text, status, data.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NewClientRegistrationRes(
    @Json(name = "attributesErrors") var attributesErrors: Map<String, String>? = null,
    @Json(name = "error") var error: String? = null,
    @Json(name = "status") var status: Int? = null,
    @Json(name = "data") var data: RegistrationDraftData? = null
) : Parcelable{
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NewClientRegistrationRes> {
            override fun createFromParcel(source: Parcel): NewClientRegistrationRes {
                // For a present map the marker is followed by its entry count and then key and
                // value strings in turn, so two entries take one count and four strings.
                val attributesErrors: Map<String, String>? = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val map = LinkedHashMap<String, String>(size)
                    for (i in 0 until size) {
                        // A null key or value read back becomes an empty string, and a repeated
                        // key keeps its last value.
                        map.put(source.readString() ?: "", source.readString() ?: "")
                    }
                    map
                }
                return NewClientRegistrationRes(
                    attributesErrors,
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else RegistrationDraftData.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<NewClientRegistrationRes?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (attributesErrors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count written here sets how many pairs the reader loops over.
            dest.writeInt(attributesErrors?.size ?: 0)
            attributesErrors?.let { props ->
                props.forEach {
                    dest.writeString(it.key)
                    dest.writeString(it.value)
                }
            }
        }
        dest.writeString(error)
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A status of 200 is written as 1 followed by 200, while a null status writes only 0.
            dest.writeInt(status ?: 0)
        }
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The payload writes its own fields inline, and RegistrationDraftData.CREATOR reads
            // them back from the same position.
            data?.writeToParcel(dest, flags)
        }
    }
}
