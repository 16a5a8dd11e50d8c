/*
 * Listens for device shakes and, after enough shakes close together, captures the given view as a
 * JPEG in the cache directory and offers it as an email attachment with device and app details. A
 * shake bumps a counter that resets one second later; reaching SHAKES triggers a report unless
 * another was sent within TIME_TRASH_HOLD ms. The report either goes straight to an email chooser
 * or waits for a yes/no dialog, and the optional delegate is told once the chooser starts.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.SensorManager
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.core.content.FileProvider
import com.squareup.seismic.ShakeDetector
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

/**
 * Shake detection to show report dialog
 *
 */
class ShakeReportUtil(val screenshotView: View,
                      val context: Context,
                      val reportText: String? = null,
                      val showDialog: Boolean = true,
                      val email: String = "support@vendor.example",
                      val shakeReportUtilDelegate: IShakeReportUtilDelegate? = null) :
  ShakeDetector.Listener {
  /**
   * These texts are mutable, so callers can replace the dialog wording after construction and
   * before a shake.
   */
  var reportTitle: String = appContext.getString(R.string.report_send_kutils)
  var reportMessage: String = appContext.getString(R.string.report_send_q_kutils)
  var reportCancel: String = appContext.getString(R.string.report_cancel_kutils)

  /**
   * Time of the last report, used to suppress repeats; shake counts shakes within the current
   * one-second window.
   */
  var lastShakeTime: Date? = null
  var shake = 0

  init {
    val sensorManager: SensorManager = appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // Listening starts during construction, before the caller can change any field.
    ShakeDetector(this).start(sensorManager)
  }

  override fun hearShake() {
    // Each shake schedules a reset one second later, so with SHAKES at 2 two shakes about a second
    // apart trigger a report.
    shake++
    Handler().postDelayed({ shake = 0 }, 1000)
    if (shake >= SHAKES) {
      if (lastShakeTime != null) {
        // If the last report was under 1000 ms ago the shake is ignored and the counter is left as
        // is.
        if (lastShakeTime!!.time > Date().time - TIME_TRASH_HOLD) {
          return
        }
      }

      // The screenshot is taken before any dialog is shown, so it records the screen as it was at
      // the shake.
      dialog(email, storeScreenshot(takescreenshot(screenshotView)))
      lastShakeTime = Date()
      shake = 0
    }
  }

  /**
   * With showDialog false the email chooser opens at once; otherwise only after the user confirms,
   * and cancel shows a toast.
   */
  private fun dialog(email: String, screenshot: File?) {
    if (showDialog) {
      context.showYesNoDialog(title = reportTitle,
        text = reportMessage,
        okAction = { _, _ ->
          sendEmail(email, screenshot)
        },
        cancelAction = { _, _ -> context.toast(reportCancel) })
    } else
      sendEmail(email, screenshot)
  }

  private fun sendEmail(email: String, screenshot: File?) {
    val subject = appContext.getString(R.string.report_subject_kutils)
    // If reportText is null, nothing is appended after the device info.
    val message = appContext.getString(R.string.report_message_kutils) + " " + getInfo(context) + "  \n" + reportText.orEmpty()

    val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
    emailIntent.data = Uri.parse("mailto:")
    emailIntent.type = "text/plain"

    // The chooser and delegate callback run only when the screenshot file exists and is readable.
    if (screenshot != null && screenshot.exists() && screenshot.canRead()) {
      val uris = ArrayList<Uri>()
      // The authority string must match a FileProvider declared for this package, or getUriForFile
      // throws.
      val u: Uri = FileProvider.getUriForFile(appContext, "cz.jalmevel.et_kutils.fileprovider", screenshot)
      uris.add(u)
      emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
      emailIntent.putExtra(Intent.EXTRA_TEXT, message)
      emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
      // The delegate is notified once the chooser has been started, not when an email is sent.
      context.startActivity(Intent.createChooser(emailIntent, appContext.getString(R.string.chooser_kutils)))
      shakeReportUtilDelegate?.report()
    }
  }

  companion object {
    const val SHAKES: Int = 2
    const val TIME_TRASH_HOLD: Long = 1000

    /**
     * Enables the view's drawing cache, builds it, wraps it via Bitmap.createBitmap, then turns
     * caching back off.
     */
    fun takescreenshot(v: View): Bitmap {
      v.isDrawingCacheEnabled = true
      v.buildDrawingCache(true)
      val b = Bitmap.createBitmap(v.drawingCache)
      v.isDrawingCacheEnabled = false
      return b
    }

    private fun storeScreenshot(bitmap: Bitmap): File {
      // A fixed file name means each report overwrites the previous screenshot.
      val filePath = appContext.cacheDir.absolutePath + "/Report.jpg"
      val imageFile = File(filePath)
      var fos: OutputStream? = null
      try {
        fos = FileOutputStream(imageFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
      } catch (e: FileNotFoundException) {
      } catch (e: IOException) {
      } finally {
        try {
          fos?.close()
        } catch (e: Exception) { // ignore
        }
      }
      // The file is returned even if writing failed, so callers must check that it exists.
      return imageFile
    }

    /**
     * Builds a plain-text block of OS, device, screen size in pixels (height x width) and app
     * version details, one field per line.
     */
    fun getInfo(context: Context): String = ("OS Version: "
      + android.os.Build.VERSION.RELEASE
      + "\nSDK Version: "
      + android.os.Build.VERSION.SDK_INT + "\nModel, Product : "
      + android.os.Build.MODEL
      + " "
      + android.os.Build.PRODUCT
      + "\nDevice : "
      + android.os.Build.DEVICE
      + "\nBrand : " + android.os.Build.BRAND + "\nDisplay : "
      + android.content.res.Resources.getSystem().displayMetrics.heightPixels
      + "x"
      + android.content.res.Resources.getSystem().displayMetrics.widthPixels
      + "\nID : " + android.os.Build.ID + "\nType : "
      + android.os.Build.TYPE + "\nVersion code : "
      + context.packageManager.getPackageInfo(context.packageName, 0).versionCode + "\nVersion name : "
      + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "\nApplication ID : "
      + context.packageName + "\n")
  }
}
