/*
 * Exposes Kundali.getNakshatraDetails as a function from nakshatra name to its details.
 */
package com.quarilor.astrotop

class NakshatraDetailsLookup(private val kundali: Kundali) : (String) -> Kundali.NakshatraDetails {
    override fun invoke(name: String): Kundali.NakshatraDetails = kundali.getNakshatraDetails(name)
}
