/*
 * Defines a fixed set of analytics event names for login, settings, API results and drug, medical
 * report, vaccination and interaction actions. Each one is a default method that calls
 * IBaseAnalytics.log. An implementer therefore supplies only log and logScreen and gets every
 * event.
 */
package cz.drasania.zdravivmobilu.logging

import android.os.Bundle

interface ICpzpAnalytics : IBaseAnalytics {
    fun startupLoginDemoNeniEprepazka() {
        log("startup_login_demo_neni_eprepazka")
    }

    fun startupLoginDemoNeniPojistenec() {
        log("startup_login_demo_neni_pojistenec")
    }

    fun startupLoginSendPassword() {
        log("startup_login_send_password")
    }

    fun startupLoginPassword() {
        log("startup_login_password")
    }

    fun settingsLoginSendPassword() {
        log("settings_login_send_password")
    }

    fun settingsLoginPassword() {
        log("settings_login_password")
    }

    fun settingsLogout() {
        log("settings_logout")
    }

    /**
     * Reports a failed API call, keyed by its numeric method id, together with the login name.
     */
    fun apiFail(methodId: Int, login: String, sha: String) {
        val params = Bundle().apply {
            putInt("method_id", methodId)
            putString("login", login)
        }
        log("api_fail", params)
    }

    /**
     * Puts the same number under both load_time and value, so a time of 420 gives load_time=420
     * and value=420.
     */
    fun apiSuccess(methodId: Int, time: Long) {
        val params = Bundle().apply {
            putInt("method_id", methodId)
            putLong("load_time", time)
            putLong("value", time)
        }
        log("api_success", params)
    }

    /**
     * The drug, medical report, vaccination and interaction events below each log a bare name with
     * no Bundle.
     */
    fun drugDeleted() {
        log("drug_deleted")
    }

    fun drugAdded() {
        log("drug_added")
    }

    fun drugEdited() {
        log("drug_edited")
    }

    fun medicalReportAdded() {
        log("medical_report_added")
    }

    fun medicalReportEdited() {
        log("medical_report_edited")
    }

    fun medicalReportDeleted() {
        log("medical_report_deleted")
    }

    fun vaccinationAdded() {
        log("vaccination_added")
    }

    fun vaccinationEdited() {
        log("vaccination_edited")
    }

    fun vaccinationDeleted() {
        log("vaccination_deleted")
    }

    fun interactionDrugAdded() {
        log("interaction_drug_added")
    }

    fun interactionDrugRemoved() {
        log("interaction_drug_removed")
    }

    fun interactionAll() {
        log("interaction_all")
    }

    fun interactionFood() {
        log("interaction_food")
    }
}
