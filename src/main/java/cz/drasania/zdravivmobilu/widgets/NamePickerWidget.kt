/*
 * Shows a spinner of display names keyed by ids in a TreeMap, with an optional title and a
 * trailing "new" entry. bind builds an adapter from the map's values, restores the selection with
 * refreshView, and then installs touch and selection listeners. The spinner position and the key
 * are linked by the sorted key order. Touches report the current key to delegate.clickedPicker,
 * and real selection changes report it to delegate.changed. selectedItem is shared state that bind
 * may default and the listener rewrites.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetNamePickerBinding
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.sha1
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.TreeMap

class NamePickerWidget(idStr: String = "namePicker") : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr) {
    var title: String? = null
    var names: TreeMap<String, Spanned>? = null
    /**
     * JvmName frees the name setSelectedItem for the explicit function below without a signature
     * clash.
     */
    @set:JvmName("selectedItemValue") var selectedItem: String? = null
    fun setSelectedItem(value: String?) { selectedItem = value }
    @set:JvmName("delegateValue") var delegate: INamePickerWidgetDelegate? = null
    fun setDelegate(value: INamePickerWidgetDelegate?) { delegate = value }
    /**
     * Resolved once when the widget is constructed, from the app context's theme.
     */
    var backgroundColor: Int = getAppContext().getThemeColor(R.attr.blueBackground)
    var titleLeftPaddigPx: Int = getDp(0)

    override val viewLayoutId: Int
        get() = R.layout.widget_name_picker

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val context = holder.itemView.context
        val binding = WidgetNamePickerBinding.bind(holder.itemView)

        holder.itemView.setBackgroundColor(backgroundColor)

        // With no names, only the background is applied, and the title, adapter and listeners are
        // left as they were.
        if (names.isNullOrEmpty()) return

        binding.titleTextView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.titleTextView.text = title

        binding.titleTextView.setPadding(titleLeftPaddigPx, 0, 0, 0)

        names?.apply {
            // Defaults to the smallest key in TreeMap order.
            if (selectedItem == null) selectedItem = this.firstKey()
        }
        // The items follow TreeMap key order, so adapter position i matches the i-th key.
        val dataAdapter = object : ArrayAdapter<Spanned>(context, R.layout.simple_spinner_drop_down_item, names?.values?.toMutableList() ?: mutableListOf()) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)

                val textView = view as TextView

                // The trailing "new" entry is highlighted and centered
                if (position == (names?.size ?: 1) - 1 && names?.containsKey(NEW) == true) {
                    textView.setTextColor(getAppContext().getThemeColor(R.attr.colorAccentTextColorLightBg))
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else {
                    textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    textView.setTextColor(getAppContext().getETColor(R.color.black))
                }

                return view
            }
        }
        // A recycled spinner still holds the listener of its earlier bind (with the earlier names).
        binding.nameSpinner.onItemSelectedListener = null
        binding.nameSpinner.adapter = dataAdapter

        refreshView(binding)

        // On ACTION_UP this reports the current key to the delegate. Returning true when the
        // adapter has one item or none consumes the touch.
        binding.nameSpinner.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP)
                selectedItem?.also {
                    delegate?.clickedPicker(it)
                }
            // Consume the touch so the dropdown does not open when there is nothing to choose from
            binding.nameSpinner.adapter.count <= 1
        }

        binding.nameSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, item: View?, position: Int, p3: Long) {
                // Maps the position back to a key. With keys ["a", "b", NEW], position 2 yields
                // NEW.
                val sel = names?.keys?.toMutableList()?.get(position)

                // When refreshView's setSelection fires this listener, sel equals selectedItem, so
                // nothing is reported again.
                if (selectedItem!=sel) {
                    selectedItem = sel

                    refreshView(binding)

                    // Selecting the only, "new" entry is not reported as a change
                    if (selectedItem!=NEW || names?.keys?.size != 1)
                        selectedItem?.also {
                            delegate?.changed(it)
                        }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }

    /**
     * Scans the entries linearly for selectedItem's index. If that key is not in names, the
     * spinner position stays unchanged.
     */
    fun refreshView(binding: WidgetNamePickerBinding) {
        selectedItem?.also { sel ->
            names?.entries?.withIndex()?.forEach { (idx,value) ->
                if (sel == value.key) {
                    binding.nameSpinner.setSelection(idx)
                }
            }
        }
    }

    /**
     * Joins the title, the selection and each key=value pair with "|" before sha1. The delegate,
     * colors and padding do not affect the result.
     */
    override val hash: String
        get() = sha1(buildString {
            append(title ?: "")
            append("|")
            append(selectedItem ?: "")
            names?.entries?.forEach {
                append("|")
                append("${it.key}=${it.value?.toString() ?: ""}")
            }
        })
}
