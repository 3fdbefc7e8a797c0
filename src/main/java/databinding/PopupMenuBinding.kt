/*
 * Exposes the menudata container of the popup_menu layout; bind throws when the given view has no
 * view with that id.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import co.loki.ngcc.R

// Binding of the popup_menu layout.
class PopupMenuBinding private constructor(val menudata: LinearLayout) {
    companion object {
        fun bind(view: View) = PopupMenuBinding(view.requireViewById(R.id.menudata))
    }
}
