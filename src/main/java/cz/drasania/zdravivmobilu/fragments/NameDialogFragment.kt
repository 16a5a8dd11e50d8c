/*
 * Dialog that adds or edits a Name through one text field and saves it with NameRepository on the
 * Save button. onCreateDialog first calls initAdditional, which reads an optional Name from the
 * arguments and switches the title to edit mode, and only then builds the dialog. It inflates
 * fragment_dialog and fills its RecyclerView through a dynamic-widget adapter holding a single
 * EditTextWidget. The widget reports edits back through textChaged, which writes the text into
 * name and turns the Save button on or off.
 */
package cz.drasania.zdravivmobilu.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.widgets.EditTextWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class NameDialogFragment : BaseDynamicWidgetDialogFragment(), IEditTextWidgetDelegate {

	override var title: String = "Přidat jméno"
	var name: Name? = null

	/**
	 * Edits go straight into the same name object that Save stores. If name is null, the text is
	 * not kept anywhere.
	 */
	override fun textChaged(text: String?) {
		// If the dialog is missing or is not an AlertDialog, button is null and only name is
		// updated.
		val b = getDialog() as? AlertDialog?
		val button = b?.getButton(AlertDialog.BUTTON_POSITIVE)

		name?.name = text
		button?.let {
			// Example: empty or null text disables Save, and "Eva" enables it.
			it.isEnabled = !text.isNullOrEmpty()
		}
	}

	override fun initAdditional() {

		// newInstance puts the Name here; a fragment made without arguments stays in add mode with
		// the default title.
		name = arguments?.getParcelable(NAME)
		name?.let {
			title = "Upravit jméno"
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		initAdditional()

		if (recyclerView?.parent == null) {

			recyclerView = RecyclerView(requireContext())
		} else {

			recyclerView = null
			recyclerView = RecyclerView(requireContext())
		}

		val inflater = requireActivity().layoutInflater;
		val view = inflater.inflate(R.layout.fragment_dialog, null)

		// The RecyclerView found in the inflated layout replaces any earlier one, and it is the
		// one the dialog shows.
		recyclerView = view.findViewById(R.id.recyclerView)
		layoutManager = LinearLayoutManager(activity)

		if (recyclerView?.layoutManager == null) {

			recyclerView?.layoutManager = layoutManager
		}

		// setup recycler view data
		val padding = 20.getDp()
		recyclerView?.setPadding(padding, padding, padding, 0)

		// An existing adapter is reused; loadData fills it before it is attached to the list.
		if (adapter == null) {

			adapter = createAdapter()
		}
		loadData()

		if (recyclerView?.adapter == null) {

			recyclerView?.adapter = adapter
		}

		val builder = AlertDialog.Builder(requireActivity())
			.setTitle(title)
			.setView(view)
			.setNegativeButton(getString(R.string.cancel)) { dialogInterface, i -> }
			.setPositiveButton("Uložit") { dialogInterface, i ->

				doAsync {

					// The write runs inside doAsync; when name is null nothing is saved.
					name?.let {

						NameRepository.putNameToDb(it)
					}
				}
			}

		return builder.create()
	}

	override fun createAdapter(): MyDynamicWidgetRecyclerAdapter? {

		// mapper context
		val context = MyMapperContext()

		// register widgets
		context.register(EditTextWidget::class.java.getName())

		return MyDynamicWidgetRecyclerAdapter(requireActivity(), context)
	}

	override fun loadData() {
		super.loadData()
		showData()
	}

	fun showData() {

		// The model holds exactly one widget, prefilled from name so edit mode shows the current
		// value. Its padding is zero because the RecyclerView already has 20dp padding.
		var model = MyDynamicWidgetListModel()

		val w = EditTextWidget()
		w.text = name?.name
		w.delegate = this
		w.hint = "Jméno"
		w.paddingTopPx = 0
		w.paddingRightPx = 0
		w.paddingLeftPx = 0
		w.paddingBottomPx = 0
		model.add(w)

		adapter?.updateData(model)
	}

	companion object {

		const val NAME = "NAME"

		/**
		 * Stores the Name as a parcelable under NAME, which initAdditional reads back to enter
		 * edit mode.
		 */
		fun newInstance(name: Name): NameDialogFragment {

			val fragment = NameDialogFragment()

			val args = Bundle()
			args.putParcelable(NAME, name)

			fragment.arguments = args
			return fragment
		}
	}

}
