package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

/**
 * The library text row in the app's black text colour (one drug name per row in pickers).
 */
class TextWidgetCpzp(idString: String? = null) : TextWidget(idString) {
    init {
        textColor = appContext.getETColor(R.color.black)
    }
}
