/*
 * Builds a ViewPager whose pages are made in code. Each page is a frame holding a zoomable
 * PhotoView, a centred progress spinner and a caption along the bottom, and loadPhoto fills them
 * for its position. The page count is read from photoCount through the adapter. The fragment
 * registers itself as page-change listener, with empty hooks that subclasses can override.
 */
package cz.jalmevel.et_gallery

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import cz.jalmevel.et_gallery.databinding.FragmentPhotoPagerBinding

/**
 * Pager of zoomable photos: subclasses set binding before calling onCreateView, give photoCount and
 * load each page's photo and caption in loadPhoto.
 */
abstract class AbstractPhotoPagerFragment : Fragment(), ViewPager.OnPageChangeListener {

    /**
     * Must be set before onCreateView runs, since viewPager and the returned root both read it
     * with !!.
     */
    abstract var binding: FragmentPhotoPagerBinding?
    protected abstract val photoCount: Int

    val viewPager: ViewPager get() = binding!!.viewPager

    protected abstract fun loadPhoto(photoView: PhotoView, txtCaption: TextView, position: Int, progressBar: ProgressBar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = photoCount
            // instantiateItem returns the page view itself as the key, so a plain equality check
            // matches a view to its page.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = FrameLayout(container.context)
                val photoView = PhotoView(container.context)
                val progressBar = ProgressBar(container.context)
                // Opaque white text with a 32-pixel padding on all sides, drawn over the photo.
                val caption = TextView(container.context).apply { setTextColor(0xFFFFFFFF.toInt()); setPadding(32, 32, 32, 32) }
                // -1 fills the parent and -2 wraps the content. The photo fills the page, and the
                // spinner and caption, added later, are drawn above it.
                page.addView(photoView, FrameLayout.LayoutParams(-1, -1))
                page.addView(progressBar, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
                page.addView(caption, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
                // PagerAdapter expects instantiateItem to add the page to the container itself.
                // loadPhoto is called afterwards with views already attached.
                container.addView(page)
                loadPhoto(photoView, caption, position, progressBar)
                return page
            }
            // obj is the FrameLayout returned by instantiateItem for this position.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // The fragment is added as a listener each time onCreateView runs.
        viewPager.addOnPageChangeListener(this)
        return binding!!.root
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
