package cz.jalmevel.et_kutils.defects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Defect lists to and from JSON (Moshi with Kotlin reflection); null in gives null out.
 */
class DefectConvertors {
    private val adapter: JsonAdapter<List<Defect>> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(Types.newParameterizedType(List::class.java, Defect::class.java))

    fun defectsToJson(defects: List<Defect>?): String? = defects?.let { adapter.toJson(it) }

    fun defectsFromJson(json: String?): List<Defect>? = json?.let { adapter.fromJson(it) }
}
