package com.quarilor.astrotop.drawing

/**
 * About You's chart is the north chart CustomViewGunmelan draws; the layout names that class.
 */
typealias CustomViewAboutYou = CustomViewGunmelan

/**
 * Places About You's chart labels the way the Gunmelan chart places them.
 */
fun updateKundaliDrawingAboutYou(view: CustomViewAboutYou, finalList: List<Triple<Int, String, List<String>>>) =
    updateKundaliDrawingGunmelan(view, finalList)
