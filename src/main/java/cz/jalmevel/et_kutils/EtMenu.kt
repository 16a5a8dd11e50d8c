/*
 * Builds options-menu items and routes their clicks back to Kotlin lambdas. Each create method
 * takes the current size of the handler map as the new item's id, stores a handler under that id
 * and adds the item to the given Menu with it. The host must forward menu selections to
 * onItemClicked, which looks the id up and runs the stored handler. Ids grow by one per item
 * created through an instance, and handlers are never removed, so building the menu again on the
 * same instance hands out fresh ids.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView
import androidx.core.view.MenuItemCompat
import java.util.Locale

class EtMenu {

    /**
     * Keys are the item ids this instance has issued and values the actions run on click; its size
     * is also the next id to issue.
     */
    private val map = mutableMapOf<Int, () -> Unit>()

    fun createMenuItem(
        menu: Menu,
        title: String,
        icon: Int,
        onClick: () -> Unit,
        group: Int = 0,
        showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
        actionView: View? = null,
        contentDescription: String? = null
    ): MenuItem {
        // Example: after two items have been created the map holds keys 0 and 1, so this item gets
        // id 2 and its handler is stored under 2.
        val mapSize = map.size
        map[mapSize] = onClick
        val menuItem = menu.add(group, mapSize, Menu.NONE, title)
        menuItem.setShowAsAction(showAs)
        menuItem.setIcon(icon)
        menuItem.actionView = actionView
        // Skipped when contentDescription is null, so this call then sets no description.
        contentDescription?.let { MenuItemCompat.setContentDescription(menuItem, it) }
        return menuItem
    }

    /**
     * Same steps as the overload above, but the icon is given as a Drawable rather than a resource
     * id.
     */
    fun createMenuItem(
        menu: Menu,
        title: String,
        icon: Drawable,
        onClick: () -> Unit,
        group: Int = 0,
        showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
        actionView: View? = null,
        contentDescription: String? = null
    ): MenuItem {
        val mapSize = map.size
        map[mapSize] = onClick
        val menuItem = menu.add(group, mapSize, Menu.NONE, title)
        menuItem.setShowAsAction(showAs)
        menuItem.setIcon(icon)
        menuItem.actionView = actionView
        contentDescription?.let { MenuItemCompat.setContentDescription(menuItem, it) }
        return menuItem
    }

    /**
     * The stored handler does not call popupFunction directly; at click time it looks for a view
     * in the activity whose view id equals this item's id and passes that view on.
     */
    fun createMenuItemWithPopup(
        menu: Menu,
        title: String,
        icon: Int,
        popupFunction: (view: View) -> Unit,
        group: Int = 0,
        showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
        actionView: View? = null,
        activity: Activity?
    ): MenuItem  {
        val mapSize = map.size
        // The id is read before the item is added, so the item and its handler share the same key
        // even though the handler is stored afterwards.
        val menuItem = menu.add(group, mapSize, Menu.NONE,title)
        menuItem.setShowAsAction(showAs)
        menuItem.setIcon(icon)
        menuItem.actionView = actionView
        // The lookup runs on each click, not at creation; if activity is null or no view with that
        // id exists, the click does nothing but still counts as handled.
        map[mapSize] = { val view = activity?.findViewById<View>(mapSize); if (view != null) {
            popupFunction.invoke(view)
        } }
        return menuItem
    }

    fun createTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val mapSize = map.size
        map[mapSize] = onClick
        val menuItem = menu.add(Menu.NONE, mapSize,Menu.NONE, title)
        // Text items carry no icon and no group, and are asked to sit in the action bar with their
        // title shown.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_ALWAYS)
        return menuItem
    }

    fun createCapitalTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val mapSize = map.size
        map[mapSize] = onClick
        // Uppercasing uses the device's default locale, so the shown title can differ between
        // locales for the same input.
        val menuItem = menu.add(Menu.NONE, mapSize,Menu.NONE, title.uppercase(Locale.getDefault()))
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_ALWAYS)
        return menuItem
    }

    /**
     * Creates a SearchView as the item's action view and forwards its query changes to
     * filteFunction; nevimA runs when the view is opened and nevimB when it is closed. The item's
     * own handler is empty, so taps are handled by the SearchView.
     */
    fun createSearchMenuItem(
        menu: Menu,
        context: Context,
        title: String,
        icon: Int,
        filteFunction: (text: String) -> Unit,
        nevimA: () -> Unit,
        nevimB: () -> Unit,
        group: Int = 0,
        showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
    ): MenuItem  {

        val searchView = SearchView(context)

        // The inner views are looked up by framework id names at run time; each `!!` throws if a
        // view is not found in this SearchView.
        val searchEditText = searchView.findViewById<EditText>(
            context.resources.getIdentifier("android:id/search_src_text", null, null)
        )
        searchEditText!!.setTextColor(Color.WHITE)
        searchEditText.setHintTextColor(Color.WHITE)


        val closeButton =
            searchView.findViewById<ImageView>(
                context.resources.getIdentifier(
                    "android:id/search_close_btn",
                    null,
                    null
                )
            )
        closeButton!!.setColorFilter(Color.WHITE) // set the color

        val searchButton =
            searchView.findViewById<ImageView>(
                context.resources.getIdentifier(
                    "android:id/search_button",
                    null,
                    null
                )
            )
        searchButton!!.setColorFilter(Color.WHITE) // set the color

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            // forwards every change of the query to the filter
            override fun onQueryTextChange(newText: String?): Boolean {
                filteFunction(newText ?: "")
                // A null query is passed on as an empty string, so the filter always receives a
                // non-null value.
                return true
            }
        })

        searchView.setOnSearchClickListener {
            // nevimA only runs when the view is not iconified after the search button is pressed.
            if (!searchView.isIconified) {
                nevimA()
            }
        }

        searchView.setOnCloseListener {
            nevimB()
            // Returning false tells SearchView the close was not consumed, so its default close
            // behaviour still runs after nevimB.
            false
        }

        // The id is taken from the current map size. An empty handler is stored to reserve it.
        val mapSize = map.size
        map[mapSize] = {}
        val menuItem = menu.add(group, mapSize,Menu.NONE,title)
        menuItem.setShowAsAction(showAs)
        menuItem.setIcon(icon)
        menuItem.actionView = searchView

        return menuItem
    }

    /**
     * Returns true only for ids this instance issued; false lets the caller pass the selection on.
     * Example: with ids 0 to 3 issued, itemId 4 returns false and runs nothing.
     */
    fun onItemClicked(itemId: Int): Boolean {
        val function = map[itemId]
        if (function != null) {
            function.invoke()
            return true
        }
        return false
    }



}
