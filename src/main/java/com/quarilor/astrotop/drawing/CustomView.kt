package com.quarilor.astrotop.drawing

/**
 * The Kundali screen's north charts are the chart CustomViewGunmelan draws; layouts name that class.
 */
typealias CustomView = CustomViewGunmelan

/**
 * Places the Kundali screen's north chart labels the way the Gunmelan chart places them.
 */
fun updateKundaliDrawing(view: CustomView, finalList: List<Triple<Int, String, List<String>>>) =
    updateKundaliDrawingGunmelan(view, finalList)
