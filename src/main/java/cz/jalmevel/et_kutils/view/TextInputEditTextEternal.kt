package cz.jalmevel.et_kutils.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** TextInputEditText that remembers its text watchers, so a rebound widget can drop the old ones. */
class TextInputEditTextEternal : TextInputEditText {
    // Null until first used: the super constructor already adds a watcher (emoji support) before
    // this class's fields are set, and that one must stay.
    private var mListeners: ArrayList<TextWatcher>? = null

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle)

    override fun addTextChangedListener(watcher: TextWatcher) {
        (mListeners ?: ArrayList<TextWatcher>().also { mListeners = it }).add(watcher)
        super.addTextChangedListener(watcher)
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        mListeners?.remove(watcher)
        super.removeTextChangedListener(watcher)
    }

    /** Leaves at most this one watcher; null just clears them. */
    fun setTextChangedListener(watcher: TextWatcher?) {
        clearTextChangedListeners()
        watcher?.let { addTextChangedListener(it) }
    }

    fun clearTextChangedListeners() {
        mListeners?.forEach { super.removeTextChangedListener(it) }
        mListeners?.clear()
    }
}
