package cz.drasania.zdravivmobilu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cz.jalmevel.et_kutils.showOkDialog

/**
 * Intent extra keys
 */
const val IS_MESSAGE = "IS_MESSAGE"
const val IS_NEWS = "IS_NEWS"
const val IS_VACCINATION = "IS_VACCINATION"

/**
 * Request code for notification handling
 */
const val RC_NOTIFICATION = 1007

/**
 * Key for background loading deeplink message id
 */
const val ONESIGNAL_MESSAGE_ID = "ONESIGNAL_MESSAGE_ID"

/**
 * Observes until the first non null value is received
 */
fun <T> LiveData<T>.observeUntilNotNull(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // Null values are skipped without detaching, so the observer stays attached until the first
    // non-null value or until the owner is destroyed.
    this.observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            if (value != null) {
                observer.onChanged(value)
                // Removal follows delivery, so the wrapped observer receives exactly one non-null
                // value.
                this@observeUntilNotNull.removeObserver(this)
            }
        }
    })
}

@JvmName("observeUntilNotNullOf")
fun <T> observeUntilNotNull(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) = liveData.observeUntilNotNull(lifecycleOwner, observer)

/**
 * Rewrite basic observe that this observable never receives any update but first
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            // The first dispatched value is passed on even when null, then the wrapper detaches.
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

@JvmName("observeOnceOf")
fun <T> observeOnce(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) = liveData.observeOnce(lifecycleOwner, observer)

/**
 * Shows no internet dialog
 */
fun Context.showNoInternetDialog() {
    showOkDialog("Chyba připojení",
        "Zkontrolujte prosím připojení k internetu a akci opakujte.")
}

/**
 * Shows error message for unknown error
 */
fun Context.showUnknowErrorDialog() {
    showOkDialog(getString(R.string.error),
        getString(R.string.unknown_error))
}

/** The same two dialogs called with the context as argument; nothing is shown without one. */
@JvmName("showNoInternetDialogFor") fun showNoInternetDialog(context: Context?) { context?.showNoInternetDialog() }
@JvmName("showUnknowErrorDialogFor") fun showUnknowErrorDialog(context: Context?) { context?.showUnknowErrorDialog() }

/**
 * Asks the user to rate the app on Google Play
 */
fun Activity.showRatingDialog() {
    val dialog = AlertDialog.Builder(this)
    dialog.setTitle("Hodnocení aplikace")
    dialog.setMessage("Chcete ohodonotit aplikaci na Google play store?")

    dialog.setPositiveButton("Ohodnotit") { _, _ ->
        val appPackageName = getAppContext().packageName
        try {
            // Stripping ".debug" opens the release listing, e.g. "a.b.debug" becomes "a.b".
            startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${appPackageName.replace(".debug","")}")
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            })
        } catch (anfe: ActivityNotFoundException) {
            // Fallback to the web store page when no app handles the market scheme.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${appPackageName.replace(".debug","")}")
                )
            )
        }

        // Only accepting sets NEVER; cancelling leaves the setting as it was.
        ConfigUtils.showRatingDialog = ConfigUtils.RatingDialogType.NEVER
    }

    dialog.setNegativeButton("Zrušit") { _, _ -> }

    dialog.show()
}
