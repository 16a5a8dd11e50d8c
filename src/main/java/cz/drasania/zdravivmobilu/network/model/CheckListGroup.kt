/*
 * Named checklist group where both the name and the item list may be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class CheckListGroup (
    @Json(name = "groupName") var groupName : String?,
    @Json(name = "items") var items : List<CheckListItem>?
    )
