/*
 * Given step count, steps per block, maximum amount and step goal, this appends two amount rows to
 * the model, each followed by a separator: the amount earned and that amount minus what the
 * fragment's loaded result marks as already paid.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class ShowDataLambda(private val model: MyDynamicWidgetListModel, private val fragment: StepCounterGoogleHealthFragment) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(krokCount: Int, krokuNaUdaj: Int, maximumCastka: Int, cilKroku: Int) {

        // Whole step blocks times the amount earned per block, capped at the maximum amount
        val pocetUdaju = krokCount / krokuNaUdaj
        // Multiplying before dividing keeps precision: 1000 steps per block, a 500 maximum and a
        // 10000 goal give 50 per block, so 7500 steps make 7 blocks and 350.
        val castkaNaUdaj = krokuNaUdaj * maximumCastka / cilKroku
        val udaj = (pocetUdaju * castkaNaUdaj).coerceAtMost(maximumCastka)
        model.add(LeftRightTextWidget().apply {
            leftText = "Nachozená částka"
            rightText = FormatterUtils.numberFomatNoFraction.format(udaj) + " Kč"
        })
        model.add(W.separatorWidget())

        // A missing result or missing data counts as nothing paid, and a paid figure above udaj
        // makes this negative.
        val castkaKProplaceni = (udaj - (fragment.stepCounterRes?.udaje?.proplaceno ?: 0))

        model.add(LeftRightTextWidget().apply {
            leftText = "Částka k proplacení"
            rightText = FormatterUtils.numberFomatNoFraction.format(castkaKProplaceni) + " Kč"
        })
        model.add(W.separatorWidget())
    }
}
