/*
 * A predicate for filtering dynamic widgets that drops name pickers.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/** Keeps every widget except the name picker. */
object NotNamePickerWidgetFilter : (MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) -> Boolean {

    /**
     * `is` also matches subclasses, so those are removed as well.
     */
    override fun invoke(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>): Boolean =
        !(widget is NamePickerWidgetNew)
}
