/*
 * Adds an Accept: application/json header, a client header taken from a string resource and an
 * HTTP Basic Authorization header built from ConfigUtils to each request, then sends the rebuilt
 * request on.
 */
package cz.drasania.zdravivmobilu.network

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a header the caller already set is sent
        // twice.
        request.addHeader("Accept", "application/json")
        request.addHeader(
            "X-CPZP-KLIENT",
            appContext.getString(R.string.cpzp_header)
        )
        request.addHeader(
            "Authorization",
            Credentials.basic(ConfigUtils.loginNameWithDemo, ConfigUtils.passwordWithDemo)
        )

        return chain.proceed(request.build())
    }
}
