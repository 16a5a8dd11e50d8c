/*
 * Builds the pregnancy section's menu as a list of seven entries, each made by MenuItem.static
 * from a key string, a drawable, a title and subtitle read from resources, and a lambda that
 * navigates through the object passed to it. The calculator, examinations and activities entries
 * open a web view whose page type staticData picks from ConfigUtils.contrastMode, titled with the
 * entry's own title. The belly, hospital bag, shopping list and obtain entries each go to their
 * own fragment. Strings are fixed when items runs, and the contrast choice is made again each time
 * a web view entry is tapped.
 */
package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.StaticDataType

/**
 * Holds no state; the same helpers are repeated in the child menu rather than shared.
 */
object ForPregnantMenu {

    /**
     * Short form so every entry reads its text from the context handed to items.
     */
    private fun Context.string(id: Int): String = getString(id)

    // Picks the black-and-white variant of the page when contrast mode is on
    private fun staticData(base: StaticDataType, contrast: StaticDataType): StaticDataType =
        if (ConfigUtils.contrastMode) contrast else base

    /**
     * Entries keep the order written here, and each call returns a new list. The contrast check
     * sits inside each lambda, so it follows the current setting: with contrast mode on, the
     * calculator entry opens PREGNANCY_CALCULATOR_BW, otherwise PREGNANCY_CALCULATOR. The fragment
     * entries take no page type and pass no title.
     */
    fun items(ctx: Context): List<MenuItem> = listOf(
        MenuItem.static(
            "pregnant_calculator",
            R.drawable.tehotne_kalkulacka,
            ctx.string(R.string.pregnancy_calculator),
            ctx.string(R.string.pregnancy_calculator_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.PREGNANCY_CALCULATOR, StaticDataType.PREGNANCY_CALCULATOR_BW),
            ctx.string(R.string.pregnancy_calculator)
        ) },

        MenuItem.static(
            "pregnant_examinations",
            R.drawable.tehotne_vysetreni,
            ctx.string(R.string.pregnancy_examinations),
            ctx.string(R.string.pregnancy_examinations_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.PREGNANCY_EXAMINATIONS, StaticDataType.PREGNANCY_EXAMINATIONS_BW),
            ctx.string(R.string.pregnancy_examinations)
        ) },

        MenuItem.static(
            "pregnant_my_belly",
            R.drawable.tehotne_moje_brisko,
            ctx.string(R.string.my_belly),
            ctx.string(R.string.my_belly_subtitle)
        ) { nc -> nc.navigateToMyBellyFragment() },

        MenuItem.static(
            "pregnant_activities",
            R.drawable.tehotne_aktivity,
            ctx.string(R.string.pregnancy_activities),
            ctx.string(R.string.pregnancy_activities_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.PREGNANCY_ACTIVITIES, StaticDataType.PREGNANCY_ACTIVITIES_BW),
            ctx.string(R.string.pregnancy_activities)
        ) },

        MenuItem.static(
            "pregnant_hospital_bag",
            R.drawable.tehotne_taska,
            ctx.string(R.string.bag_to_the_hospital),
            ctx.string(R.string.bag_to_the_hospital_subtitle)
        ) { nc -> nc.navigateToTheBagForTheHospitalListFragment() },

        MenuItem.static(
            "pregnant_shopping_list",
            R.drawable.tehotne_seznam,
            ctx.string(R.string.shopping_list),
            ctx.string(R.string.shopping_list_subtitle)
        ) { nc -> nc.navigateToShoppingListFragment() },

        MenuItem.static(
            "pregnant_obtain",
            R.drawable.tehotne_vyridte_si,
            ctx.string(R.string.obtain),
            ctx.string(R.string.obtain_subtitle)
        ) { nc -> nc.navigateToObtainFragments() }
    )
}
