/*
 * Handles clicks on a link span by trying the optional caller handler first, then routing tel:
 * URLs to a call intent, mailto: URLs to an email intent and anything else to launch with the
 * toolbar color; a toast appears only when the custom handler or launch throws.
 */
package cz.jalmevel.et_kutils

import android.text.style.URLSpan
import android.view.View
import cz.jalmevel.et_kutils.ChromeTabUtils.launch
import cz.jalmevel.et_kutils.IntentUtils.Companion.callPhoneNumber
import cz.jalmevel.et_kutils.IntentUtils.Companion.sendEmail
import cz.jalmevel.et_kutils.IntentUtils.Companion.startSafe

/**
 * Safe-way implementation of URLSpan (custom chrome tab / system browser + phone calls + e-mails)
 *
 */
class SafeURLSpan(url: String, val toolbarColor: Int, val fnc: ((String, Int) -> Boolean)? = null) : URLSpan(url) {
  /**
   * A true result from fnc means the caller consumed the click, so no built-in handling runs; a
   * false or null result falls through.
   */
  override fun onClick(widget: View) {
    try {
      //First try the custom handler
      if (fnc?.invoke(url, toolbarColor) == true) return

      if (url.startsWith("tel:")) {
        try {
          // Strips the four-character tel: prefix, so "tel:123456" becomes "123456".
          val number = url.substring(4)
          startSafe(appContext, callPhoneNumber(number))
          return
        } catch (e: Throwable) {
          appContext.toast(appContext.getString(R.string.invalid_number_kutils))
          return
        }
      } else if (url.startsWith("mailto:")) {
        try {
          // Index 7 skips the mailto: prefix, so only the address part reaches sendEmail.
          startSafe(appContext, sendEmail(url.substring(7)))
          return
        } catch (e: Exception) { //ignore
          // Email failures end silently here without the failure toast shown below.
          return
        }
      } else {
        launch(url, toolbarColor)
        return
      }
    } catch (e: Throwable) {
      //ignore, reported below
    }
    // Reached only when fnc or launch throws, because every other branch returns first.
    appContext.toast(appContext.getString(R.string.failed_to_open_target_kutils))
  }
}
