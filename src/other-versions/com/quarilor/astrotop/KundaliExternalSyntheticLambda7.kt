/*
 * Acts as a Runnable holding two times, two float values, an index and a chip, and passes them
 * unchanged to Kundali.updateChip on each run.
 */
package com.quarilor.astrotop

import com.google.android.material.chip.Chip

class KundaliExternalSyntheticLambda7(
    private val firstTime: Long,
    private val secondTime: Long,
    private val firstValue: Float,
    private val secondValue: Float,
    private val index: Int,
    private val chip: Chip
) : Runnable {
    override fun run() {
        Kundali.updateChip(
            this.firstTime,
            this.secondTime,
            this.firstValue,
            this.secondValue,
            this.index,
            this.chip
        )
    }
}
