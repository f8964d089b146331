/*
 * Draws a chart inside a rectangle: the outline, both diagonals and a rhombus joining the side
 * midpoints, with text labels placed at given points. The view ties its height to its width and
 * holds four lists, label texts and their top-left positions, that onDraw reads.
 * updateKundaliDrawingGunmelan waits until the view has a nonzero size. It then turns each entry
 * of finalList into a number label and a text block, pairs them with twelve positions scaled to
 * the view size, and passes them in through updateData, which triggers a redraw.
 */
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
import android.view.ViewTreeObserver
import kotlin.math.ceil

class CustomViewGunmelan(context: Context, attrs: AttributeSet) : View(context, attrs) {
    val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 5f
    }
    /**
     * signCoordinates[i] is the top-left point of signTexts[i]; the lists are matched by index,
     * and the text list sets how many labels are drawn.
     */
    private var signCoordinates: List<Pair<Float, Float>> = emptyList()
    private var signTexts: List<String> = emptyList()
    private var bodyCoordinates: List<Pair<Float, Float>> = emptyList()
    private var bodyTexts: List<String> = emptyList()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height follows width only and the height spec is ignored, so a 1020 px wide view gets
        // 1020 / 1.7 = 600 px.
        val height = (width / (1.7)).toInt()
        setMeasuredDimension(width, height)
    }

    fun updateData(newSignCoordinates: List<Pair<Float, Float>>, newSignTexts: List<String>,
                   newBodyCoordinates: List<Pair<Float, Float>>, newBodyTexts: List<String>) {
        signCoordinates = newSignCoordinates
        signTexts = newSignTexts
        bodyCoordinates = newBodyCoordinates
        bodyTexts = newBodyTexts
        // Replacing all four lists in one call keeps texts and positions matched; postInvalidate
        // schedules onDraw and may be called from any thread.
        postInvalidate() // View'ı yeniden çiz
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // Dış Dikdörtgen
        canvas.drawRect(0f, 0f, width, height, paint)
        // X Çizgileri
        canvas.drawLine(0f, 0f, width, height, paint)
        canvas.drawLine(width, 0f, 0f, height, paint)

        // Merkez Romb
        path.reset()
        // The vertices are the midpoints of the top, right, bottom and left edges, so the rhombus
        // touches the rectangle at four points.
        path.moveTo(width / 2f, 0f)
        path.lineTo(width, height / 2f)
        path.lineTo(width / 2f, height)
        path.lineTo(0f, height / 2f)
        path.close()

        // The text size is in pixels.
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = 22f
            color = Color.WHITE
        }

        // Burçların çizimi
        for (i in signTexts.indices) {
            // The layout is as wide as the measured text, rounded up, so a one-line label does not
            // wrap. The translate puts the label's top-left corner at its coordinate, and restore
            // undoes the shift before the next label.
            val staticLayout = StaticLayout(signTexts[i], textPaint, ceil(textPaint.measureText(signTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            canvas.save()
            canvas.translate(signCoordinates[i].first, signCoordinates[i].second)
            staticLayout.draw(canvas)
            canvas.restore()
        }

        // Gezegenlerin çizimi
        for (i in bodyTexts.indices) {
            // Newlines inside a body text are laid out as separate lines.
            val staticLayout = StaticLayout(bodyTexts[i], textPaint, ceil(textPaint.measureText(bodyTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            canvas.save()
            canvas.translate(bodyCoordinates[i].first, bodyCoordinates[i].second)
            staticLayout.draw(canvas)
            canvas.restore()
        }
        // The rhombus is stroked after the labels, so its lines go over any text they cross.
        canvas.drawPath(path, paint)
    }
}

fun updateKundaliDrawingGunmelan(view: CustomViewGunmelan, finalList: List<Triple<Int, String, List<String>>>) {
    // Sizes read before the first layout are 0, so the positions are computed inside a layout
    // callback instead of right away.
    view.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = view.width.toFloat()
                val height = view.height.toFloat()

                // A layout pass with zero size is skipped and the listener stays attached for the
                // next pass.
                if (width > 0 && height > 0) {
                    val signTexts = finalList.map { it.first.toString() }
                    val bodyTexts = finalList.map {
                        // Names are grouped in twos per line, so ["A", "B", "C"] becomes "A B\nC".
                        it.third.chunked(2) { it.joinToString(" ") }.joinToString("\n")
                    }

                    // Konumlar görünüm boyutuna oranla
                    val signCoordinates = listOf(
                        Pair(width * 0.49f, height * 0.01f),
                        Pair(width * 0.09f, height * 0.01f),
                        Pair(width * 0.03f, height * 0.07f),
                        Pair(width * 0.23f, height * 0.27f),
                        Pair(width * 0.02f, height * 0.57f),
                        Pair(width * 0.23f, height * 0.77f),
                        Pair(width * 0.48f, height * 0.53f),
                        Pair(width * 0.73f, height * 0.77f),
                        Pair(width * 0.95f, height * 0.56f),
                        Pair(width * 0.55f, height * 0.47f),
                        Pair(width * 0.79f, height * 0.22f),
                        Pair(width * 0.73f, height * 0.17f)
                    )

                    // Positions are fractions of the view size; for 1020 x 600 the first body text
                    // starts at (459, 60).
                    val bodyCoordinates = listOf(
                        Pair(width * 0.45f, height * 0.10f),
                        Pair(width * 0.20f, height * 0.01f),
                        Pair(width * 0.02f, height * 0.12f),
                        Pair(width * 0.20f, height * 0.35f),
                        Pair(width * 0.03f, height * 0.65f),
                        Pair(width * 0.22f, height * 0.83f),
                        Pair(width * 0.45f, height * 0.60f),
                        Pair(width * 0.68f, height * 0.83f),
                        Pair(width * 0.85f, height * 0.67f),
                        Pair(width * 0.65f, height * 0.35f),
                        Pair(width * 0.85f, height * 0.15f),
                        Pair(width * 0.63f, height * 0.01f)
                    )

                    view.updateData(signCoordinates, signTexts, bodyCoordinates, bodyTexts)
                    // The listener removes itself after one successful pass, so later size changes
                    // do not recompute the positions.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
    )
}
