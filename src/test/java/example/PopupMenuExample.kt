/*
 * Builds the popup_menu layout under Robolectric and adds one TextView per item, each wired to
 * PopupItemClickListener. It then clicks one item and prints the pick, plus sample output from
 * formatDuration and formatWords. Nothing is asserted; results go only to standard output.
 */
package example

import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import co.loki.ngcc.R
import databinding.PopupMenuBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.popup.PopupItemClickListener
import util.formatDuration
import util.formatWords

// Run with: mvn -B test -Dtest=PopupMenuExample
@RunWith(RobolectricTestRunner::class)
class PopupMenuExample {
    @Test fun run() {
        val context = RuntimeEnvironment.getApplication()
        val items = listOf("Edit", "Share", "Delete")
        val idOffset = 1000
        val popupWindow = PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_menu, null))
        val menu = PopupMenuBinding.bind(popupWindow.contentView).menudata
        items.forEachIndexed { position, item ->
            menu.addView(TextView(context).apply {
                // Ids start at idOffset so the listener can subtract it to get back a position:
                // 1001 gives index 1.
                id = idOffset + position
                text = item
                setOnClickListener(PopupItemClickListener({ items[it] }, { println("Picked: $it") }, idOffset, popupWindow))
            })
        }
        // Clicks the second view, so "Picked: Share" is printed.
        menu.getChildAt(1).performClick()
        println("formatDuration(3725000) = ${formatDuration(3725000)}")
        println("\"hELLO wORLD\".formatWords() = ${"hELLO wORLD".formatWords()}")
    }
}
