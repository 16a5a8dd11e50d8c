package cz.jalmevel.et_kutils

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object ChromeTabUtils {
    /** Opens url in a custom tab with the given toolbar colour; an address without scheme gets https. */
    fun launch(url: String, toolbarColor: Int) {
        val uri = Uri.parse(url).let { if (it.scheme.isNullOrEmpty()) Uri.parse("https://$url") else it }
        val intent = CustomTabsIntent.Builder()
            .setToolbarColor(toolbarColor)
            .build()
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.launchUrl(appContext, uri)
    }
}
