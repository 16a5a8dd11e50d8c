/*
 * Shows one news item loaded by id from NewsRepository, either as a web view or as a bold title
 * over plain text, then marks it read and saves it to the local database. The id comes from the
 * fragment arguments set by newInstance, and both the observer and the delete menu read it from
 * there. A missing item closes the screen with a toast, and deleting hides the item in a
 * background task and leaves the screen. addFab inflates a single bottom button into the
 * coordinator layout.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.content.Context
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
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.News
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class NewsDetailFragment : BaseWidgetFragment() {

    override var screenName = "Detail oznámení"

    companion object {
        const val NEWS_ID = "NEWS_ID"

        fun newInstance(messageId: String): NewsDetailFragment {
            val f = NewsDetailFragment()
            val args = Bundle()
            args.putString(NEWS_ID, messageId)
            f.arguments = args
            return f
        }
    }

    override fun setObservers() {
        super.setObservers()
        // If the argument is absent, an empty id is passed to loadNews unchanged.
        val newsId = arguments?.getString(NEWS_ID) ?: ""

        NewsRepository.loadNews(newsId).observeOnce(this) {
            if (it != null) {
                it.let {
                    showData(it)
                }
                //set page as read
                it.isReaded = true
                // The read flag is set on the loaded object after it is shown and saved off the
                // main thread; the update is skipped if getDatabase or newsDao returns null.
                doAsync {
                    Db.getDatabase(getAppContext(this))?.newsDao()?.update(it)
                }
            } else {
                //close this page and go back
                mainActivity?.onBackPressed()
                getAppContext(this).toast(getString(R.string.no_message))
            }
        }
    }

    fun showData(news: News) {
        val data = MyDynamicWidgetListModel()
        //show content as webview or plain text (depends on html attribute flag)
        if (news.html == "1") {
            data.add(
                W.webviewWidget(news.obsah ?: "").also {
                    it.paddingBottomPx = 0
                    it.paddingLeftPx = 0
                    it.paddingRightPx = 0
                    it.paddingTopPx = 0
                }
            )
        } else {
            // The title widget is added only when nadpis is non-null, while a null obsah still
            // produces an empty text widget.
            news.nadpis?.let {
                data.add(
                    W.textWidget(it).also { txt ->
                        txt.setTextSize(getDp(18f))
                        txt.setTypeface(Typeface.BOLD)
                        txt.paddingBottomPx = 0
                    }
                )
            }
            data.add(W.textWidget(news.obsah ?: ""))
        }
        // With a null adapter nothing is displayed.
        adapter?.updateData(data)
    }

    override fun handleMenuItems(menu: Menu) {
        val newsId = arguments?.getString(NEWS_ID) ?: ""
        etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
            context?.let {
                it.showYesNoDialog("Smazání zprávy", "Opravdu chcete smazat zobrazenou zprávu?", { dialog, which ->
                    doAsync {
                        // hideNews is started in the background, but the toast and back navigation
                        // run at once without waiting for it to finish.
                        NewsRepository.hideNews(newsId)
                    }

                    getAppContext(this)?.toast(getString(R.string.message_was_deleted))
                    activity?.onBackPressed()
                })
            }
        })
    }


    var fab: AppCompatButton? = null
    fun addFab(context: Context, onClickListener: View.OnClickListener, text: String) {
        // The button is built only on the first call, so later calls keep the first text and
        // listener.
        if (fab == null) {
            //fab is not initialized yet -> lets do it now
            val inflater = LayoutInflater.from(context)
            fab = inflater.inflate(R.layout.layout_add_button, null) as AppCompatButton
            containerCoordinatorLayout?.addView(fab)

            // The margins are 16 dp at the bottom, left and right, and MATCH_PARENT width
            // stretches the button across the screen.
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            if (params != null) {
                params.gravity = Gravity.BOTTOM
                params.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                params.rightMargin = DisplayUtils.dpToPx(16f).toInt()
                params.leftMargin = DisplayUtils.dpToPx(16f).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            fab?.text = text
            fab?.layoutParams = params
            fab?.setOnClickListener(onClickListener)
            fab?.visibility = View.VISIBLE
        }
    }
}
