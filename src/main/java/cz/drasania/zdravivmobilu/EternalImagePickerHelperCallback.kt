/*
 * Receives picked image URI pairs; the shown helper always passes one-element lists.
 */
package cz.drasania.zdravivmobilu

interface EternalImagePickerHelperCallback {
    fun onImagesChosen(path: List<EternalPickerImages>?)
}
