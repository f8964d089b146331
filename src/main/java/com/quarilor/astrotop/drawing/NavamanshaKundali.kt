/*
 * Draws a square chart with both diagonals and a diamond through the edge midpoints, then places
 * two sets of text labels. updateKundaliDrawingNavamansha waits for the first layout with a
 * non-zero size, turns each entry into a sign label and a body label, and computes positions as
 * fractions of the view size. It passes these to updateData, which stores them and triggers a
 * redraw. onDraw pairs text i with coordinate i.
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

/**
 * Only the grid is drawn until updateData supplies the four lists.
 */
class NavamanshaKundali(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * The diamond's contour is added in onDraw from the current width and height and stroked there
     * with the shared paint.
     */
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

    /**
     * Replaces all four lists together and requests a redraw that can be posted from any thread.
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
        // The two diagonals meet at the centre, where the diamond's four sides also cross them.
        canvas.drawLine(0f, 0f, width, height, paint)
        canvas.drawLine(width, 0f, 0f, height, paint)


        // Apex at halfway top of box
        path.apply {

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

        // signCoordinates needs at least as many entries as signTexts, or indexing throws.
        for (i in signTexts.indices) {
            val layout = StaticLayout(signTexts[i], textPaint, ceil(textPaint.measureText(signTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(signCoordinates[i].first, signCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }

        for (i in bodyTexts.indices) {
            // Sized to the whole string's width, so the layout breaks lines only at the explicit
            // newlines in the body text.
            val layout = StaticLayout(bodyTexts[i], textPaint, ceil(textPaint.measureText(bodyTexts[i])).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(bodyCoordinates[i].first, bodyCoordinates[i].second)
            layout.draw(canvas)
            canvas.restore()
        }
        // Stroked after the labels, so diamond lines are drawn over any text they cross.
        path.let {
            canvas.drawPath(it, paint)
        }
    }
}

/**
 * Runs its layout listener until the view reports a non-zero width and height. Each entry's Int
 * becomes the sign label and its string list the body label; entry i uses coordinate slot i, so at
 * most 12 entries fit.
 */
fun updateKundaliDrawingNavamansha(view: NavamanshaKundali, finalList: List<Triple<Int, String, List<String>>>) {
    val observer = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            if (width > 0 && height > 0) {
                val texts = finalList.map { it.first.toString() }
                // Two strings per row here: ["Su","Mo","Ma"] becomes "Su Mo" over "Ma".
                val bodyList = finalList.map { body -> body.third.chunked(2).joinToString("\n") { row -> row.joinToString(" ") } }
                // For a 400 by 400 view the first sign label sits at (196, 4).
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
                val bodyCoordinates = listOf(
                    Pair(width * 0.45f, height * 0.10f),
                    Pair(width * 0.2f, height * 0.01f),
                    Pair(width * 0.02f, height * 0.12f),
                    Pair(width * 0.2f, height * 0.35f),
                    Pair(width * 0.03f, height * 0.65f),
                    Pair(width * 0.22f, height * 0.83f),
                    Pair(width * 0.45f, height * 0.60f),
                    Pair(width * 0.68f, height * 0.83f),
                    Pair(width * 0.85f, height * 0.67f),
                    Pair(width * 0.65f, height * 0.35f),
                    Pair(width * 0.85f, height * 0.15f),
                    Pair(width * 0.63f, height * 0.01f)
                )
                view.updateData(signCoordinates, texts, bodyCoordinates, bodyList)
                // Unregistering here means later size changes do not recompute positions.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    view.viewTreeObserver.addOnGlobalLayoutListener(observer)
}
