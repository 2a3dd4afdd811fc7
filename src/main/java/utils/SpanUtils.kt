package utils

import android.content.res.Resources

/**
 * Grid columns: as many items of the given width (dp), with the given gap, as fit the screen width.
 */
object SpanUtils {
    fun calcSpanCount(itemWidthDp: Int, spacingDp: Int = 0): Int {
        val metrics = Resources.getSystem().displayMetrics
        val screenDp = metrics.widthPixels / metrics.density
        return maxOf(1, (screenDp / (itemWidthDp + spacingDp)).toInt())
    }
}
