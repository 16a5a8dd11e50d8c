/*
 * Notifies a change through changed, which carries no details about it.
 */
package cz.drasania.zdravivmobilu.widgets

interface IRadioButtonWidget {
    fun changed()
}
