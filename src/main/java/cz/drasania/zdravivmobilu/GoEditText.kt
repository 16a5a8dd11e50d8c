package cz.drasania.zdravivmobilu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that tells its listeners when text is pasted into it, e.g. so a pasted whole bank
 * account number can be split over the prefix, number and bank code fields.
 */
class GoEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val listeners = ArrayList<GoEditTextListener>()

    /** A listener added twice (e.g. on every bind) is kept once. */
    fun addListener(listener: GoEditTextListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            listeners.forEach { it.onUpdate() }
        }
        return consumed
    }
}
