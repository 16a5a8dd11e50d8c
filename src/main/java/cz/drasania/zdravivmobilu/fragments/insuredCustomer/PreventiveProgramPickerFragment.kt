/*
 * Builds the screen where the user picks a preventive program for one insured person. newInstance
 * packs the person's identifier, name, optional info text and the program set into the fragment
 * arguments. It first strips step-counter programs unless the identifier equals
 * ConfigUtils.stepCounterRc. Once the inherited PIN gate calls loadDataSecured, showData reads
 * those arguments back and builds a widget list: a person line, the info text, a spacer, then
 * three labelled groups of programs sorted by nazev. Tapping a program forwards the same
 * arguments, plus the chosen program, to the request screen.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.graphics.Typeface
import android.os.Bundle
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.Programy
import cz.drasania.zdravivmobilu.network.model.TypPP
import cz.drasania.zdravivmobilu.widgets.PreventiveProgramPickerItemWidget
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class PreventiveProgramPickerFragment : SecuredWidgetFragment() {

    override var title: String = "Zvolte preventivní program".uppercase()
    override var screenName: String? = "Zvolte preventivní program"

    /**
     * The adapter starts empty; showData fills it through updateData once authorization has
     * passed.
     */
    override fun createAdapter() = MyDynamicWidgetRecyclerAdapter(requireActivity(), MyMapperContext())

    override fun loadDataSecured() {
        super.loadDataSecured()
        // Runs only after the parent has confirmed authorization, either directly from loadData or
        // from the PIN dialog's success callback.
        showData()
    }

    /**
     * The list is rebuilt from scratch on every call, so repeated authorizations replace the
     * content rather than append to it.
     */
    private fun showData() {
        val models = MyDynamicWidgetListModel()

        val programy = arguments?.getParcelable<Programy>(PROGRAMY)

        val personName = arguments?.getString(NAME)
        // The bold name line is added only when both NAME and RC are present; if either is
        // missing, the list starts with the info text or the spacer.
        if (personName != null) {
            arguments?.getString(RC)?.let { rc ->
                models.add(W.textWidget("<b>$personName</b> ($rc) ")
                    .apply {
                        setTextSize(18f.getSp())
                        paddingBottomPx = 0
                        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                    })
            }
        }

        // A missing key and a blank string are treated alike: neither adds a widget.
        arguments?.getString(INFO_TEXT)?.let { infoText ->
            if (infoText.isNotBlank()) {
                models.add(W.textWidget(infoText)
                    .apply {
                        setTextSize(16f.getSp())
                        paddingBottomPx = 0
                        setTypeface(Typeface.BOLD)
                        setTextColor(getAppContext().getThemeColor(R.attr.colorAccentTextColor))
                        setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))
                    })
            }
        }

        models.add(SpaceWidget().apply { color = getAppContext().getThemeColor(R.attr.blueBackground); heightPx = 16.getDp() })
        // Resolved once and shared by every separator in all three groups.
        val separatorColor = models.getAppContext().getThemeColor(R.attr.separator_color)
        // Sorting happens once, before the split, so each group keeps the order by nazev. If the
        // PROGRAMY argument or its map is null, only the widgets above are shown.
        programy?.programy?.values?.sortedBy { it.nazev }?.let { programy ->

            programy.filter { it.typ != TypPP.PROGRAM_NADLIMIT && it.typ != TypPP.PROGRAM_PRO_DARCE && it.typ != TypPP.PROGRAM_KROK_PRO_ZDRAVI }
                .also { zarazeneProgramy ->
                    if (zarazeneProgramy.isNotEmpty()) {
                        // The header and its separator appear only for a non-empty group; an empty
                        // group adds nothing at all.
                        models.add(W.textWidget("<b>Programy v limitu</b>")
                            .apply { isHeader = true; setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree)); setTextColor(getAppContext().getThemeColor(R.attr.darkTextColorOnLightBackground)); setTextSize(18f.getSp()) })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }
                    zarazeneProgramy.forEach { prog ->
                        models.add(PreventiveProgramPickerItemWidget().apply {
                            program = prog
                            setOnClickListener {
                                // Nothing happens on tap if navigationController is null. Missing
                                // RC or NAME are sent as empty strings, while the info text stays
                                // nullable.
                                navigationController?.navigateToPreventiveProgramRequesFragment(
                                    arguments?.getString(RC) ?: "",
                                    prog,
                                    arguments?.getString(NAME) ?: "",
                                    arguments?.getString(INFO_TEXT))
                            }
                        })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }
                }


            // Step-counter programs share this group with above-limit programs. They only reach it
            // when newInstance left them in.
            programy.filter { it.typ == TypPP.PROGRAM_NADLIMIT || it.typ == TypPP.PROGRAM_KROK_PRO_ZDRAVI }
                .also { nadlimitProgramy ->
                    if (nadlimitProgramy.isNotEmpty()) {
                        models.add(W.textWidget("<b>Programy nad limit</b>")
                            .apply { isHeader = true; setBackgroundColor(getAppContext().getThemeColor(R.attr.nadlimit_title_bg_color)); setTextColor(getAppContext().getThemeColor(R.attr.darkTextColorOnLightBackground)); setTextSize(18f.getSp()) })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }

                    nadlimitProgramy.forEach { prog ->
                        models.add(PreventiveProgramPickerItemWidget().apply {
                            program = prog

                            setOnClickListener {
                                navigationController?.navigateToPreventiveProgramRequesFragment(
                                    arguments?.getString(RC) ?: "",
                                    prog,
                                    arguments?.getString(NAME) ?: "",
                                    arguments?.getString(INFO_TEXT)
                                )
                            }
                        })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }
                }

            programy.filter { it.typ == TypPP.PROGRAM_PRO_DARCE }
                .also { proDarceProgramy ->
                    if (proDarceProgramy.isNotEmpty()) {
                        // The donor group reuses the first group's header colour; only the
                        // above-limit header uses its own background.
                        models.add(W.textWidget("<b>Programy pro dárce</b>")
                            .apply { isHeader = true; setBackgroundColor(getAppContext().getThemeColor(R.attr.blueLevelThree)); setTextColor(getAppContext().getThemeColor(R.attr.darkTextColorOnLightBackground)); setTextSize(18f.getSp()) })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }

                    proDarceProgramy.forEach { prog ->
                        models.add(PreventiveProgramPickerItemWidget().apply {
                            program = prog

                            setOnClickListener {
                                navigationController?.navigateToPreventiveProgramRequesFragment(
                                    arguments?.getString(RC) ?: "",
                                    prog,
                                    arguments?.getString(NAME) ?: "",
                                    arguments?.getString(INFO_TEXT)
                                )
                            }
                        })
                        models.add(W.separatorWidget().apply { color = separatorColor })
                    }
                }
        }

        // If the adapter is null (view not created), the built list is dropped.
        adapter?.updateData(models)
    }

    override fun initAdditional() {

    }

    companion object {

        const val RC = "RC"
        const val NAME = "NAME"
        const val INFO_TEXT = "INFO_TEXT"
        const val PROGRAMY = "PROGRAMY"

        /**
         * This mutates the caller's Programy object in place, so the caller also loses the
         * step-counter entries.
         */
        fun newInstance(rc: String, programy: Programy, name: String, infoText: String?): PreventiveProgramPickerFragment {

            if (rc != ConfigUtils.stepCounterRc) {
                // The keys are collected into a separate list by filter before any removal, so
                // entries are not deleted from the map while it is being iterated.
                programy.programy?.filter { it.value.typ == TypPP.PROGRAM_KROK_PRO_ZDRAVI }?.keys?.forEach {
                    programy.programy?.remove(it)
                }
            }

            val fragment = PreventiveProgramPickerFragment()
            fragment.arguments = Bundle().apply {
                putString(RC, rc)
                putString(NAME, name)
                // When infoText is null the key is not written, and getString(INFO_TEXT) later
                // returns null.
                infoText?.let {
                    putString(INFO_TEXT, it)
                }
                putParcelable(PROGRAMY, programy)
            }

            return fragment
        }
    }
}
