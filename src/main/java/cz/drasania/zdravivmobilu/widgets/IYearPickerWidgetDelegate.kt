package cz.drasania.zdravivmobilu.widgets

/**
 * Told the position of the year picked in the YearPickerWidget list.
 */
interface IYearPickerWidgetDelegate {
    fun changed(index: Int)
}
