/*
 * Stateless predicate over dynamic widgets of any view holder type; it returns false only for a
 * NamePickerWidgetNew instance or subclass.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.drasania.zdravivmobilu.widgets.NamePickerWidgetNew
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

// Keeps every widget except the name picker
private object NoDataForUserFilter : Function1<MyDynamicWidget<out MyDynamicWidget.DynamicViewHolder>, Boolean> {
    override fun invoke(widget: MyDynamicWidget<out MyDynamicWidget.DynamicViewHolder>) =
        widget !is NamePickerWidgetNew
}
