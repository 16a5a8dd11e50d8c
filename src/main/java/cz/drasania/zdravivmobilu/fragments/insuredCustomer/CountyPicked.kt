/*
 * Callback for a picked index: puts that county's title into the widget, then refreshes it.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget

private class CountyPicked(
    private val widget: EditTextWidget,
    private val fragment: ContactInformationFragment
) : Function1<Int, Unit> {
    override fun invoke(idx: Int) {
        widget.setTextValue(ContactInformationFragment.Companion.county.values()[idx].title)
        // No refresh happens while adapter is null.
        fragment.adapter?.updateWidget(widget)
    }
}
