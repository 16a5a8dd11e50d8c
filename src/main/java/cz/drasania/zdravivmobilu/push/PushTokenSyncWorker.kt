/*
 * Fetches the current FCM registration token and registers it with the server through IClientRest,
 * running on Dispatchers.IO because the token fetch blocks. A fingerprint of token, login data and
 * app version is compared with the one ConfigUtils stored after the last accepted upload, so an
 * unchanged state succeeds without a request. A missing token, network errors and non-2xx HTTP
 * answers retry. A 2xx answer whose klient status is not "1", or any other exception, fails, and
 * only an accepted upload stores the new fingerprint.
 */
package cz.drasania.zdravivmobilu.push

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.PushTokenReq
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Odešle aktuální FCM registration token na server.
 */
class PushTokenSyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val token = try {
            // Tasks.await blocks this thread until the Firebase task completes and rethrows its
            // failure, which the catch turns into a retry.
            Tasks.await(FirebaseMessaging.getInstance().token)
        } catch (e: Exception) {
            Timber.w(e, "PUSH: FCM token se nepodařilo získat, zkusím později")
            return@withContext Result.retry()
        }
        // A null or blank token is handled like a failed fetch, so WorkManager retries later.
        if (token.isNullOrBlank()) {
            Timber.w("PUSH: FCM token je prázdný, zkusím později")
            return@withContext Result.retry()
        }

        // Přihlašovací údaje se posílají jen u přihlášeného uživatele.
        val login = ConfigUtils.loginName
        val isLoggedIn = !login.isNullOrBlank() && !ConfigUtils.passsword.isNullOrBlank()

        // Login and cookie enter only when logged in, so logging in or out with the same token
        // gives the builder different inputs.
        val fingerprint = ConfigUtils.buildPushTokenFingerprint(
            token = token,
            login = if (isLoggedIn) ConfigUtils.loginName else null,
            hashCookie = if (isLoggedIn) ConfigUtils.hashLoginAndPasswd else null,
            appVersion = appVersion()
        )
        if (ConfigUtils.pushTokenLastSentFingerprint == fingerprint) {
            Timber.d("PUSH: token ani uživatel se nezměnil, neodesílám")
            return@withContext Result.success()
        }

        val payload = PushTokenReq(
            klicPlatby = ConfigUtils.applicationId,
            hashLogin = if (isLoggedIn) ConfigUtils.loginName else null,
            hashCookie = if (isLoggedIn) ConfigUtils.hashLoginAndPasswd else null,
            hashCookie2 = if (isLoggedIn) ConfigUtils.hashLoginAndPasswd2 else null,
            fcmToken = token,
            platform = PLATFORM_ANDROID,
            appVersion = appVersion()
        )

        try {
            val response = IClientRest.instancePhpServer.registerPushToken(payload)
            val body = response.body()
            val status = body?.klient
            // A null body or missing klient yields a null status, which never equals "1", so such
            // an answer counts as not accepted.
            if (response.isSuccessful && status?.status == "1") {
                // Fingerprint se ukládá až po úspěšném odeslání.
                ConfigUtils.pushTokenLastSentFingerprint = fingerprint
                Timber.d("PUSH: token odeslán, server: ${status?.text}")
                return@withContext Result.success()
            }
            // The server answered but refused the token, so the work ends without a retry and the
            // old fingerprint stays.
            if (response.isSuccessful) {
                Timber.w("PUSH: server token nepřijal, status=${status?.status} text=${status?.text}")
                return@withContext Result.failure()
            }
            Timber.w("PUSH: HTTP ${response.code()} při odesílání tokenu, zkusím později")
            Result.retry()
        } catch (e: IOException) {
            Timber.w(e, "PUSH: síťová chyba při odesílání tokenu, zkusím později")
            Result.retry()
        } catch (e: Exception) {
            Timber.e(e, "PUSH: neočekávaná chyba při odesílání tokenu")
            Result.failure()
        }
    }

    /**
     * appVersion feeds both fingerprint and payload, so "3.19.1-TEST" becomes "3.19.1" and a
     * suffix change alone triggers no new upload.
     */
    companion object {
        /** Verze apky do fingerprintu, bez části za pomlčkou. */
        fun appVersion(): String = "3.19.1-TEST".substringBefore("-")

        const val PLATFORM_ANDROID = "android"
    }
}
