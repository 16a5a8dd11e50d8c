/*
 * Lists the conditions that match a child's age and chosen symptoms. newInstance stores the age
 * and a copy of the symptom list in the arguments. loadData turns the symptoms into their ident
 * values and queries ChildRepository once, then rebuilds the shared model from the result and
 * hands it to the adapter. Tapping a condition row opens its detail screen.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.os.Bundle
import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class ChildDiseases2Fragment : BaseWidgetFragment() {

    companion object {

        const val SYMPTOMS = "SYMPTOMS"
        const val AGE = "AGE"

        fun newInstance(age: Int, list: List<GuideSymptom>): ChildDiseases2Fragment {
            val fragment = ChildDiseases2Fragment()
            val args = Bundle()

            args.putParcelableArrayList(SYMPTOMS, ArrayList<GuideSymptom>().also { it.addAll(list) })
            args.putInt(AGE, age)
            fragment.arguments = args
            return fragment
        }
    }

    override var screenName = "Nemoci dítěte výsledky"
    override var title = getAppContext().getString(R.string.child_diseases).uppercase()

    val model = MyDynamicWidgetListModel()
    var symptoms: ArrayList<GuideSymptom>? = null

    override fun loadData() {
        super.loadData()

        symptoms = arguments?.getParcelableArrayList(SYMPTOMS)
        // Falls back to -1 only when there are no arguments at all; a missing AGE key inside
        // existing arguments yields 0 from getInt.
        val age = arguments?.getInt(AGE) ?: -1

        // When no symptoms were passed, the query gets an empty id list.
        val idList = ArrayList<Int>().also { list ->
            symptoms?.forEach { list.add(it.ident) }
        }
        observeOnce(ChildRepository.conditionsFromDb(age, idList), this) {
            // A null result throws here because of the non-null assertion.
            addConditionsToModel(it!!)
            showData()
        }
    }

    fun addConditionsToModel(list: List<GuideCondition>) {
        // Clearing first keeps a repeated load from duplicating rows. For example, three
        // conditions always yield six widgets, since each row is followed by a separator.
        model.clear()

        list.forEach { condition ->
            val conditionWidget =
                W.basicButton(
                    null,
                    condition.name,
                    View.OnClickListener {
                        navigationController?.navigateToChildDiseaseDetailFragment(condition)
                    },
                    condition.desc)
            conditionWidget.paddingLeftPx = getDp(16)
            model.add(conditionWidget)
            model.add(W.separatorWidget())
        }
    }

    fun showData() {
        adapter?.updateData(model)
    }
}
