package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * TextPickerWidget's listener: clickedPicker on a tap with the current key, changed on a new selection.
 */
interface ITextPickerWidgetDelegate<T> {
    fun clickedPicker(item: T) {}
    fun changed(item: T)
}
