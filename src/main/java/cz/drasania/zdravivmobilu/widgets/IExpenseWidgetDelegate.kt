/*
 * Callback for a checked change; the default implementation does nothing.
 */
package cz.drasania.zdravivmobilu.widgets

interface IExpenseWidgetDelegate {
    fun checkedChange() {}
}
