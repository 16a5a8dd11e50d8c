/*
 * Request body for starting a payment, mapped to JSON by Moshi and passed between Android
 * components as a Parcelable. The constructor carries the amount, product and user. Fixed gateway,
 * portal and user-type values plus a callback address are added as extra fields. writeToParcel and
 * Creator must read and write the same fields in the same order.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class PaymentReq(
    @Json(name = "amount") var amount: Int?,
    @Json(name = "productName") var productName: ProductType?,
    @Json(name = "userId") var userId: String?
) : Parcelable {

    /**
     * These fields are declared outside the constructor. So data-class equals, copy and toString
     * ignore them, and an instance rebuilt from a parcel holds these defaults.
     */
    @Json(name = "gateway")
    var gateway: String = "GOPAY"

    @Json(name = "paymentCallback")
    var paymentCallback: String = "https://test-portal.example/app/platba-ok/"

    @Json(name = "portal")
    var portal: String = "ZVM"

    @Json(name = "userType")
    var userType: String = "POJISTENEC"

    override fun describeContents(): Int = 0

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A local copy lets the nullable var be smart-cast for writeInt.
        val amount = amount
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        val productName = productName
        if (productName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ProductType writes its own payload right after the presence flag.
            productName.writeToParcel(parcel, flags)
        }
        // writeString accepts null directly, so userId needs no flag.
        parcel.writeString(userId)
    }

    class Creator : Parcelable.Creator<PaymentReq> {
        override fun createFromParcel(parcel: Parcel): PaymentReq {
            // Arguments are evaluated left to right, matching the write order: amount flag and
            // value, product flag and payload, then userId.
            return PaymentReq(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) ProductType.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<PaymentReq?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentReq> = Creator()
    }
}
