/*
 * Parcelable enum that Moshi reads from the JSON strings "1" to "5", each mirrored in str.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TypPP(val str: String) : Parcelable {
	@Json(name = "1") PROGRAM_PRO_DITE("1"),
	@Json(name ="2") PROGRAM_PRO_DOSPELE("2"),
	@Json(name ="3") PROGRAM_PRO_DARCE("3"),
	@Json(name ="4") PROGRAM_KROK_PRO_ZDRAVI("4"),
	@Json(name ="5") PROGRAM_NADLIMIT("5"),
	NONE("none");
}
