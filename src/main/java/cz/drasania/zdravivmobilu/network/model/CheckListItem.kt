/*
 * One checklist entry with optional text and a required non-null checked flag.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class CheckListItem(
        @Json(name = "text") var text : String?,
        @Json(name = "checked") var checked: Boolean)
