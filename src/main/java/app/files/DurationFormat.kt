/*
 * Formats milliseconds as zero-padded hours:minutes:seconds; 3723000 gives 01:02:03, and hours are
 * not capped at 24.
 */
package app.files

object DurationFormat {

    fun toDurationHMS(millis: Long): String {
        val hours = millis / 3600000
        val minutes = millis / 60000 % 60
        val seconds = millis / 1000 % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}
