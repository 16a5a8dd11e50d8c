/*
 * OkHttp interceptor that reads a numeric function id from the CpzpJsonFncId header, removes that
 * header before the request is sent, and times the call in milliseconds. For a positive id it
 * stores the duration in RespondTimeLogMap and the decoded response body in JsonLogMap, both keyed
 * by that id.
 */
package cz.drasania.zdravivmobilu.logging

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.nio.charset.StandardCharsets
import java.util.Date

const val HEADER_FNC_ID = "CpzpJsonFncId"

/**
 * Požadavky posílají funcId jako header.
 * Tato definice ho nejdříve přečte, smaže ho z požadavku a potom zaloguje dobu načtení a odpověď.
 */
class CpzpJsonLogIntercepter : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = Date().time

        val request = chain.request()

        // A missing or non-numeric header gives -1, so the call is neither timed nor logged.
        val fncId = try {
            request.header(HEADER_FNC_ID)?.toInt() ?: -1
        } catch (ex: Exception) { -1 }

        val responce = chain.proceed(request.newBuilder()
                                             .removeHeader(HEADER_FNC_ID)
                                             .build())

        val duration = Date().time - startTime
        if(fncId > 0) {
            Timber.i("Method with id $fncId took $duration to load.")
            RespondTimeLogMap.put(fncId, duration)

            val responceBody = responce.body
            responceBody?.apply {
                val source = source()
                // The body is read from a clone of the fully buffered source, which leaves the
                // original unread, so the caller still receives the whole body.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer
                val clonedBuffer = buffer.clone()

                val contentType = contentType()
                val charSet = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                val json = clonedBuffer.readString(charSet)

                JsonLogMap.put(fncId, json)
            }
        }

        return responce
    }
}
