/*
 * Draws a square chart grid and places two sets of text labels on it. updateKundaliDrawingEast
 * waits until the view has a non-zero size, then builds label strings and size-relative positions
 * from the entries. It passes them to updateData, which stores them and schedules a redraw. onDraw
 * strokes the grid at the current size and draws text i at coordinate i, so each text list must be
 * matched index for index by its coordinate list.
 */
package com.quarilor.astrotop.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.ceil

class EastKundaliView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * One stroke-style paint is shared by every rectangle and line, so drawRect draws outlines,
     * not filled boxes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 5f
    }

    /**
     * Entry i is the top-left translation for text i of the matching text list; all lists stay
     * empty until updateData, so only the grid is drawn.
     */
    private var signCoordinates: List<Pair<Float, Float>> = emptyList()
    private var signTexts: List<String> = emptyList()
    private var bodyCoordinates: List<Pair<Float, Float>> = emptyList()
    private var bodyTexts: List<String> = emptyList()

    /**
     * Swaps all four lists together; postInvalidate can be called from any thread and makes the
     * next onDraw use them.
     */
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

        val dynamicPadding = 0.33f * width
        val dynamicBoundedHeight = 0.35f * height
        // This reduces to dynamicPadding: for a 600 by 600 view the centre box spans x 198 to 402
        // and y 210 to 390.
        val dynamicHalfPadding = (width - (width - 2 * dynamicPadding)) / 2

        val drawWidth = width - 2 * dynamicPadding
        val drawHeight = height - 2 * dynamicBoundedHeight
        val left = dynamicHalfPadding
        val top = (height - drawHeight) / 2
        val right = left + drawWidth
        val bottom = top + drawHeight

        canvas.drawRect(left, top, right, bottom, paint)
        // From each inner corner, lines run to the top or bottom edge, then sideways to the side
        // edge, then diagonally to the nearest view corner, forming the outer cells.
        canvas.drawLine(left, top, left, 0f, paint)
        canvas.drawLine(right, top, right, 0f, paint)
        canvas.drawLine(left, bottom, left, height, paint)
        canvas.drawLine(right, bottom, right, height, paint)

        canvas.drawLine(left, top, 0f, top, paint)
        canvas.drawLine(right, top, width, top, paint)
        canvas.drawLine(left, bottom, 0f, bottom, paint)
        canvas.drawLine(right, bottom, width, bottom, paint)

        canvas.drawLine(left, top, 0f, 0f, paint)
        canvas.drawLine(right, top, width, 0f, paint)
        canvas.drawLine(left, bottom, 0f, height, paint)
        canvas.drawLine(right, bottom, width, height, paint)

        // Text size is fixed in pixels, so labels do not scale with the view, while their
        // positions do.
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = 22f
            color = Color.WHITE
        }

        // signCoordinates needs at least as many entries as signTexts, or indexing throws.
        for (i in signTexts.indices) {
            val layout = StaticLayout(signTexts[i], textPaint, ceil(textPaint.measureText(signTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(signCoordinates[i].first, signCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }

        for (i in bodyTexts.indices) {
            // The layout width is the whole string's measured width, at least as wide as any
            // newline-separated row, so lines break only at the newlines.
            val layout = StaticLayout(bodyTexts[i], textPaint, ceil(textPaint.measureText(bodyTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(bodyCoordinates[i].first, bodyCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }
    }
}

/**
 * Positions are fractions of the view size, which is zero before layout, so the work waits for a
 * global layout pass. Entry i fills coordinate slot i, so finalList may hold at most 12 entries.
 */
fun updateKundaliDrawingEast(view: EastKundaliView, finalList: List<Triple<Int, String, List<String>>>) {
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            if (width > 0 && height > 0) {
                val texts = finalList.map { it.first.toString() }
                // Body strings are grouped three per row: ["Su","Mo","Ma","Me"] becomes "Su Mo Ma"
                // over "Me".
                val bodyList = finalList.map { body -> body.third.chunked(3).joinToString("\n") { row -> row.joinToString(" ") } }
                // For a 600 by 600 view the first sign label sits at (252, 6).
                val signCoordinates = listOf(
                    Pair(width * 0.42f, height * 0.01f),
                    Pair(width * 0.07f, height * 0.01f),
                    Pair(width * 0.02f, height * 0.07f),
                    Pair(width * 0.02f, height * 0.37f),
                    Pair(width * 0.02f, height * 0.66f),
                    Pair(width * 0.23f, height * 0.77f),
                    Pair(width * 0.35f, height * 0.66f),
                    Pair(width * 0.73f, height * 0.77f),
                    Pair(width * 0.77f, height * 0.66f),
                    Pair(width * 0.73f, height * 0.37f),
                    Pair(width * 0.77f, height * 0.26f),
                    Pair(width * 0.73f, height * 0.17f)
                )
                val bodyCoordinates = listOf(
                    Pair(width * 0.5f, height * 0.01f),
                    Pair(width * 0.15f, height * 0.01f),
                    Pair(width * 0.02f, height * 0.18f),
                    Pair(width * 0.1f, height * 0.38f),
                    Pair(width * 0.07f, height * 0.66f),
                    Pair(width * 0.17f, height * 0.85f),
                    Pair(width * 0.41f, height * 0.66f),
                    Pair(width * 0.73f, height * 0.83f),
                    Pair(width * 0.84f, height * 0.66f),
                    Pair(width * 0.8f, height * 0.37f),
                    Pair(width * 0.85f, height * 0.17f),
                    Pair(width * 0.7f, height * 0.01f)
                )
                view.updateData(signCoordinates, texts, bodyCoordinates, bodyList)
                // Removed only after a sized pass, so zero-size passes keep it waiting, and later
                // size changes do not recompute positions.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
