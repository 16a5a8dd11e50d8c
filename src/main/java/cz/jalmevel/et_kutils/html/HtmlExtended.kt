package cz.jalmevel.et_kutils.html

import android.text.Html
import android.text.Spanned

object HtmlExtended {
    /** HTML text to styled text (legacy mode: blocks separated by blank lines). */
    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}
