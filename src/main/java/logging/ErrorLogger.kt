/*
 * Sends any throwable to logcat at error level, along with its stack trace.
 */
package logging

import android.util.Log

object ErrorLogger {
    fun logException(e: Throwable) {
        Log.e("ErrorLogger", e.message, e)
    }
}
