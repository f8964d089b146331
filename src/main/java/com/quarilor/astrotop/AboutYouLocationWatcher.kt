/*
 * Recomputes and redraws the chart whenever a watched location field changes. It combines the time
 * and date fixed at construction with the coordinates and zone read from the fields. The houses'
 * sidereal string feeds the body details. The third part of generateFinalList's result redraws the
 * chart, and its second part updates the moon sign.
 */
package com.quarilor.astrotop

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.quarilor.astrotop.drawing.CustomViewAboutYou
import com.quarilor.astrotop.drawing.updateKundaliDrawingAboutYou
import com.quarilor.astrotop.model.CelestialBodyDetails

class AboutYouLocationWatcher(
    private val defaultCurrentTime: String,
    private val defaultCurrentDate: String,
    private val inputLng: TextView,
    private val inputLat: TextView,
    private val inputTimeZone: TextView,
    private val aboutYou: AboutYou
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable) {
        val currentTime = defaultCurrentTime
        val currentDate = defaultCurrentDate
        // The edited text is ignored: each field is reread, and a blank or non-numeric coordinate
        // ends the update.
        val lng = inputLng.text.toString().toDoubleOrNull() ?: return
        val lat = inputLat.text.toString().toDoubleOrNull() ?: return
        val tz = inputTimeZone.text.toString()
        // The zone needs a dot, so "5" stops here while "5.5" passes.
        if (!tz.contains(".")) return

        val tropicSideral: AboutYou.TropicalSideralStrings = aboutYou.calculateKundaliHouses(currentTime, currentDate, lng, lat, tz)
        val personalKundaliView = aboutYou.findViewById<CustomViewAboutYou>(R.id.kundliChart)
        val celestialBodiesList : List<CelestialBodyDetails> = aboutYou.calulateAstrologicalDetails(tropicSideral.SideralString)
        val finalList = aboutYou.generateFinalList(celestialBodiesList)

        updateKundaliDrawingAboutYou(personalKundaliView, finalList.third)

        val paadaLetter = aboutYou.findViewById<TextView>(R.id.selectedNameInitial).text.toString()
        // Text over ten characters uses the index of the "ना (Naa)" entry; shorter text not found
        // in padaLetters yields index -1.
        if (paadaLetter.length > 10) {
            val padaIndex = aboutYou.padaLetters.indexOf("ना (Naa)")
            aboutYou.updateMoonRashi(padaIndex, finalList.second)
        } else {
            val padaIndex = aboutYou.padaLetters.indexOf(paadaLetter)
            aboutYou.updateMoonRashi(padaIndex, finalList.second)
        }
    }
}
