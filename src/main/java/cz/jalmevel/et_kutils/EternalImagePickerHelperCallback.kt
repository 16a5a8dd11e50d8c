package cz.jalmevel.et_kutils

/**
 * Receives the chosen images; EternalImagePickerHelper passes a single-element list.
 */
interface EternalImagePickerHelperCallback {
    fun onImagesChosen(images: List<EternalPickerImages>?)
}
