/*
 * Adds a notice to the list depending on where the current time falls relative to the loading
 * window. Before krokyOd it adds a bold, centered "not started yet" text, and after krokyDo a
 * "finished for this year" text; any time inside the window adds nothing.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import android.graphics.Typeface
import android.view.Gravity
import cz.drasania.zdravivmobilu.Steps
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Date
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class StepsRangeLambda(private val listModel: MyDynamicWidgetListModel) : Lambda<Unit>(3), Function3<Steps, Date, Date, Unit> {
    override fun invoke(_steps: Steps, krokyOd: Date, krokyDo: Date) {
        val nyni = Date()

        // nacitani krokomeru jeste nebylo spusteno
        if (nyni.time < krokyOd.time) {
            listModel.add(W.textWidget("Načítání kroků ještě nebylo spuštěno").apply {
                gravity = Gravity.CENTER
                typeface = Typeface.BOLD
                setPaddingTopPx(0)
            })
        }
        // nacitani krokomeru uz bylo pro letosni rok ukonceno
        else if (nyni.time > krokyDo.time) {
            listModel.add(W.textWidget("Načítání kroků bylo pro tento rok ukončeno.").apply {
                gravity = Gravity.CENTER
                typeface = Typeface.BOLD
                setPaddingTopPx(0)
            })
        }
    }
}
