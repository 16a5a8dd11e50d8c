/*
 * Shows a spinner of year strings and reports the user's choice to a delegate. Callers set
 * yearList, and optionally selectedItem and delegate, before binding. bind builds a fresh
 * ArrayAdapter over the list and restores the stored position through refreshView. It then
 * installs a listener that keeps selectedItem current and calls delegate.changed when the position
 * differs. A null or empty list leaves the spinner with no adapter and no listener.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetYearPickerBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class YearPickerWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var yearList: ArrayList<String>? = null
    var selectedItem: Int? = null
    var delegate: IYearPickerWidgetDelegate? = null

    override val viewLayoutId: Int = R.layout.widget_year_picker

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        WidgetYearPickerBinding.bind(holder.itemView).let { binding ->
            val context = holder.itemView.context
            holder.itemView.setBackgroundColor(binding.getAppContext().getThemeColor(R.attr.blueBackground))

            yearList?.let { list ->
                if (list.isNotEmpty()) {
                    // With no earlier choice, the first year is preselected, so selectedItem and
                    // the spinner already agree before any callback arrives.
                    if (selectedItem == null && list[0] != null) {
                        selectedItem = 0 // prednastavena nula, pokud neni zadana
                    }
                    binding.nameSpinner.adapter =
                        ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list)
                    // The stored position is applied before the listener is attached.
                    refreshView(binding)
                    binding.nameSpinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                arg0: AdapterView<*>?,
                                arg1: View?,
                                position: Int,
                                arg3: Long
                            ) {
                                selectedItem?.let {
                                    // A Spinner also reports a selection after layout and after
                                    // setSelection, often for the position already stored.
                                    // Comparing positions filters out these repeat events, so the
                                    // delegate only hears about real changes.
                                    if (it != position) {
                                        selectedItem = position
                                        refreshView(binding)
                                        delegate?.changed(position)
                                    }
                                } ?: run {
                                    selectedItem = position
                                    refreshView(binding)
                                    delegate?.changed(position)
                                }
                            }

                            override fun onNothingSelected(arg0: AdapterView<*>?) {
                                return
                            }
                        }
                }
            }
        }
    }

    /**
     * A null selectedItem leaves the spinner as it is. A non-null value must be a valid index into
     * yearList, because setSelection uses it directly.
     */
    fun refreshView(binding: WidgetYearPickerBinding) {
        selectedItem?.let {
            binding.nameSpinner.setSelection(it)
        }
    }
}
