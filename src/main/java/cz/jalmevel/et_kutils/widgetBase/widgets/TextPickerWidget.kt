/*
 * Shows a map's values as strings in a spinner and tracks the selection by the matching key. bind
 * fills the adapter, selects the first key by default, and wires touch and selection listeners
 * that report to delegate and onSelected. refreshView moves the spinner back to selectedItem's
 * position. When hidden is set, the item view is hidden and nothing else is bound.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import cz.jalmevel.et_kutils.databinding.WidgetTextPickerBinding
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder

class TextPickerWidget<T, U>(idString: String = "") : MyDynamicWidget<DynamicViewHolder>(-1L,idString) {
    override val viewLayoutId: Int
        get() = cz.jalmevel.et_kutils.R.layout.widget_text_picker

    var texts: Map<T, U>? = null
    var delegate: ITextPickerWidgetDelegate<T>? = null
    var selectedItem: T? = null
    var onSelected: ((T) -> Unit)? = null
    var title: String? = null
    var hidden = false

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetTextPickerBinding.bind(holder.itemView)
        if (hidden) {
            holder.itemView.visible(false)
            return
        }
        holder.itemView.visible(true)

        binding.titleTextView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.titleTextView.text = title

        texts?.let {
            // When nothing is selected yet, the first key of the map becomes the selection.
            if (selectedItem == null && texts != null) {
                for ((index, item) in texts?.keys!!.withIndex()) {
                    if (index == 0) {
                        selectedItem = item

                    }
                }
            }

            val adapter = ArrayAdapter(
                holder.itemView.context,
                android.R.layout.simple_spinner_dropdown_item,
                texts?.values?.map { it.toString() }?.toMutableList() ?: ArrayList()
            )
            binding.nameSpinner.adapter = adapter

            // Spinner positions follow the map's iteration order, since the keys and the adapter's
            // values come from the same map.
            binding.nameSpinner.setSelection(texts?.keys?.indexOfFirst { it == selectedItem } ?: 0)
            refreshView(holder.itemView)

            // On release, the delegate is told the current selection. The touch is consumed when
            // there is at most one entry, so the dropdown does not open then.
            binding.nameSpinner.setOnTouchListener { v: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_UP)
                    selectedItem?.let { delegate?.clickedPicker(it) }
                binding.nameSpinner.adapter.count <= 1
            }

            binding.nameSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                    // The position maps back to a key through the same key order. refreshView and
                    // delegate.changed run only when the key actually changes, while onSelected
                    // fires on every selection callback.
                    texts?.keys?.toMutableList()?.get(position).let {
                        if (selectedItem != it) {
                            selectedItem = it
                            refreshView(holder.itemView)
                            selectedItem?.let {
                                delegate?.changed(it)
                            }
                        }
                    }
                    selectedItem?.let { onSelected?.invoke(it) }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Rebinds the view and moves the spinner to the index of selectedItem among the keys. Does
     * nothing when there is no selection or no map.
     */
    private fun refreshView(itemView: View) {
        val binding = WidgetTextPickerBinding.bind(itemView)
        selectedItem?.let {
            texts?.let {
                it.keys.withIndex().forEach {
                    val (index, item) = it

                    if (selectedItem == item) {
                        binding.nameSpinner.setSelection(index)
                    }
                }
            }
        }
    }
}
