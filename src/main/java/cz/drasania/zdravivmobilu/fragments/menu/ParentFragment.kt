package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context

/** Menu tab with the [ParentMenu] items. */
class ParentFragment : MenuTabFragment() {
    /**
     * Called on every loadData, so the list is rebuilt from the context each time.
     */
    override fun menuItems(ctx: Context): List<MenuItem> = ParentMenu.items(ctx)
}
