/*
 * A fragment that builds a drug list, searches drugs by text and checks interactions between the
 * listed drugs or between one drug and food. loadData seeds `drugs` from DrugInteractionHelper.all
 * and fills `model`, which backs the adapter, with the search field, search button, header, drug
 * rows and a trailing spacer. Search results and the picker dialog both end in drugSelected, and
 * row deletion ends in drugRemoved; both keep `drugs`, `model` and DrugInteractionHelper in step.
 * The bottom button needs at least two drugs and reads stored interactions first; otherwise it
 * fetches them over the network, keeps relevant ones and loads a description for each before
 * showing results.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.DrugInteractionHelper
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteraction
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import cz.drasania.zdravivmobilu.widgets.DrugForInteractionWidget
import cz.drasania.zdravivmobilu.widgets.EditInteractionWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DrugInteractionFragment : BaseWidgetFragment(), IDrugsForInteractionDelegate {

    /**
     * Ordered widget list that the adapter renders; drug rows are inserted just before the final
     * spacer widget.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * Latest text reported by the edit widget's delegate; the search button reads it and
     * drugSelected resets it.
     */
    var sText = ""
    /**
     * Drugs currently listed, used for the duplicate check, the ids sent to the picker,
     * interaction lookups, drugName and the button's enabled state.
     */
    var drugs = mutableListOf<DrugForInteractionSimple>()
    var editTextWidget: EditInteractionWidget? = null
    var fab : AppCompatButton? = null // Floating action button
    override var screenName: String? = "Lékové interakce"
    override var title: String? = appContext.getString(R.string.drug_interactions).uppercase()

    companion object {
        fun newInstance(): DrugInteractionFragment {
            return DrugInteractionFragment()
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // addFab runs before data loads, so calculateFabVisibility sees an empty `drugs` and
        // starts the button disabled.
        super.prepare(savedInstanceState)

        context?.let {
            addFab(it)
            calculateFabVisibility()
        }
    }

    override fun loadData() {
        // Guard so the widgets are added only once, since loadData may be called again after the
        // first load.
        if(dataLoaded) return

        // observeOnce reacts to a single emission of the saved list, so later emissions do not add
        // duplicate widgets.
        DrugInteractionHelper.all?.observeOnce { ins ->
            drugs = ins.toMutableList();

            editTextWidget = EditInteractionWidget().apply {
                paddingRightPx = 0
                paddingLeftPx = 0
                paddingTopPx = 0
                paddingBottomPx = 0
                delegate = object : IEditTextWidgetDelegate {
                    override fun textChaged(text: String?) {
                        text?.let { sText = it }
                    }
                }
            }

            model.add(editTextWidget!!)

            // Add search button
            model.add(W.doneRedSearchButtonBlueBg {
                // An empty query shows a toast and sends no request.
                if (sText.isEmpty()) {
                    appContext.toast("Zadejte text do vyhledávacího pole")
                    return@doneRedSearchButtonBlueBg
                }

                showLoading()
                // Queries drugs matching the current text, passing 30 as the second argument.
                IClientRest.instanceInteractions.drugsForInteractions(sText, 30)
                    .observe(this@DrugInteractionFragment) {
                        when (it) {
                            is ApiSuccessResponse -> {
                                val all = it.body.map { b -> DrugForInteractionSimple.from(b) }
                                when {
                                    all.isEmpty() -> {
                                        handleError("Zadanému textu neodpovídá žádný lék")
                                    }
                                    // A single match is added directly unless its id is already
                                    // listed, in which case only the duplicate dialog is shown.
                                    all.size == 1 -> {
                                        // Check for duplicate
                                        if (drugs.any { it.id == all[0].id }) {
                                            activity?.let {
                                                it.showOkCancelDialog("Duplicitní lék", "Lék již v seznamu existuje.")
                                            }
                                        } else {
                                            this.drugSelected(all[0])
                                        }
                                    }
                                    else -> {
                                        // Several matches open a picker with the candidates and
                                        // the current ids; this fragment is passed as the delegate
                                        // whose drugSelected receives the choice.
                                        navigationController?.navigateToDrugsForInteractionDialogFragment(
                                            ArrayList(all),
                                            ArrayList(drugs.map { d -> d.id }),
                                            this
                                        )
                                    }
                                }
                            }
                            else -> handleError(it)
                        }

                        // Runs for every response branch, so the loading indicator is cleared
                        // after errors as well as after successes.
                        hideLoading()
                    }
            })

            model.add(W.textWidget("<b>Seznam léků</b>").apply {
                isHeader = true
                bgColor = appContext.getThemeColor(R.attr.lightBlueBackground)
                textColor = appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg)
                textSize = getSp(18f)
            })

            // Re-evaluated here because `drugs` was just replaced by the saved list.
            calculateFabVisibility()
            model.add(W.floatingButtonSpaceWidget())

            // Add all
            for(i in ins) {
                addDrugForInteractionWidget(i)
            }

            // One full adapter refresh after all widgets are added, instead of one per row.
            adapter?.updateData(model)

            dataLoaded = true
        }



    }

    /**
     * The insert position comes from the last existing drug row, or from model.size - 2 when there
     * is none. With the four widgets from loadData (edit field, button, header, spacer), size 4
     * gives 2, so the first drug goes to 3 and the spacer moves to 4; the next search finds that
     * row at 3 and inserts at 4, so the spacer stays last.
     */
    private fun addDrugForInteractionWidget(drug: DrugForInteractionSimple) {
        // Get index
        var ix = model.size - 2
        model.forEachIndexed { index, widget ->
            if(widget is DrugForInteractionWidget) {
                ix = index
            }
        }

        val drug2 = DrugForInteractionWidget().apply {
            paddingRightPx = 0
            paddingLeftPx = 0
            paddingTopPx = 0
            paddingBottomPx = 0
            drugName = drug.name
            // Food interactions are loaded on tap; the formatted text is then kept on the matching
            // drug so later taps show it without a request.
            onFoodClick = {
                showLoading()
                gatherFoodInteractions(drug.id) { foods ->
                    showInteractionDescDialog(drug.name, foods.values.toList())
                    DrugInteractionHelper.onFoodForDrugShowed(drug, foods)

                    // Store formatted description on the drug in the list
                    this@DrugInteractionFragment.drugs.firstOrNull { it.id == drug.id }?.let {
                        it.foodInteractions = DrugInteractionHelper.formatDescription(foods.values.toList())
                    }
                }
            }
            onDeleteClick = {
                activity?.let {
                    // Deletion happens only after confirmation; drugRemoved receives this row
                    // widget so its adapter position can be found.
                    it.showOkCancelDialog("Odebrat recept", "Opravdu chcete lék odebrat ze seznamu? Spolu s ním se odstraní také offline informace o interakcích.",
                    { dialog, id ->
                        drugRemoved(drug, this)
                    })
                }
            }

        }

        // Insert after the last drug item
        model.add(++ix, drug2)
    }

    /**
     * Called both for single search hits and by the picker dialog through
     * IDrugsForInteractionDelegate.
     */
    override fun drugSelected(drug: DrugForInteractionSimple) {
        // Add new item
        addDrugForInteractionWidget(drug)
        sText = ""
        adapter?.updateData(model)
        // Scrolls to the end of the list, where the spacer sits after the new row.
        recyclerView?.smoothScrollToPosition(model.size - 1) // Scroll to last
        // The drug is appended after its widget is created, and calculateFabVisibility then sees
        // the new count.
        drugs.add(drug)
        DrugInteractionHelper.onDrugAdded(drug)
        calculateFabVisibility()
    }

    fun drugRemoved(drug: DrugForInteractionSimple, widget: DrugForInteractionWidget) {
        // The position is found before removal so notifyItemRemoved gets the index the adapter
        // still shows; rows are matched by equality.
        var ix = 0
        for (item in model) {
            if(item == widget) {
                break
            }
            ++ix
        }
        model.remove(widget)
        // Only the removed item is notified instead of refreshing the whole adapter.
        adapter?.notifyItemRemoved(ix)
        drugs.remove(drug)
        DrugInteractionHelper.onDrugRemoved(drug)
        calculateFabVisibility()
    }

    private fun calculateFabVisibility() {
        // Comparing interactions needs at least two drugs, so with zero or one the button is
        // disabled and dimmed to 25% opacity.
        if (drugs.size < 2) {
            fab?.isEnabled = false
            fab?.alpha = 0.25f
        } else {
            fab?.isEnabled = true
            fab?.alpha = 1f
        }
    }

    fun addFab(context: Context) {

        // The button is created once; later calls leave the existing view alone.
        if(fab == null) {
            val inflater = LayoutInflater.from(context)

            // Inflated without a parent, so its layout params come from the CoordinatorLayout when
            // addView runs.
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton

            containerCoordinatorLayout?.addView(fab)

            // Fix width layout
            val layoutParams = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.apply {
                gravity = Gravity.BOTTOM
                bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                rightMargin = DisplayUtils.dpToPx(16f).toInt()
                leftMargin = DisplayUtils.dpToPx(16f).toInt()
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            fab?.layoutParams = layoutParams
            fab?.text = "VYHLEDAT LÉKOVÉ INTERAKCE"
            fab?.setOnClickListener {

                showLoading()
                gatherDrugsInteractions(drugs.map { it.id }) { set ->
                    if(set.isNotEmpty()) {
                        // Each interaction becomes a row with both drug names looked up by
                        // drugName and the formatted description text.
                        val newSet = set.map { e -> DrugInteractionsSimple(e.key.id, e.key.drugId1, e.key.drugId2, drugName(e.key.drugId1), drugName(e.key.drugId2), DrugInteractionHelper.formatDescription(e.value) ) }
                        navigationController?.navigateToDrugInteractionDetailFragment(ArrayList(newSet))


                        DrugInteractionHelper.onInteractionsForDrugsShowed(ArrayList(newSet))

                    } else {
                        // When none are found, a single entry with id -1 carrying the message is
                        // passed on; gatherDrugsInteractions treats a stored list of exactly that
                        // entry as "no interactions" and shows only a dialog.
                        DrugInteractionHelper.onInteractionsForDrugsShowed(ArrayList(arrayListOf(DrugInteractionsSimple(-1, 0, 0, "", "", "Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí."))))
                        context.showOkDialog("Žádné interakce", "Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí.")
                    }

                    // Reached only through the network path, because the stored-list branch in
                    // gatherDrugsInteractions never calls onFinish.
                    analytics.interactionAll()
                }
            }

            fab?.setVisibility(View.VISIBLE);
        }
    }

    // Get drug name from drug id
    fun drugName(drugId: Int) : String {
        // Falls back to "?" when the id is not in the list.
        val drug = drugs.firstOrNull{ it.id == drugId }
        return drug?.name ?: "?"
    }

    // Gather food interactions
    private fun gatherFoodInteractions(id: Int, onFinish: (Map<Int, DrugInteractionDesc>) ->Unit) {
        val drug = drugs.firstOrNull{ it.id == id }

        // A cached description is shown at once and the loading indicator cleared without a
        // request.
        if(drug?.foodInteractions != null) {
            context?.let { it.showOkDialog(drug.name, drug.foodInteractions!!) }
            hideLoading()
            return
        }

        IClientRest.instanceInteractions.interactionsFood(listOf(id)).observeOnce { ins ->
            when(ins) {
                is ApiSuccessResponse -> {
                    // Keeps only relevant food interactions and passes their ids on to have their
                    // descriptions loaded.
                    val all = ins.body.filter{ isRelevant(it.assesment) }.map{ it.id }
                    this.processDescriptionsForIds(all, onFinish, {
                        handleError()
                    })

                }
                else -> {
                    handleError(ins)
                }
            }

            // Runs once the food response is handled; the description requests started above
            // finish later on their own.
            hideLoading()
        }
    }

    // Gather drugs interactions
    private fun gatherDrugsInteractions(ids: List<Int>, onFinish: (Map<DrugInteraction,DrugInteractionDesc>) -> Unit) {
        // Use stored interactions first
        val database = Db.getDatabase(appContext)
        val dao = database?.interactionsDao()

        // A non-empty stored result is shown as it is and the ids are not sent to the network.
        dao?.loadAll()?.let {
            it.observeOnce { list ->
                if(list.isNotEmpty()) {
                    // Just the warning
                    if(list.size == 1 && list.first().id == -1) {
                        context?.let { it.showOkDialog("Žádné interakce", list.first().description) }
                    } else {
                        navigationController?.navigateToDrugInteractionDetailFragment(ArrayList(list))
                    }

                    hideLoading()
                } else {
                    IClientRest.instanceInteractions.drugsInteractions(ids)
                        .observeOnce {
                            when(it) {
                                is ApiSuccessResponse -> {
                                    // Filter non relevant
                                    val allExceptNonRelevant = it.body.filter{ isRelevant(it.assesment) }
                                    val all = allExceptNonRelevant.map{ it.id }

                                    this.processDescriptionsForIds(all, { ret ->
                                        val wdMap = mutableMapOf<DrugInteraction, DrugInteractionDesc>()
                                        ret.forEach { (t, u) ->
                                            val newKey = it.body.firstOrNull { it.id == t }
                                            if(newKey != null) {
                                                wdMap.put(newKey, u)
                                            }
                                        }
                                        onFinish(wdMap)
                                    }, {
                                        handleError()
                                    })
                                }
                                else -> {
                                    handleError(it)
                                }
                            }

                            // Runs after the response is handled, while the description requests
                            // may still be running.
                            hideLoading()
                        }
                }
            }
        }
    }

    /**
     * The assessment is parsed as an integer, and only values of 4 or more count: "5" passes, "3"
     * fails, and text that is not a number fails.
     */
    private fun isRelevant(assesment: String): Boolean {
        val ass = assesment.toIntOrNull()
        return ass != null && ass >= 4
    }

    /**
     * All description requests start at once, then results are awaited in list order. After the
     * first null result the remaining ones are not awaited, and onError replaces onFinish, so no
     * partial map is delivered. An empty id list gives onFinish an empty map. Both callbacks run
     * on the main thread.
     */
    private fun processDescriptionsForIds(all: List<Int>, onFinish: (map: Map<Int,DrugInteractionDesc>) -> Unit, onError: () -> Unit) {
        GlobalScope.launch {
            val allReq = all.map { it ->
                GlobalScope.async {
                    getDescriptionSync(it)
                }
            }

            val ret = mutableMapOf<Int, DrugInteractionDesc>()
            var error = false
            all.forEachIndexed { index, id ->
                if(!error) {
                    val da = allReq[index].await()
                    if (da != null) {
                        ret.put(id, da)
                    } else {
                        error = true
                    }
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                if(!error) {
                    onFinish(ret)
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Turns the LiveData callback into a suspend result: the request is observed on the main
     * thread, where LiveData observers must be registered. Any non-success response gives null,
     * which processDescriptionsForIds treats as an error.
     */
    suspend fun getDescriptionSync(id: Int):DrugInteractionDesc? = suspendCoroutine { cont ->
        GlobalScope.launch(Dispatchers.Main) {
            IClientRest.instanceInteractions.interactionsDescription(id)
                .observeOnce {
                    if (it is ApiSuccessResponse) {
                        cont.resume(it.body)
                    } else {
                        cont.resume(null)
                    }
                }
        }
    }

    fun showInteractionDescDialog(title: String, descriptions: List<DrugInteractionDesc?>) {
        val sb = StringBuilder()

        // Null entries are skipped. Each description becomes consequence, a blank line, mechanism,
        // a blank line, special measures, then a dashed separator line.
        descriptions.forEach { desc ->
            if(desc != null) {
                sb.append(desc.consequence)
                sb.appendLine()
                sb.appendLine()
                sb.append(desc.mechanismOfInteraction)
                sb.appendLine()
                sb.appendLine()
                sb.append(desc.specialMeasures)
                sb.appendLine()
                sb.append("--------------------------")
                sb.appendLine()
            }
        }

        // An empty list, or one of only nulls, shows the fixed no-interaction message instead.
        if(sb.isEmpty()) {
            sb.append("Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí.")
        }

        context?.let {
            it.showOkDialog(title, sb.toString())
        }
    }

    /**
     * A network-unavailable error gets the connection dialog; another error shows its message; any
     * non-error response reaching here gets the generic error.
     */
    private fun <T> handleError(response: ApiResponse<T>) {
        if (response is ApiErrorResponse) {
            if (response.isNetworkUnavailable) {
                context?.let { it.showOkDialog(getString(R.string.error_connection), getString(R.string.error_connection_text)) }
            } else {
                handleError(response.errorMessage)
            }
        } else {
            handleError()
        }
    }

    private fun handleError(errorMsg: String? = null) {
        // A null message falls back to the generic unknown-error string.
        context?.let { it.showOkDialog(getString(R.string.error), errorMsg ?: getString(R.string.unknown_error)) }
    }

    override fun handleMenuItems(menu: Menu) {
        // Adds a help menu item that opens an HTML dialog with fixed text.
        etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            context?.let {
                it.showOkHtmlDialog("Nápověda",
                    "Při současném užívání určitých léků a potravin může docházet k jejich vzájemnému působení (tzv. interakci). Vzájemné působení může být nežádoucím vedlejším efektem. <b>Tato funkce Vám zobrazuje upozornění v případě výskytu vážnějšího nežádoucího působení.</b><br /><br />V případě výskytu lékové interakce (léky se ovlivňují navzájem) konzultujte hlášení s Vaším praktickým lékařem, předepisujícím lékařem nebo lékárníkem – sdělte všechny aktuálně užívané léky a ukažte jim toto upozornění. <b>V žádném případě bez konzultace s odborníkem nepřerušujte léčbu předepsanými léky.</b>")
            }
        })
    }
}
