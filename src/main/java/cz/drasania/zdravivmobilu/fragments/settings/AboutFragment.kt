/*
 * Builds the about screen as a widget list. loadData runs showData, which adds an image, the about
 * text, a web button, a phone button and a version widget to a new MyDynamicWidgetListModel and
 * passes it to the adapter. initAdditional decorates the recycler view with a one-dp separator
 * drawn in the theme's separator colour.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import java.util.Locale

class AboutFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    override var screenName: String? = "O aplikaci"
    /**
     * Resolved through the app context when the fragment is constructed, then uppercased with the
     * device's default locale.
     */
    override var title: String? = getAppContext().getString(R.string.about).uppercase(Locale.getDefault())

    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()
        // When recyclerView is null, no separator is added.
        recyclerView?.let {
            val context = requireContext()
            val colorInt = context.getThemeColor(R.attr.separator_color)
            it.addItemDecoration(
                SeparatorDecoration(
                    context,
                    colorInt,
                    1f.getDp(),
                    true
                )
            )
        }
    }

    fun showData() {
        val listModel = MyDynamicWidgetListModel()


        val imageWidget = W.imageWidget(R.drawable.cpzp)
        // Pixel sizes come from getDp, giving 36 dp of padding above and below and a height of 70
        // dp.
        imageWidget.paddingTopPx = 36.getDp()
        imageWidget.paddingBottomPx = 36.getDp()
        imageWidget.heightPx = 70.getDp()
        listModel.add(imageWidget)
        listModel.add(W.textWidget(getString(R.string.about_text)))
        val awebWidget = W.basicButton(R.drawable.o_aplikaci_web, getString(R.string.cpzp_web), {
            IntentUtils.startSafe(it.context, IntentUtils.browseURL("https://${getString(R.string.cpzp_web)}"))
        })
        awebWidget.titleContentDescription = "web  "+getString(R.string.cpzp_web)
        listModel.add(awebWidget)
        val phoneWidget = W.basicButton(R.drawable.o_aplikaci_telefon, getString(R.string.phone_number), {
            IntentUtils.startSafe(it.context, IntentUtils.callPhoneNumber(getString(R.string.phone_number)))
        })
        // The description runs the number through spaceAfterChar, while the visible title and the
        // dialled number use the raw string.
        phoneWidget.titleContentDescription = "telefon  "+getString(R.string.phone_number).spaceAfterChar()
        listModel.add(phoneWidget)
        val verWidget = W.versionWidget()
        verWidget.weight = 1
        listModel.add(verWidget)
        // Each call builds a new model; if adapter is null, nothing is shown.
        adapter?.updateData(listModel)
    }
}
