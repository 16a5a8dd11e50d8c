/*
 * Steps a ViewPager one page back or forward, with an optional offset, using the adapter's page
 * count; nothing happens when no adapter is set.
 */
package cz.jalmevel.et_kutils

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ViewPagerUtils {
    companion object {

        /**
         * vp prev
         */
        fun previous(vp: ViewPager, minus: Int = 0) {
            // At page 0 nothing moves; otherwise the target is currentItem - minus - 1, so page 3
            // with minus 1 goes to page 1.
            if (vp.currentItem != 0) {
                vp.adapter?.let { pagerAdapter: PagerAdapter ->
                    val count = pagerAdapter.count
                    vp.currentItem = ((vp.currentItem - minus) - 1) % count
                }
            }
        }

        /**
         * vp next.
         */
        fun next(vp: ViewPager, plus: Int = 0) {
            vp.adapter?.let { pagerAdapter: PagerAdapter ->
                val count = pagerAdapter.count
                // Stops when currentItem + plus is the last index; with count 5, page 2 and plus
                // 1, it moves to page 4.
                if (count > 0 && (vp.currentItem + plus) != count - 1) {
                    vp.currentItem =  ((vp.currentItem + plus) + 1) % count
                }
            }
        }

        fun nextOrFirst(vp: ViewPager){
            vp.adapter?.let { pagerAdapter: PagerAdapter ->
                val count = pagerAdapter.count
                // Wraps from the last page to 0; the count > 0 check keeps % from dividing by zero
                // when the adapter is empty.
                if (vp.currentItem == count - 1) {
                    vp.currentItem = 0
                } else if (count > 0) {
                    vp.currentItem =  ((vp.currentItem + 1) % count)
                }
            }
        }
    }
}
