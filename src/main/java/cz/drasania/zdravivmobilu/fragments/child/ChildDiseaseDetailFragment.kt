/*
 * Shows one child condition as a detail screen. newInstance packs a GuideCondition into the
 * fragment arguments. When the base class triggers loadData, showData reads it back and renders
 * the name as a bold heading followed by the description text.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.graphics.Typeface
import android.os.Bundle
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class ChildDiseaseDetailFragment : BaseWidgetFragment() {

    companion object {

        const val DISEASE = "DISEASE"

        fun newInstance(condition: GuideCondition): ChildDiseaseDetailFragment {
            val fragment = ChildDiseaseDetailFragment()
            val args = Bundle()

            args.putParcelable(DISEASE, condition)
            fragment.arguments = args
            return fragment
        }
    }

    override var screenName = "Nemoci dítěte detail"
    override var title = "Detail nemoci".uppercase()

    val model = MyDynamicWidgetListModel()

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        // With no arguments or no condition stored under DISEASE, this returns before touching the
        // adapter, so the list stays as it was.
        val disease = arguments?.getParcelable<GuideCondition>(DISEASE) ?: return

        // A fresh list is built on every call, so calling showData again replaces the content
        // instead of appending to it.
        val model = MyDynamicWidgetListModel()

        val title = W.textWidget(disease.name)
        title.typeface = Typeface.BOLD
        title.textColor = getETColor(getAppContext(), R.color.black)
        title.textSize = getDp(24f)
        model.add(title)

        val sourceText = W.textWidget(disease.desc)
        sourceText.paddingTopPx = getDp(0)
        sourceText.textColor = getETColor(getAppContext(), R.color.black)
        model.add(sourceText)

        // If the adapter is not yet available, nothing is displayed.
        adapter?.updateData(model)
    }
}
