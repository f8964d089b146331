package com.quarilor.astrotop.drawing

/**
 * The bhava chalit chart is drawn like the navamsa chart; layouts name NavamanshaKundali.
 */
typealias ChalitKundali = NavamanshaKundali

/**
 * Places the chalit houses the way the navamsa chart places its houses.
 */
fun updateKundaliDrawingChalit(view: ChalitKundali, finalList: List<Triple<Int, String, List<String>>>) =
    updateKundaliDrawingNavamansha(view, finalList)
