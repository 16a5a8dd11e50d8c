/*
 * Builds the home screen as one list of widgets that is rebuilt from scratch on every change.
 * Three asynchronous sources feed it: the message and news view models observed in setObservers, a
 * one-shot user-info request in loadFamily, and a Play Core update check. Each source stores its
 * result in a field. The family and update paths call showData only when that value changed, while
 * messages and news call it on every non-null emission. showData reads those fields, the notice
 * repository and the quick-function slots, pairs each widget with a HomeRowStyle in
 * sectionDecoration, and hands the list to the adapter. A preference listener, live between
 * onCreate and onDestroy, also triggers a rebuild when a slot is reassigned.
 */
package cz.drasania.zdravivmobilu.fragments.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionCatalog
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionPickerFragment
import cz.drasania.zdravivmobilu.fragments.home.quickfunctions.QuickFunctionSlots
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.ViewModels.MessagesViewModel
import cz.drasania.zdravivmobilu.network.ViewModels.NewsViewModel
import cz.drasania.zdravivmobilu.network.model.HlaseniId
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.drasania.zdravivmobilu.network.repository.HlaseniRepository
import cz.drasania.zdravivmobilu.network.repository.UserInfoRepository
import cz.drasania.zdravivmobilu.widgets.HomeW
import cz.drasania.zdravivmobilu.widgets.QuickAction
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HomeFragment : BaseWidgetFragment() {

    companion object {
        private const val FAKE_UPDATE_AVAILABLE = true
        /**
         * Only the newest three messages that survive the date filter get rows in the
         * last-messages section.
         */
        private const val LAST_MESSAGES_COUNT = 3

        fun newInstance() = HomeFragment()
    }

    override var screenName: String? = null
    override var setDisplayHomeAsUpEnabled = false

    /**
     * Stops loadFamily from starting a second request while one is still pending; it is cleared
     * once a non-loading result arrives.
     */
    private var familyLoading = false
    /**
     * Counts news items that are unread, not hidden and not expired; the count is shown on the
     * announcements tile.
     */
    private var unreadNewsCount = 0
    /**
     * Set only by checkForUpdate; decides whether showData builds the update card.
     */
    private var updateAvailable = false
    /**
     * Refilled on each showData, mapping each widget to its background, spacing and divider.
     */
    private val sectionDecoration = HomeSectionDecoration()

    private val showAllMessages = View.OnClickListener {
        navigationController?.navigateToMessagesFragment()
    }
    private val showAllNews = View.OnClickListener {
        navigationController?.navigateToNewsFragment()
    }
    /**
     * Already filtered and sorted newest first by the messages observer, so showData can take the
     * head of the list.
     */
    private var messages: List<Message> = emptyList()
    /**
     * Compared by equality against each new result, so an unchanged family does not cause a
     * rebuild.
     */
    private var familyMembers: List<FamilyMember> = emptyList()

    override fun initAdditional() {
        super.initAdditional()
        // The decoration paints row backgrounds, gaps and dividers from the styles that showData
        // registers.
        recyclerView?.addItemDecoration(sectionDecoration)
    }

    override fun loadData() {
        super.loadData()
        // Draws right away from whatever data is already held, before the family request and the
        // update check finish and trigger their own rebuilds.
        showData()
        loadFamily()
        checkForUpdate()
    }

    private fun loadFamily() {
        if (familyLoading) return
        familyLoading = true

        // Each call creates a fresh repository and LiveData, which is why the observer below
        // removes itself after the first final state.
        val data = UserInfoRepository().userInfo()
        data.observe(this, object : Observer<Resource<UserInfoRes>> {
            override fun onChanged(value: Resource<UserInfoRes>) {
                // Loading emissions are ignored, so the observer stays attached until success or
                // error.
                if (value.status == Status.LOADING) return

                // Detaching on the first success or error makes this a one-shot observation; a
                // later loadData starts a new request.
                data.removeObserver(this)
                familyLoading = false

                // An error or an empty payload yields an empty list, which hides the family
                // section instead of keeping stale members.
                val familyMembers = if (value.status == Status.SUCCESS && value.data != null) {
                    FamilyMember.fromUserInfo(value.data!!)
                } else {
                    emptyList()
                }

                if (familyMembers != this@HomeFragment.familyMembers) {
                    this@HomeFragment.familyMembers = familyMembers
                    showData()
                }
            }
        })
    }

    override fun setObservers() {
        super.setObservers()
        // Scoping the view models to the parent fragment, when there is one, lets this data be
        // shared with any other fragment that asks the same parent for these view models.
        val owner = parentFragment ?: this
        val data = ViewModelProvider(owner).get(MessagesViewModel::class.java).messages
        data.observe(this) { res ->
            val messages = res.data
            if (messages != null) {
                val today = Date().time
                // A message stays while its dateTo plus one day (86,400,000 ms) is not in the
                // past, and a missing dateTo never expires. Example: dateTo at midnight on the 5th
                // keeps the message until midnight on the 6th.
                this.messages = messages.filter {
                    (it.dateTo?.time?.plus(86_400_000) ?: Long.MAX_VALUE) >= today
                }.sortedByDescending { it.dateCreate.time }
                showData()
            }
        }

        ViewModelProvider(owner).get(NewsViewModel::class.java).news.observe(this) { res ->
            val news = res.data
            if (news != null) {
                val today = Date().time
                // News uses the same one-day grace on dateTo as messages, and only unread, visible
                // items are counted.
                unreadNewsCount = news.count {
                    !it.isReaded && !it.isHidden &&
                        (it.dateTo?.time?.plus(86_400_000) ?: Long.MAX_VALUE) >= today
                }
                showData()
            }
        }
    }

    fun showData() {
        // Observers and listeners may fire while there is no view; nothing is built then, and the
        // next call after the view exists redraws everything.
        view ?: return

        val ctx: Context = requireContext()
        val bgColor = getThemeColor(ctx, R.attr.blueBackground)
        val sectionColor = getThemeColor(ctx, R.attr.lightBlueBackground)
        val accentColor = getThemeColor(ctx, R.attr.colorPrimary)
        val white = getETColor(ctx, R.color.white)

        val list = MyDynamicWidgetListModel()
        // Styles are keyed by widget, so entries from the previous rebuild must be removed before
        // the new ones are added.
        sectionDecoration.clear()

        // Every row goes through here so that the list and the decoration always agree on which
        // widgets exist.
        fun addWidget(widget: cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget<*>, style: HomeRowStyle) {
            @Suppress("UNCHECKED_CAST")
            list.add(widget as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>)
            sectionDecoration.setStyle(widget, style)
        }

        // --- pozdrav ---
        val dateStr = SimpleDateFormat("dd.MM.", Locale("cs", "CZ")).format(Date())
        // The greeting shows today's day and month (for example 05.03.) on the theme background,
        // with a 20 dp gap above.
        addWidget(
            W.titleWidget(getString(R.string.home_greeting, dateStr)).apply {
                textSize = getSp(20F)
                textColor = getETColor(ctx, R.color.home_text_dark)
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingTopPx = 0
                paddingBottomPx = getDp(8)
            },
            HomeRowStyle(row = bgColor, top = getDp(20))
        )
        addWidget(
            W.subtitleWidget(getString(R.string.home_greeting_subtitle)).apply {
                textColor = getETColor(ctx, R.color.home_text_dark)
                fontRes = R.font.roboto_light
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingTopPx = 0
                paddingBottomPx = 0
            },
            HomeRowStyle(row = bgColor)
        )

        // --- omezení funkčnosti aplikace (hlášení 119 a 120, karta jen jsou-li vyplněna obě) ---
        val omezeni119 = HlaseniRepository.get(HlaseniId.HOME_IMPORTANT_NOTICE_TITLE)?.obsah?.takeIf { it.isNotBlank() }
        val omezeni120 = HlaseniRepository.get(HlaseniId.HOME_IMPORTANT_NOTICE_TEXT)?.obsah?.takeIf { it.isNotBlank() }
        // The notice card appears only when both notice entries exist and are non-blank; if either
        // is missing, the card is hidden.
        if (omezeni119 != null && omezeni120 != null) {
            addWidget(
                HomeW.infoCard(
                    R.drawable.home_omezeni_funkcnosti,
                    omezeni119,
                    getThemeColor(ctx, R.attr.colorAccent),
                    omezeni120,
                    iconColor = getThemeColor(ctx, R.attr.colorAccent)
                ),
                HomeRowStyle(row = bgColor, top = getDp(20))
            )
        }

        // --- výzva k aktualizaci (jen je-li k dispozici nová verze) ---
        if (updateAvailable) {
            // When the notice card is also shown, the update card sits 8 dp below it instead of 20
            // dp.
            addWidget(
                HomeW.infoCard(
                    R.drawable.home_nova_verze,
                    "Nová verze aplikace",
                    accentColor,
                    "Je k dispozici nová verze.",
                    actionText = getString(R.string.home_update),
                    onAction = { openPlayStore() },
                    iconColor = accentColor
                ),
                HomeRowStyle(row = bgColor,
                    top = if (omezeni119 != null && omezeni120 != null) getDp(8) else getDp(20))
            )
        }

        // --- rychlé akce ---
        addWidget(
            HomeW.sectionHeader(getString(R.string.home_quick_actions)),
            HomeRowStyle(row = bgColor, top = getDp(20))
        )
        // Counted over the filtered list, so expired unread messages do not raise the badge.
        val unreadCount = messages.count { !it.isReaded }
        // Two fixed tiles come first, then one tile per quick-function slot in slot order.
        val quickActions = buildList {
            add(QuickAction(R.drawable.zpravy_neprectene, "Nové zprávy", unreadCount, showAllMessages))
            add(QuickAction(R.drawable.verejne_novinky, "Oznámení", unreadNewsCount, showAllNews))
            (0 until QuickFunctionSlots.SLOT_COUNT).forEach { add(quickFunctionAction(it)) }
        }
        addWidget(
            HomeW.quickActionsGrid(quickActions),
            HomeRowStyle(row = bgColor, top = getDp(16), bottom = getDp(20))
        )

        // --- poslední zprávy ---
        val last = messages.take(LAST_MESSAGES_COUNT)
        // With no messages, the section shows a header without the show-all link and a centred
        // placeholder row.
        if (last.isEmpty()) {
            addWidget(
                HomeW.sectionHeader(getString(R.string.home_last_messages)),
                HomeRowStyle(row = sectionColor, top = getDp(20))
            )
            addWidget(
                W.subtitleWidget(getString(R.string.home_no_messages)).apply {
                    textColor = getETColor(ctx, R.color.home_text_gray)
                    backgroundColor = white
                    gravity = Gravity.CENTER
                    paddingLeftPx = getDp(16)
                    paddingRightPx = getDp(16)
                    paddingTopPx = getDp(20)
                    paddingBottomPx = getDp(20)
                },
                HomeRowStyle(row = sectionColor, top = getDp(16))
            )
        } else {
            addWidget(
                HomeW.sectionHeader(
                    getString(R.string.home_last_messages),
                    getString(R.string.home_show_all),
                    showAllMessages
                ),
                HomeRowStyle(row = sectionColor, top = getDp(20))
            )
            last.forEachIndexed { index, message ->
                val icon = if (message.isReaded) R.drawable.zpravy_prectene else R.drawable.zpravy_neprectene
                // Only the first row gets the 16 dp gap below the header, and every row but the
                // last gets an accent divider. With three messages, indexes 0 and 1 have dividers
                // and index 2 does not.
                addWidget(
                    W.basicButton(icon, message.nadpis ?: "", {
                        navigationController?.navigateToMessageDetailFragment(message.id)
                    }, message.zkracene).apply {
                        endText = messageDateLabel(message.dateCreate)
                        this.bgColor = white
                    },
                    HomeRowStyle(
                        row = sectionColor,
                        top = if (index == 0) getDp(16) else 0,
                        divider = accentColor.takeIf { index < last.lastIndex }
                    )
                )
            }
        }

        // --- rodina ---
        if (familyMembers.isNotEmpty()) {
            // The family section is left out entirely while the list is empty, including while the
            // request is pending or after it failed.
            addWidget(
                HomeW.sectionHeader(getString(R.string.home_family)),
                HomeRowStyle(row = sectionColor, top = getDp(20))
            )
            familyMembers.forEachIndexed { index, member ->
                addWidget(
                    W.basicButton(member.category.avatarRes, member.name, noAction).apply {
                        // Family rows are display-only: the arrow is hidden and the click listener
                        // is cleared after construction.
                        showArrow = false
                        onClickListener = null
                        this.bgColor = white
                    },
                    HomeRowStyle(
                        row = sectionColor,
                        top = if (index == 0) getDp(16) else 0,
                        divider = accentColor.takeIf { index < familyMembers.lastIndex }
                    )
                )
            }
        }

        // --- zavřít aplikaci ---
        addWidget(
            W.doneRedButton(getString(R.string.home_close_app)) { closeApp() }.apply {
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingTopPx = 0
                paddingBottomPx = 0
            },
            HomeRowStyle(row = sectionColor, top = getDp(20), bottom = getDp(20))
        )

        // The adapter receives a complete new list each time; nothing is patched in place here.
        adapter?.updateData(list)
    }

    /** Prázdná akce pro řádky, které nikam nenavigují. */
    private val noAction = View.OnClickListener { }

    /**
     * Returns the today label, the yesterday label, or a day.month string without leading zeros,
     * such as 5.3.
     */
    private fun messageDateLabel(date: Date): String {
        val now = Calendar.getInstance()
        val msg = Calendar.getInstance().apply { time = date }
        return when {
            now.sameDayAs(msg) -> getString(R.string.home_today)
            // This moves now back one day in place, which works because the first branch already
            // used it and nothing reads it later. Calendar rolls 1 January back to 31 December of
            // the previous year, so year boundaries are handled.
            now.apply { add(Calendar.DAY_OF_YEAR, -1) }.sameDayAs(msg) -> getString(R.string.home_yesterday)
            else -> SimpleDateFormat("d.M.", Locale("cs", "CZ")).format(date)
        }
    }

    /**
     * Compares year and day-of-year rather than timestamps, so any two times on the same calendar
     * day match.
     */
    private fun Calendar.sameDayAs(other: Calendar) =
        get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
                get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

    /** Dlaždice jednoho ze dvou uživatelských slotů rychlých funkcí. */
    private fun quickFunctionAction(slot: Int): QuickAction {
        // otevře výběr funkce pro daný slot (prázdný slot kliknutím, obsazený dlouhým stiskem)
        val picker = View.OnClickListener {
            // The picker receives the slot index so that its choice is stored for that slot.
            navigationController?.navigateFragment(QuickFunctionPickerFragment.newInstance(slot))
        }
        val ctx = requireContext()
        val item = QuickFunctionCatalog.byId(ctx, QuickFunctionSlots.get(slot))
        // When the catalog returns null for the stored id, the slot is shown as an empty add tile
        // whose tap opens the picker.
        if (item == null) {
            return QuickAction(
                icon = 0,
                title = getString(R.string.home_quick_function_add),
                onClick = picker,
                empty = true
            )
        }
        // A filled slot opens its function on tap, and a long press opens the picker to replace
        // it; returning true consumes the long press.
        return QuickAction(
            icon = item.icon(),
            title = item.title(),
            onClick = View.OnClickListener { navigationController?.let { c -> item.open(c) } },
            onLongClick = View.OnLongClickListener { picker.onClick(it); true }
        )
    }

    // změna uložených slotů obnoví dlaždice okamžitě, bez přenačítání
    private val quickFunctionsListener =
        android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showData() }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so the listener lives as long as this
        // fragment instance. A change that arrives without a view is absorbed by the view check in
        // showData.
        QuickFunctionSlots.prefs.registerOnSharedPreferenceChangeListener(quickFunctionsListener)
    }

    override fun onDestroy() {
        QuickFunctionSlots.prefs.unregisterOnSharedPreferenceChangeListener(quickFunctionsListener)
        super.onDestroy()
    }

    private fun closeApp() {
        // Finishes the activity and removes its task from the recent-tasks list.
        activity?.finishAndRemoveTask()
    }

    /** Zjistí přes Play Core, zda je k dispozici nová verze, a podle toho zobrazí nebo skryje kartu. */
    private fun checkForUpdate() {
        val ctx = context ?: return
        // A resource flag selects a fake manager set to report an update as available, so the card
        // shows on test-server builds; otherwise the real Play Core manager is used.
        val appUpdateManager = if (getAppContext(this).resources.getBoolean(R.bool.isTestServer)) {
            // na testovacím serveru simulovaná dostupná aktualizace
            FakeAppUpdateManager(ctx).apply { setUpdateAvailable(231) }
        } else {
            AppUpdateManagerFactory.create(ctx)
        }

        // Only success is handled; on failure, updateAvailable keeps its previous value and the
        // card state does not change.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            // Rebuilds only on a change, so repeated checks that agree do not redraw the list.
            if (available != updateAvailable) {
                updateAvailable = available
                showData() // karta se objeví nebo zmizí reaktivně
            }
        }
    }

    private fun openPlayStore() {
        // Removes every .debug occurrence from the package name before building the store link.
        val packageName: String = requireContext().packageName.replace(".debug", "")
        // The market scheme opens the store app. If no activity handles it, the catch falls back
        // to the web listing URL for the same package.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
