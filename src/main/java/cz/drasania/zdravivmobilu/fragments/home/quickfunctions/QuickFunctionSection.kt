/*
 * Lists the menu groups offered as quick functions, each with a header string and a function that
 * produces that group's items for a context. Declaration order becomes the order of sections in
 * the picker, since the catalog maps values() in order into an order-preserving map.
 */
package cz.drasania.zdravivmobilu.fragments.home.quickfunctions

import android.content.Context

import androidx.annotation.StringRes

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.menu.InsuredCustomerMenu
import cz.drasania.zdravivmobilu.fragments.menu.MenuItem
import cz.drasania.zdravivmobilu.fragments.menu.OsvcMenu
import cz.drasania.zdravivmobilu.fragments.menu.ParentMenu
import cz.drasania.zdravivmobilu.fragments.menu.PublicMenu

enum class QuickFunctionSection(
    @StringRes val titleRes: Int,
    val items: (Context) -> List<MenuItem>
) {
    INSURED_CUSTOMER(R.string.insured_customercu,  { InsuredCustomerMenu.items(it) }),
    OSVC(            R.string.tab_osvc,            { OsvcMenu.items(it) }),
    PUBLIC(R.string.public_,  { PublicMenu.items(it) }),
    PARENT(         R.string.tab_parent,          { ParentMenu.items(it) }),
}
