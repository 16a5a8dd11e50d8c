/*
 * Shows one wizard step that lists the parent wizard's poaData entries as text rows and check
 * boxes, followed by a continue/cancel pair. The step renders entries only when its parent is a
 * NewClientRegistrationWizzardTabFragment, and it reads its data from that parent. Every check-box
 * change calls updateButtons. updateButtons allows continuing only when all boxes are checked and
 * passes that state to both the yes button and the parent's prev/next controls.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientRegistrationPoa : BaseWidgetFragment(), INextPrev {

    override var isChildFragment = true
    override var screenName = "NewRegistrationAgreementsFragment"

    override var nextEnabled = false
    override var prevEnabled = true

    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null

    companion object {
        fun newInstance(): NewClientRegistrationPoa {
            return NewClientRegistrationPoa()
        }
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.setItemViewCacheSize(1000)
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * Created once per fragment, so updateButtons toggles the same instance that showData adds to
     * each new model.
     */
    val yesNoWidget = YesNoWidget().apply {
        yesText = "POKRAČOVAT"
        noText = "ZRUŠIT"

        yesClickListener = {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.next()
        }
        noClickListener = {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.clientRegistrationData?.let {
                it.showRegistrationCancelDialog(requireContext()) {
                    activity?.onBackPressed()
                }
            }
        }
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()

        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.let { wizzard ->
            wizzard.poaData?.let {
                // Entries whose typ is "text" become text rows and entries whose typ is "check"
                // become check boxes; any other typ is skipped.
                it.souhlas?.forEach { souhlas ->

                    if (souhlas.value.typ == "text") {

                        var itemTextWidget = W.textWidget(souhlas.value.text ?: "")
                        itemTextWidget.paddingBottomPx = 0
                        model.add(itemTextWidget)
                    }

                    if (souhlas.value.typ == "check") {
                        val checkBoxWidget = SimpleCheckBoxWidget()
                        checkBoxWidget.text = souhlas.value.text ?: ""
                        checkBoxWidget.delegate = object : ISimpleCheckBoxWidget {
                            override fun checkedChange(checked: Boolean) {
                                updateButtons()
                            }
                        }
                        checkBoxWidget.paddingBottomPx = 0
                        model.add(checkBoxWidget)
                    }

                }

            }

        }


        model.add(yesNoWidget)
        model.add(W.dotsSpaceBottomWidget())
        adapter?.updateData(model)

        // Run after the model is set, so the button state matches the freshly built check boxes.
        updateButtons()
    }

    fun updateButtons() {

        // Next is enabled only when every check box is checked
        val nextEnabled = !(adapter?.model?.filterIsInstance<SimpleCheckBoxWidget>()
            ?.any {
                it.checked == false
            } ?: false)

        yesNoWidget.yesDisabled = !nextEnabled
        recyclerView?.let {
            // The full refresh is posted to the view's queue, so it runs after the current
            // callback returns rather than inside it.
            it.post {
                adapter?.notifyDataSetChanged()
            }
        }
        this.nextEnabled = nextEnabled
        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.refreshPrevNext()
    }
}
