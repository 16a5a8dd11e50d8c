/*
 * Shows the agreement texts and checkboxes provided by the parent registration wizard, and allows
 * continuing only when every checkbox is ticked. showData turns each souhlas entry into a text or
 * checkbox widget. Each checkbox change calls updateButtons, which enables or disables the
 * continue button of yesNoWidget. Continue advances the wizard, and back triggers the activity's
 * back handling.
 */
package cz.drasania.zdravivmobilu.fragments.registration

import android.view.View
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewRegistrationAgreementsFragment : BaseWidgetFragment() {

    override var screenName: String = "NewRegistrationAgreementsFragment"
    override var isChildFragment = true

    val yesNoWidget = YesNoWidget().apply {
        setYesText("POKRAČOVAT")
        setNoText("ZPĚT")
        setYesClickListener(View.OnClickListener {
            (parentFragment as? NewRegistrationWizzardTabFragment)?.next()
        })

        setNoClickListener(View.OnClickListener { activity?.onBackPressed() })
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        var data = MyDynamicWidgetListModel()

        // If the parent is not the wizard, agreements is null, so no entries are added and only
        // the buttons appear.
        val agreements = (parentFragment as? NewRegistrationWizzardTabFragment)?.agreements1

        agreements?.souhlas?.entries?.forEach {

            // Entries whose typ is neither "text" nor "check" add no widget.
            if (it.value.typ == "text") {
                data.add(W.textWidget((it.value.text ?: "")).apply {
                    setPaddingBottomPx(0)
                })
            }

            if (it.value.typ == "check") {
                data.add(SimpleCheckBoxWidget().apply {
                    setText(it.value.text ?: "")
                    setDelegate(object : ISimpleCheckBoxWidget {
                        override fun checkedChange(checked: Boolean) {
                            updateButtons()
                        }

                    })
                    setPaddingBottomPx(0)
                })
            }

        }

        data.add(yesNoWidget)

        data.add(W.dotsSpaceBottomWidget())

        adapter?.updateData(data)

        updateButtons()

    }

    fun updateButtons() {

        // Any unticked checkbox in the adapter's model disables the continue button. With two
        // boxes and one ticked, disabled is non-null; with no checkboxes at all, it is null and
        // the button is enabled.
        val disabled = adapter?.model?.firstOrNull { it is SimpleCheckBoxWidget && !it.checked }

        if (disabled != null) {
            yesNoWidget.yesDisabled = true
        } else {
            yesNoWidget.yesDisabled = false
        }

        // The redraw is posted to the RecyclerView so the changed yesDisabled state becomes
        // visible.
        recyclerView?.post {
            adapter?.notifyDataSetChanged()
        }


    }

    companion object {
        fun newInstance(): NewRegistrationAgreementsFragment {
            return NewRegistrationAgreementsFragment()
        }
    }
}
