/*
 * A non-cancelable dialog that authorizes the user in one of three ways: a typed PIN whose sha1
 * equals ConfigUtils.pin, a fingerprint read through FingerprintUiHelper with a keystore-backed
 * cipher, or the system device-credential screen. Each successful path calls success() on delegate
 * (or, if that is null, the parent fragment as ISecurity), stamps ConfigUtils.lastAuthorization
 * and dismisses. onCreateDialog builds the dialog, and prepare runs when it is shown to wire the
 * listeners, the fingerprint sensor and the keyguard button. Fingerprint listening starts in
 * prepare and onResume and stops in onPause and onDismiss.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import cz.drasania.zdravivmobilu.BiometricUtils
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.FragmentPinBinding
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.sha1

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class PinDialogFragment : DialogFragment(), TextWatcher,
    FingerprintUiHelper.Callback {
    /**
     * Used as the dialog title, so it must be set before onCreateDialog runs.
     */
    var title = "Ověření pinu"
    /**
     * Takes precedence over parentFragment when success is reported.
     */
    var delegate: ISecurity? = null

    private val ANDROID_KEY_STORE = "AndroidKeyStore"
    private lateinit var keyGenerator: KeyGenerator
    private lateinit var keyStore: KeyStore
    private var sharedPreferences : SharedPreferences? = null

    private var fingerprintUiHelper: FingerprintUiHelper? = null
    private var cryptoObject: FingerprintManager.CryptoObject? = null

    private var _binding: FragmentPinBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView; code that can run outside that
     * window reads _binding instead.
     */
    private val binding get() = _binding!!
    lateinit var rootView: View

    /**
     * Shows the hint for 1 to 3 characters and clears it for 0 or 4 and more, so "12" shows the
     * hint and "" shows none. refresh then re-evaluates the OK button on every edit.
     */
    override fun afterTextChanged(s: Editable?) {
        if (binding.pinTextInputEditText.text!!.length < 4) {
            if (binding.pinTextInputEditText.text!!.length > 0) {
                binding.pinTextInputLayout.error = "4-8 číslic"
            } else {
                binding.pinTextInputLayout.error = ""
            }
        } else {
            binding.pinTextInputLayout.error = ""
        }
        refresh()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated from the activity's inflater because the dialog has no parent view yet.
        _binding = FragmentPinBinding.inflate(requireActivity().layoutInflater)
        rootView = binding.root

        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setView(rootView)
            .setCancelable(false)

        val alertDialog = alertDialogBuilder.create()
        // Swallow the back key so the dialog can't be dismissed without authorization
        alertDialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        // Wiring is deferred to show time; the null check skips it if the view was already
        // destroyed.
        alertDialog.setOnShowListener {
            if (_binding == null) {
                return@setOnShowListener
            }
            prepare()
        }
        alertDialog.show()

        return alertDialog
    }

    /**
     * Can run on every show, so the text watcher is removed before it is added to avoid
     * registering it twice.
     */
    fun prepare() {
        val binding = _binding ?: return
        isCancelable = false
        binding.pinTextInputEditText.removeTextChangedListener(this)
        binding.pinTextInputEditText.addTextChangedListener(this)

        // On a hash mismatch nothing happens and the dialog stays open.
        binding.okButton.setOnClickListener {
            if (ConfigUtils.pin == binding.pinTextInputEditText.text.toString().sha1()) {
                (delegate ?: parentFragment as? ISecurity)?.success()
                ConfigUtils.lastAuthorization = Date()
                dialog?.dismiss()
            }
        }

        // Relies on the host activity being MainActivity; any other host makes this cast throw
        // ClassCastException.
        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
            (activity as MainActivity).onBackPressed()
        }

        prepareFingrePrint()

        // "keyguard" is the value of Context.KEYGUARD_SERVICE; the button is shown only when the
        // device has a secure lock screen.
        val keyguardManager : KeyguardManager? = context?.getSystemService("keyguard") as? KeyguardManager
        if (keyguardManager?.isKeyguardSecure == true) {
            binding.systemAuthButton.visibility = View.VISIBLE
            binding.systemAuthButton.setOnClickListener {
                // Request code 102 is the one onActivityResult checks.
                startActivityForResult(keyguardManager?.createConfirmDeviceCredentialIntent("Autorizace aplikace", ""), 102)
            }
        }
        refresh()
    }

    /**
     * Fingerprint success path; it performs the same steps as the OK button.
     */
    override fun onAuthenticated() {
        (delegate ?: parentFragment as? ISecurity)?.success()
        ConfigUtils.lastAuthorization = Date()
        dialog?.dismiss()
    }

    override fun onError() {
    }

    /**
     * Only request 102 with RESULT_OK authorizes; a cancelled credential screen leaves the dialog
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                (delegate ?: parentFragment as? ISecurity)?.success()
                ConfigUtils.lastAuthorization = Date()
                dialog?.dismiss()
            }
        }
    }

    /**
     * Runs only when BiometricUtils.isAllOk passes, and it generates the key under the alias
     * "default_key" on each call. When key creation fails, the fingerprint area is hidden and only
     * the PIN and device credential remain.
     */
    fun prepareFingrePrint() {
        if (context != null && BiometricUtils.isAllOk(context!!)) {
            val fingerprintManager = requireActivity().getSystemService(FingerprintManager::class.java)
            fingerprintUiHelper = FingerprintUiHelper(fingerprintManager, binding.fingerprintIcon, binding.fingerprintStatus, this)

            setupKeyStoreAndKeyGenerator()
            if (createKey("default_key", true)) {
                val (defaultCipher, cipherNotInvalidated) = setupCiphers()

                // Puts the cipher in encrypt mode with the stored key; the CryptoObject below ties
                // the sensor result to this cipher.
                initCipher(defaultCipher, "default_key")
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

                // Kept in a field so onResume can restart listening with the same object.
                cryptoObject = FingerprintManager.CryptoObject(defaultCipher)
                cryptoObject?.let {
                    fingerprintUiHelper?.startListening(it)
                }
                binding.fingerprintLayout.visibility = View.VISIBLE
            } else {
                binding.fingerprintLayout.visibility = View.GONE
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Single refresh point used by the text watcher and prepare.
     */
    fun refresh() {
        renderButton()
    }

    fun renderButton() {
        // Enabled only for more than 3 characters whose sha1 matches the stored pin. For a stored
        // pin of "1234", typing "123" leaves the button disabled and "1234" enables it; disabled
        // buttons are dimmed to 0.25 alpha.
        binding.okButton.isEnabled = binding.pinTextInputEditText.text!!.length > 3 && ConfigUtils.pin == binding.pinTextInputEditText.text.toString().sha1()
        if (binding.okButton.isEnabled) {
            binding.okButton.alpha = 1f
        } else {
            binding.okButton.alpha = 0.25f
        }
    }

    /**
     * Hides the keyboard and releases the sensor before the dialog goes away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (context is Activity) {
            DisplayUtils.hideSoftKeyboard(context as Activity)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fingerprintUiHelper?.stopListening()
        }
        super.onDismiss(dialog)
    }

    /**
     * Restarts listening only when prepareFingrePrint created a cryptoObject; otherwise nothing
     * happens.
     */
    override fun onResume() {
        super.onResume()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            cryptoObject?.let {
                fingerprintUiHelper?.startListening(it)
            }
        }
    }

    override fun onPause() {
        // Casts context to Activity without a check, unlike onDismiss.
        DisplayUtils.hideSoftKeyboard(context as Activity)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fingerprintUiHelper?.stopListening()
        }
        super.onPause()
    }
    fun getLayoutId(): Int {
        return R.layout.fragment_pin
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, listeners that check _binding stop touching the views.
        _binding = null
    }

    /**
     * Returns two AES/CBC/PKCS7Padding ciphers; a missing algorithm or padding is rethrown as
     * RuntimeException.
     */
    private fun setupCiphers(): Pair<Cipher, Cipher> {
        try {
            val defaultCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val cipherNotInvalidated
                    : Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            return Pair<Cipher, Cipher>(defaultCipher, cipherNotInvalidated)
        } catch (e: java.lang.Exception) {
            when (e) {
                is NoSuchAlgorithmException,
                is NoSuchPaddingException ->
                    throw RuntimeException("Failed to get an instance of Cipher", e)
                else -> throw e
            }
        }

    }

    /**
     * Must run before createKey and initCipher, since both use these lateinit fields.
     */
    private fun setupKeyStoreAndKeyGenerator() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to get an instance of KeyStore", e)
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        } catch (e: java.lang.Exception) {
            when (e) {
                is NoSuchAlgorithmException,
                is NoSuchProviderException ->
                    throw RuntimeException("Failed to get an instance of KeyGenerator", e)
                else -> throw e
            }
        }
    }

    /**
     * Loads the Android keystore, reads the key with no password and inits the cipher for
     * encryption. It returns false when the key has been permanently invalidated, for example
     * after the secure lock is removed or, for keys created with the enrollment flag, after new
     * biometrics are enrolled; the listed keystore and crypto errors become RuntimeException.
     */
    private fun initCipher(cipher: Cipher, keyName: String): Boolean {
        try {
            keyStore.load(null)
            val key = keyStore.getKey(keyName, null/*password*/) as SecretKey
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return true
        } catch (e: Exception) {
            if (e is KeyPermanentlyInvalidatedException) {
                return false
            }
            when (e) {
                is KeyStoreException,
                is CertificateException,
                is UnrecoverableKeyException,
                is IOException,
                is NoSuchAlgorithmException,
                is InvalidKeyException ->
                    throw RuntimeException("Failed to init Cipher", e)
                else -> throw e
            }
        }

    }

    /**
     * Creates an AES/CBC/PKCS7 encrypt-and-decrypt key that is usable only after user
     * authentication. The enrollment-invalidation flag applies only on API 24 and above. Any
     * failure is recorded to Crashlytics and reported as false rather than thrown.
     */
    fun createKey(keyName: String, invalidatedByBiometricEnrollment: Boolean): Boolean {
        try {
            keyStore.load(null)
            val builder: KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
            }
            keyGenerator.init(builder.build())
            keyGenerator.generateKey()
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        }
    }

    companion object {
        /**
         * Takes no arguments; set title and delegate on the returned instance before showing it.
         */
        fun newInstance(): PinDialogFragment {
            return PinDialogFragment()
        }
    }
}
