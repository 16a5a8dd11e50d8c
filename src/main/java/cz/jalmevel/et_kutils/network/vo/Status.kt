package cz.jalmevel.et_kutils.network.vo

/**
 * Status of a resource that is provided to the UI.
 */
enum class Status {
    /**
     * ERROR_CONNECTION and ERROR_AUTHORIZATION split specific failures from plain ERROR.
     */
    SUCCESS,
    ERROR,
    ERROR_CONNECTION,
    ERROR_AUTHORIZATION,
    LOADING
}
