/*
 * Binds a section title and an optional link label whose visibility and clickability follow
 * linkText and onLinkClickListener.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetSectionHeaderBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class SectionHeaderWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_section_header

    var title: String = ""
    var linkText: String? = null
    var onLinkClickListener: View.OnClickListener? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetSectionHeaderBinding.bind(holder.itemView)
        binding.titleTextView.text = title
        // A null linkText hides the link, and the text is set to "" so that a reused view shows no
        // stale label.
        binding.linkTextView.visible(linkText != null)
        binding.linkTextView.text = linkText ?: ""
        binding.linkTextView.setOnClickListener(onLinkClickListener)
        // This must come after setOnClickListener, which makes the view clickable even when the
        // listener is null.
        binding.linkTextView.isClickable = onLinkClickListener != null
    }
}
