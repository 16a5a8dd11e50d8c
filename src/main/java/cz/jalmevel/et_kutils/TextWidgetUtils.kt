/*
 * Parses HTML through HtmlExtended and replaces each anchor's URLSpan with a SafeURLSpan that
 * carries the toolbar colour and the optional fnc callback. linkifyTextViewEmails puts the result
 * on a TextView and enables LinkMovementMethod so those spans receive taps.
 */
package cz.jalmevel.et_kutils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

import cz.jalmevel.et_kutils.html.HtmlExtended

class TextWidgetUtils {
    companion object {
        fun linkifyHtml(html: String, linkifyMask: Int, toolbarColor: Int, fnc: ((url: String, customColor: Int) -> Boolean)? = null): Spannable {
            val p = HtmlExtended.fromHtml(html)
            val sp = SpannableStringBuilder(p)
            val urls = sp.getSpans(0, sp.length, URLSpan::class.java)
            val sps = SpannableString(sp)

            // Replace the HTML links with safe spans
            for (url in urls) {
                // Offsets come from sp, whose text sps copies character for character, so they
                // mark the same anchor range in sps.
                val end = sp.getSpanEnd(url)
                val start = sp.getSpanStart(url)
                sps.removeSpan(url)

                sps.setSpan(SafeURLSpan(url.url, toolbarColor, fnc), start, end, 0)
            }
            return sps
        }

        fun linkifyTextViewEmails(tv: TextView, text: String, toolbarColor: Int, fnc: ((url: String, customColor: Int) -> Boolean)? = null) {
            tv.text = linkifyHtml(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES, toolbarColor, fnc)
            // The spans only get click events once LinkMovementMethod is set as the movement
            // method.
            tv.linksClickable = true
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
