package com.quarilor.astrotop

/**
 * Binds one Kundali so lookups can be passed as a plain (String) -> NakshatraDetails.
 */
internal class NakshatraDetailsLookup(private val kundali: Kundali) : (String) -> Kundali.NakshatraDetails {
    override fun invoke(name: String) = kundali.getNakshatraDetails(name)
}
