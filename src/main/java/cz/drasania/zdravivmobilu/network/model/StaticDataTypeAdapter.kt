/*
 * Moshi adapter between JSON strings and StaticDataType, matching on str after a trailing ".html"
 * is removed.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StaticDataTypeAdapter {
    @FromJson
    fun fromJson(value: String): StaticDataType {
        val typeString = value.removeSuffix(".html")
        // An unmatched name gives NONE instead of an error: "abc.html" becomes "abc", and with no
        // entry whose str is "abc" the result is NONE.
        return StaticDataType.values().firstOrNull { it.str == typeString } ?: StaticDataType.NONE
    }

    @ToJson
    fun toJson(value: StaticDataType): String {
        return value.str
    }
}
