package cz.drasania.zdravivmobilu

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Drives the app as a user does: starts it from the launcher, reads the screen, taps texts, types.
 * The phone has a screen lock (Robolectric's keyguard), whose confirmation [unlock] answers.
 * [byTouch]: a tap is a finger's touch on the middle of the control as it lies on the screen, and fails
 * where the control is 0 px, off the screen or covered by another view that takes the touch.
 */
class AppRobot(private val byTouch: Boolean = false) {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    private val server = StubServer.start(StubServer.PORT)

    /** The app's pending request to the phone's lock screen (CONFIRM_DEVICE_CREDENTIAL) and the activity that asked. */
    private var lockRequest: Pair<Activity, Intent>? = null

    init {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).apply {
            setIsKeyguardSecure(true)
            setIsDeviceSecure(true)
        }
    }

    /**
     * A client who accepted the licence and logged in before (what LoginFragment stores on success),
     * with the stand-in server's demo client novak / Heslo123; without a login, the demo account.
     */
    fun returningUser(login: String? = "novak", password: String = "Heslo123"): AppRobot {
        ConfigUtils.setIsFirstLaunch(false)
        if (login != null) {
            ConfigUtils.setLoginName(login)
            ConfigUtils.setPassword(password)
        }
        return launch()
    }

    fun launch(): AppRobot {
        controllers += Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitForApp()
        val end = System.currentTimeMillis() + 20000
        while (activity is SplashActivity && System.currentTimeMillis() < end) waitForApp(200)
        return this
    }

    /**
     * Lets the main looper and the background work (server calls, database) run until the screen
     * settles: at least [millis], then until the stand-in server has been quiet for a while (at most 15 s).
     */
    fun waitForApp(millis: Long = 1000): AppRobot {
        val start = System.currentTimeMillis()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            followStartedActivities()
            Thread.sleep(50)
            val now = System.currentTimeMillis()
        } while (now - start < millis || (now - server.lastActivity < 500 && now - start < 15000))
        shadowOf(Looper.getMainLooper()).idle()
        followStartedActivities()
        return this
    }

    /** Every activity the app started, the phone's own (dialler, browser) included. */
    val startedIntents = mutableListOf<Intent>()

    private fun followStartedActivities() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            startedIntents += intent
            if (intent.action == KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL) lockRequest = activity to intent
            val cls = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(cls) as Class<Activity>
            controllers += Robolectric.buildActivity(activityClass, intent).setup()
        }
    }

    val activity: Activity
        get() = controllers.last { !it.get().isFinishing && !it.get().isDestroyed }.get()

    /** The screen shown in the main container. */
    val screen: androidx.fragment.app.Fragment?
        get() = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.container)

    private fun roots(): List<View> = listOf(activity.window.decorView) +
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } +
        listOfNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.rootView)

    private fun shown(view: View): Boolean = view.isShown && view.visibility == View.VISIBLE

    private fun views(view: View = activity.window.decorView): List<View> =
        if (!shown(view)) emptyList()
        else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun allViews(): List<View> = roots().flatMap { root -> layout(root); views(root) }

    private fun layout(root: View) {
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
    }

    /** The texts visible on the screen (with open dialogs), in layout order. */
    fun texts(): List<String> = allViews().mapNotNull { v ->
        when {
            v is EditText -> v.text?.toString()?.ifEmpty { v.hint?.toString() }
            v is TextView -> v.text?.toString()
            else -> v.contentDescription?.toString()
        }?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    /** True once the screen shows [text]: waits for it as a user waits for the server's answer (at most 15 s). */
    fun appears(text: String): Boolean {
        val end = System.currentTimeMillis() + 15000
        while (!shows(text) && System.currentTimeMillis() < end) waitForApp(200)
        return shows(text)
    }

    /** Scrolls the lists on the screen, as a user does, until one shows [text]. */
    fun scrollTo(text: String): AppRobot {
        for (list in allViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()) {
            for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                if (shows(text)) return this
                list.scrollToPosition(i)
                waitForApp(50)
            }
        }
        return this
    }

    /** Taps the innermost clickable view that shows this text. */
    fun tap(text: String): AppRobot {
        if (!appears(text)) scrollTo(text)
        val matching = allViews().filter { (it as? TextView)?.text?.toString()?.contains(text) == true || it.contentDescription?.toString() == text }
        val target = matching.lastOrNull { it.getGlobalVisibleRect(android.graphics.Rect()) } ?: matching.lastOrNull()
            ?: throw AssertionError("No view shows \"$text\"; the screen shows ${texts()}")
        val chain = generateSequence(target) { it.parent as? View }.toList()
        // a row of a list (a spinner's drop-down) that handles no tap itself is chosen through its list
        val row = chain.firstOrNull { it.parent is android.widget.AbsListView }
        if (row != null && chain.takeWhile { it !== row }.none { it.hasOnClickListeners() || it.isClickable })
            (row.parent as android.widget.AbsListView).let {
                if (byTouch) return touch(target, it, text)
                it.performItemClick(row, it.getPositionForView(row), 0)
            }.also { return waitForApp() }
        val clicked = chain.firstOrNull { it.hasOnClickListeners() } ?: chain.firstOrNull { it.isClickable } ?: target
        // a view that listens to touches (a name picker) gets the finger's press and release
        val touched = chain.takeWhile { it !== clicked }.plus(clicked).lastOrNull { it.touchListener() != null }
        if (byTouch) return touch(target, touched ?: clicked, text)
        if (touched != null) listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, touched.width / 2f, touched.height / 2f, 0))
        }
        else if (clicked.isEnabled) clicked.performClick()  // a disabled control ignores the tap
        return waitForApp()
    }

    /**
     * A finger's press and release on the middle of [target] where it shows on the screen; the press must reach
     * [handler], the view that answers the tap, through [target]'s own views, and no other view.
     */
    private fun touch(target: View, handler: View, text: String): AppRobot {
        val visible = onScreen(target, text)
        val root = target.rootView
        if (roots().last() !== root) throw AssertionError("\"$text\" lies under a dialog that shows ${texts()}")
        fun send(action: Int) = root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, visible.exactCenterX(), visible.exactCenterY(), 0))
        send(MotionEvent.ACTION_DOWN)
        val reached = generateSequence(root) { (it as? ViewGroup)?.firstTouchTarget() }.last()
        val path = generateSequence(target) { it.parent as? View }.takeWhile { it !== handler }.toList() + handler
        if (path.none { it === reached }) {
            send(MotionEvent.ACTION_CANCEL)
            throw AssertionError("\"$text\" does not get the touch: " + if (reached === root) "no view takes it" else "${reached.javaClass.simpleName} ${reached.idName()} takes it")
        }
        send(MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))  // the press's tap and click timeouts, a page's scroll
        return waitForApp()
    }

    /** Where [view] shows on the screen, scrolled into view first as a user scrolls; fails where it is 0 px or off the screen. */
    private fun onScreen(view: View, name: String): android.graphics.Rect {
        val root = view.rootView
        // the screen is drawn as on a phone, which moves scrolling views (a page that a tab turned to) on
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        frame()
        if (view.width == 0 || view.height == 0) throw AssertionError("\"$name\" is ${view.width}x${view.height} px")
        val visible = android.graphics.Rect()
        if (!view.getGlobalVisibleRect(visible) || visible.width() < view.width || visible.height() < view.height) {
            view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
            waitForApp(300)
            frame()
        }
        if (!view.getGlobalVisibleRect(visible) || !visible.intersect(0, 0, root.width, root.height))
            throw AssertionError("\"$name\" is off the screen: at ${IntArray(2).also { view.getLocationInWindow(it) }.joinToString()} on a screen of ${root.width}x${root.height} px")
        return visible
    }

    private fun ViewGroup.firstTouchTarget(): View? =
        ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }.get(this)
            ?.let { target -> target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View }

    private fun View.idName(): String = if (id == View.NO_ID) "" else runCatching { resources.getResourceEntryName(id) }.getOrDefault("")

    private fun View.touchListener(): Any? =
        View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(this)
            ?.let { info -> info.javaClass.getDeclaredField("mOnTouchListener").apply { isAccessible = true }.get(info) }

    /** Types into the field whose hint (or id name) is given. */
    fun type(field: String, text: String): AppRobot {
        val edit = allViews().filterIsInstance<EditText>().firstOrNull {
            it.hint?.toString()?.contains(field) == true ||
                (it.id != View.NO_ID && activity.resources.getResourceEntryName(it.id) == field) ||
                ((it.parent?.parent as? com.google.android.material.textfield.TextInputLayout)?.hint?.toString()?.contains(field) == true)
        } ?: throw AssertionError("No field \"$field\"; the screen shows ${texts()}")
        if (byTouch) onScreen(edit, field)
        edit.setText(text)
        return waitForApp(300)
    }

    /** The phone's lock screen answers the app's pending request: confirmed by the phone's owner, or not (cancelled). */
    fun unlock(confirmed: Boolean = true): AppRobot {
        val (asking, intent) = lockRequest ?: throw AssertionError("The lock screen was not asked for; the screen shows ${texts()}")
        lockRequest = null
        shadowOf(asking).receiveResult(intent, if (confirmed) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        return waitForApp()
    }

    fun back(): AppRobot {
        activity.onBackPressed()
        return waitForApp()
    }

    /** Draws the screen into a PNG file (needs native graphics). */
    fun screenshot(file: File): File {
        val root = activity.window.decorView
        layout(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
