/*
 * Treats a throwable as a network-unavailable error only when it is a ConnectException or an
 * UnknownHostException, including their subclasses.
 */
package cz.jalmevel.et_kutils

import java.net.ConnectException
import java.net.UnknownHostException

object ErrorUtils {

    fun isNetworkUnavailable(error: Throwable): Boolean {
        val errorCase = when (error) {
            is ConnectException -> true
            is UnknownHostException -> true
            else -> false
        }
        return if (errorCase) {
            true
        } else false
    }
}
