/*
 * Reports API outcomes. On a Moshi data error, handleParseError takes the last raw JSON stored for
 * that function id out of JsonLogMap and logs it through Timber as a CpzpJsonException.
 * handleSuccessResponse turns the time stored in RespondTimeLogMap into an analytics success
 * event. jsonError posts raw JSON to the server's log endpoint as a multipart form.
 */
package cz.drasania.zdravivmobilu.logging

import com.squareup.moshi.JsonDataException
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.jalmevel.et_kutils.observeOnce
import okhttp3.MultipartBody
import okhttp3.RequestBody
import timber.log.Timber

/**
 * Logy pro debug i analytics, volat je muzeme kdekoliv
 * [HLIDANI PARSOVACICH CHYB + LOGOVANI CASU DOTAZU]
 */
class LogUtils {
    companion object {

        /**
         * Odesle chybny json na server
         */
        fun jsonError(fncId: Int, jsonText: String?, message: String? = "") {
            // Uses "demo" as the login when loginName is null.
            val key = ConfigUtils.loginName ?: "demo"
            val sha = ConfigUtils.getHashLoginAndPasswd()
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("id", fncId.toString())
                .addFormDataPart("login", key)
                .addFormDataPart("json", jsonText ?: "")
                .addFormDataPart("sha", sha)
                .addFormDataPart("popis", message ?: "").build()
            observeOnce(IClientRest.instanceNoJson.log(requestBody)) {
                println()
            }
        }

        @Throws(CpzpJsonException::class)
        fun handleParseError(ex: Throwable?, fncId: Int) {
            val login = ConfigUtils.loginName ?: "demo"
            val sha = ConfigUtils.getHashLoginAndPasswd()
            getAnalytics().apiFail(fncId, login, sha)

            // Only a JsonDataException triggers JSON logging; any other error is counted in
            // analytics only.
            if (ex is JsonDataException) {
                // pick removes the entry, so each stored JSON is reported at most once; the result
                // is null if nothing was stored under fncId.
                val json = JsonLogMap.pick(fncId)
                Timber.e(CpzpJsonException(fncId, json, ex.message))
            }
        }

        fun handleSuccessResponse(fncId: Int) {
            val time = RespondTimeLogMap.pick(fncId)
            // No event is sent if no time was stored for fncId or it was already picked.
            if (time != null) {
                getAnalytics().apiSuccess(fncId, time)
            }
        }

    }
}
