/*
 * Optional signDelete callback; its default body does nothing, so implementers may skip it.
 */
package cz.drasania.zdravivmobilu.widgets

interface ISignWidget {
    fun signDelete(){}
}
