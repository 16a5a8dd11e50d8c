/*
 * Shows a spinner of insured persons taken from cards, each entry being the bold first and last
 * name followed by rc, with the image of the selected card below it. selectedItem holds the chosen
 * map key: refreshView turns it into a spinner position with toInt and also uses it to look up the
 * card image. When the user picks an entry in the spinner, the position is stored as a
 * three-digit, zero-padded key and the view is refreshed.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.BitmapFactory
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetEhicBinding
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class EhicWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    var cards :  Map<String, PojistenecEhic>? = null

    var selectedItem : String? = null

    override val viewLayoutId: Int
        get() = R.layout.widget_ehic

    override fun bind(holder: DynamicViewHolder) {
        val context = holder.itemView.context
        val widget = WidgetEhicBinding.bind(holder.itemView)

        // The outer padding is cleared and 16 dp of padding is set on the spinner and the image
        // instead.
        holder.itemView.setPadding(0,0,0,0)

        widget.spinnerLayout.setPadding(16.getDp(),16.getDp(),16.getDp(),16.getDp())
        widget.ehicImageView.setPadding(16.getDp(),16.getDp(),16.getDp(),16.getDp())

        val list = arrayListOf<Spanned>()

        if (selectedItem == null) {
            // A default is set only when nothing is chosen yet and cards has an entry under "0".
            if (cards?.get("0") != null) selectedItem = "0"
        }

        // Spinner positions follow the order in which cards.values yields its entries.
        cards?.values?.forEach {
            list.add(Html.fromHtml("<b>${it.jmeno} ${it.prijmeni}</b> (${it.rc})"))
        }

        val adapter = ArrayAdapter(context,R.layout.simple_spinner_drop_down_item,list)

        widget.nameSpinner.adapter = adapter

        refreshView(widget)

        widget.nameSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 4 becomes "004"; when that equals the stored key the callback does
                // nothing, so reporting the current selection again does not trigger another
                // refresh.
                if (selectedItem != position.toString().padStart(3, '0')) {
                    selectedItem = position.toString().padStart(3, '0')
                    refreshView(widget)

                    val ehic = cards?.get(position.toString().padStart(3, '0'))
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    fun refreshView(binding : WidgetEhicBinding) {
        // Does nothing while no key is selected.
        selectedItem?.let {
            binding.nameSpinner.setSelection(it.toInt())

            // The card image comes as a Base64-encoded string
            val img = cards?.get(selectedItem)?.obr ?: ""

            val decodedString = Base64.decode(img, Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            binding.ehicImageView.setImageBitmap(decodedByte)
        }
    }
}
