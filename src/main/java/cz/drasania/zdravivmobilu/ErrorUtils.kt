/*
 * Holds a fixed table of Czech error texts keyed by numeric string codes, and extracts the
 * "message" field from a JSON error body.
 */
package cz.drasania.zdravivmobilu

import org.json.JSONObject

class ErrorUtils {
    companion object {
        private val errorHashMap = hashMapOf(
            "0" to "Požadovaný účet neexistuje",
            "1" to "Ok",
            "2" to "Bylo zadáno špatné heslo",
            "3" to "Klient nemá žádné oprávnění",
            "4" to "Došlo k jiné chybě",
            "5" to "Pro zvolené období nejsou data"
        )

        /**
         * Every Exception is caught, so a parse failure or a missing key yields null.
         */
        fun getErrorText(errorMessage: String?): String? {
            return try {
                JSONObject(errorMessage).getString("message")
            } catch (exception: Exception) {
                null
            }
        }

        /**
         * Returns the shared map itself, so a caller's changes are seen by all later callers.
         */
        fun getErrorHashMap(): HashMap<String, String> {
            return errorHashMap
        }
    }
}
