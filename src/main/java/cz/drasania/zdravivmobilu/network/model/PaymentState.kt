/*
 * Enumerates payment states as Moshi reads them from JSON and builds the Czech dialog text shown
 * for a state. Only PAID gets a detailed message, chosen by ProductType and filled from a
 * PaymentStatusRes. Every other state returns one fixed sentence. The enum parcels itself by
 * constant name, which Creator turns back into a constant with valueOf.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString

/**
 * str repeats each constant's name; the Json annotations give the same wire values.
 */
enum class PaymentState(val str: String) : Parcelable {
    @Json(name = "CREATED")
    CREATED("CREATED"),

    @Json(name = "PAID")
    PAID("PAID"),

    @Json(name = "PAYMENT_METHOD_CHOSEN")
    PAYMENT_METHOD_CHOSEN("PAYMENT_METHOD_CHOSEN"),

    @Json(name = "FAILED")
    FAILED("FAILED");

    fun getDialogTitle(): String {
        return "Stav Platby"
    }

    /**
     * The message depends on both this state and productType; data supplies the amount, date and
     * user shown in it.
     */
    fun getDialogText(productType: ProductType?, data: PaymentStatusRes?): String {
        if (this == PAID) {
            // The amount is taken as hundredths, e.g. 12345 becomes 123.45 before numberFomat
            // formats it.
            val amount = data?.amount?.let {
                it.toDouble() / 100
            }?.run {
                FormatterUtils.numberFomat.format(this)
            }

            return when (productType) {
                ProductType.POJISTNE -> {
                    // The date is parsed with FMT_YYYY_MM_DD and re-rendered with FMT_DD_M_YYYY;
                    // any null along the chain leaves date null.
                    val date = data?.paymentDate?.toDate(cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD)?.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_DD_M_YYYY)

                    "Dne $date byla za pojištěnce \"${data?.userId}\" zaplacena platba pojistného ve výši $amount Kč." +
                            " Další přepočet dlužného pojistného bude proveden do pěti pracovních dnů. " +
                            "Až poté budou aktualizovány hodnoty stavu pojistného a/nebo penále."
                }

                ProductType.PENALE -> {
                    val date = data?.paymentDate?.toDate(cz.jalmevel.et_kutils.FormatterUtils.FMT_YYYY_MM_DD)?.toString(cz.jalmevel.et_kutils.FormatterUtils.FMT_DD_M_YYYY)

                    "Dne $date byla za pojištěnce \"${data?.userId}\" zaplacena platba penále ve výši $amount Kč." +
                            " Další přepočet dlužného penále bude proveden do pěti pracovních dnů. " +
                            "Až poté budou aktualizovány hodnoty stavu pojistného a/nebo penále."
                }

                else -> {
                    "Platba byla úspěšně provedena"
                }
            }
        }
        // Reached for CREATED, PAYMENT_METHOD_CHOSEN and FAILED alike.
        return "Platba neproběhla"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant name is written, so renaming a constant changes what older parcels map to.
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<PaymentState> {
        override fun createFromParcel(parcel: Parcel): PaymentState {
            // valueOf throws IllegalArgumentException for a name that matches no constant, and the
            // !! throws if the string is null.
            return PaymentState.valueOf(parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<PaymentState?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentState> = Creator()
    }
}
