package com.quarilor.astrotop.drawing

// Grid cells (column, row) of Aries to Pisces: Pisces sits top-left and the signs run clockwise.
private val southCells = listOf(
    1 to 0, 2 to 0, 3 to 0, 3 to 1, 3 to 2, 3 to 3,
    2 to 3, 1 to 3, 0 to 3, 0 to 2, 0 to 1, 0 to 0
)

/**
 * finalList is in sign order, Aries first; each entry's house number goes near the cell's top-left
 * corner and its planets in the middle of the cell.
 */
fun updateKundaliDrawingSouth(view: SouthKundliView, finalList: List<Triple<Int, String, List<String>>>) =
    updateFixedSignChart(view, finalList) { width, height, i ->
        val (column, row) = southCells[i]
        Pair(width * (column * 0.25f + 0.05f), height * (row * 0.25f + 0.04f)) to
            Pair(width * (column * 0.25f + 0.125f), height * (row * 0.25f + 0.155f))
    }
