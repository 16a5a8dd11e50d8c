/*
 * Reports a changed date range as a from and to Calendar pair.
 */
package cz.drasania.zdravivmobilu.widgets

import java.util.Calendar

interface IDatePickerWidgetDelegate {
    fun changed(calendareFrom: Calendar, calendarTo: Calendar)
}
