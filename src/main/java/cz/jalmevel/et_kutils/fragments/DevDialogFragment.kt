/*
 * Shows a dialog whose list holds the caller's public widgets and, only while DevPrefs.devMode is
 * on, its private widgets plus three preference toggles. newInstance hands the widget lists and
 * the delegate straight to the instance and puts title and message in the arguments, which
 * onCreate reads back. Tapping the blank neutral button six times flips dev mode, relabels the
 * positive button, passes the new mode to visible and rebuilds the list. Pressing the positive
 * button writes each toggle's state to DevPrefs and tells the delegate after a delay.
 */
package cz.jalmevel.et_kutils.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.DevItemWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DevDialogFragment: MyBaseDynamicWidgetDialogFragment() {
    /**
     * showData fills this list and hands it to adapter.updateData.
     */
    val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()
    /**
     * Filled by loadData with three toggles. The positive button persists their isOn values under
     * their prefsConst keys.
     */
    val defaultwidgets: ArrayList<DevItemWidget> = arrayListOf()
    var privateWidgets: ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> = arrayListOf()
    var publicWidgets: ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> = arrayListOf()
    /**
     * Counts neutral-button taps. It is reset to 0 once it passes 5.
     */
    var clicked: Int = 0
    /**
     * Receives devModeChanged and devModeSaved. While it is null, both calls are skipped.
     */
    var devModeDelegate: IDevModeDelegate? = null
    /**
     * Held in a field so the neutral-button listener can relabel the same button later.
     */
    var possitiveButton: Button? = null
    override var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty title when the arguments or the TITLE key are missing.
        title = arguments?.getString(TITLE) ?: ""
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached when the adapter is created.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }


    /**
     * Each call appends three more toggles to defaultwidgets and then refreshes the list.
     */
    override fun loadData() {
        super.loadData()
        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = appContext.getString(R.string.stetho_kutils)
            isOn = DevPrefs.getBooleanReturnTrueIfDebug("FLIPPER")
            prefsConst = "FLIPPER"
            // isEnabled_ is set to the inverse of DevPrefs.debugMode.
            isEnabled_ = !DevPrefs.debugMode
        })
        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = appContext.getString(R.string.leak_canary_kutils)
            isOn = DevPrefs.getBoolean("LEAK_CANARY")
            prefsConst = "LEAK_CANARY"
        })
        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = appContext.getString(R.string.chucker_kutils)
            isOn = DevPrefs.getBooleanReturnTrueIfDebug("CHUCKER")
            prefsConst = "CHUCKER"
        })
        showData()
    }

    /**
     * Order is public, then private, then defaults. With 2 public and 1 private widget, dev mode
     * on gives 2 + 1 + 3 = 6 rows and dev mode off gives 2.
     */
    fun showData() {
        adapter?.model?.clear()
        publicWidgets.forEach { model.add(it) }
        if(DevPrefs.devMode) {
            privateWidgets.forEach { model.add(it) }
            defaultwidgets.forEach { model.add(it) }
        }
        adapter?.updateData(model)
    }


    /**
     * Builds the dialog with cancel, blank neutral and positive buttons. Button labels and
     * listeners that depend on dev mode are set in the show listener.
     */
    override fun initDialog(layout: View): Dialog {
        val builder = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(layout)
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, _ -> }
            .setNeutralButton("   ") { dialog, _ -> }
        // The positive button always gets a click handler; it is shown only while dev mode is on.
            builder.setPositiveButton(
                appContext
                    .getString(R.string.activate_kutils)
            ) { dialog, _ ->
                defaultwidgets.forEach { widget ->
                    widget.prefsConst?.let {
                        // Only widgets with a non-null prefsConst are written. All three defaults
                        // set one.
                        DevPrefs.setBoolean(
                            it,
                            widget.isOn
                        )
                    }
                }
                // Handler() binds to the looper of the thread running the click, so devModeSaved
                // runs on that thread 500 ms later.
                Handler().postDelayed({
                    devModeDelegate?.devModeSaved()
                }, 500)

            }
        val dialog = builder.create()
        // AlertDialog returns its buttons from getButton only after the dialog is shown, so the
        // buttons are looked up and set up here.
        dialog.setOnShowListener {
            possitiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (DevPrefs.devMode)
                possitiveButton?.text =
                    appContext.getString(
                        R.string.activate_kutils
                    )
            else
                possitiveButton?.text = appContext.getString(R.string.send_kutils)
            possitiveButton?.visible(DevPrefs.devMode)

            // Tapping the blank neutral button more than five times toggles dev mode
            val b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            // Replaces the neutral button's default handler with this listener.
            b.setOnClickListener {
                clicked++
                if (clicked > 5) {
                    clicked = 0
                    DevPrefs.devMode = !DevPrefs.devMode
                    if (DevPrefs.devMode)
                        toast(
                            appContext,
                            appContext
                                .getString(R.string.devMode_kutils) + ": " +
                                    appContext
                                        .getString(R.string.on_kutils)
                        )
                    else
                        toast(
                            appContext,
                            appContext
                                .getString(R.string.devMode_kutils) + ": " +
                                    appContext
                                        .getString(R.string.off_kutils)
                        )
                    // The delegate gets the mode value as it is after the flip.
                    devModeDelegate?.devModeChanged(DevPrefs.devMode)

                    // Mirrors the labelling done at show time so the button matches the new mode.
                    if (DevPrefs.devMode)
                        possitiveButton?.text = appContext
                            .getString(R.string.activate_kutils)
                    else
                        possitiveButton?.text = appContext
                            .getString(R.string.send_kutils)
                    possitiveButton?.visible(DevPrefs.devMode)
                    // Rebuilds the list so the private widgets and toggles appear or disappear
                    // with the new mode.
                    showData()
                }
            }
        }

        return dialog
    }



    companion object {
        const val TITLE = "TITLE"
        const val MESSAGE = "MESSAGE"
        /**
         * Non-null lists replace the empty defaults. The lists and the delegate are set as fields,
         * not stored in the arguments Bundle.
         */
        fun newInstance(
            title: String,
            message: String,
            devModeDelegate: IDevModeDelegate,
            publicWidgets: ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null,
            privateWidgets: ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null
        ): DevDialogFragment {
            val fragment = DevDialogFragment()
            publicWidgets?.let { fragment.publicWidgets = it }
            fragment.devModeDelegate = devModeDelegate
            privateWidgets?.let { fragment.privateWidgets = it }
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }


}
