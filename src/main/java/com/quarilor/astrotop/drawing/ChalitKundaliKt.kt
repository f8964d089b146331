package com.quarilor.astrotop.drawing

/**
 * Places the chalit houses the way the navamsa chart places its houses.
 */
fun updateKundaliDrawingChalit(view: ChalitKundali, finalList: List<Triple<Int, String, List<String>>>) =
    updateKundaliDrawingNavamansha(view, finalList)
