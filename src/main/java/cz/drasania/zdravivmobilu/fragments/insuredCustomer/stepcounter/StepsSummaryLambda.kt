/*
 * Appends the walked amount and the amount still to pay, using the counts passed in and the paid
 * sum from the fragment's stepCounterRes. The walked amount is capped at trWeb, and the paid sum
 * defaults to 0.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

internal class StepsSummaryLambda(
    private val listModel: MyDynamicWidgetListModel,
    private val fragment: StepCounter2Fragment
) : Lambda<Unit>(4), Function4<Int, Int, Int, Int, Unit> {
    override fun invoke(steps: Int, krokuNaTransakci: Int, trWeb: Int, kKc: Int) {
        // Whole transactions times the amount per transaction, multiplying before dividing: 125000
        // steps, 10000 per transaction, 1000 and 300000 give 12 * (10000000 / 300000) = 12 * 33 =
        // 396.
        val nachozenaCastka = steps / krokuNaTransakci * (krokuNaTransakci * trWeb / kKc)

        // nachozena castka
        var nachozenaCastkaUi = nachozenaCastka
        if (nachozenaCastkaUi > trWeb) {
            nachozenaCastkaUi = trWeb
        }

        listModel.add(LeftRightTextWidget().apply {
            setLeftText("Nachozená částka")
            setRightText("${FormatterUtils.numberFomatNoFraction.format(nachozenaCastkaUi)} Kč")
        })
        listModel.add(W.separatorWidget())

        // uz proplaceno
        val proplaceno = fragment.stepCounterRes?.udaje?.proplaceno ?: 0

        val kProplaceni = nachozenaCastkaUi - proplaceno
        listModel.add(LeftRightTextWidget().apply {
            setLeftText("Částka k proplacení")
            setRightText("${FormatterUtils.numberFomatNoFraction.format(kProplaceni)} Kč")
        })
        listModel.add(W.separatorWidget())
    }
}
