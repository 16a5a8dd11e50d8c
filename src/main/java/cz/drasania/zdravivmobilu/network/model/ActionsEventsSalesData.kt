/*
 * Moshi model bundling nullable lists of articles, discounts and events; @Parcelize generates its
 * Parcelable code, so each element type must be parcelable too.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActionsEventsSalesData(
    @Json(name = "articles") var articles: List<Article>?,
    @Json(name = "discounts") var discounts: List<Discount>?,
    @Json(name = "events") var events: List<Event>?
) : Parcelable
