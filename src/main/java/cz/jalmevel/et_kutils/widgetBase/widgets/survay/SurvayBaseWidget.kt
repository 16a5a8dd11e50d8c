/*
 * Abstract base for survey question widgets. The index gives both the numeric id and the string
 * key passed to MyDynamicWidget. It holds the question element and the expanded flag. bind renders
 * the title, and subclasses call it before filling in their own content.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.os.Build
import android.text.Html
import android.widget.TextView

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.model.Element
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

abstract class SurvayBaseWidget(index: Int) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(index.toLong(), index.toString()) {

    var element: Element? = null
    var expanded: Boolean = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // Every subclass layout must contain titleTextView, or this throws.
        val textView = holder.itemView.findViewById<TextView>(R.id.titleTextView)!!
        // Bold name, then comment text; a null element yields an empty bold tag and blank title.
        val fromHtml = "<b>${element?.name ?: ""}</b> ${element?.commentText ?: ""}"
        // API 24 and above uses the overload with flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) textView.text = Html.fromHtml(fromHtml, Html.FROM_HTML_MODE_LEGACY)
        else @Suppress("DEPRECATION") textView.text = Html.fromHtml(fromHtml)
    }

    abstract fun setResult(json: String)

}
