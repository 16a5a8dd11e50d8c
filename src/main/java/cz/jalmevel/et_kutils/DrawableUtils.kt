package cz.jalmevel.et_kutils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** The drawable tinted with a colour resource. */
    fun getTintedDrawable(context: Context, @DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableId)?.mutate()?.also { DrawableCompat.setTint(it, ContextCompat.getColor(context, colorId)) }

    /** A ripple of rippleColor over content (content also bounds the ripple). */
    fun getRippleDrawable(rippleColor: Int, content: Drawable?): RippleDrawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), content, content)
}
