/*
 * Builds a callback that adds a centred bold status text to the widget model when the current time
 * is outside the counting period.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.graphics.Typeface
import android.view.Gravity
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Date

internal fun showDataCallback(model: MyDynamicWidgetListModel): (Steps, Date, Date) -> Unit {
    return showDataCallback@{ _, krokyOd, krokyDo ->
        val now = Date()
        // Within the period, or exactly on either boundary, nothing is added. The Steps argument
        // is ignored.
        when {
            now.time < krokyOd.time -> W.textWidget("Načítání kroků ještě nebylo spuštěno.").apply { gravity = Gravity.CENTER; typeface = Typeface.BOLD; paddingTopPx = 0 }.let { model.add(it) }
            now.time > krokyDo.time -> W.textWidget("Načítání kroků bylo pro tento rok ukončeno.").apply { gravity = Gravity.CENTER; typeface = Typeface.BOLD; paddingTopPx = 0 }.let { model.add(it) }
        }
    }
}
