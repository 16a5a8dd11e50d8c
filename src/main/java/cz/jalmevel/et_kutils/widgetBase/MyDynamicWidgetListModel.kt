package cz.jalmevel.et_kutils.widgetBase

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/** The widgets of one list, in display order. */
class MyDynamicWidgetListModel : ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>() {
    /** The first widget with this idString, or null. */
    fun getByStringId(idString: String): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? = firstOrNull { it.idString == idString }
}
