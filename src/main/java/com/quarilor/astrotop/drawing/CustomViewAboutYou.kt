package com.quarilor.astrotop.drawing

import android.view.ViewTreeObserver

/**
 * About You's chart is the north chart CustomViewGunmelan draws; the layout names that class.
 */
typealias CustomViewAboutYou = CustomViewGunmelan

/**
 * Each call adds a new listener. It runs on every layout pass until the view has a non-zero size,
 * then hands the data over once.
 */
fun updateKundaliDrawingAboutYou(view: CustomViewAboutYou, finalList: List<Triple<Int, String, List<String>>>) {
    view.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = view.width.toFloat()
                val height = view.height.toFloat()

                // Before the first layout the size is zero and every position would collapse to
                // 0,0, so the listener stays registered and waits.
                if (width > 0 && height > 0) {
                    val signTexts = finalList.map { it.first.toString() }
                    val bodyTexts = finalList.map {
                        // Names are paired two per line: ["a","b","c"] gives "a b\nc", and an
                        // empty list gives "".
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

                    // There are twelve fixed positions, matched to finalList entries by index and
                    // scaled to the size read on this pass.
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
                    // The listener is removed after one delivery, so a later resize does not
                    // recompute the positions.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
    )
}
