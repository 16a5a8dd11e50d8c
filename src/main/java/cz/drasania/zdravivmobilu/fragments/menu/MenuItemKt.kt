@file:JvmName("MenuItemKt")

package cz.drasania.zdravivmobilu.fragments.menu

/**
 * Filter a list to the entries currently visible.
 */
fun List<MenuItem>.visible(): List<MenuItem> = filter { it.isVisible() }
