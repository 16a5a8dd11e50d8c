/*
 * Reports selection or deletion of a photo by document id and index.
 */
package cz.drasania.zdravivmobilu.widgets

interface IPhotoGallerWidgetDelegate {
    fun selectedPhoto(documentId: String, photoIndex: Int)
    fun deletedPhoto(documentId: String, photoIndex: Int)
}
