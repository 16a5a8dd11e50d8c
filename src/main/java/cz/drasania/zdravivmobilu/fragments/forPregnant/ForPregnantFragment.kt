/*
 * Builds the pregnancy menu, a list of seven button widgets that each have an icon, a title, a
 * subtitle and a click action. Each click action asks the fragment's navigation controller to open
 * another screen. loadData calls showData, which builds a new model and hands it to the adapter.
 * initAdditional adds a one-dp separator between rows, drawn in the theme's separator colour.
 * Three of the buttons open a web view of static content and pick the black-and-white content type
 * when contrast mode is on. The other four open other screens through their own navigation calls.
 */
package cz.drasania.zdravivmobilu.fragments.forPregnant

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class ForPregnantFragment : BaseWidgetFragment() {

    override var screenName: String? = null
    override var setDisplayHomeAsUpEnabled = false

    /**
     * Runs after the base setup; if recyclerView is null, no separator is added. The separator
     * colour is resolved from the separator_color theme attribute.
     */
    override fun initAdditional() {
        super.initAdditional()

        // decorator
        recyclerView?.addItemDecoration(SeparatorDecoration(
            this.requireContext(),
            this.requireContext().getThemeColor(R.attr.separator_color),
            getDp(1f),
            true
        ))
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * The click lambdas declare a view parameter they never use.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showData() {
        val dataModel = MyDynamicWidgetListModel()

        // static webview
        val contrastMode = ConfigUtils.contrastMode

        // Inside each run block the receiver is the navigation controller, so this named reference
        // reaches the fragment's getString.
        val fragment = this

        // contrastMode was read once, before the buttons were built, so switching it later changes
        // the chosen content type only after showData runs again.
        dataModel.add(W.basicButton(R.drawable.tehotne_kalkulacka, getString(R.string.pregnancy_calculator), { view ->
            fragment.navigationController?.run {
                // For example, with contrast mode on this requests PREGNANCY_CALCULATOR_BW, still
                // titled with the calculator string. If navigationController is null, the click
                // does nothing.
                navigateToCPZPWebView(if (contrastMode) StaticDataType.PREGNANCY_CALCULATOR_BW else StaticDataType.PREGNANCY_CALCULATOR, fragment.getString(R.string.pregnancy_calculator))
            }
        }, getString(R.string.pregnancy_calculator_subtitle)))

        dataModel.add(W.basicButton(R.drawable.tehotne_vysetreni, getString(R.string.pregnancy_examinations), { view ->
            fragment.navigationController?.run {
                navigateToCPZPWebView(if (contrastMode) StaticDataType.PREGNANCY_EXAMINATIONS_BW else StaticDataType.PREGNANCY_EXAMINATIONS, fragment.getString(R.string.pregnancy_examinations))
            }
        }, getString(R.string.pregnancy_examinations_subtitle)))

        // This button and the bag, shopping list and obtain buttons call dedicated navigation
        // methods instead of the web view.
        dataModel.add(W.basicButton(R.drawable.tehotne_moje_brisko, getString(R.string.my_belly), { view ->
            fragment.navigationController?.run {
                navigateToMyBellyFragment()
            }
        }, getString(R.string.my_belly_subtitle)))

        dataModel.add(W.basicButton(R.drawable.tehotne_aktivity, getString(R.string.pregnancy_activities), { view ->
            fragment.navigationController?.run {
                navigateToCPZPWebView(if (contrastMode) StaticDataType.PREGNANCY_ACTIVITIES_BW else StaticDataType.PREGNANCY_ACTIVITIES, fragment.getString(R.string.pregnancy_activities))
            }
        }, getString(R.string.pregnancy_activities_subtitle)))

        dataModel.add(W.basicButton(R.drawable.tehotne_taska, getString(R.string.bag_to_the_hospital), { view ->
            fragment.navigationController?.run {
                navigateToTheBagForTheHospitalListFragment()
            }
        },
        getString(R.string.bag_to_the_hospital_subtitle)))

        dataModel.add(W.basicButton(R.drawable.tehotne_seznam, getString(R.string.shopping_list), { view ->
            fragment.navigationController?.run {
                navigateToShoppingListFragment()
            }
        }, getString(R.string.shopping_list_subtitle)))

        // obtain
        dataModel.add(W.basicButton(R.drawable.tehotne_vyridte_si, getString(R.string.obtain), { view ->
            fragment.navigationController?.run {
                navigateToObtainFragments()
            }
        }, getString(R.string.obtain_subtitle)))

        // If adapter is null, the model built above is discarded.
        adapter?.updateData(dataModel)
    }

    companion object {
        fun newInstance(): ForPregnantFragment {
            return ForPregnantFragment()
        }
    }
}
