/*
 * A Parcelable postal address with a Boolean flag beside each part. toString ignores the flags.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Suppress("MemberVisibilityCanBePrivate")
@Parcelize
data class Address(
    var isStreetRequired: Boolean = true,
    var street: String? = null,
    var ishouseNumberRequired: Boolean = true,
    var houseNumber: String? = null,
    var orientationNumber: String? = null,
    var isOrientationNumberRequired: Boolean = false,
    var city: String? = null,
    var isCityRequired: Boolean = true,
    var zipCode: String? = null,
    var isZipCodeRequired: Boolean = true
) : Parcelable {
    override fun toString(): String {
        val parts = mutableListOf<String>()
        // If street is blank, the house numbers are dropped as well. For example, street "Main",
        // house "5" and no orientation number give "Main 5/-".
        if (!street.isNullOrBlank()) parts.add("$street ${houseNumber ?: "-"}/${orientationNumber ?: "-"}")
        if (!city.isNullOrBlank()) parts.add(city!!)
        if (!zipCode.isNullOrBlank()) parts.add(zipCode!!)

        // The parts are joined with ", ", for example "Main 5/-, Town, 12345". If every part is
        // blank, the result is "".
        return parts.joinToString()
    }
}
