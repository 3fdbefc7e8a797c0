package compat

import android.content.Context

object ContextColors {
    fun getColor(context: Context, colorResId: Int): Int = context.getColor(colorResId)
}
