// Stand-in for androidx.core's ContextCompat: androidx.core:core is served only as an AAR, and Maven
// puts no AAR's classes on the compile class path. On Android 6 and later it reads the colour as here.
package androidx.core.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, id: Int): Int = context.getColor(id)
}
