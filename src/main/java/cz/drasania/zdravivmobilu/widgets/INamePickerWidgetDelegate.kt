/*
 * Callbacks keyed by a String; clickedPicker defaults to doing nothing.
 */
package cz.drasania.zdravivmobilu.widgets

interface INamePickerWidgetDelegate {
    fun changed(key: String)
    fun clickedPicker(key: String){}
}
