package com.quarilor.astrotop

/**
 * Exposes getAscendantLord as a (String) -> String tied to one Kundali.
 */
internal class AscendantLordLookup(private val kundali: Kundali) : (String) -> String {
    override fun invoke(name: String) = kundali.getAscendantLord(name)
}
