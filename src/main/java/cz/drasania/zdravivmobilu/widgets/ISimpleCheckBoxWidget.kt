/*
 * Reports the new checked state; the default implementation ignores it.
 */
package cz.drasania.zdravivmobilu.widgets

interface ISimpleCheckBoxWidget {
    fun checkedChange(checked: Boolean) {}
}
