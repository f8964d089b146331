/*
 * Exposes Kundali.getRashiDetails as a function from rashi name to its details.
 */
package com.quarilor.astrotop

class RashiDetailsLookup(private val kundali: Kundali) : (String) -> Kundali.RashiDetails {
    override fun invoke(name: String): Kundali.RashiDetails = kundali.getRashiDetails(name)
}
