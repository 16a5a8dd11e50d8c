/*
 * Defines the analytics event names and parameter keys, and printBundle, which formats a Bundle as
 * readable text. printBundle writes each entry as "key: value" and joins entries with the
 * separator. A null or empty Bundle gives an empty string.
 */
package cz.drasania.zdravivmobilu.logging

import android.os.Bundle

fun printBundle(params: Bundle?, separator:Char='|'): String {
    val sb = StringBuilder()
    params?.keySet()?.forEach {key ->
        sb.append(key)
        sb.append(": ")
        // A null value is appended as the text null, so {a=1, b=null} with '|' gives "a: 1|b:
        // null".
        sb.append(params[key]?.toString())
        // The separator is skipped only after the key equal to the key set's last element, so no
        // separator is left at the end.
        if(key != params.keySet().last()) {
            sb.append(separator)
        }
    }
    return sb.toString()
}

const val EVENT_API_SUCCESS = "api_success"
const val EVENT_API_FAIL = "api_fail"

const val PARAM_METHOD_ID = "method_id"
const val LOAD_TIME       = "load_time"

// Přihlášení ze startu
const val EVENT_STARTUP_LOGIN_SEND_PASSWORD           = "startup_login_send_password"
const val EVENT_STARTUP_LOGIN_DEMO_NENI_POJISTENEC    = "startup_login_demo_neni_pojistenec"
const val EVENT_STARTUP_LOGIN_DEMO_NENI_EPREPAZKA     = "startup_login_demo_neni_eprepazka"
const val EVENT_STARTUP_LOGIN_PASSWORD                = "startup_login_password"

// Settings screen
const val EVENT_SETTINGS_LOGIN_SEND_PASSWORD = "settings_login_send_password"
const val EVENT_SETTINGS_LOGIN_PASSWORD      = "settings_login_password"
const val EVENT_SETTINGS_LOGOUT              = "settings_logout"

const val PARAM_LOGIN = "login"
const val PARAM_SHA   = "sha"

// Screen - Drugs (Léky)
const val EVENT_DRUG_ADDED   = "drug_added"
const val EVENT_DRUG_EDITED  = "drug_edited"
const val EVENT_DRUG_DELETED = "drug_deleted"

// Screen - Interactions (interakce)
const val EVENT_INTERACTION_ALL            = "interaction_all"
const val EVENT_INTERACTION_DRUG_ADDED     = "interaction_drug_added"
const val EVENT_INTERACTION_DRUG_REMOVED   = "interaction_drug_removed"
const val EVENT_INTERACTION_FOOD           = "interaction_food"

// Screen - Vaccination (Očkování)
const val EVENT_VACCINATION_DELETED = "vaccination_deleted"
const val EVENT_VACCINATION_EDITED = "vaccination_edited"
const val EVENT_VACCINATION_ADDED = "vaccination_added"

// Screen - Medical Report (Lékařská zpráva)
const val EVENT_MEDICAL_REPORT_ADDED = "medical_report_added"
const val EVENT_MEDICAL_REPORT_EDITED = "medical_report_edited"
const val EVENT_MEDICAL_REPORT_DELETED = "medical_report_deleted"
