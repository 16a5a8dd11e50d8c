package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context

/**
 * Parent menu: the [ForPregnantMenu] items followed by the [ChildMenu] items.
 */
object ParentMenu {

    /**
     * Plain concatenation keeps pregnancy items first and does not remove entries present in both
     * lists.
     */
    fun items(ctx: Context): List<MenuItem> = ForPregnantMenu.items(ctx) + ChildMenu.items(ctx)
}
