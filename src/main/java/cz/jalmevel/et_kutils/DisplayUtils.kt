/*
 * Converts between dp, sp and pixels and reads the screen size from the system Resources display
 * metrics, so no Context is needed, while deprecated Context- and Activity-based variants remain.
 * Each conversion multiplies or divides by density for dp or by scaledDensity for sp. The Int
 * overloads truncate toward zero, and the Float and Double overloads keep the fraction. The class
 * also works out how many fixed-width items fit across the screen, shows and hides the soft
 * keyboard, and reads the status bar height.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

class DisplayUtils {
    companion object {

        /**
         * The first let adds the item width and its two side paddings, each passed through getPx,
         * and the second divides the screen width minus the container paddings by that sum. For
         * example, parts of 200, 16 and 16 px make 232, and a 1080 px screen less two 32 px
         * paddings leaves 1016, which with integer pixels gives 4 spans.
         */
        fun getNumberOfSpans(
            minWidthDp: Int,
            widgetPaddingLeftDp: Int,
            widgetPaddingRightDp: Int,
            containerPaddingLeftDp: Int,
            containerPaddingRightDp: Int
        ) = let {
            getPx(minWidthDp) + //dp value to pixels for minWidth
                getPx(widgetPaddingLeftDp) + //dp value to pixels for widget padding
                getPx(widgetPaddingRightDp)
        }.let {
            ((Resources.getSystem().displayMetrics.widthPixels - getPx(containerPaddingLeftDp) - getPx(containerPaddingRightDp)) /
                    it) //number of fits
        }

        /**
         * At density 2.625, 10 dp gives 26.25, which truncates to 26 px.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        fun dpToPx(dp: Float): Float {
            return (dp * Resources.getSystem().displayMetrics.density)
        }

        fun dpToPx(dp: Double): Double {
            return (dp * Resources.getSystem().displayMetrics.density)
        }

        /**
         * At density 2.625, 26 px gives 9.9, which truncates to 9 dp, so an Int round trip can
         * lose a unit.
         */
        fun pxToDp(px: Int): Int {
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        fun pxToDp(px: Float): Float {
            return (px / Resources.getSystem().displayMetrics.density)

        }

        fun pxToDp(px: Double): Double {
            return (px / Resources.getSystem().displayMetrics.density)
        }

        /**
         * scaledDensity includes the user's font-size setting, so sp results follow that setting
         * while dp results do not.
         */
        fun spToPx(sp: Int): Int {
            return (sp * Resources.getSystem().displayMetrics.scaledDensity).toInt()
        }

        fun spToPx(sp: Float): Float {
            return sp * Resources.getSystem().displayMetrics.scaledDensity
        }

        fun spToPx(sp: Double): Double {
            return sp * Resources.getSystem().displayMetrics.scaledDensity
        }

        fun pxToSp(px: Int): Int {
            return (px / Resources.getSystem().displayMetrics.scaledDensity).toInt()
        }

        fun pxToSp(px: Float): Float {
            return (px / Resources.getSystem().displayMetrics.scaledDensity)
        }

        fun pxToSp(px: Double): Double {
            return px / Resources.getSystem().displayMetrics.scaledDensity
        }

        /**
         * @param px @param context
         * @return the dp value from pixels
         */
        @Deprecated(message = "pozivej funkce uvedene vyse v displayUtils")
        fun convertPixelsToDp(px: Float, context: Context): Float {
            // densityDpi divided by 160 equals the density factor, so at 480 dpi the factor is 3
            // and 300 px gives 100 dp; this reads the given context's metrics.
            return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        @Deprecated(message = "pozivej funkce uvedene vyse v displayUtils")
        fun unitToPx(ctx: Context, value: Float, typedValueComplexUnit: Int): Float {
            // applyDimension converts from any complex unit, such as COMPLEX_UNIT_DIP or
            // COMPLEX_UNIT_SP, using the context's metrics.
            return TypedValue.applyDimension(
                typedValueComplexUnit, value,
                ctx.resources.displayMetrics
            )
        }

        @Deprecated(message = "Jsou zde i funkce bez Aktivity")
        fun getDisplayWidthPx(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            // Reads the metrics of the activity's default display, while the overloads below read
            // the system Resources instead.
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        @Deprecated(message = "Jsou zde i funkce bez Aktivity")
        fun getDisplayHeightPx(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

        fun getDisplayWidthPx(): Int {
            return Resources.getSystem().getDisplayMetrics().widthPixels
        }

        fun getDisplayHeightPx(): Int {
            return Resources.getSystem().getDisplayMetrics().heightPixels
        }

        /**
         * Hide the keyboard
         * @param ctx - Activity context
         */
        fun hideSoftKeyboard(ctx: Activity){
            // Uses the decor view's window token, so the hide works whichever view has focus, and
            // !! throws if the service lookup gives null.
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager!!.hideSoftInputFromWindow(ctx.window.decorView.windowToken, 0)
        }

        /**
         * Show the keyboard
         * @param ctx - Activity context
         */
        fun showSoftKeyboard(ctx: Activity){
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already shown hides it.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        fun getStatusBarHeight(context: Context): Int {
            val resources = context.resources
            // getIdentifier returns 0 when the platform dimen does not exist, which sends control
            // to the fallback below.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            }

            // The fallback is 24 dp from API 23 on and 25 dp before it, rounded up after scaling;
            // for example, 25 dp at density 1.5 gives 37.5, which becomes 38 px.
            val additionalHeight: Double = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                24.0
            } else {
                25.0
            }
            return Math.ceil(additionalHeight * resources.displayMetrics.density).toInt()
        }
    }
}
