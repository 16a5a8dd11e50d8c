/*
 * Callback that EditImageView calls after each finished stroke, on touch-up.
 */
package cz.drasania.zdravivmobilu.view

interface IEditImageViewDelegate {
    fun edited()
}
