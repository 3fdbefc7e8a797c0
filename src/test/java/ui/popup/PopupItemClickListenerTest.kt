/*
 * Checks under Robolectric that PopupItemClickListener maps a view id minus the offset to an item
 * for the action, and highlights only the clicked menu entry.
 */
package ui.popup

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import co.loki.ngcc.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PopupItemClickListenerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val items = listOf("Edit", "Share", "Delete")
    private val picked = mutableListOf<String>()

    /**
     * Takes the last ForegroundColorSpan of the text, so the view's text must already be Spanned;
     * plain text makes the cast fail.
     */
    private fun colour(view: TextView) = (view.text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java).last().foregroundColor }

    @Test fun pickHighlightsTheClickedItem() {
        val popup = PopupWindow(LayoutInflater.from(app).inflate(R.layout.popup_menu, null))
        val menu = popup.contentView as LinearLayout
        val views = items.indices.map { i -> TextView(app).apply { id = 1000 + i; text = items[i]; menu.addView(this) } }
        views.forEach { it.setOnClickListener(PopupItemClickListener({ items[it] }, { picked.add(it) }, 1000, popup)) }
        views[2].performClick()
        views[1].performClick()
        assertEquals(listOf("Delete", "Share"), picked)
        // With Share clicked last, only index 1 shows colorPrimary; Delete, picked earlier, is
        // white again.
        assertEquals(listOf(R.color.white, R.color.colorPrimary, R.color.white).map { app.getColor(it) }, views.map { colour(it) })

        // A view outside the menu with id 1000 still picks Edit, but it leaves every menu entry
        // white.
        val other = View(app).apply { id = 1000; setOnClickListener(PopupItemClickListener({ items[it] }, { picked.add(it) }, 1000, popup)) }
        other.performClick()
        assertEquals("Edit", picked.last())
        assertEquals(List(3) { app.getColor(R.color.white) }, views.map { colour(it) })
    }

    @Test fun pickWithoutPopupWindowStillRunsTheAction() {
        // Without a PopupWindow, id 6 minus offset 5 gives index 1, so the action still receives
        // Share.
        PopupItemClickListener({ items[it] }, { picked.add(it) }, 5, null).onClick(View(app).apply { id = 6 })
        assertEquals(listOf("Share"), picked)
    }
}
