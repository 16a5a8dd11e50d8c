/*
 * Holds one bank account entry decoded by Moshi and writes it to a Parcel as eight strings in
 * declaration order, then two nullable booleans. Each Boolean is stored as a presence flag
 * followed by 1 or 0, so null stays distinct from false. createFromParcel mirrors writeToParcel
 * field for field, so adding or reordering a property needs matching edits in both.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BankAccount (
    @Json(name = "cislo")
    var cislo: String?,

    @Json(name = "kodBanky")
    var kodBanky: String?,

    @Json(name = "platiDo")
    var platiDo: String?,

    @Json(name = "platiOd")
    var platiOd: String?,

    @Json(name = "predcisli")
    var predcisli: String?,

    @Json(name = "specSymbol")
    var specSymbol: String?,

    @Json(name = "typ")
    var typ: String?,

    @Json(name = "ucet")
    var ucet: String?,

    @Json(name = "valid")
    var valid: Boolean?,

    @Json(name = "vychoziUcet")
    var vychoziUcet: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cislo)
        parcel.writeString(kodBanky)
        parcel.writeString(platiDo)
        parcel.writeString(platiOd)
        parcel.writeString(predcisli)
        parcel.writeString(specSymbol)
        parcel.writeString(typ)
        parcel.writeString(ucet)
        // Example: valid = false writes 1 then 0, valid = true writes 1 then 1, and null writes
        // only 0.
        if (valid == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(if (valid!!) 1 else 0)
        }
        if (vychoziUcet == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(if (vychoziUcet!!) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BankAccount> {
        override fun createFromParcel(parcel: Parcel): BankAccount {
            // The two boolean reads test the flag in opposite ways, but both map 0 to null. Kotlin
            // evaluates arguments left to right, which keeps the reads in write order.
            return BankAccount(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<BankAccount?> {
            return arrayOfNulls(size)
        }
    }
}
