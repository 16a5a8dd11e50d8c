package cz.jalmevel.et_kutils

import android.graphics.Color

/** Padding (px) and colours every widget falls back to when it sets none; the app sets them at start. */
object Defaults {
    var paddingTop = 0
    var paddingBottom = 0
    var paddingLeft = 0
    var paddingRight = 0
    var backgroundColor = Color.TRANSPARENT
    var textColor = Color.BLACK
}
