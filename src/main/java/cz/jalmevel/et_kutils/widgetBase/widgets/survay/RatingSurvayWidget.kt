package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View

import com.iarcuschin.simpleratingbar.SimpleRatingBar

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.databinding.WidgetRatingSurvayBinding
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Shows a survey question answered with a SimpleRatingBar, in a section that can be collapsed. The
 * chosen value is kept in ratingVal on the widget, so a rebound or recycled view gets it back.
 * Each bind writes ratingVal into the bar and then attaches a listener that copies every later
 * change back into it. Tapping the title toggles expanded and animates the bar.
 */
class RatingSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    /**
     * Stays 0 until the bar reports a change.
     */
    var ratingVal = 0f

    override val viewLayoutId: Int = R.layout.widget_rating_survay

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        val binding = WidgetRatingSurvayBinding.bind(holder.itemView)
        if (expanded) binding.ratingBar.visibility = View.VISIBLE else binding.ratingBar.visibility = View.GONE
        // Restored with no listener attached (a recycled view may still hold another widget's),
        // so the listener records only later changes.
        binding.ratingBar.setOnRatingBarChangeListener(null as SimpleRatingBar.OnRatingBarChangeListener?)
        binding.ratingBar.setRating(ratingVal)
        binding.ratingBar.setOnRatingBarChangeListener(object: SimpleRatingBar.OnRatingBarChangeListener{
            override fun onRatingChanged(simpleRatingBar: SimpleRatingBar?, rating: Float, fromUser: Boolean) {
                // fromUser is ignored, so both user and code changes are stored.
                ratingVal = rating
            }
        })
        // The flag is kept on the widget, so the next bind restores the open or closed state.
        binding.titleLinearLayout.setOnClickListener {
            expanded = !expanded
            if (expanded) binding.ratingBar.expand()
            else binding.ratingBar.collapse()
        }
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

}
