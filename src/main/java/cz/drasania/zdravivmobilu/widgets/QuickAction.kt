package cz.drasania.zdravivmobilu.widgets

import android.view.View
import androidx.annotation.DrawableRes

/**
 * A placeholder tile shows only the title; icon and count go unused.
 */
data class QuickAction(
    @DrawableRes val iconRes: Int,
    val title: String,
    val count: Int = 0,
    val onClickListener: View.OnClickListener? = null,
    val onLongClickListener: View.OnLongClickListener? = null,
    val isPlaceholder: Boolean = false,
)
