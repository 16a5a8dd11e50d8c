/*
 * Lists seven pregnancy tools as buttons with an icon, a title and a subtitle, split by 1 dp
 * lines, on the list screen from BaseWidgetFragment. initAdditional adds the separator. loadData
 * runs the base loading and then showData, and showData rebuilds the whole model and passes it to
 * the adapter. Taps go through navigationController: three buttons open a web view chosen by a
 * StaticDataType value with the button's title, and four open their own screens. If
 * navigationController is null when a button is tapped, the tap does nothing.
 */
package cz.drasania.zdravivmobilu.fragments

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ForPregnantFragment : BaseWidgetFragment() {

    override var setDisplayHomeAsUpEnabled = false

    // region Initialization

    override fun initAdditional() {
        super.initAdditional()

        // context!! throws if the fragment is not attached when this runs.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context!!,
                getETColor(context!!, R.color.separator_color),
                getDp(1f),
                true
            )
        )
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    // endregion


    // region Data

    fun showData() {
        // Buttons appear in the order they are added; unlike the ChildFragment buttons, each one
        // passes a subtitle string as the fourth argument.
        val model = MyDynamicWidgetListModel()

        model.add(W.basicButton(R.drawable.tehotne_kalkulacka, getString(R.string.pregnancy_calculator), View.OnClickListener {
            // The button title is also passed as the web view's title, so both show the same text;
            // only the StaticDataType value tells the three web-view buttons apart.
            navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_CALCULATOR, getString(R.string.pregnancy_calculator))
        }, getString(R.string.pregnancy_calculator_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_vysetreni, getString(R.string.pregnancy_examinations), View.OnClickListener {
            navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_EXAMINATIONS, getString(R.string.pregnancy_examinations))
        }, getString(R.string.pregnancy_examinations_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_moje_brisko, getString(R.string.my_belly), View.OnClickListener {
            // Opens its own screen with no arguments, as the bag, shopping list and obtain buttons
            // also do.
            navigationController?.navigateToMyBellyFragment()
        }, getString(R.string.my_belly_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_aktivity, getString(R.string.pregnancy_activities), View.OnClickListener {
            navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_ACTIVITIES, getString(R.string.pregnancy_activities))
        }, getString(R.string.pregnancy_activities_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_taska, getString(R.string.bag_to_the_hospital), View.OnClickListener {
            navigationController?.navigateToTheBagForTheHospitalListFragment()
        }, getString(R.string.bag_to_the_hospital_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_seznam, getString(R.string.shopping_list), View.OnClickListener {
            navigationController?.navigateToShoppingListFragment()
        }, getString(R.string.shopping_list_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_vyridte_si, getString(R.string.obtain), View.OnClickListener {
            navigationController?.navigateToObtainFragments()
        }, getString(R.string.obtain_subtitle)))

        // With a null adapter the built model is dropped and nothing new is shown.
        adapter?.updateData(model)
    }

    // endregion


    companion object {
        fun newInstance() = ForPregnantFragment()
    }
}
