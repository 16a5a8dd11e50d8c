/*
 * Loads data into the row's WebView on every bind, as HTML in UTF-8 with no base URL. Relative
 * links or resources in the HTML therefore have no base to resolve against.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetWebviewBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Shows an HTML body (news, message) in a web view.
 */
class WebviewWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_webview

    @set:JvmName("dataValue") var data: String = ""
    fun setData(value: String) { data = value }

    override fun bind(holder: DynamicViewHolder) {
        WidgetWebviewBinding.bind(holder.itemView).webview
            .loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
    }
}
