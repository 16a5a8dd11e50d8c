package cz.jalmevel.et_kutils.cameraPicker

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped state of CameraPickerFragment: toGal fires when a capture is ready to show, end
 * when the user cancels, finishedImages holds the saved photos for the host.
 */
class MyViewModel : ViewModel() {
    private val toGal = MutableLiveData<Boolean>()
    private val end = MutableLiveData<Boolean>()
    private val finishedImages = MutableLiveData<ArrayList<Uri>>()

    fun getToGal(): LiveData<Boolean> = toGal
    fun setToGal(value: Boolean) = toGal.postValue(value)

    fun getEnd(): LiveData<Boolean> = end
    fun setEnd(value: Boolean) { end.value = value }

    fun getFinishedImages(): LiveData<ArrayList<Uri>> = finishedImages
    fun addToFinishedImages(images: ArrayList<Uri>) { finishedImages.value = images }
}
