package com.quarilor.astrotop.drawing

import kotlin.math.cos
import kotlin.math.sin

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
