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
