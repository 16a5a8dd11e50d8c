/*
 * Reports a change to a value of SortWidget.SortType.
 */
package cz.drasania.zdravivmobilu.widgets

interface ISortWidgetDelegate {
    fun changed(sortType: SortWidget.SortType)
}
