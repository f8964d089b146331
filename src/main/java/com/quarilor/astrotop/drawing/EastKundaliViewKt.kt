package com.quarilor.astrotop.drawing

import android.view.ViewTreeObserver

/**
 * Positions are fractions of the view size, so they are computed only once the view has a nonzero
 * size.
 */
fun updateKundaliDrawingEast(view: EastKundaliView, finalList: List<Triple<Int, String, List<String>>>) {
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            // Before the first layout the width and height are 0, and every position would
            // collapse to the origin.
            if (width > 0 && height > 0) {
                val texts = finalList.map { it.first.toString() }
                // Puts three names per row, so ["A","B","C","D"] becomes "A B C\nD".
                val bodyList = finalList.map { body -> body.third.chunked(3).joinToString("\n") { row -> row.joinToString(" ") } }
                // Entry i labels finalList[i]. If finalList has more than twelve items, onDraw
                // indexes past these lists.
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
                // Removed after the first sized pass. A later resize keeps the positions computed
                // here.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
