/*
 * Collects the quick-function candidates: for each section, the menu items that are flagged as
 * quick functions and visible, dropping sections that end up empty.
 */
package cz.drasania.zdravivmobilu.fragments.home.quickfunctions

import android.content.Context

import cz.drasania.zdravivmobilu.fragments.menu.MenuItem

object QuickFunctionCatalog {

    /**
     * Pouze položky označené [MenuItem.isQuickFunction] (a viditelné),
     * seskupené po sekcích; prázdné sekce se neobjeví.
     */
    fun available(ctx: Context): Map<QuickFunctionSection, List<MenuItem>> =
        QuickFunctionSection.values().associateWith { section ->
            section.items(ctx).filter { it.isQuickFunction && it.isVisible() }
        }.filterValues { it.isNotEmpty() }

    /**
     * A null id gives null. Otherwise returns the first match across all available sections, so
     * hidden or unflagged items are never found.
     */
    fun byId(ctx: Context, id: String?): MenuItem? =
        id?.let { wanted -> available(ctx).values.flatten().firstOrNull { it.id == wanted } }
}
