/*
 * Formats a count of seconds as a clock string.
 */
package time

object DurationFormatter {
    // Whole seconds as m:ss, or h:mm:ss from an hour on.
    fun formatSeconds(seconds: Float): String {
        // Fractions are dropped, so 3725.9 gives 1:02:05.
        val total = seconds.toLong()
        val hours = total / 3600
        val minutes = total / 60 % 60
        val secs = total % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs) else "%d:%02d".format(minutes, secs)
    }
}
