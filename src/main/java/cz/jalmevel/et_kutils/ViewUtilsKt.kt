/*
 * View extensions that resolve colours and tinted drawables through the view's own context and
 * toggle visibility.
 */
package cz.jalmevel.et_kutils

import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

fun View.color(@ColorRes colorId: Int, alpha: Int = 100): Int = ColorUtils.getColor(this.context, colorId, alpha)

fun View.tintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int) = DrawableUtils.getTintedDrawable(this.context, drawableId, colorId)

/**
 * false gives GONE, not INVISIBLE, so the view gives up its layout space.
 */
fun View.visible(enable: Boolean) { this.visibility = if (enable) View.VISIBLE else View.GONE }
@JvmName("visibleOf") fun visible(view: View, enable: Boolean) = view.visible(enable)
