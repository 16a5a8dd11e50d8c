/*
 * Sets up a host view's accessibility node so screen readers present it as a button whose click
 * action is announced with clickText; EditTextWidget attaches it to its overlay button.
 */
package cz.jalmevel.et_kutils.widgetBase.accessibility

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Announces the view as a button whose click action is labelled clickText. */
class EtAccessibilityDelegate(private val clickText: String) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = Button::class.java.name
        // The label given here is the phrase spoken for the click action.
        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, clickText))
    }
}
