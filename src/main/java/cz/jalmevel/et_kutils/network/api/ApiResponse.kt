package cz.jalmevel.et_kutils.network.api

import cz.jalmevel.et_kutils.ErrorUtils
import cz.jalmevel.et_kutils.network.vo.Status
import retrofit2.Response

/** Outcome of one Retrofit call: success with a body, empty (204 or no body), or error. */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(error.message ?: "unknown error", ErrorUtils.isNetworkUnavailable(error), null, error)

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            } else {
                val msg = response.errorBody()?.string()
                ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg, false, response.code())
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

/** code is the HTTP status (null when the call failed before an answer); 401/403 mean unauthorized. */
data class ApiErrorResponse<T>(
    val errorMessage: String,
    val isNetworkUnavailable: Boolean = false,
    val code: Int? = null,
    val exception: Throwable? = null
) : ApiResponse<T>() {
    /** The status a Resource made from this error carries. */
    val status: Status
        get() = when {
            isNetworkUnavailable -> Status.ERROR_CONNECTION
            code == 401 || code == 403 -> Status.ERROR_AUTHORIZATION
            else -> Status.ERROR
        }
}
