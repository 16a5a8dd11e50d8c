/*
 * Moshi adapter for @StringToInt values: it reads JSON strings as Int? and writes numbers back.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StringToIntAdapter {
    @FromJson
    @StringToInt
    fun fromJson(value: String): Int? {
        // "12" gives 12, while "1.5" or text beyond the Int range gives null.
        return value.toIntOrNull()
    }

    @ToJson
    fun toJson(@StringToInt value: Int?): Int? {
        return value
    }
}
