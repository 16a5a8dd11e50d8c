/*
 * A list row widget: the caller fills the four properties, and bind copies them into the views of
 * R.layout.widget_defect each time it runs.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.databinding.WidgetDefectBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * A row of the defect list: thumbnail (local path first, else URL), title and subtitle.
 */
class DefectWidget(id: Long, idString: String) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id, idString) {
    var titleText: String = ""
    var subtitleText: String? = null
    var thumbnailUrl: String? = null
    var thumbnailPath: String? = null

    override val viewLayoutId: Int = R.layout.widget_defect

    /**
     * The views are looked up again on every call; the subtitle is hidden when null or blank, and
     * the placeholder is set when the let block yields null, as it does when both thumbnailPath
     * and thumbnailUrl are null.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetDefectBinding.bind(holder.itemView)
        binding.titleTextView.text = titleText
        binding.subtitleTextView.text = subtitleText
        binding.subtitleTextView.visibility = if (subtitleText.isNullOrBlank()) View.GONE else View.VISIBLE
        (thumbnailPath ?: thumbnailUrl)?.let { GlideUtils.load(it, binding.thumbnailImageView, null, holder.itemView.context) }
            ?: binding.thumbnailImageView.setImageResource(R.drawable.placeholder)
    }
}
