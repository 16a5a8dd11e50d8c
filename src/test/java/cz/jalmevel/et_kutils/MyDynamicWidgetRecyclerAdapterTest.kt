/*
 * Robolectric test that MyDynamicWidgetRecyclerAdapter turns a list of widget models into
 * RecyclerView rows, and that a new list replaces the old rows. The test hosts the list in a
 * started activity, lays it out by hand after each updateData, and compares the visible texts of
 * the rows in order.
 */
package cz.jalmevel.et_kutils

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MyDynamicWidgetRecyclerAdapterTest {

    /**
     * Collects the non-empty texts of the TextViews under a view, depth first in child order. A
     * view that is not VISIBLE drops its whole subtree, so hidden parts of a row add no text.
     */
    private fun texts(view: android.view.View): List<String> = when {
        view.visibility != android.view.View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheWidgetsOfItsModel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = MyDynamicWidgetRecyclerAdapter(activity, MyMapperContext())
        list.adapter = adapter
        activity.setContentView(list)

        adapter.updateData(listOf(TextWidget("a").apply { text = "První" }, TextWidget("b").apply { text = "Druhý" }))
        // RecyclerView creates and binds rows only during layout. The test therefore measures and
        // lays the list out at a fixed size after each update, instead of waiting for a frame.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals(2, list.childCount)
        assertEquals(listOf("První", "Druhý"), (0 until list.childCount).flatMap { texts(list.getChildAt(it)) })

        // One model instead of two must leave a single row, so rows of the old list must not
        // remain.
        adapter.updateData(listOf(TextWidget("c").apply { text = "Jen jeden" }))
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Jen jeden"), (0 until list.childCount).flatMap { texts(list.getChildAt(it)) })
    }
}
