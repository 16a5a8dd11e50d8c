package cz.jalmevel.et_kutils.defects

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Keeps the defect being edited across configuration changes; the host's locationLiveData and map
 * picker post the device location and the picked map position here.
 */
class DefectViewModel : ViewModel() {
    var defect: Defect = Defect()

    private val position = MutableLiveData<Location?>()
    private val xyPosition = MutableLiveData<MapBoxPosition?>()

    fun getPosition(): MutableLiveData<Location?> = position
    fun getXyPosition(): MutableLiveData<MapBoxPosition?> = xyPosition
}
