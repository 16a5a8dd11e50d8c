/*
 * Edit text that tracks the watchers added through it, so they can all be removed at once or
 * swapped for a single new one. It reports a white drawable as its background.
 */
package cz.drasania.zdravivmobilu.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getETDrawable
import java.util.ArrayList

class TextInputEditTextEternal : TextInputEditText {
    /**
     * Keeps every added watcher so all of them can be removed later. Still null while the super
     * constructor adds its own watchers, which are not tracked.
     */
    private val mListeners: ArrayList<TextWatcher>? = ArrayList()

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    override fun addTextChangedListener(watcher: TextWatcher) {
        mListeners?.add(watcher)
        super.addTextChangedListener(watcher)
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        mListeners?.remove(watcher)
        super.removeTextChangedListener(watcher)
    }

    /**
     * Returns the white color drawable from the app context instead of the view's own background,
     * or null when no app context is found.
     */
    override fun getBackground(): Drawable? {
        return getAppContext(this)?.getETDrawable(R.color.white)
    }

    /**
     * Drops every tracked watcher and then adds the given one; passing null only clears them.
     */
    fun setTextChangedListener(watcher: TextWatcher?) {
        clearTextChangedListeners()
        watcher?.let {
            addTextChangedListener(it)
        }
    }

    fun clearTextChangedListeners() {
        // Calls super directly so the list is not changed while being iterated; it is cleared
        // afterwards.
        for (watcher in mListeners.orEmpty()) {
            super.removeTextChangedListener(watcher)
        }
        mListeners?.clear()
    }
}
