package cz.drasania.zdravivmobilu.fragments.menu

import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.widgets.BasicButtonWidget
import cz.drasania.zdravivmobilu.widgets.W

/**
 * Menu entry shown as a button row.
 *
 * Icon, title, subtitle, visibility and text colour are lambdas, so they are evaluated each time the
 * entry is turned into a widget. [open] receives the navigation controller and performs the navigation.
 */
class MenuItem(
    val id: String,
    val icon: () -> Int,
    val title: () -> String,
    val subtitle: () -> String?,
    val isVisible: () -> Boolean = { true },
    val textColor: () -> Int? = { null },
    val isQuickFunction: Boolean = true,
    val open: (NavigationController) -> Unit,
) {

    /**
     * Builds a [BasicButtonWidget] row for this entry. A click calls [open] with the controller from
     * [navigationController], if there is one. [count] is passed on to the widget.
     */
    fun toBasicButton(
        navigationController: () -> NavigationController?,
        count: Int = 0,
    ): BasicButtonWidget = W.basicButton(
        drawableLeft = icon(),
        title = title(),
        onClickListener = { _ -> navigationController()?.let { open(it) } },
        subtitle = subtitle(),
        count = count,
    ).also { widget ->
        textColor()?.let {
            // Title and subtitle get the same colour, and only when textColor returns non-null.
            // Otherwise the widget keeps its own colours.
            widget.setTextColor(it)
            widget.setSubtitleColor(it)
        }
    }

    // Values given to static are captured once, so its entries never change. textColor and
    // isQuickFunction keep their defaults.
    companion object {

        /**
         * Builder for an entry with a fixed icon, title and subtitle and the default text colour.
         */
        fun static(
            id: String,
            iconRes: Int,
            title: String,
            subtitle: String?,
            isVisible: () -> Boolean = { true },
            open: (NavigationController) -> Unit,
        ): MenuItem = MenuItem(id, { iconRes }, { title }, { subtitle }, isVisible, open = open)
    }
}
