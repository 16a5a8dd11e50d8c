package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Told when ImagePickWidget's image changes: photoChanged with the picked and the large path
 * (both null when deleted); by default it forwards the picked path to imagePathChanged.
 */
interface IImagePickerDelegate {
    fun imagePathChanged(path: String?) {}
    fun photoChanged(path: String?, largePath: String?) = imagePathChanged(path)
}
