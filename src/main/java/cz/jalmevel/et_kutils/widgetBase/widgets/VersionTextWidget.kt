/*
 * Shows a centered text row labelled with the app version name and, when tapped, opens a dialog
 * listing whichever version details are set. Styling comes from the inherited TextWidget fields
 * and is applied on each bind. The click listener reads versionName, versionCode, dbVersion and
 * server when it runs, so later changes to them show up, but buildDate is formatted once at bind
 * time. The dialog's blank neutral button counts taps to toggle debug mode through DebugModeUtils,
 * then asks iVersionTextWidget to refresh the action bar colour.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import cz.jalmevel.et_kutils.DebugModeUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.databinding.WidgetTextBinding

import java.text.SimpleDateFormat
import java.util.Date

@Deprecated("Use DevDialogFragment instead")
class VersionTextWidget(
) : TextWidget() {

    var versionName: String? = null
    var versionCode: Int? = null
    var dbVersion: Int? = null
    var buildDate: Date? = null
    var server: String? = null
    /**
     * Optional callback, called after each debug mode toggle; with null the toggle still happens
     * but nothing is refreshed.
     */
    var iVersionTextWidget: IVersionTextWidget? = null

    init { gravity = Gravity.CENTER }

    override val viewLayoutId: Int = R.layout.widget_text

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetTextBinding.bind(holder.itemView)
        binding.textView.gravity = gravity
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // A null versionName still shows the label, followed by an empty value.
        binding.textView.text = appContext.getString(R.string.version) + ": " + (versionName ?: "")
        // Keeps the current typeface and applies only the style passed as the second argument.
        if (typeface != null) binding.textView.setTypeface(binding.textView.typeface, typeface!!)
        if (textColor != null) binding.textView.setTextColor(textColor!!)
        binding.textView.isAllCaps = textAllCaps
        if (bgColor != null) binding.contentLinearLayout.setBackgroundColor(bgColor!!)
        // Pattern without zero padding, so day and month print as one or two digits; with a null
        // buildDate the dialog omits the line.
        val dateFormated: String? = buildDate?.let { SimpleDateFormat("d.M.yyyy").format(it) }
        val listener =
            View.OnClickListener {
                var text = ""
                if (versionName != null) text += "${appContext.getString(R.string.version_name)} $versionName\n"
                if (versionCode != null) text += "${appContext.getString(R.string.version_code)} $versionCode\n"
                if (dbVersion != null) text += "${appContext.getString(R.string.version_db)} $dbVersion\n"
                if (server != null) text += "server: $server\n"
                if (dateFormated != null) text += "${appContext.getString(R.string.build_date)} $dateFormated\n"
                // The dialog is built on the view's context, which can host a window, while the
                // strings come from appContext.
                val dialog = AlertDialog.Builder(holder.itemView.context)
                    .setTitle(holder.itemView.context.getString(R.string.version))
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNeutralButton("   ", null)
                    .show()
                // Tapping the hidden neutral button more than five times toggles debug mode
                var clicked = 0
                // getButton returns the button only after show(). Setting its click listener
                // directly replaces the default dismiss, so the dialog stays open while the taps
                // are counted.
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
                    // Taps one to five raise clicked to 5, the sixth sees 5 > 4 and toggles, and
                    // the reset lets six more taps toggle back in the same dialog.
                    if (clicked > 4) {
                        if (DebugModeUtils.getDebugMode(holder.itemView.context)) {
                            holder.itemView.context.toast(appContext.getString(R.string.debug_mode_deactivated))
                            DebugModeUtils.setDebugMode(false, holder.itemView.context)
                        } else {
                            holder.itemView.context.toast(appContext.getString(R.string.debug_mode_activated))
                            DebugModeUtils.setDebugMode(true, holder.itemView.context)
                        }
                        iVersionTextWidget?.refreshActionBarDebugColor()
                        clicked = 0
                    } else clicked++
                }
            }
        // The whole row, not just the text, opens the dialog.
        binding.contentLinearLayout.isClickable = true
        binding.contentLinearLayout.setOnClickListener(listener)
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(
            holder.itemView.context,
            binding.textView,
            drawableLeft,
            drawableLeftColorRes,
            drawableRight,
            drawableRightColorRes
        )
    }
}
