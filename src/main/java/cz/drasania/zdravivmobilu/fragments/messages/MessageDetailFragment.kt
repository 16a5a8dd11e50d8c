/*
 * Shows one stored message as a widget list and lets the user delete it from the menu. The message
 * is looked up by the id that newInstance puts into the fragment arguments. setObservers and
 * handleMenuItems both read that id back, falling back to an empty string. When the repository
 * yields a non-null message, showData fills the adapter, and the message is then marked as read
 * and saved. Some message types also get a full-width action button, which addFab places at the
 * bottom of the coordinator layout.
 */
package cz.drasania.zdravivmobilu.fragments.messages

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.observeUntilNotNull
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.util.Locale

class MessageDetailFragment : BaseWidgetFragment() {
	companion object {
		const val MESSAGE_ID = "MESSAGE_ID"

		/**
		 * Passing the id through the arguments bundle keeps it available when the system
		 * re-creates the fragment.
		 */
		fun newInstance(messageId: String): MessageDetailFragment {
			val fragment = MessageDetailFragment()
			val bundle = Bundle()
			bundle.putString(MESSAGE_ID, messageId)
			fragment.arguments = bundle
			return fragment
		}
	}

	override var screenName = "Detail zprávy"
	override var title: String = appContext.getString(R.string.messages).uppercase(Locale.ROOT)

	// Views
	var fab: AppCompatButton? = null


	override fun setObservers() {
		super.setObservers()

		val messageId = arguments?.getString(MESSAGE_ID) ?: ""

		// The read flag is set only after showData has rendered the message. The update runs in
		// doAsync so the write happens off the calling thread, and it is skipped if getDatabase
		// returns null.
		observeUntilNotNull(MessagesRepository.loadMessage(messageId), this) {
			showData(it!!)
			it.isReaded = true
			doAsync {
				Db.getDatabase(appContext)?.messagesDao()?.update(it)
			}
		}
	}

	fun showData(message: Message) {
		val model = MyDynamicWidgetListModel()

		// html is compared as the string "1"; any other value, including null, takes the
		// plain-text branch.
		if (message.html == "1") {
			// HTML content fills the web view edge to edge, so all four paddings are zeroed.
			val widget = W.webviewWidget(message.obsah ?: "")
			widget.setPaddingTopPx(0)
			widget.setPaddingLeftPx(0)
			widget.setPaddingRightPx(0)
			widget.setPaddingBottomPx(0)
			model.add(widget)
		} else {
			// The bold 18 dp heading is added only when nadpis is non-null, with no bottom padding
			// so it sits directly above the body text.
			message.nadpis?.let {
				val widget = W.textWidget(it)
				widget.textSize = 18f.dp
				widget.typeface = Typeface.BOLD
				widget.setPaddingBottomPx(0)
				model.add(widget)
			}
			model.add(W.textWidget(message.obsah ?: ""))
		}

		// Types 4, 100 and 5 each get one action button plus a spacer widget at the end of the
		// list. The two preventive destinations receive upresneni, type 5 opens registration with
		// false, and any other type shows only the content.
		if (message.typ == 4) {
			addFab(requireContext(), View.OnClickListener {
				navigationController?.navigateToPreventiveProgramFragment(message.upresneni)
			}, appContext.getString(R.string.go_to_preventive_program))
			model.add(W.floatingButtonSpaceWidget())
		} else if (message.typ == 100) {
			addFab(requireContext(), View.OnClickListener {
				navigationController?.navigateToPreventiveInspectionFragment(message.upresneni)
			}, appContext.getString(R.string.go_to_preventive_inspection))
			model.add(W.floatingButtonSpaceWidget())
		} else if (message.typ == 5) {
			addFab(requireContext(), View.OnClickListener {
				navigationController?.navigateToRegistrationFragment(false)
			}, getString(R.string.generate_password2))
			model.add(W.floatingButtonSpaceWidget())
		}

		adapter?.updateData(model)
	}

	override fun handleMenuItems(menu: Menu) {
		val messageId = arguments?.getString(MESSAGE_ID) ?: ""

		etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
			// After confirmation, deleteMessage runs in the background while the toast and back
			// navigation happen at once, without waiting for the deletion to finish.
			context?.showYesNoDialog(
				appContext.getString(R.string.message_delete_title),
				getString(R.string.message_delete_desc),
				{ dialogInterface: DialogInterface, i: Int ->
					doAsync {
						MessagesRepository.deleteMessage(messageId)
					}
					appContext.toast(getString(R.string.message_was_deleted))
					activity?.onBackPressed()
				})
		})
	}

	fun addFab(context: Context, onClickListener: View.OnClickListener, text: String) {
		// Only the first call creates the button; later calls keep the existing text and listener.
		if (fab == null) {
			val inflater = LayoutInflater.from(context)
			// The view is inflated without a parent, so the params read below are the ones the
			// coordinator layout assigns when addView attaches it.
			fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
			containerCoordinatorLayout?.addView(fab)

			var params: CoordinatorLayout.LayoutParams? = null
			if (fab?.layoutParams is CoordinatorLayout.LayoutParams) {
				params = fab?.layoutParams as CoordinatorLayout.LayoutParams
			}

			// The button is anchored to the bottom and stretched to the parent width, with 16 dp
			// margins on the bottom, left and right.
			params?.gravity = Gravity.BOTTOM
			params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
			params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
			params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
			params?.width = ViewGroup.LayoutParams.MATCH_PARENT

			fab?.text = text
			fab?.setLayoutParams(params)
			fab?.setOnClickListener(onClickListener)
			fab?.visibility = View.VISIBLE
		}
	}
}
