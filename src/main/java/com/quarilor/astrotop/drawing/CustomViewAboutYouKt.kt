package com.quarilor.astrotop.drawing

/**
 * Places the houses the way the Gunmelan chart places them.
 */
fun updateKundaliDrawingAboutYou(view: CustomViewAboutYou, finalList: List<Triple<Int, String, List<String>>>) =
    updateKundaliDrawingGunmelan(view, finalList)
