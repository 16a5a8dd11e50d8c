/*
 * Shows the stored names as a list sorted by name and lets the user add, edit or delete them. When
 * a context is available, prepare adds a full-width bottom button that opens the name dialog with
 * an empty Name. setObservers subscribes to the names in the database. Each emission goes through
 * showData, which rebuilds the whole widget model and hands it to the adapter. Deleting a name
 * runs database work inside doAsync and does not touch the list directly; the refreshed list comes
 * back through the same observer.
 */
package cz.drasania.zdravivmobilu.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.drasania.zdravivmobilu.network.database.Db

class NameFragment : BaseWidgetFragment() {

    /**
     * Stays null until addFab first runs, so addFab can skip later calls without adding a second
     * button.
     */
    var fab: AppCompatButton? = null

    companion object {
        fun newInstance() = NameFragment()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.run {
            addFab(this)
        }
    }

    override fun setObservers() {
        super.setObservers()
        NameRepository.namesFromDb().observe(this) { names -> showData(names) }
    }

    fun showData(names: List<Name>) {
        val model = MyDynamicWidgetListModel()
        // Names that are null sort before all others, so "Eva", null, "Adam" comes out as null,
        // Adam, Eva.
        names.sortedBy { name -> name.name }.forEach {
            // Each name adds a row and then a separator, so n names give 2n rows before the
            // spacer.
            model.add(W.nameWidget(it) { _ -> navigationController?.navigateToNameDialogFragment(it) }.also { widget ->
                widget.deleteClick = {
                    doAsync {
                        Db.getDatabase(requireContext())?.nameDao()?.delete(it)
                        // The related vaccination and medical report rows are removed by id only
                        // when the name has one; each database step is skipped if getDatabase
                        // returns null.
                        it.id?.run {
                            Db.getDatabase(requireContext())?.vaccinatiomDao()?.deleteAllForName(this)
                            Db.getDatabase(requireContext())?.medicalReportDao()?.deleteAllForName(this)
                        }
                    }
                }
            })
            model.add(W.separatorWidget())
        }
        // The spacer is added after all rows, so an empty list still gives a model with one item.
        model.add(W.floatingButtonSpaceWidget())
        adapter?.updateData(model)
    }

    fun addFab(context: Context) {
        if (fab == null) {
            val li = LayoutInflater.from(context)
            // The button is inflated without a parent and only gets CoordinatorLayout params once
            // it is added to the container.
            fab = li.inflate(R.layout.layout_add_button, null) as AppCompatButton
            this.containerCoordinatorLayout?.addView(fab)
            val fabParams = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            fabParams?.gravity = Gravity.BOTTOM
            fabParams?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            fabParams?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            fabParams?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            fabParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            fab?.text = "Přidat jméno"
            fab?.layoutParams = fabParams
            fab?.setOnClickListener {
                // Adding uses the same dialog as editing, with a new Name whose name is null.
                navigationController?.navigateToNameDialogFragment(Name(name = null))
            }
            fab?.visibility = View.VISIBLE
        }
    }

    override var title: String? = "Správa jmen".uppercase()

    override var screenName: String? = "Správa jmen"
}
