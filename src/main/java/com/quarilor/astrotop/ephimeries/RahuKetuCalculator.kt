package com.quarilor.astrotop.ephimeries

import android.content.Context
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class RahuKetuCalculator(context: Context) {

    private val sdf = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("Asia/Kolkata")
    }

    // The JSON file is read once, when the calculator is created
    private val jsonString: String =
        context.assets.open("rahuketu.json").bufferedReader().use { it.readText() }

    /**
     * Interpolates the Rahu and Ketu degrees for a given timestamp.
     * Returns a Pair of (rahuDegree, ketuDegree).
     */
    fun calculatePositions(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int,
        inputLocationLongitude: Double
    ): Pair<Double,Double>{

        // Zero-padding keeps this in the fixed-width "yyyyMMdd HH:mm" form of the table keys, so
        // string order matches time order, e.g. 2024, 3, 5, 9, 7 gives "20240305 09:07".
        val inputDateTime = "${year}${month.toString().padStart(2, '0')}${day.toString().padStart(2, '0')} ${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"

        val datespair: Pair<Pair<String, JSONObject>?, Pair<String, JSONObject>?> = findDates(jsonString, inputDateTime)
        val beforeDate = datespair.first?.first
        val beforeJSONObject = datespair.first?.second
        // Only the first five characters ("HH:mm") are kept, so the minute-level pattern can parse
        // them.
        val beforeTime = beforeJSONObject?.getString("t")?.substring(0,5)
        val beforeDegree = beforeJSONObject?.getString("deg")

        val afterDate = datespair.second?.first
        val afterJSONObject = datespair.second?.second
        val afterTime = afterJSONObject?.getString("t")?.substring(0,5)
        val afterDegree = afterJSONObject?.getString("deg")


        val diffInMinutes = calculateDifferenceInMinutes("$beforeDate $beforeTime","$afterDate $afterTime")
        val beforeDegreeValue = beforeDegree?.toDouble()
        val afterDegreeValue = afterDegree?.toDouble()
        // Degrees the node falls per minute between the two entries; 5.0 to 345.0 is a fall of 20
        val degreesPerMinute = (
                if(beforeDegreeValue != null && afterDegreeValue != null)
                    (beforeDegreeValue - afterDegreeValue + 360) % 360
                else
                    null )?.div(diffInMinutes)



        // Whole minutes from the earlier entry to the requested time.
        val minutesSince = calculateDifferenceInMinutes("$beforeDate $beforeTime", inputDateTime)

        val rahuMeanLongitude = beforeDegreeValue?.let { startDegree ->
            degreesPerMinute?.times(minutesSince).let { degreesFallen ->
                val progress = if (degreesFallen!!.isNaN()) 0.0 else degreesFallen
                // The rate is subtracted, so the degree falls as time moves past the earlier
                // entry, e.g. 10.0 - 0.002 × 60 = 9.88; below 0 it wraps round to 360.
                (startDegree - (progress + 0) + 360) % 360
            }
        }
        // Ketu is always opposite Rahu, e.g. 350 gives 170.
        val ketuMeanLongitude = rahuMeanLongitude?.let { (it + 180) % 360 }

     return rahuMeanLongitude!! to ketuMeanLongitude!!
    }

    private fun findDates(jsonString: String, inputDateTime: String): Pair<Pair<String, JSONObject>?, Pair<String, JSONObject>?> {
        val jsonObject = JSONObject(jsonString)
        var beforeDateTime: Pair<String, JSONObject>? = null
        var afterDateTime: Pair<String, JSONObject>? = null

        // Convert the keys to a list
        val keys = jsonObject.keys().asSequence().toList()

        // Keys are taken in the order JSONObject returns them, and the bracketing relies on that
        // order being ascending.
        for (key in keys) {
            val entry = jsonObject.getJSONObject(key)
            val dateTimeKey = "$key ${entry.getString("t")}"

            // Compare dateTimeKey with inputDateTime lexicographically
            if (dateTimeKey >= inputDateTime && afterDateTime == null) {
                // The first entry not earlier than the input is the upper bound; an exact match
                // becomes both bounds.
                afterDateTime = Pair(dateTimeKey, entry)
            }

            if (dateTimeKey <= inputDateTime) {
                beforeDateTime = Pair(dateTimeKey, entry)
            }

            // If both afterDateTime and beforeDateTime are found, we can break out of the loop
            if (afterDateTime != null && beforeDateTime != null) {
                // Stops once both sides are found, so later entries never replace the lower bound.
                break
            }
        }

        return Pair(beforeDateTime, afterDateTime)
    }




    /**
     * Truncates to whole minutes, with both times read as Asia/Kolkata.
     */
    private fun calculateDifferenceInMinutes(dateTime1: String, dateTime2: String): Long {
        val sdf = SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")

        val date1 = sdf.parse(dateTime1)
        val date2 = sdf.parse(dateTime2)

        val diffInMillis = date2!!.time - date1!!.time
        return TimeUnit.MILLISECONDS.toMinutes(diffInMillis)
    }

}
