/*
 * Builds the agreements step of a new-client registration wizard as a widget list: text and
 * checkbox widgets taken from the parent wizard's agreements data, then a continue/cancel button
 * pair and a bottom spacer. All data and navigation go through the parent
 * NewClientRegistrationWizzardTabFragment, via next(), refreshPrevNext() and its cancel dialog.
 * Every checkbox change re-runs updateButtons, which allows continuing only once all checkboxes
 * are checked.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.ISimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.SimpleCheckBoxWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.YesNoWidget
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewClientRegistrationAgreementsFragment : BaseWidgetFragment(), INextPrev {

    /**
     * Starts false, so the wizard cannot advance before updateButtons has checked the boxes.
     */
    override var nextEnabled: Boolean = false
    override var prevEnabled: Boolean = true
    override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null

    companion object {
        fun newInstance(): NewClientRegistrationAgreementsFragment {
            return NewClientRegistrationAgreementsFragment()
        }
    }

    override var screenName: String = "NewRegistrationAgreementsFragment"
    override var isChildFragment: Boolean = true

    val yesNoWidget = YesNoWidget().apply {
        yesText = "POKRAČOVAT"
        noText = "ZRUŠIT"
        yesClickListener = {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.next()
        }
        noClickListener = {
            (parentFragment as? NewClientRegistrationWizzardTabFragment)?.let {
                it.clientRegistrationData?.showRegistrationCancelDialog(requireContext()) {
                    this@NewClientRegistrationAgreementsFragment.activity?.onBackPressed()
                }
            }
        }
    }

    override fun initAdditional()
    {
        super.initAdditional()
        // Keeps up to 1000 item views cached instead of rebinding them as they scroll out of view.
        this.recyclerView?.setItemViewCacheSize(1000)
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData()
    {
        val model = MyDynamicWidgetListModel()

        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.let data@ { data ->
            data.agreementsDocumentsData?.souhlas?.let {
                it.entries.forEach {
                    if(it.value.typ == "text") {
                        model.add(
                            W.textWidget(it.value.text ?: "").apply {
                                paddingBottomPx = 0
                            }
                        )
                    }

                    if(it.value.typ == "check") {
                        model.add(
                            SimpleCheckBoxWidget().apply {
                                text = it.value.text ?: ""
                                delegate = object :
                                    ISimpleCheckBoxWidget {
                                    override fun checkedChange(checked: Boolean) {
                                        updateButtons()
                                    }
                                }
                                paddingBottomPx = 0
                            }
                        )
                    }
                }
            }
        }

        // The same yesNoWidget instance is reused on every reload, so updateButtons can toggle it
        // directly.
        model.add(yesNoWidget)
        model.add(W.dotsSpaceBottomWidget())

        adapter?.updateData(model)
        updateButtons()
    }

    fun updateButtons()
    {
        // With no adapter or no checkboxes this list is empty, and continuing stays enabled.
        val checkboxes = this.adapter?.model?.filter { it is SimpleCheckBoxWidget } ?: listOf()
        var nextEnabled = true

        // For example, three checkboxes with one unchecked make any() true, so continuing is
        // disabled.
        if(checkboxes.any { !(it as? SimpleCheckBoxWidget)?.checked!! })
            nextEnabled = false

        yesNoWidget.yesDisabled = !nextEnabled
        // The refresh is posted to the RecyclerView's queue rather than run inline, because this
        // method also runs from a checkbox callback.
        this.recyclerView?.post {
            adapter?.notifyDataSetChanged()
        }

        // Assigns the overriding property, not the local of the same name, before the parent
        // refreshes its buttons.
        this.nextEnabled = nextEnabled
        (parentFragment as? NewClientRegistrationWizzardTabFragment)?.refreshPrevNext()
    }
}
