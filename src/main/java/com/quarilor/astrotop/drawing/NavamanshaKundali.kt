package com.quarilor.astrotop.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil

/**
 * Draws a frame with both diagonals and a rhombus joining the midpoints of the edges. Labels go at
 * positions set through updateData.
 */
class NavamanshaKundali(context: Context, attrs: AttributeSet) : View(context, attrs) {

    val path = Path()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 5f
    }

    private var signCoordinates: List<Pair<Float, Float>> = emptyList()
    private var signTexts: List<String> = emptyList()
    private var bodyCoordinates: List<Pair<Float, Float>> = emptyList()
    private var bodyTexts: List<String> = emptyList()

    fun updateData(newSignCoordinates: List<Pair<Float, Float>>, newSignTexts: List<String>, newBodyCoordinates: List<Pair<Float, Float>>, newBodyTexts: List<String>) {
        signCoordinates = newSignCoordinates
        signTexts = newSignTexts
        bodyCoordinates = newBodyCoordinates
        bodyTexts = newBodyTexts
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        canvas.drawRect(0f, 0f, width, height, paint)
        canvas.drawLine(0f, 0f, width, height, paint)
        canvas.drawLine(width, 0f, 0f, height, paint)


        // Apex at halfway top of box
        path?.apply {

            // For a 400x400 view the rhombus corners are (200,0), (400,200), (200,400) and
            // (0,200).
            moveTo(width / 2f, 0f)
            lineTo(width, height / 2f)
            lineTo(width / 2f, height)
            lineTo(0f, height / 2f)
            close()
        }

        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = 22f
            color = Color.WHITE
        }

        // signCoordinates must be at least as long as signTexts, or indexing throws
        // IndexOutOfBoundsException.
        for (i in signTexts.indices) {
            // The width is the string's full measured width, so only embedded newlines start new
            // lines.
            val layout = StaticLayout(signTexts[i], textPaint, ceil(textPaint.measureText(signTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            // save and restore keep each translate limited to one label.
            canvas.save()
            canvas.translate(signCoordinates[i].first, signCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }

        for (i in bodyTexts.indices) {
            val layout = StaticLayout(bodyTexts[i], textPaint, ceil(textPaint.measureText(bodyTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(bodyCoordinates[i].first, bodyCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }
        // The rhombus is drawn after the labels, so its lines sit on top of any text they cross.
        path?.let {
            canvas.drawPath(it, paint)
        }
    }
}
