/*
 * Draws a vertical bar lineWidth wide at x = lineStart under each attached child, spanning that
 * child from top to bottom. The first attached child's bar starts at its vertical middle, so the
 * line seems to begin at the centre of the topmost visible item.
 */
package app.dialog2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorRes

class TimelineDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val linePaint: Paint = Paint().apply {
        color = Color.parseColor("#559199A6")
        style = Paint.Style.FILL
    }

    private val lineWidth =
        context.resources.getDimension(ColorRes.timelineWidth)
    private val lineStart =
        context.resources.getDimension(ColorRes.timelineStart) // Padding from the start

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Example: a first child with top 100 and height 80 gets a bar from 140 to 180.
            val top = if (i == 0) child.top + child.height / 2f else child.top.toFloat()
            val bottom = child.bottom.toFloat()
            c.drawRect(lineStart, top, lineStart + lineWidth, bottom, linePaint)
        }
    }
}
