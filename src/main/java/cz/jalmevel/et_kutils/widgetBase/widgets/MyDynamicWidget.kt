/*
 * Base for list rows that describe an item and bind it to a RecyclerView holder. getViewHolder or
 * getViewHolderForView inflate viewLayoutId and wrap the view through the overridable
 * createViewHolder. bindView then fills the holder: bindDefault writes padding, background, click,
 * foreground and accessibility state from the widget's nullable fields and Defaults, and the
 * subclass's bind runs after it. Holders are reused between widgets, so every shared property is
 * rewritten on each bind. hash drives areContentsTheSame for diffing.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.Defaults

/**
 * T is the holder type that bind receives; subclasses that keep the base DynamicViewHolder can use
 * createViewHolder as it is.
 */
abstract class MyDynamicWidget<T : MyDynamicWidget.DynamicViewHolder>(val id: Long, val idString: String) {
    /**
     * Carries per-row flags for touch handling; bindDefault copies swipeable into isSwipeable on
     * every bind.
     */
    open class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var isDragAndDrop = false
        var isSwipeable = true
    }

    /**
     * Set only by inflate; because it is lateinit, reading it before that throws.
     */
    lateinit var view: View

    open fun onRemove() {}

    // Java-style setters too, as many callers use them (setPaddingTopPx(x)).
    @set:JvmName("paddingTopPxValue") var paddingTopPx: Int? = null
    @set:JvmName("paddingLeftPxValue") var paddingLeftPx: Int? = null
    @set:JvmName("paddingRightPxValue") var paddingRightPx: Int? = null
    @set:JvmName("paddingBottomPxValue") var paddingBottomPx: Int? = null
    @set:JvmName("bgColorValue") var bgColor: Int? = null
    fun setPaddingTopPx(value: Int?) { paddingTopPx = value }
    fun setPaddingLeftPx(value: Int?) { paddingLeftPx = value }
    fun setPaddingRightPx(value: Int?) { paddingRightPx = value }
    fun setPaddingBottomPx(value: Int?) { paddingBottomPx = value }
    fun setBgColor(value: Int?) { bgColor = value }

    open var searchText: String = ""

    open var accessibilityContentDescription: String? = null
    open var accessibilityClickText: String? = null
    open var accessibilityIsHeader: Boolean = false
    open val importantForAccessibility: Int = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO

    open var isRecyclable: Boolean = true
    open var weight: Int? = null
    open var swipeable: Boolean = true

    fun getViewHolderClass() = DynamicViewHolder::class.java
    open val hash: String? get() = null
    /**
     * Subclasses must override this before any inflate method runs, as -1 names no layout
     * resource.
     */
    open val viewLayoutId: Int get() = -1

    abstract fun bind(holder: T)

    val className: String get() = this::class.java.name

    open fun getViewHolderForView(parent: ViewGroup?): DynamicViewHolder {
        // Inflated unattached, so the holder gets the item view and not the parent.
        val view = LayoutInflater.from(parent?.context)
            .inflate(viewLayoutId, parent, false)
        parent?.addView(view)
        return createViewHolder(view)
    }

    open fun createViewHolder(itemView: View) = DynamicViewHolder(itemView)

    open fun getViewHolder(parent: ViewGroup?): DynamicViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(viewLayoutId, parent, false)
        return createViewHolder(view)
    }

    /**
     * Defaults go first, so anything bind sets on the same view replaces them.
     */
    open fun bindView(holder: T) {
        bindDefault(holder)
        bind(holder)
    }

    open fun bindDefault(holder: T) {
        holder.isSwipeable = swipeable
        holder.itemView.importantForAccessibility = importantForAccessibility
        // A null colour or padding falls back to Defaults, so a reused holder never keeps the
        // previous widget's values for these.
        holder.itemView.setBackgroundColor(bgColor ?: Defaults.backgroundColor)
            holder.itemView.setPadding(
                paddingLeftPx ?: Defaults.paddingLeft,
                paddingTopPx ?: Defaults.paddingTop,
                paddingRightPx ?: Defaults.paddingRight,
                paddingBottomPx ?: Defaults.paddingBottom
            )
        holder.itemView.contentDescription = accessibilityContentDescription

        // View.setForeground exists only from API 23, so older devices get no ripple foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // selectable ripple foreground only for clickable items
            if (onClickListener != null) {
                val outValue = TypedValue()
                holder.itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                holder.itemView.foreground = ContextCompat.getDrawable(holder.itemView.context, outValue.resourceId)
            } else {
                holder.itemView.foreground = null
            }
        }

        holder.itemView.setOnClickListener(onClickListener)
    }

    open fun inflate(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied.
        view = inflater.inflate(viewLayoutId, null)
        return view
    }


    @set:JvmName("onClickListenerValue") var onClickListener: View.OnClickListener? = null
    fun setOnClickListener(listener: View.OnClickListener?) { onClickListener = listener }
    /**
     * Computed once on first read, so later changes to an overridden importantForAccessibility are
     * not reflected.
     */
    open val accessibilityListCountable by lazy { importantForAccessibility != View.IMPORTANT_FOR_ACCESSIBILITY_NO }

    val groups = ArrayList<String>()

    open fun bindItemTouchHelper(holder: T, touchHelper: ItemTouchHelper? = null) {}
    open fun onViewRecycled(holder: T) {}
    val isRecycleView = true

    /**
     * Keeps each given view's clickability and accessibility click action in step with
     * onClickListener; long click is turned off in both cases.
     */
    fun handleClickAccessibility(vararg views: View) {
        views.forEach { view ->
            if (onClickListener != null) {
                view.isClickable = true
                // The action reads onClickListener when it fires, not when it is registered, and
                // returns true to mark the click handled; accessibilityClickText is its spoken
                // label.
                ViewCompat.replaceAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, accessibilityClickText) { view, arguments ->
                    onClickListener?.onClick(view)
                    true
                }

            } else {
                view.isClickable = false
                ViewCompat.removeAccessibilityAction(view, AccessibilityNodeInfoCompat.ACTION_CLICK)
            }
            view.isLongClickable = false
            ViewCompat.removeAccessibilityAction(view, AccessibilityNodeInfoCompat.ACTION_LONG_CLICK)
        }
    }

    /**
     * With the default null hash, any two widgets count as equal in content.
     */
    open fun <W : MyDynamicWidget<T>> areContentsTheSame(toCompare: W): Boolean {
        return hash == toCompare.hash
    }

}
