/*
 * Holds a body's sign, degree and minute, plus optional nakshatra and pada.
 */
package com.quarilor.astrotop.model

data class CelestialBodyDetails(
    val bodyName: String,
    val signName: String,
    val degree: Int,
    val minute: Int,
    val nakshatraName: String? = null,
    val padaNumber: Int = 0,
    val padaLetter: String? = null
)
