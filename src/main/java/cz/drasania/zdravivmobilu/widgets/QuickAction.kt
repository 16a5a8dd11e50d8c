/*
 * Immutable description of one grid tile: its icon, title, badge count, tap handlers, and whether
 * it renders as a placeholder.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import androidx.annotation.DrawableRes

data class QuickAction(
    @DrawableRes val icon: Int,
    val title: String,
    val count: Int = 0,
    val onClick: View.OnClickListener? = null,
    val onLongClick: View.OnLongClickListener? = null,
    val empty: Boolean = false,
)
