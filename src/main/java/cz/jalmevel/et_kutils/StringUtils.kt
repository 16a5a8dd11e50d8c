/*
 * Turns strings into identifier-safe text and turns HTML into clickable text. HTML is parsed by
 * HtmlExtended, then Linkify marks plain web and email addresses, and the anchors from the HTML
 * are re-applied as SafeURLSpan with the toolbar colour. linkifyTextViewEmails sets that result on
 * a TextView and enables LinkMovementMethod so the links react to taps.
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

import java.text.Normalizer

class StringUtils {
    companion object {
        /**
         * NFD splits accented letters into a base letter plus a combining mark, so the default
         * pattern keeps the base letter: "Čaj 1" becomes "Caj1".
         */
        fun normalize(value: String, pattern: String = "[^a-zA-Z0-9_]"): String =
            Normalizer.normalize(value, Normalizer.Form.NFD).replace(pattern.toRegex(), "")

        fun linkifyHtml(html: String, linkifyMask: Int, toolbarColor: Int): Spannable {
            val p = HtmlExtended.fromHtml(html)
            val sp = SpannableStringBuilder(p)
            // Anchor spans are collected before Linkify runs, because addLinks with a nonzero mask
            // clears existing URLSpans from the text it is given.
            val urls = sp.getSpans(0, sp.length, URLSpan::class.java)
            val sps = SpannableString(sp)
            Linkify.addLinks(sps, linkifyMask)

            // Put the original HTML links back as safe spans
            for (url in urls) {
                val end = sp.getSpanEnd(url)
                val start = sp.getSpanStart(url)
                sps.setSpan(SafeURLSpan(url.url, toolbarColor), start, end, 0)
            }
            return sps
        }

        fun linkifyTextViewEmails(tv: TextView, text: String, toolbarColor: Int) {
            tv.text = linkifyHtml(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES, toolbarColor)
            tv.setLinksClickable(true)
            tv.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
