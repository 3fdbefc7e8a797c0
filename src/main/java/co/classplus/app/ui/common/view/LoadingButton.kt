/*
 * A Button whose loading state is carried only by its enabled flag, with no other visual change.
 */
package co.classplus.app.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class LoadingButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {

    // While loading, the button is disabled so it can't be tapped again.
    fun setLoading(loading: Boolean) {
        isEnabled = !loading
    }
}
