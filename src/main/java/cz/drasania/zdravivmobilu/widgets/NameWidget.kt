/*
 * Binds one row of the people list. The text is name's name, or blank when either is null. Edit
 * reuses the base widget's click listener, and delete calls deleteClick, so the owner handles the
 * two actions through separate hooks.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetNameBinding
import cz.drasania.zdravivmobilu.network.model.Name
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * A person's name with edit and delete buttons. Edit runs the widget's click listener, delete runs
 * deleteClick.
 */
class NameWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_name

    @set:JvmName("nameValue") var name: Name? = null
    fun setName(value: Name?) { name = value }
    var deleteClick: (() -> Unit)? = null

    override fun bind(holder: DynamicViewHolder) {
        val binding = WidgetNameBinding.bind(holder.itemView)
        binding.nameTextView.text = name?.name ?: ""
        // Same listener the owner set on the base widget. If that is null, the button does
        // nothing.
        binding.editButton.setOnClickListener(onClickListener)
        binding.deleteButton.setOnClickListener { deleteClick?.invoke() }
    }
}
