/*
 * Int-keyed variant of INamePickerWidgetDelegate; clickedPicker defaults to a no-op.
 */
package cz.drasania.zdravivmobilu.widgets

interface INamePickerWidgetNewDelegate {
    fun changed(key: Int)
    fun clickedPicker(key: Int){}
}
