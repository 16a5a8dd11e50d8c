/*
 * Reports a GuideSymptom together with whether it is now checked.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.network.model.GuideSymptom

interface ISymptomWidgetDelegate {
    fun checkedChange(isChecked: Boolean, symptom: GuideSymptom)
}
