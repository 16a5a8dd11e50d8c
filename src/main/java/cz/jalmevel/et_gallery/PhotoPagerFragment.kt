/*
 * Shows a swipeable set of photos passed in the fragment arguments, with a position counter and an
 * optional orientation change. newInstance packs the photo list, the selected id and the
 * orientation flag into a Bundle. onCreateView reads the list before calling super, because
 * photoCount reports its size to the base pager. It then jumps to the selected photo and updates
 * the counter. loadPhoto fills each page through GlideUtils, and its listener starts the postponed
 * enter transition for the selected photo. When the flag is set, onActivityCreated saves and
 * replaces the requested orientation, and onDestroyView restores it.
 */
package cz.jalmevel.et_gallery

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import cz.jalmevel.et_gallery.databinding.FragmentPhotoPagerBinding
import cz.jalmevel.et_kutils.GlideUtils
import java.io.Serializable

class PhotoPagerFragment : AbstractPhotoPagerFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; refresh uses safe calls, so it does
     * nothing while there is no view.
     */
    override var binding: FragmentPhotoPagerBinding? = null

    private var photos: List<Photo> = ArrayList()

    /**
     * Stays null unless CHANGE_ORIENTATION was set, and then onDestroyView leaves the orientation
     * as it is.
     */
    var oldOrientation: Int? = null

    protected override val photoCount: Int
        get() = photos.size

    /**
     * Serializable so that a list of photos fits in a Bundle. In loadPhoto a non-null path is
     * loaded in preference to url.
     */
    class Photo : Serializable {

        var id: Long? = null
        var path: String? = null
        var url: String? = null
        var thumbUrl: String? = null
        var title: String? = null

        companion object {
            private const val serialVersionUID = 1L
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPhotoPagerBinding.inflate(inflater, container, false)
        loadData()
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        val arguments = getArguments()
        // A missing id reads as 0L, and photos with a null id are skipped; if no id matches, the
        // pager keeps its current item.
        val selectedPhotoId = arguments?.getLong(PARAM_SELECTED_ID) ?: 0L
        for (i in photos.indices) {
            val photo = photos[i]
            val id = photo.id ?: continue
            if (selectedPhotoId == id) {
                viewPager.currentItem = i
                break
            }
        }
        refresh()
        return rootView
    }

    override fun onDestroyView() {
        val arguments = getArguments()
        // Restores the orientation only when it was saved in onActivityCreated.
        if (arguments?.getBoolean(CHANGE_ORIENTATION) == true && oldOrientation != null) {
            val activity: FragmentActivity? = getActivity()
            if (null != activity)
                activity.setRequestedOrientation(oldOrientation!!)
        }

        super.onDestroyView()

        binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        retainInstance = true

        val arguments = getArguments()
        if (arguments != null && arguments.getBoolean(CHANGE_ORIENTATION)) {
            val activity: FragmentActivity? = getActivity()
            oldOrientation = activity?.requestedOrientation

            val activity1: FragmentActivity? = getActivity()
            if (null != activity1)
                activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        }

        refresh()
    }

    fun refresh() {
        // The counter is 1-based: item 2 of 5 photos shows "3/5".
        binding?.counterTextView?.text = "${viewPager.currentItem + 1}/${photos.size}"
    }

    fun loadData() {
        val arguments = getArguments()
        photos = arguments?.getSerializable(PARAM_PHOTOS) as List<Photo>
    }

    override fun onPageSelected(position: Int) {
        refresh()
    }

    protected override fun loadPhoto(photoView: PhotoView, txtCaption: TextView, position: Int, progressBar: ProgressBar) {
        val photo = photos[position]
        val arguments = getArguments()
        val selectedPhotoId = arguments?.getLong(PARAM_SELECTED_ID) ?: 0L
        // For example, id 42 gives "photo_42", which lets the shared element transition match this
        // page.
        photoView.transitionName = "photo_${photo.id}"
        // Hides the progress bar; the selected photo gets its caption after the shared element transition
        val listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                if (photo.id == selectedPhotoId)
                    transationPostDelay(txtCaption, photo.title ?: "")
                // Returning false lets Glide go on and set the image or the error placeholder on
                // the target itself.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                if (photo.id == selectedPhotoId)
                    transationPostDelay(txtCaption, photo.title ?: "")
                return false
            }
        }
        // A local path is loaded with disk caching off, while a url uses the caching default of
        // GlideUtils.
        if (photo.path != null) {
            GlideUtils.load(photo.path ?: "", photoView, null, requireContext(), false, listener, DiskCacheStrategy.NONE)
        } else {
            GlideUtils.load(photo.url ?: "", photoView, null, requireContext(), false, listener)
        }
        // Any other photo, or one with no id, gets its caption at once, and the selected photo
        // waits for the listener.
        if (photo.id == null || selectedPhotoId != photo.id) {
            txtCaption.text = photo.title
        }
    }

    /**
     * Resumes the postponed enter transition, then sets the caption 600 ms later so the text
     * appears after the transition has begun.
     */
    fun transationPostDelay(txt: TextView, photoTitle: String) {
        startPostponedEnterTransition()
        Handler().postDelayed({ txt.text = photoTitle }, 600)
    }

    companion object {

        private const val PARAM_PHOTOS = "PARAM_PHOTOS"
        private const val CHANGE_ORIENTATION = "CHANGE_ORIENTATION"
        private const val PARAM_SELECTED_ID = "PARAM_SELECTED_ID"

        /**
         * The selected id is stored as a serialized Long, which getLong reads back.
         * changeOrientation defaults to false, which leaves the activity orientation untouched.
         */
        fun newInstance(photos: ArrayList<Photo>, selectedPhotoId: Long, changeOrientation: Boolean = false): PhotoPagerFragment {
            return PhotoPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PARAM_PHOTOS, photos)
                    putSerializable(PARAM_SELECTED_ID, selectedPhotoId)
                    putBoolean(CHANGE_ORIENTATION, changeOrientation)
                }
            }
        }
    }
}
