/*
 * Runs calculateDasha only when a Moon longitude is given; a null longitude returns null.
 */
package com.quarilor.astrotop

suspend fun Kundali.calculateDashaResult(
    defaultMoonDegreesTropical: Double?,
    defaultDate: String,
    defaultTime: String
): List<Map<String, Any>>? {
    return defaultMoonDegreesTropical?.let { calculateDasha(defaultDate,defaultTime,it) }
}
