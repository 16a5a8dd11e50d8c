/*
 * Checkup kinds, read by Moshi from numeric JSON strings, each carrying the months until the next
 * visit.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

enum class ProhlidkaType(val monthsTonNextVisit: Int?) {
  @Json(name = "1") PRAKTICKY_LEKAR(24),
  @Json(name = "2") GYNEKOLOG(12),
  @Json(name = "3") PROSTATA(null),  //no fixed interval to the next visit
  @Json(name = "4") STOMATOLOGIE(6);

  /**
   * Gives a Czech display label instead of the constant name.
   */
  override fun toString(): String {
    return when (this) {
      PRAKTICKY_LEKAR -> "Praktický lékař"
      GYNEKOLOG -> "Gynekolog"
      PROSTATA -> "Prostata"
      STOMATOLOGIE -> "Stomatologie"
    }
  }
}
