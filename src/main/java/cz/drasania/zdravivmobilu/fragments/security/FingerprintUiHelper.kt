/*
 * Drives the platform fingerprint API: startListening begins authentication with a fresh
 * cancellation signal, the platform callbacks update the icon and text, and stopListening cancels.
 * The selfCancelled flag links the two, so the error caused by our own cancel is not passed to the
 * callback. startListening overwrites the stored signal, so a previous session has to be stopped
 * first for it to be cancelled.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import cz.drasania.zdravivmobilu.R

/**
 * Listens for a fingerprint with [fingerprintManager] (none on a device without the service) and shows the state in [icon] and
 * [errorTextView]; [callback] hears of a recognised finger or of a hard error.
 */
@Suppress("DEPRECATION")
class FingerprintUiHelper(
    private val fingerprintManager: FingerprintManager?,
    private val icon: ImageView,
    private val errorTextView: TextView,
    private val callback: Callback
) : FingerprintManager.AuthenticationCallback() {

    interface Callback {
        fun onAuthenticated()
        fun onError()
    }

    private var cancellationSignal: CancellationSignal? = null
    private var selfCancelled = false

    /**
     * False when the manager is null, when no sensor is found or when no fingerprint is enrolled;
     * the null check in the first operand lets the second call the manager directly.
     */
    fun isFingerprintAuthAvailable(): Boolean =
        fingerprintManager?.isHardwareDetected == true && fingerprintManager.hasEnrolledFingerprints()

    fun startListening(cryptoObject: FingerprintManager.CryptoObject) {
        if (!isFingerprintAuthAvailable()) return
        cancellationSignal = CancellationSignal()
        // Reset for the new session, so a stop from an earlier session does not hide this
        // session's errors.
        selfCancelled = false
        fingerprintManager?.authenticate(cryptoObject, cancellationSignal, 0, this, null)
        icon.setImageResource(R.drawable.ic_fingerprint)
        errorTextView.setText(R.string.fingerprint_hint)
    }

    fun stopListening() {
        cancellationSignal?.let {
            selfCancelled = true
            it.cancel()
        }
        cancellationSignal = null
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        // Cancelling by stopListening also ends here and is no error for the user.
        if (!selfCancelled) {
            showError(errString)
            callback.onError()
        }
    }

    /**
     * Help messages only update the icon and text; the callback is not told.
     */
    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) = showError(helpString)

    override fun onAuthenticationFailed() = showError(errorTextView.context.getString(R.string.fingerprint_not_recognized))

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        icon.setImageResource(R.drawable.ic_fingerprint_success)
        errorTextView.setText(R.string.fingerprint_success)
        callback.onAuthenticated()
    }

    private fun showError(error: CharSequence) {
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        errorTextView.text = error
    }
}
