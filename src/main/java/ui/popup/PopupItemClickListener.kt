/*
 * Turns clicks on popup menu entries into typed callbacks and recolors the entries to mark the
 * clicked one. The binding is built once from the popup's content view. On each click, every
 * TextView child of the menu container is reset to white and the clicked one is colored. The view
 * id is then mapped to a position, data is fetched for it, and that data is passed to the action.
 */
package ui.popup

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.otpless.R
import databinding.PopupMenuBinding

class PopupItemClickListener<Data>(
    private val dataProvider: (Int) -> Data,
    private val action: (data: Data) -> Unit,
    private val idOffset: Int,
    private val popupWindow: PopupWindow?) : View.OnClickListener {

    private var binding: PopupMenuBinding? = null

    init {
        // With a null popup or content view the binding stays null, so highlighting is skipped
        // while clicks still reach the action.
        popupWindow?.contentView?.let {
            binding = PopupMenuBinding.bind(it)
        }
    }

    override fun onClick(clickedView: View?) {
        clickedView?.let { view ->
            updateHighlights(view)
            // Entry ids are expected to be offset by idOffset, e.g. idOffset 1000 and view id 1003
            // give position 3.
            val pos: Int = view.id - idOffset
            val data: Data = dataProvider.invoke(pos)
            action.invoke(data)
        }

    }

    private fun updateHighlights(activeView: View) {
        val list: MutableList<TextView> = mutableListOf()
        binding?.menudata?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                val view = it.getChildAt(i)
                if (view is TextView) {
                    list.add(view)
                }
            }
            if (activeView is TextView) {
                setHighlightedText(activeView, list)
            } else {
                // Clicking a view that is not a TextView still resets every entry to white,
                // leaving none highlighted.
                setHighlightedText(null, list)
            }
        }
    }


    private fun setHighlightedText(v: TextView?, allTextViews: List<TextView>) {

        allTextViews.forEach {
            var spannable = SpannableString(it.text)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(it.context, R.color.white)), 0, spannable.length, 0)
            it.text = spannable
        }

        v?.let {
            var spannable = SpannableString(it.text)
            //highlight selected text
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(it.context, co.loki.ngcc.R.color.colorPrimary)), 0, it.text.length, 0)
            it.text = spannable
        }
    }


}
