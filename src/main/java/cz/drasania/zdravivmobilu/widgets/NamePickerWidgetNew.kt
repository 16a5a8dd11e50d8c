/*
 * Binds a title and a spinner of styled names. The chosen index lives in selectedItem, which
 * outlives rebinding, and user changes reach delegate as positions. The listener is removed before
 * the adapter and selection are set, and attached again afterwards, so rebinding does not report a
 * change. The title's left padding and the background come from the fields set before bind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Spanned
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetNamePickerBinding
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Like NamePickerWidget, but the entries are a plain list and the delegate gets the position of
 * the picked entry (callers often put a "Vyberte…" entry at position 0).
 */
class NamePickerWidgetNew(idStr: String = "namePickerNew") : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, idStr) {
    @set:JvmName("titleValue") var title: String? = null
    fun setTitle(value: String?) { title = value }
    @set:JvmName("namesValue") var names: List<Spanned>? = null
    fun setNames(value: List<Spanned>?) { names = value }
    @set:JvmName("selectedItemValue") var selectedItem: Int? = null
    fun setSelectedItem(value: Int?) { selectedItem = value }
    @set:JvmName("delegateValue") var delegate: INamePickerWidgetNewDelegate? = null
    fun setDelegate(value: INamePickerWidgetNewDelegate?) { delegate = value }
    /**
     * Theme colour used only when the base widget's bgColor is null.
     */
    var backgroundColor: Int = getAppContext().getThemeColor(R.attr.blueBackground)
    private var titleLeftMarginPx = 0
    fun setTitleLeftMargin(px: Int) { titleLeftMarginPx = px }

    override val viewLayoutId: Int
        get() = R.layout.widget_name_picker

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetNamePickerBinding.bind(holder.itemView)
        holder.itemView.setBackgroundColor(bgColor ?: backgroundColor)

        binding.titleTextView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.titleTextView.text = title
        binding.titleTextView.setPadding(titleLeftMarginPx, 0, 0, 0)

        // With names null, only the title is bound, and the spinner keeps whatever adapter it had.
        val items = names ?: return
        // The first entry is the default selection, and choosing it at start is not reported.
        if (selectedItem == null) selectedItem = 0
        binding.nameSpinner.onItemSelectedListener = null
        binding.nameSpinner.adapter = ArrayAdapter(holder.itemView.context, R.layout.simple_spinner_drop_down_item, items)
        // An index outside the list, for example 5 with three names, is not applied to the
        // spinner.
        selectedItem?.takeIf { it in items.indices }?.let { binding.nameSpinner.setSelection(it) }

        binding.nameSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, item: View?, position: Int, id: Long) {
                // The spinner also calls back with its current position after setup. Comparing
                // with selectedItem keeps that call from reaching the delegate, so only real
                // changes are reported.
                if (selectedItem != position) {
                    selectedItem = position
                    delegate?.changed(position)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }
}
