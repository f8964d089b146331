package com.quarilor.astrotop.drawing

import android.view.ViewTreeObserver

/**
 * Positions depend on the view size, so the data is set only after a layout gives a nonzero width
 * and height.
 */
fun updateKundaliDrawingNavamansha(view: NavamanshaKundali, finalList: List<Triple<Int, String, List<String>>>) {
    val observer = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            if (width > 0 && height > 0) {
                val texts = finalList.map { it.first.toString() }
                // Puts two names per row, so ["A","B","C"] becomes "A B\nC".
                val bodyList = finalList.map { body -> body.third.chunked(2).joinToString("\n") { row -> row.joinToString(" ") } }
                // There are twelve slots and entry i labels finalList[i]. A longer finalList makes
                // onDraw index out of range.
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
                // Runs once. Positions computed here stay fixed if the view is resized later.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    view.viewTreeObserver.addOnGlobalLayoutListener(observer)
}
