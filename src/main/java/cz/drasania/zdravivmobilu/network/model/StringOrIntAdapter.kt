/*
 * Reads @StringOrInt Int values from either a JSON number or a numeric JSON string, and writes
 * them back as plain numbers.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class StringOrIntAdapter {

    @FromJson
    @StringOrInt
    fun fromJson(reader: JsonReader): Int {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                val string = reader.nextString()
                // "42" gives 42, while "4.2" or "abc" makes toIntOrNull return null, which throws
                // a JsonDataException.
                string.toIntOrNull() ?: throw JsonDataException("Expected an integer but was $string")
            }
            JsonReader.Token.NUMBER -> reader.nextInt()
            else -> throw JsonDataException("Expected an integer but was ${reader.peek()}")
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, @StringOrInt value: Int) {
        // The output is always a JSON number, so a value read from "42" is written back as 42.
        writer.value(value)
    }
}
