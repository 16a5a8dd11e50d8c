/*
 * Lists the places behind one map pin inside a child panel, sized by how many widgets it shows.
 * newInstance stores up to four optional parcelable lists (pharmacies, emergencies, CPZP branches,
 * doctors) in the arguments under the constant keys. loadData reads them back in that fixed order
 * and builds one clickable widget per item, which opens that item's detail screen. It then sets
 * the height of the container's parent view and hands the model to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class MapInfoFragment : BaseWidgetFragment() {

    companion object {

        /**
         * Keys shared by newInstance and loadData. Both must use the same strings.
         */
        const val PHARMACY = "PHARMACY"
        const val EMERGENCY = "EMERGENCY"
        const val CPZP = "CPZP"
        const val DOCTORS = "DOCTORS"

        /**
         * Lists left as null are stored as null and skipped in loadData, so a caller passes only
         * the groups present at the pin.
         */
        fun newInstance(pharmacy: ArrayList<Pharmacy>? = null, emergency: ArrayList<Emergency>? = null, cpzp: ArrayList<Cpzp>? = null, doctors: ArrayList<Doctor>? = null) = MapInfoFragment().apply { arguments = Bundle().apply{ putParcelableArrayList(PHARMACY, pharmacy); putParcelableArrayList(EMERGENCY, emergency); putParcelableArrayList(CPZP, cpzp); putParcelableArrayList(DOCTORS, doctors) } }
    }

    override var screenName = "Informace pro pin"

    override var isChildFragment: Boolean = true

    override fun initAdditional() {
        super.initAdditional()

        // Wrap-content height lets the parent container, sized in loadData, decide how tall the
        // panel is.
        val rv = recyclerView

            val layoutParams = rv?.layoutParams
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            rv?.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        (view?.parent as? ViewGroup)?.removeAllViews()

        super.onDestroyView()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
    }

    /**
     * Empty and without a super call, so the base class's weight handling does not run for this
     * panel.
     */
    override fun initWeightSystem() {
    }

    override fun loadData() {
        super.loadData()

        val pharmacy = arguments?.getParcelableArrayList<Pharmacy>(PHARMACY)
        val emergency = arguments?.getParcelableArrayList<Emergency>(EMERGENCY)
        val cpzp = arguments?.getParcelableArrayList<Cpzp>(CPZP)
        val doctors = arguments?.getParcelableArrayList<Doctor>(DOCTORS)

        val model = MyDynamicWidgetListModel()

        // Separators go only between items of the same group, never between groups. Two pharmacies
        // and one doctor give pharmacy, separator, pharmacy, doctor: four widgets.
        pharmacy?.forEachIndexed { i, item ->
            model.add(W.pharmacyWidget(item).apply{ setOnClickListener { navigationController?.navigateToPharmacyDetailFragment(item) } })
            if(pharmacy.lastIndex != i){
                model.add(W.separatorWidget())
            }
        }

        emergency?.forEachIndexed { i, item ->
            model.add(W.emergencyWidget(item).apply{ setOnClickListener { navigationController?.navigateToEmergencyDetailFragment(item) } })
            if(emergency.lastIndex != i){
                model.add(W.separatorWidget())
            }
        }

        cpzp?.forEachIndexed { i, item ->
            model.add(W.cpzpWidget(item).apply{ setOnClickListener { navigationController?.navigateToCpzpDetailFragment(item) } })
            if(cpzp.lastIndex != i){
                model.add(W.separatorWidget())
            }
        }

        doctors?.forEachIndexed { i, item ->
            model.add(W.doctorMapInfoWidget(item).apply{ setOnClickListener { navigationController?.navigateToDoctorDetailFragment(item) } })
            if(doctors.lastIndex != i){
                model.add(W.separatorWidget())
            }
        }

        // Sizes the view that holds the coordinator layout. If that parent is not a View, nothing
        // is resized.
        val layoutParams = (containerCoordinatorLayout?.parent as? View)?.layoutParams

        // a single item gets a compact panel, more items take the full height
        if(model.size == 1){
            layoutParams?.height = getDp(130)
        } else{
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        (containerCoordinatorLayout?.parent as? View)?.layoutParams = layoutParams

        adapter?.updateData(model)
    }

}
