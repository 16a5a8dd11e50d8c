/*
 * Shows a fixed menu of five buttons built from static resources, with no data fetched. Three
 * buttons open a web view whose content type is chosen by the contrast-mode setting, and two
 * navigate to other fragments of this section. The list is rebuilt and handed to the adapter on
 * each `loadData`. Thin theme-coloured separators are drawn between rows by a decoration added
 * during setup.
 */
package cz.drasania.zdravivmobilu.fragments.child

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class ChildFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance(): ChildFragment {
            return ChildFragment()
        }
    }

    override var setDisplayHomeAsUpEnabled = false
    override var screenName: String? = null

    /**
     * The decoration is added once during setup. Its line colour comes from the theme's
     * `separator_color` attribute, and its thickness is 0.5dp.
     */
    override fun initAdditional() {
        super.initAdditional()

        recyclerView?.run {
            addItemDecoration(
                    SeparatorDecoration(
                            requireContext(),
                            requireContext().getThemeColor(R.attr.separator_color),
                            0.5f.dp,
                            true
                    )
            )
        }
    }

    /**
     * Nothing is loaded asynchronously; the model is built and shown immediately.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData() {
        // Read once per `showData` and captured by the click lambdas, so a mode change takes
        // effect only after the model is rebuilt.
        val isBwDesign = ConfigUtils.getContrastMode()

        val model = MyDynamicWidgetListModel().apply {
            // Arguments follow the order icon, title, click action, subtitle.
            add(W.basicButton(R.drawable.dite_vyvoj, getString(R.string.baby_evolution), {
                // In contrast mode the `_BW` variant of each content type is used; otherwise the
                // regular one is used.
                navigationController?.navigateToCPZPWebView(
                    when(isBwDesign){
                        true -> StaticDataType.BABY_EVOLUTION_BW
                        false -> StaticDataType.BABY_EVOLUTION
                    },
                    getString(R.string.baby_evolution)
                )
            }, getString(R.string.baby_evolution_subtitle)))
            add(W.basicButton(R.drawable.dite_velikost, getString(R.string.baby_size), {
                navigationController?.navigateToCPZPWebView(
                    when(isBwDesign){
                        true -> StaticDataType.BABY_SIZE_BW
                        false -> StaticDataType.BABY_SIZE
                    },
                    getString(R.string.baby_size)
                )
            }, getString(R.string.baby_size_subtitle)))
            add(W.basicButton(R.drawable.dite_jmeno, getString(R.string.child_names), {
                navigationController?.navigateToChildNamesFragment()
            }, getString(R.string.child_name_subtitle)))
            add(W.basicButton(R.drawable.dite_nemoci, getString(R.string.child_diseases), {
                navigationController?.navigateToChildDiseasesFragment()
            }, getString(R.string.child_diseases_subtitle)))
            add(W.basicButton(R.drawable.dite_vyvoj_po_porodu, getString(R.string.evolution_after_childbirth), {
                navigationController?.navigateToCPZPWebView(
                    when(isBwDesign){
                        true -> StaticDataType.EVOLUTION_AFTER_BIRTH_BW
                        false -> StaticDataType.EVOLUTION_AFTER_BIRTH
                    },
                    getString(R.string.evolution_after_childbirth)
                )
            }, getString(R.string.evolution_after_birth_subtitle)))
        }

        // Replaces the adapter's whole data set; nothing is shown if the adapter is not created
        // yet.
        adapter?.updateData(model)
    }
}
