/*
 * Shows the detail of one doctor passed in the arguments as a parcelable. The newInstance
 * overloads store a Lekar under DOCTOR_L or a Doctor under DOCTOR. loadData reads both keys and
 * lists one detail widget for each value that is present.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class DoctorDetailFragment : BaseWidgetFragment() {
    override var screenName: String = "Detail lékaře"
    override var title: String = getAppContext().getString(R.string.doctor).uppercase()

    var doctorL: Lekar? = null
    var doctor: Doctor? = null

    override fun loadData() {
        super.loadData()
        // Both keys are read, but each newInstance overload sets only one of them, so the other
        // field stays null and is skipped.
        doctorL = arguments?.getParcelable(DOCTOR_L)
        doctor = arguments?.getParcelable(DOCTOR)
        showData()
    }

    fun showData() {
        // A fresh model on every call, so reloading does not duplicate the detail widgets.
        val model = MyDynamicWidgetListModel()

        doctorL?.let {
            model.add(W.doctorDetailWidget(it))
        }
        doctor?.let {
            model.add(W.doctorDetailWidget(it))
        }

        adapter?.updateData(model)
    }

    companion object {
        const val DOCTOR_L = "DOCTOR_L"
        const val DOCTOR = "DOCTOR"
        /**
         * The key used here is the only thing that tells loadData which type to read back.
         */
        fun newInstance(doctor: Lekar): DoctorDetailFragment = DoctorDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DOCTOR_L, doctor)
            }
        }

        fun newInstance(doctor: Doctor): DoctorDetailFragment = DoctorDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DOCTOR, doctor)
            }
        }
    }
}
