/*
 * Shows the user's messages as a list of tappable widgets, newest first. setObservers gets a
 * MessagesViewModel and observes its messages. On each update it starts background deletion of
 * messages whose dateTo passed more than a day ago, then passes the whole list to showData.
 * showData builds one button widget per message, and tapping a widget opens that message's detail.
 */
package cz.drasania.zdravivmobilu.fragments.messages

import androidx.lifecycle.ViewModelProvider
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.ViewModels.MessagesViewModel
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import java.util.Date

class MessagesFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance() = MessagesFragment()
    }

    var messagesViewModel: MessagesViewModel? = null

    override var setDisplayHomeAsUpEnabled: Boolean = false
    override var screenName: String? = null

    override fun initAdditional() {
        super.initAdditional()
        // Adds a separator decoration, 1 dp thick, in the theme's separator_color between list
        // rows.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                requireContext(), getThemeColor(requireContext(), R.attr.separator_color), getDp(1f), true
            )
        )
    }


    override fun setObservers() {
        super.setObservers()

        // The view model is owned by the parent fragment when there is one, so other fragments
        // under the same parent get the same instance. Otherwise this fragment owns it.
        val parent = parentFragment ?: this

        messagesViewModel = ViewModelProvider(parent).get(MessagesViewModel::class.java)

        messagesViewModel?.messages?.observe(this, { messagesResponse ->
            val messages = messagesResponse.data
            // If data is null, nothing is shown and the list keeps its previous
            // content.
            if (messages != null) {

                // now is captured once, so every message is compared against the same instant.
                // 86400000 ms is 24 h, so a dateTo at time T is deleted only once now is later
                // than T + 24 h.
                val now = Date()
                messages.forEach { message ->
                    val dateTo = message.dateTo
                    // delete messages that expired more than a day ago
                    if (dateTo != null && (dateTo.time + 86400000) < now.time) {
                        // Deletion runs off the observer callback. The list passed to showData
                        // below is not filtered, so expired messages are still shown in this
                        // update.
                        doAsync { MessagesRepository.deleteMessage(message.id) }
                    }
                }

                // The !! throws if any message has a null dateCreate.
                showData(messages.sortedByDescending { it.dateCreate!!.time })
            }
        })

    }

    /**
     * Replaces all adapter content with one widget per message. An empty list clears the view.
     */
    fun showData(messages: List<Message>) {
        // widgety
        val models = MyDynamicWidgetListModel()
        messages.forEach { message ->
            // widgets
            val icon = if (message.isReaded) R.drawable.zpravy_prectene else R.drawable.zpravy_neprectene
            models += W.basicButton(
                icon, message.nadpis ?: "", {
                    navigationController?.navigateToMessageDetailFragment(message.id)
                }, message.zkracene
            ).apply {
                // The date text is set only when dateCreate is present.
                message.dateCreate?.let {
                    setDateText(FormatterUtils.messagesFormat.format(it))
                }
            }
        }
        adapter?.updateData(models)
    }
}
