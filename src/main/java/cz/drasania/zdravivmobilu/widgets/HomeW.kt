/*
 * Builds preconfigured dashboard widgets: each function creates a widget, copies its arguments
 * into the widget's mutable properties inside apply, and then fixes the padding. An info card gets
 * a white background and 12 dp padding on every side, while section headers and quick-action grids
 * get zero padding. Values set here reach the views only when a widget binds.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor

/**
 * Pomocné funkce pro vytváření widgetů.
 */
object HomeW {

    fun infoCard(
        iconRes: Int,
        title: String,
        titleColor: Int,
        text: String,
        actionText: String? = null,
        onAction: View.OnClickListener? = null,
        iconColor: Int? = null
    ) = InfoCardWidget().apply {
        this.iconRes = iconRes
        // iconColor becomes the card's iconTint; null leaves the drawable in its own colors.
        this.iconTint = iconColor
        this.title = title
        this.titleColor = titleColor
        this.text = text
        // A null actionText hides the card's button in InfoCardWidget.bind.
        this.buttonText = actionText
        this.onButtonClickListener = onAction
        bgColor = getAppContext().getETColor(R.color.white)
        paddingLeftPx = 12.dp
        paddingRightPx = 12.dp
        paddingTopPx = 12.dp
        paddingBottomPx = 12.dp
    }

    fun sectionHeader(
        title: String,
        linkText: String? = null,
        onLinkClickListener: View.OnClickListener? = null
    ) = SectionHeaderWidget().apply {
        this.title = title
        this.linkText = linkText
        this.onLinkClickListener = onLinkClickListener
        paddingLeftPx = 0
        paddingRightPx = 0
        paddingTopPx = 0
        paddingBottomPx = 0
    }

    fun quickActionsGrid(actions: List<QuickAction>) = QuickActionsGridWidget().apply {
        this.actions = actions
        paddingLeftPx = 0
        paddingRightPx = 0
        paddingTopPx = 0
        paddingBottomPx = 0
    }

}
