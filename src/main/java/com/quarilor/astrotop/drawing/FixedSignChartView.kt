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

/**
 * A chart whose twelve places belong to fixed signs (south, round). Subclasses draw the frame;
 * each label is centred on its pixel position.
 */
abstract class FixedSignChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 5f
    }

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 22f
        color = Color.WHITE
    }

    private var labels: List<Pair<Pair<Float, Float>, String>> = emptyList()

    fun updateData(newLabels: List<Pair<Pair<Float, Float>, String>>) {
        labels = newLabels
        postInvalidate()
    }

    protected abstract fun drawFrame(canvas: Canvas)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawFrame(canvas)
        for ((position, text) in labels) {
            // As wide as the longest line, so lines break only at the \n in the text.
            val layout = StaticLayout(text, textPaint, text.lines().maxOf { textPaint.measureText(it) }.toInt() + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false)
            canvas.save()
            canvas.translate(position.first - layout.width / 2f, position.second - layout.height / 2f)
            layout.draw(canvas)
            canvas.restore()
        }
    }
}

/**
 * finalList is in sign order, Aries first. Once the view has a size, entry i gets its house number
 * at place(width, height, i).first and its planets, two a line, at place(width, height, i).second.
 */
internal fun updateFixedSignChart(
    view: FixedSignChartView,
    finalList: List<Triple<Int, String, List<String>>>,
    place: (Float, Float, Int) -> Pair<Pair<Float, Float>, Pair<Float, Float>>
) {
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            if (width > 0 && height > 0) {
                val labels = finalList.flatMapIndexed { i, (house, _, planets) ->
                    val (signAt, bodyAt) = place(width, height, i)
                    listOf(signAt to house.toString(), bodyAt to planets.chunked(2).joinToString("\n") { it.joinToString(" ") })
                }
                view.updateData(labels)
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}
