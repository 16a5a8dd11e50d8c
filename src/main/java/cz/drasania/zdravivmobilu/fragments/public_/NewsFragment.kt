/*
 * Displays the announcement list from NewsViewModel as tappable button widgets. setObservers gets
 * the view model and observes its news; each emission drops hidden items and sorts the rest newest
 * first by creation date. Items more than a day past their end date are hidden through the
 * repository in the background, but they still appear in the current list. showData turns the list
 * into a widget model and hands it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.ViewModels.NewsViewModel
import cz.drasania.zdravivmobilu.network.model.News
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import java.util.Date

class NewsFragment : BaseWidgetFragment() {

    override var title: String = ConfigUtils.newsTitle ?: ""
    override var screenName: String = "Oznámení"

    var newssViewModel: NewsViewModel? = null

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun initAdditional() {
        super.initAdditional()

        recyclerView?.addItemDecoration(SeparatorDecoration(requireContext(), requireContext().getThemeColor(R.attr.separator_color), 1f.dp, true))
    }

    override fun setObservers() {
        super.setObservers()

        newssViewModel = ViewModelProvider(this).get(NewsViewModel::class.java)
        newssViewModel?.news?.observe(this) { result ->
            val news = result.data?.filter { !it.isHidden }
            val date = Date()
            // A null dateTo becomes Long.MAX_VALUE, so it is never hidden; a dateTo of noon Monday
            // is hidden once the time is after noon Tuesday.
            news?.forEach {
                // Hide news more than a day past its end date
                if ((it.dateTo?.time?.plus(86400000) ?: Long.MAX_VALUE) < date.time) {
                    doAsync {
                        NewsRepository.hideNews(it.id)
                    }
                }
            }
            // Every visible item must have dateCreate, because !! throws on a missing one.
            val sortedMessages = news?.sortedByDescending { it.dateCreate!!.time }
            sortedMessages?.let { showData(it) }
        }
    }



    fun showData(messages: List<News>) {
        val finalModel = MyDynamicWidgetListModel()
        for (news in messages) {
            // The read flag chooses between the read and unread icon.
            val image: Int = if (news.isReaded)R.drawable.zpravy_prectene else R.drawable.zpravy_neprectene
            val listener:View.OnClickListener = View.OnClickListener {
                // Tapping opens the detail screen for this item's id.
                navigationController?.navigateToNewsDetailFragment(news.id)
            }
            val widget = W.basicButton(image, news.nadpis ?: "", listener, news.zkracene)
            news.dateCreate?.let {
                widget.setDateText(FormatterUtils.messagesFormat.format(it))
            }
            finalModel.add(widget)
        }

        // An empty list gets one centered placeholder with weight 1 in place of buttons.
        if (messages.isEmpty()) {
            val emptyText = W.textWidget("Žádné zprávy.")
            emptyText.weight = 1
            emptyText.setGravity(Gravity.CENTER)
            finalModel.add(emptyText)
        }

        // Replaces everything the adapter showed before.
        adapter?.updateData(finalModel)
    }

}
