package cz.drasania.zdravivmobilu.fragments.security

/**
 * Receives the result of a PIN, fingerprint or device-credential check.
 */
interface ISecurity {
    fun success()
    fun failed()
}
