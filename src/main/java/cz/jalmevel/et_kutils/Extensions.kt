package cz.jalmevel.et_kutils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils as AndroidColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

// dp / sp to pixels, in every shape the code calls: 16.getDp(), 12.getDp, getDp(16), 4.dp, getPx(16)
fun Int.getDp(): Int = DisplayUtils.dpToPx(this)
fun Float.getDp(): Float = DisplayUtils.dpToPx(this)
@JvmName("dpOf") fun getDp(dp: Int): Int = DisplayUtils.dpToPx(dp)
@JvmName("dpOf") fun getDp(dp: Float): Float = DisplayUtils.dpToPx(dp)
val Int.getDp: Int @JvmName("dpProp") get() = DisplayUtils.dpToPx(this)
val Float.getDp: Float @JvmName("dpProp") get() = DisplayUtils.dpToPx(this)
val Int.dp: Int @JvmName("dpValue") get() = DisplayUtils.dpToPx(this)
val Float.dp: Float @JvmName("dpValue") get() = DisplayUtils.dpToPx(this)
fun getPx(dp: Int): Int = DisplayUtils.dpToPx(dp)
fun Int.getSp(): Float = DisplayUtils.spToPx(this.toFloat())
fun Float.getSp(): Float = DisplayUtils.spToPx(this)
@JvmName("spOf") fun getSp(sp: Int): Float = DisplayUtils.spToPx(sp.toFloat())
@JvmName("spOf") fun getSp(sp: Float): Float = DisplayUtils.spToPx(sp)
val Int.sp: Float @JvmName("spValue") get() = DisplayUtils.spToPx(this.toFloat())
val Float.sp: Float @JvmName("spValue") get() = DisplayUtils.spToPx(this)

/** The receiver is ignored: always the application context of the running BaseApp. */
val Any.appContext: Context
    get() = BaseApp.getInstance().applicationContext
@JvmName("appContextExt") fun Any.getAppContext(): Context = appContext
@JvmName("appContextOf") fun getAppContext(any: Any? = null): Context = BaseApp.getInstance().applicationContext

/** Colour of a theme attribute (R.attr.x) in this context's theme. */
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}
@JvmName("themeColorOf") fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

/** Colour of a colour resource; a theme attribute id is resolved through the theme. */
fun Context.getETColor(@ColorRes res: Int): Int =
    if (resources.getResourceTypeName(res) == "attr") getThemeColor(res) else ContextCompat.getColor(this, res)
/** The same colour with alpha 0..1. */
fun Context.getETColor(@ColorRes res: Int, alpha: Float): Int = AndroidColorUtils.setAlphaComponent(getETColor(res), (alpha * 255).toInt())
@JvmName("etColorOf") fun getETColor(context: Context, @ColorRes res: Int): Int = context.getETColor(res)
fun Any.etColor(@ColorRes res: Int): Int = appContext.getETColor(res)

/** Drawable of a resource, tinted with color when given. */
fun Context.getETDrawable(@DrawableRes id: Int, color: Int? = null): Drawable? =
    ContextCompat.getDrawable(this, id)?.mutate()?.also { d -> color?.let { DrawableCompat.setTint(d, it) } }
@JvmName("etDrawableOf") fun getETDrawable(context: Context, @DrawableRes id: Int, color: Int? = null): Drawable? = context.getETDrawable(id, color)
fun Context.getETBitmap(@DrawableRes id: Int): Bitmap? = getETDrawable(id)?.toBitmap()

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
@JvmName("toastOf") fun toast(context: Context, message: String) = context.toast(message)

/** Runs block only when every value is non-null. */
inline fun <A : Any, B : Any, R> lets(a: A?, b: B?, block: (A, B) -> R): R? = if (a != null && b != null) block(a, b) else null
inline fun <A : Any, B : Any, C : Any, R> lets(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null
inline fun <A : Any, B : Any, C : Any, D : Any, R> lets(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null
@JvmName("letsExt") inline fun <A : Any, B : Any, R> A?.lets(b: B?, block: (A, B) -> R): R? = lets(this, b, block)

/** Delivers the first value to onChange, then stops observing. */
fun <T> LiveData<T>.observeOnce(onChange: (T) -> Unit = {}) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            onChange(value)
        }
    })
}
@JvmName("observeOnceOf") fun <T> observeOnce(liveData: LiveData<T>, onChange: (T) -> Unit = {}) = liveData.observeOnce(onChange)

fun String.sha1(): String = HashUtils.sha1(this)
fun String.md5(): String = HashUtils.md5(this)
@JvmName("sha1Of") fun sha1(value: String): String = HashUtils.sha1(value)

/** A copy made by writing the object to a parcel and reading it back. */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> T.deepClone(): T {
    val parcel = Parcel.obtain()
    try {
        parcel.writeParcelable(this, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable(this::class.java.classLoader)!!
    } finally {
        parcel.recycle()
    }
}

fun ViewPager.next(plus: Int = 0) = ViewPagerUtils.next(this, plus)
fun ViewPager.previous(minus: Int = 0) = ViewPagerUtils.previous(this, minus)

/** Shows the view, growing it from 0 to its wrapped height. */
fun View.expand() {
    measure(View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val target = measuredHeight
    layoutParams.height = 0
    visibility = View.VISIBLE
    startAnimation(object : Animation() {
        override fun applyTransformation(t: Float, tr: Transformation?) {
            layoutParams.height = if (t == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (target * t).toInt()
            requestLayout()
        }
    }.apply { duration = 200 })
}

/** Shrinks the view to 0 height, then hides it. */
fun View.collapse() {
    val initial = measuredHeight
    startAnimation(object : Animation() {
        override fun applyTransformation(t: Float, tr: Transformation?) {
            if (t == 1f) visibility = View.GONE else { layoutParams.height = initial - (initial * t).toInt(); requestLayout() }
        }
    }.apply { duration = 200 })
}

enum class AnimationType { NONE, SLIDE }

/** Slides the new fragment in from the right (and back out on pop); NONE adds no animation. */
fun FragmentTransaction.addMyAnimation(type: AnimationType): FragmentTransaction = when (type) {
    AnimationType.SLIDE -> setCustomAnimations(
        android.R.anim.slide_in_left, android.R.anim.slide_out_right,
        android.R.anim.slide_in_left, android.R.anim.slide_out_right
    )
    AnimationType.NONE -> this
}
