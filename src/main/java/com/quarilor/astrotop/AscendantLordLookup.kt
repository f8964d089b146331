/*
 * Wraps Kundali.getAscendantLord as a plain function from zodiac name to lord.
 */
package com.quarilor.astrotop

class AscendantLordLookup(private val kundali: Kundali) : (String) -> String {
    override fun invoke(zodiac: String): String = kundali.getAscendantLord(zodiac)
}
