/*
 * Extension for RecyclerView that scrolls smoothly to an item, first jumping close to far targets
 * so the animation stays short.
 */
@file:JvmName("ChildNamesFragmentKt")

package cz.drasania.zdravivmobilu.fragments.child

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.betterSmoothScrollToPosition(targetItem: Int) {
    layoutManager?.let {
        var target = targetItem
        if(it is LinearLayoutManager){
            val firstItem = it.findFirstVisibleItemPosition()
            // Positive means the target is above the first visible item.
            val distanceInItems = firstItem - targetItem

            // Downward targets aim one item further, e.g. first 0 and target 50 give target 51.
            if (distanceInItems < 0) {
                target = targetItem + 1
            }

            // for far targets jump to about 20 items away first, then scroll smoothly the rest
            val betterFistItem = when {
                distanceInItems > 20 -> {
                    target + 20
                }
                distanceInItems < -20 -> {
                    target  - 20
                }
                else -> {
                    firstItem
                }
            }

            // In that example the jump goes to 31.
            if(betterFistItem != firstItem){
                it.scrollToPosition(betterFistItem)
            }

            // Posted so the smooth scroll starts after the jump.
            post { smoothScrollToPosition(target) }
        } else {
            smoothScrollToPosition(target)
        }
    }
}
