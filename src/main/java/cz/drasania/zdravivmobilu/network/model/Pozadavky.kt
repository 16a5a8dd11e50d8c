/*
 * Holds the pozadavek JSON object as a String-keyed map of Pozadavek.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

class Pozadavky(@Json(name = "pozadavek") var pozadavek: Map<String, Pozadavek>?)
