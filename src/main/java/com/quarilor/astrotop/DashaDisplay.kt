/*
 * Computes the dasha table for a birth date and time from the tropical Moon degrees and fills the
 * activity's views with it. The calculation runs on the IO dispatcher, and control then returns to
 * the caller's context to set the view text. The caller must therefore be on the main thread. The
 * main-period list fills fixed rows D1 to D9 plus a balance label. That list is then passed to the
 * activity's antardasha calculator, whose sub-periods fill views whose ids are built at runtime.
 */
package com.quarilor.astrotop

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showDashaDetails(
    kundali: Kundali,
    fetchedMoonDegreesTropical: Double?,
    fetchedDate: String,
    fetchedTime: String
) {
    // A null Moon value skips calculateDasha, so dashaResult is null and both the main-period and
    // sub-period sections are skipped.
    val dashaResult = withContext(Dispatchers.IO) {
        fetchedMoonDegreesTropical?.let {
            kundali.calculateDasha(fetchedDate, fetchedTime, it)
        }
    }
    println("5054") // Debug print

    dashaResult?.let {
        // Iterate through the dasha result and update the UI
        for (i in it.indices) {
            // Each entry must hold a String under DashaName and Ints under EndYear, EndMonth and
            // EndDay, or these casts throw.
            val dashaName = it[i]["DashaName"] as String
            val endYear = it[i]["EndYear"] as Int
            val endMonth = it[i]["EndMonth"] as Int
            val endDay = it[i]["EndDay"] as Int

            // The Balance entry's label takes its lord from the name at index 1, so the list must
            // have at least two entries when Balance is present.
            if (dashaName == "Balance") {
                val dashaLord = it[1]["DashaName"] as String
                val totalTimeLeftTextView = kundali.findViewById<TextView>(R.id.dashaBalance)
                totalTimeLeftTextView.text =
                    "Balance : $dashaLord ${endYear}Y ${endMonth}M ${endDay}Days"
            } else {
                // Update UI for different dashas
                when (i) {
                    // Index 1 fills row D1, index 2 fills D2, and so on up to 9. A non-Balance
                    // entry at index 0, or at any index above 9, is not shown.
                    1 -> {
                        kundali.findViewById<TextView>(R.id.D1).text = dashaName
                        // Day and month are zero-padded, while the year is not: day 5, month 3,
                        // year 42 gives "05/03/42".
                        kundali.findViewById<TextView>(R.id.D1D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    2 -> {
                        kundali.findViewById<TextView>(R.id.D2).text = dashaName
                        kundali.findViewById<TextView>(R.id.D2D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    3 -> {
                        kundali.findViewById<TextView>(R.id.D3).text = dashaName
                        kundali.findViewById<TextView>(R.id.D3D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    4 -> {
                        kundali.findViewById<TextView>(R.id.D4).text = dashaName
                        kundali.findViewById<TextView>(R.id.D4D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    5 -> {
                        kundali.findViewById<TextView>(R.id.D5).text = dashaName
                        kundali.findViewById<TextView>(R.id.D5D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    6 -> {
                        kundali.findViewById<TextView>(R.id.D6).text = dashaName
                        kundali.findViewById<TextView>(R.id.D6D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    7 -> {
                        kundali.findViewById<TextView>(R.id.D7).text = dashaName
                        kundali.findViewById<TextView>(R.id.D7D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    8 -> {
                        kundali.findViewById<TextView>(R.id.D8).text = dashaName
                        kundali.findViewById<TextView>(R.id.D8D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }

                    9 -> {
                        kundali.findViewById<TextView>(R.id.D9).text = dashaName
                        kundali.findViewById<TextView>(R.id.D9D).text =
                            String.format("%02d/%02d/%d", endDay, endMonth, endYear)
                    }
                }
            }
        }
    }

    // Calculate antardasha and update UI with antardasha periods
    val results = dashaResult?.let { kundali.antardashaCalculator(it) }
    // Here the mahadasha at index 0 fills row D1, unlike the loop above, where index 1 filled D1.
    results?.let {
        for (i in it.indices) {
            val mahadasha = it[i]
            for (j in mahadasha.periods.reversed().indices) {
                // Periods are read in reverse order, so the last period in the list lands in slot
                // S1. For example, i=0 and j=2 target the views D1S3 and D1S3D.
                val antardasha = mahadasha.periods.reversed()[j]
                val antardashaName = antardasha["DashaName"] as String
                val antardashaEndYear = antardasha["EndYear"] as Int
                val antardashaEndMonth = antardasha["EndMonth"] as Int
                val antardashaEndDay = antardasha["EndDay"] as Int

                // Dynamically find the TextView IDs for each antardasha
                val textViewId = kundali.resources.getIdentifier(
                    "D${i + 1}S${j + 1}", "id", kundali.packageName
                )
                // getIdentifier returns 0 when no view has the built name, so the layout must
                // define every row and slot pair the calculator produces.
                val antardashaTextView = kundali.findViewById<TextView>(textViewId)
                antardashaTextView.text = antardashaName

                // Get and set the corresponding date TextView ID
                val dateTextViewId = kundali.resources.getIdentifier(
                    "D${i + 1}S${j + 1}D", "id", kundali.packageName
                )
                // The date view reuses the same row and slot id with a trailing D and the same
                // day/month/year format.
                val dateTextView = kundali.findViewById<TextView>(dateTextViewId)
                dateTextView.text =
                    String.format("%02d/%02d/%d", antardashaEndDay, antardashaEndMonth, antardashaEndYear)
            }
        }
    }
}
