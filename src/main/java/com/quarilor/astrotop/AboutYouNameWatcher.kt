/*
 * Recomputes the moon sign when the chosen initial changes, reusing the fixed time and date and
 * the location fields. Unlike the location watcher, it does not redraw the chart.
 */
package com.quarilor.astrotop

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.quarilor.astrotop.model.CelestialBodyDetails

class AboutYouNameWatcher(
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
        // Returns early until the coordinates parse and the zone has its dot.
        val lng = inputLng.text.toString().toDoubleOrNull() ?: return
        val lat = inputLat.text.toString().toDoubleOrNull() ?: return
        val tz = inputTimeZone.text.toString()
        if (!tz.contains(".")) return

        // Same chain as the location watcher: houses first, then body details from the sidereal
        // string, then the final triple.
        val tropicSideral: AboutYou.TropicalSideralStrings = aboutYou.calculateKundaliHouses(currentTime, currentDate, lng, lat, tz)
        val celestialBodiesList : List<CelestialBodyDetails> = aboutYou.calulateAstrologicalDetails(tropicSideral.SideralString)
        val finalList = aboutYou.generateFinalList(celestialBodiesList)
        // The edited text itself is the initial looked up here; text not in padaLetters gives -1,
        // which is passed on unchanged.
        val padaIndex = aboutYou.padaLetters.indexOf(s.toString())
        aboutYou.updateMoonRashi(padaIndex, finalList.second)
    }
}
