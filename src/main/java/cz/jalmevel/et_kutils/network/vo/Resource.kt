/*
 * Immutable status-plus-data value built through the factory methods: success and loading carry no
 * message, while error keeps the message, any data still available, a status defaulting to ERROR
 * and an optional exception.
 */
package cz.jalmevel.et_kutils.network.vo

/** A value with its loading status, handed to the UI. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val exception: Throwable? = null) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String?, data: T?, status: Status = Status.ERROR, exception: Throwable? = null): Resource<T> =
            Resource(status, data, msg, exception)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
