/*
 * Photo callbacks: only selectedPhoto must be implemented, and photoDelete is optional.
 */
package cz.drasania.zdravivmobilu.widgets

interface IPhotoWidget {
    fun selectedPhoto()
    fun photoDelete() {}
}
