/*
 * A dynamic list widget that shows a text field suggesting places through the Places autocomplete
 * library and writes the chosen place's description into that field.
 */
package cz.drasania.zdravivmobilu.widgets

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import `in`.madapps.placesautocomplete.PlaceAPI
import `in`.madapps.placesautocomplete.adapter.PlacesAutoCompleteAdapter
import `in`.madapps.placesautocomplete.model.Place

import kotlinx.android.synthetic.main.widget_autocomplete.view.*

class AutocompleteWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_autocomplete

    // Each bind builds a new PlaceAPI client and adapter and sets them on the holder's field, so a
    // recycled holder does not keep the adapter from an earlier binding.
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            val placesApi =
                    PlaceAPI.Builder().apiKey("YOUR_PLACES_API_KEY")
                            .build(context)
            autoCompleteEditText.setAdapter(PlacesAutoCompleteAdapter(context, placesApi))
            // Replace the typed text with the chosen place's description
            autoCompleteEditText.setOnItemClickListener { parent, _, position, _ ->
                (parent.getItemAtPosition(position) as Place).apply {
                    // The cast relies on the adapter's items being Place objects; any other item
                    // type would throw ClassCastException here.
                    autoCompleteEditText.setText(description)
                }
            }
        }
    }
}
