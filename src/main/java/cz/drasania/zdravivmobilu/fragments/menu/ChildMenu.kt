/*
 * Builds the child section's menu as a list of five entries, each made by MenuItem.static from a
 * key string, a drawable, a title and subtitle read from resources, and a lambda that gets a
 * navigation target as its argument. Three entries open a web view whose page type staticData
 * chooses, titled with the entry's own title; the other two go to dedicated fragments. Titles are
 * read from resources when items is called, while the contrast choice is made only when a lambda
 * runs.
 */
package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.StaticDataType

/**
 * Holds no state, so items can be called again after a locale change to get freshly read strings.
 */
object ChildMenu {

    /**
     * Short form so every entry reads its text from the context handed to items.
     */
    private fun Context.string(id: Int): String = getString(id)

    // Picks the black-and-white variant of the page when contrast mode is on
    private fun staticData(base: StaticDataType, contrast: StaticDataType): StaticDataType =
        if (ConfigUtils.contrastMode) contrast else base

    /**
     * Entries keep the order written here, and each call returns a new list. Because staticData is
     * called inside each lambda, switching contrast mode after the list is built still takes
     * effect: with the mode on, the baby size entry opens BABY_SIZE_BW, otherwise BABY_SIZE.
     */
    fun items(ctx: Context): List<MenuItem> = listOf(
        MenuItem.static(
            "child_baby_evolution",
            R.drawable.dite_vyvoj,
            ctx.string(R.string.baby_evolution),
            ctx.string(R.string.baby_evolution_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.BABY_EVOLUTION, StaticDataType.BABY_EVOLUTION_BW),
            ctx.string(R.string.baby_evolution)
        ) },

        MenuItem.static(
            "child_baby_size",
            R.drawable.dite_velikost,
            ctx.string(R.string.baby_size),
            ctx.string(R.string.baby_size_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.BABY_SIZE, StaticDataType.BABY_SIZE_BW),
            ctx.string(R.string.baby_size)
        ) },

        MenuItem.static(
            "child_names",
            R.drawable.dite_jmeno,
            ctx.string(R.string.child_names),
            ctx.string(R.string.child_name_subtitle)
        ) { nc -> nc.navigateToChildNamesFragment() },

        MenuItem.static(
            "child_diseases",
            R.drawable.dite_nemoci,
            ctx.string(R.string.child_diseases),
            ctx.string(R.string.child_diseases_subtitle)
        ) { nc -> nc.navigateToChildDiseasesFragment() },

        MenuItem.static(
            "child_evolution_after_birth",
            R.drawable.dite_vyvoj_po_porodu,
            ctx.string(R.string.evolution_after_childbirth),
            ctx.string(R.string.evolution_after_birth_subtitle)
        ) { nc -> nc.navigateToCPZPWebView(
            staticData(StaticDataType.EVOLUTION_AFTER_BIRTH, StaticDataType.EVOLUTION_AFTER_BIRTH_BW),
            ctx.string(R.string.evolution_after_childbirth)
        ) }
    )
}
