package com.quarilor.astrotop.drawing

/**
 * The bhava chalit chart is drawn like the navamsa chart; layouts name NavamanshaKundali.
 */
typealias ChalitKundali = NavamanshaKundali
