/*
 * Places vector drawables into a TextView's compound slots, optionally tinted. Every overload
 * builds two four-element arrays in left, top, right, bottom order, where a resource or tint of 0
 * means none. All of them end in the five-argument method, which inflates each resource, wraps and
 * tints it, and then sets all four slots in one call.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object VectorUtils {
    /**
     * Only the top slot gets a drawable, so the tint copied into the other slots has no effect
     * there; those slots are cleared because deleteOriginals defaults to true.
     */
    fun setCompoundDrawablesWithIntrinsicBoundsTop(ctx: Context, tv: TextView, @DrawableRes top: Int, @ColorInt tintTop: Int): Boolean =
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0, top, 0, 0), intArrayOf(tintTop, tintTop, tintTop, tintTop))


    fun setCompoundDrawablesWithIntrinsicBoundsRight(ctx: Context, tv: TextView, @DrawableRes right: Int, @ColorInt tintRight: Int): Boolean =
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0, 0, right, 0), intArrayOf(0, 0, tintRight, 0))

    fun setCompoundDrawablesWithIntrinsicBoundsLeft(ctx: Context, tv: TextView, @DrawableRes left: Int, @ColorInt tintLeft: Int): Boolean =
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(left, 0, 0, 0), intArrayOf(tintLeft, 0, 0, 0))

    /**
     * A null resource or tint becomes 0, so that side is cleared and left untinted; top and bottom
     * are always cleared.
     */
    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, @DrawableRes left: Int?, @ColorInt tintLeft: Int?, @DrawableRes right: Int?, @ColorInt tintRight: Int?): Boolean =
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(left ?: 0, 0, right ?: 0, 0), intArrayOf(tintLeft ?: 0, 0, tintRight ?: 0, 0))

    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, @DrawableRes drawableRes: IntArray, @ColorInt colorTints: IntArray): Boolean =
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(ctx, tv, drawableRes, colorTints, true)

    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, @DrawableRes drawableRes: IntArray, @ColorInt colorTints: IntArray, deleteOriginals: Boolean): Boolean {
        // Arrays of any other length throw instead of returning false, because this check sits
        // outside the try.
        if (drawableRes.size == 4 && colorTints.size == 4) {
            val wrappedResources = arrayOfNulls<Drawable>(4)
            try {
                val previousDrawables = tv.compoundDrawables

                for (idx in 0..3) {
                    // With deleteOriginals false, a 0 keeps the drawable the TextView already has
                    // in that slot, so drawableRes {0, id, 0, 0} replaces only the top.
                    if (drawableRes[idx] == 0) {
                        if (deleteOriginals) {
                            wrappedResources[idx] = null
                        } else {
                            wrappedResources[idx] = previousDrawables[idx]
                        }
                        continue
                    }

                    // mutate gives this drawable its own state so the tint does not alter other
                    // users of the same resource; if create returns null, the !! on the next line
                    // throws and the method returns false.
                    wrappedResources[idx] = VectorDrawableCompat.create(tv.getResources(), drawableRes[idx], tv.getContext().theme)?.mutate()
                    wrappedResources[idx] = DrawableCompat.wrap(wrappedResources[idx]!!)
                    if (colorTints[idx] != 0) {
                        DrawableCompat.setTintMode(wrappedResources[idx]!!, PorterDuff.Mode.SRC_IN)
                        DrawableCompat.setTint(wrappedResources[idx]!!, colorTints[idx])
                    }
                }

                // The TextView changes only here, after every slot has succeeded, so a failure
                // inside the loop leaves its drawables as they were.
                tv.setCompoundDrawablesWithIntrinsicBounds(
                    wrappedResources[0],
                    wrappedResources[1],
                    wrappedResources[2],
                    wrappedResources[3]
                )
            } catch (e: Exception) {
                return false
            }
            return true
        } else {
            throw RuntimeException("Invalid size of arrays drawableRes and colorTints. lenght != 4")
        }
    }
}
