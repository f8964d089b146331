package com.quarilor.astrotop

/**
 * Each call goes to the bound Kundali; nothing is cached here.
 */
internal class RashiDetailsLookup(private val kundali: Kundali) : (String) -> Kundali.RashiDetails {
    override fun invoke(name: String) = kundali.getRashiDetails(name)
}
