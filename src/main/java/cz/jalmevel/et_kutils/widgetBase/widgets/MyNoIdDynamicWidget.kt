package cz.jalmevel.et_kutils.widgetBase.widgets

/** A widget without its own id (numeric id -1, empty idString). */
abstract class MyNoIdDynamicWidget<T : MyDynamicWidget.DynamicViewHolder> : MyDynamicWidget<T>(-1L, "")
