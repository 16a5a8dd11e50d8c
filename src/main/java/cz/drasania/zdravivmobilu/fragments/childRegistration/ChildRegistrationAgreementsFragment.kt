/*
 * Shows the parent wizard's agreement items and blocks the continue button until every checkbox is
 * ticked. showData turns each souhlas entry into a text widget ("text") or a checkbox ("check").
 * Every checkbox change calls updateButtons, which rescans the adapter model. Continue advances
 * the wizard, while back asks for confirmation through a cancel dialog before leaving with
 * onBackPressed.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class ChildRegistrationAgreementsFragment: BaseWidgetFragment() {

    companion object {
        fun newInstance(): ChildRegistrationAgreementsFragment {
            return ChildRegistrationAgreementsFragment()
        }
    }

    override var screenName: String = "ChildRegistrationAgreementsFragment"

    override var isChildFragment: Boolean = true

    val yesNoWidget = YesNoWidget().apply {
        yesText = "POKRAČOVAT"
        noText = "ZPĚT"


        // Advances the wizard only when the parent is a ChildRegistrationWizzardTabFragment;
        // otherwise nothing happens.
        yesClickListener = {
            (parentFragment as? ChildRegistrationWizzardTabFragment)?.next()
        }

        // Leaves only after the user confirms in the cancel dialog.
        noClickListener = {
            context?.let { context ->
                context.showRegistrationChildCancelDialog {
                    this@ChildRegistrationAgreementsFragment.activity?.onBackPressed()
                }
            }

        }
    }

    fun showData() {
        val listModel = MyDynamicWidgetListModel()

        (parentFragment as? ChildRegistrationWizzardTabFragment)?.agreements1?.souhlas?.let { docs ->
            for (item in docs) {
                if (item.value.typ == "text"){
                    W.textWidget(item.value.text ?: "").apply {
                        paddingBottomPx = 0
                    }.let { widget ->
                        listModel.add(widget)
                    }
                }
                if (item.value.typ == "check") {
                    SimpleCheckBoxWidget().apply {
                        text = item.value.text ?: ""
                        delegate = object : ISimpleCheckBoxWidget {
                            override fun checkedChange(isChecked: Boolean) {
                                updateButtons()
                            }
                        }
                        paddingBottomPx = 0
                    }.let { checkWidget ->
                        listModel.add(checkWidget)
                    }
                }
            }
        }

        listModel.add(yesNoWidget)

        listModel.add(W.dotsSpaceBottomWidget())

        adapter?.updateData(listModel)

        // Sets the initial disabled state from the freshly built list.
        updateButtons()
    }

    fun updateButtons() {
        // Disables continue if any checkbox in the model is unchecked. With no checkboxes, or no
        // adapter or model, it stays enabled.
        if (this@ChildRegistrationAgreementsFragment.adapter?.model?.filterIsInstance<SimpleCheckBoxWidget>()?.firstOrNull {
                    it.checked == false
                } != null) {
            yesNoWidget.yesDisabled = true
        }else {
            this@ChildRegistrationAgreementsFragment.yesNoWidget.yesDisabled = false
        }
        // The refresh is posted to the recycler view rather than run inside the checkbox callback,
        // so yesDisabled is redrawn afterwards.
        this@ChildRegistrationAgreementsFragment.recyclerView?.post {
            this@ChildRegistrationAgreementsFragment.adapter?.notifyDataSetChanged()
        }
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

}
