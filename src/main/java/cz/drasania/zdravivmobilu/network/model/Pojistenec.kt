/*
 * Holds seven nullable string fields, each read by Moshi from the JSON key of the same name, so
 * absent keys stay null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Pojistenec(
	@Json(name = "ehic")
	var ehic: String?,
	@Json(name = "jmeno")
	var jmeno: String?,
	@Json(name = "narozen")
	var narozen: String?,
	@Json(name = "obr")
	var obr: String?,
	@Json(name = "platnost")
	var platnost: String?,
	@Json(name = "prijmeni")
	var prijmeni: String?,
	@Json(name = "rc")
	var rc: String?
)
