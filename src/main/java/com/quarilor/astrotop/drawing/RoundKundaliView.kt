package com.quarilor.astrotop.drawing

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import kotlin.math.cos
import kotlin.math.sin

/**
 * Round chart: two circles about the centre, split into twelve 30° sign sectors by spokes. The
 * sector of Aries is centred straight up.
 */
class RoundKundaliView(context: Context, attrs: AttributeSet) : FixedSignChartView(context, attrs) {

    override fun drawFrame(canvas: Canvas) {
        val centreX = width / 2f
        val centreY = height / 2f
        val radius = minOf(width, height) / 2f - paint.strokeWidth
        canvas.drawCircle(centreX, centreY, radius, paint)
        canvas.drawCircle(centreX, centreY, radius * 0.35f, paint)
        // Spokes lie on the sector edges, 15° either side of each sector's middle.
        for (k in 0 until 12) {
            val angle = Math.toRadians(15.0 + 30 * k)
            val dx = cos(angle).toFloat()
            val dy = sin(angle).toFloat()
            canvas.drawLine(centreX + radius * 0.35f * dx, centreY + radius * 0.35f * dy, centreX + radius * dx, centreY + radius * dy, paint)
        }
    }
}

/**
 * finalList is in sign order, Aries first, at the top; the signs run anticlockwise 30° apart.
 * House numbers sit near the rim and planets nearer the centre.
 */
fun updateKundaliDrawingRound(view: RoundKundaliView, finalList: List<Triple<Int, String, List<String>>>) =
    updateFixedSignChart(view, finalList) { width, height, i ->
        val radius = minOf(width, height) / 2f
        val angle = Math.toRadians(-90.0 - 30 * i)
        fun at(distance: Float) =
            Pair(width / 2f + distance * cos(angle).toFloat(), height / 2f + distance * sin(angle).toFloat())
        at(radius * 0.85f) to at(radius * 0.6f)
    }
