package com.quarilor.astrotop.drawing

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * South Indian chart: a 4x4 grid whose twelve outer cells hold the signs, the middle left empty.
 */
class SouthKundliView(context: Context, attrs: AttributeSet) : FixedSignChartView(context, attrs) {

    override fun drawFrame(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        canvas.drawRect(0f, 0f, width, height, paint)
        // Full lines at a quarter and three quarters; the half lines stop at the empty middle.
        for (k in listOf(0.25f, 0.75f)) {
            canvas.drawLine(width * k, 0f, width * k, height, paint)
            canvas.drawLine(0f, height * k, width, height * k, paint)
        }
        canvas.drawLine(width / 2, 0f, width / 2, height * 0.25f, paint)
        canvas.drawLine(width / 2, height * 0.75f, width / 2, height, paint)
        canvas.drawLine(0f, height / 2, width * 0.25f, height / 2, paint)
        canvas.drawLine(width * 0.75f, height / 2, width, height / 2, paint)
    }
}

// Grid cells (column, row) of Aries to Pisces: Pisces sits top-left and the signs run clockwise.
private val southCells = listOf(
    1 to 0, 2 to 0, 3 to 0, 3 to 1, 3 to 2, 3 to 3,
    2 to 3, 1 to 3, 0 to 3, 0 to 2, 0 to 1, 0 to 0
)

/**
 * finalList is in sign order, Aries first; each entry's house number goes near the cell's top-left
 * corner and its planets in the middle of the cell.
 */
fun updateKundaliDrawingSouth(view: SouthKundliView, finalList: List<Triple<Int, String, List<String>>>) =
    updateFixedSignChart(view, finalList) { width, height, i ->
        val (column, row) = southCells[i]
        Pair(width * (column * 0.25f + 0.05f), height * (row * 0.25f + 0.04f)) to
            Pair(width * (column * 0.25f + 0.125f), height * (row * 0.25f + 0.155f))
    }
