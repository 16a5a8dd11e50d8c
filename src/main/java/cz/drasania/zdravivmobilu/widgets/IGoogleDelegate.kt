/*
 * Callback with one argument-free method, clicked, that implementers must provide.
 */
package cz.drasania.zdravivmobilu.widgets

interface IGoogleDelegate {
    fun clicked()
}
