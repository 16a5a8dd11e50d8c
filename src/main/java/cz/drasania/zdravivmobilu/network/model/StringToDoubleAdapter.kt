/*
 * Moshi adapter for @StringToDouble values: it reads JSON strings as Double? and writes them back
 * as numbers.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StringToDoubleAdapter {
    @FromJson
    @StringToDouble
    fun fromJson(value: String): Double? {
        // Unparseable text such as "abc" yields null instead of throwing, while "1.5" yields 1.5.
        return value.toDoubleOrNull()
    }

    @ToJson
    fun toJson(@StringToDouble value: Double?): Double? {
        return value
    }
}
