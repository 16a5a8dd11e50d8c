package cz.jalmevel.et_kutils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {
    /** Colour of a resource with alpha in percent (100 = opaque). */
    fun getColor(context: Context, @ColorRes colorId: Int, alpha: Int = 100): Int =
        androidx.core.graphics.ColorUtils.setAlphaComponent(ContextCompat.getColor(context, colorId), alpha * 255 / 100)
}
