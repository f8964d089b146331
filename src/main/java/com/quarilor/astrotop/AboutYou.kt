/*
 * Shows the user's chart for the moment the screen opens at a chosen city and, for a chosen name
 * initial, which house each body falls in counted from the sign of that initial.
 * calculateKundaliHouses turns the local date, time and offset into UTC, gathers tropical
 * longitudes for Rahu, Ketu, the ascendant and ten bodies, subtracts the ayanamsa and packs the
 * result into a "Name:degrees#" string. calulateAstrologicalDetails parses that string into sign,
 * degree, nakshatra and pada entries. generateFinalList groups them into twelve-sign lists plus a
 * body-to-sign-number map, which feed the chart drawing and updateMoonRashi. City lookup uses a
 * trie and a city JSON array filled in the background by onCreate, and the planet routines share
 * the el array, which each call rewrites.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.quarilor.astrotop.adapter.PadaAdapter
import com.quarilor.astrotop.drawing.CustomViewAboutYou
import com.quarilor.astrotop.drawing.updateKundaliDrawingAboutYou
import com.quarilor.astrotop.ephimeries.RahuKetuCalculator
import com.quarilor.astrotop.location.Trie
import com.quarilor.astrotop.model.CelestialBodyDetails
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Apart from loading cities.json, the work started in onCreate and its listeners runs on the main
 * thread, chart recomputation included.
 */
class AboutYou : AppCompatActivity() {
    private var outerRecyclerView: RecyclerView? = null
    /**
     * Scope for onCreate's city loading and the location watcher. Its Dispatchers.Main context
     * means launched blocks start on the UI thread, so they can touch views directly and must move
     * blocking work elsewhere with withContext.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Reads a whole asset as UTF-8 text, sizing the buffer from available() and filling it with
     * one read call. On IOException the stack trace is printed and null is returned, which
     * onCreate treats as no city list and stops loading.
     */
    fun loadJSONFromAsset(context: Context, fileName: String): String? {
        var json: String? = null
        try {
            val inputStream = context.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * The 108 name initials, four per nakshatra from Ashwini to Revati, in the same order as the
     * per-sign map built in onCreate. nameTextWatcher looks the chosen initial up here, so an
     * item's position is the zero-based pada index that updateMoonRashi turns into a sign.
     * Changing the order or spelling here or in onCreate breaks that match; entries are compared
     * exactly, leading spaces included.
     */
    val padaLetters = listOf(
        "चु (Chu)", "चे (Che)", "चो (Cho)", "ला (Laa)",
        "ली (Lee)", "लू (Loo)", "ले (Le)", "लो (Lo)",
        "अ (A)", "ई (Ee)", "उ (U)", "ए (E)",
        "ओ (O)", "वा (Va)", "वी (Vee)", "वु (Vu)",
        "वे (Ve)", "वो (Vo)", "का (Kaa)", "की (Kee)",
        "कु (Ku)", "घ (Gha)", "ङ (Ing)", "छ (Chha)",
        "के (Ke)", "को (Ko)", "हा (Haa)", "ही (Hee)",
        "हु (Hu)", "हे (He)", "हो (Ho)", "डा (Daa)",
        "डी (Dee)", "डू (Doo)", "डे (De)", "डो (Do)",
        "मा (Maa)", "मी (Mee)", " मू (Moo)", " मे (Me)",
        "मो (Mo)", "टा (Taa)", "टी (Tee)", "टू (Too)",
        "टे (Te)", "टो (To)", "पा (Paa)", "पी (Pee)",
        "पू (Poo)", "ष (Sha)", "ण (Na)", "ठ (Tha)",
        "पे (Pe)", "पो (Po)", "रा (Raa)", "री (Ree)",
        "रू (Roo)", "रे (Re)", "रो (Ro)", "ता (Taa)",
        "ती (Tee)", "तू (Too)", "ते (Te)", "तो (To)",
        "ना (Naa)", "नी (Nee)", "नू (Noo)", "ने (Ne)",
        "नो (No)", "या (Yaa)", "यी (Yee)", "यू (Yoo)",
        "ये (Ye)", "यो (Yo)", "भा (Bhaa)", "भी (Bhee)",
        "भू (Bhoo)", "धा (Dhaa)", "फा (Phaa)", "ढ (Dha)",
        "भे (Bhe)", "भो (Bho)", "जा (Jaa)", "जी (Jee)",
        "खी (Khee)", "खू (Khoo)", "खे (Khe)", "खो (Kho)",
        "गा (Gaa)", "गी (Gee)", "गु (Gu)", "गे (Ge)",
        "गो (Go)", "सा (Saa)", "सी (See)", "सू (Soo)",
        "से (Se)", "सो (So)", "दा (Daa)", "दी (Dee)",
        "दू (Doo)", "थ (Tha)", "झ (Jha)", "ञ (Yna)",
        "दे (De)", "दो (Do)", "च (Cha)", "ची (Chee)"
    )

    /**
     * Prefix index of city names, filled with uppercase names by onCreate's background load and
     * read by searchCities. Until that load finishes it holds only the names inserted so far.
     */
    val trie = Trie()
    /**
     * Uppercases the query with Locale.ROOT, the same way names are inserted, so matching ignores
     * case.
     */
    fun searchCities(cityName: String): List<String> {
        return trie.searchPrefix(cityName.uppercase(Locale.ROOT))
    }

    /**
     * Parses the timezone.json asset with Gson on every call and returns the first country whose
     * name equals countryName ignoring case, or null if none does. The asset is opened outside any
     * try, so an IOException reaches the caller; use closes the reader.
     */
    fun getCountryTimezone(context: Context, countryName: String): Kundali.Country? {
        val inputStream = context.assets.open("timezone.json")
        val reader = InputStreamReader(inputStream)
        val gson = Gson()
        val countryList = reader.use { gson.fromJson(it, Kundali.CountryList::class.java) }
        return countryList.countries.find { it.name.equals(countryName, ignoreCase = true) }
    }

    /**
     * Shifts a local time to UTC by subtracting the offset, then borrows from minute to hour, hour
     * to day and day to month and year. Example for offset 5.5 at 02:10 on day 1, month 3, year
     * 2024: hour 2 - 5 = -3 and minute 10 - 30 = -20; the minute becomes 40 with hour -4, the hour
     * becomes 20 with day 0, so the month drops to 2 and, 2024 being a leap year, the day becomes
     * 29. Seconds pass through unchanged.
     */
    fun convertLocalToUTC(
        year: Int, month: Int, day: Int,
        hours: Int, minutes: Int, seconds: Int,
        timeZone: Double
    ): Map<String, Int> {
        var y = year
        var m = month
        var d = day

        var hour = hours
        var minute = minutes

        // Apply local timezone offset
        hour -= timeZone.toInt()
        // The fractional part of the offset is in hours, so 5.5 gives 0.5 * 60 = 30 minutes and
        // -3.5 gives +30 after the subtraction.
        minute -= ((timeZone - timeZone.toInt()) * 60).toInt()

        // Adjust minute and hour if minute is negative
        if (minute < 0) {
            minute += 60
            hour -= 1
        }

        // Adjust day if hour is negative
        if (hour < 0) {
            hour += 24
            d -= 1
        }

        // Adjust month and year if day is less than 1
        if (d < 1) {
            m -= 1
            if (m < 1) {
                m = 12
                y -= 1
            }
            // When the day falls below 1 it becomes the last day of the new month, using the
            // Gregorian leap rule for February; this covers the one-day step back that the hour
            // borrow can cause.
            d = when (m) {
                2 -> if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) 29 else 28
                4, 6, 9, 11 -> 30
                else -> 31
            }
        }

        return mapOf(
            "year" to y,
            "month" to m,
            "day" to d,
            "hour" to hour,
            "minute" to minute,
            "second" to seconds
        )
    }

    /**
     * Expects the six-element list built in clock (day, month, year, hour, minute, second) and
     * reads indices 3 to 5. For 14:30:36 it gives (36/60 + 30)/60 + 14 = 14.51 hours.
     */
    fun decimalHours(now: List<Int>): Double {
        return ((now[5] / 60.0) + now[4]) / 60.0 + now[3]
    }

    /**
     * Julian Date at 0h UT of the given calendar date. January and February count as months 13 and
     * 14 of the year before so the month term stays regular. Example for day 1, month 1, year
     * 2000: y = 1999, m = 13, a = 19, b = -13, floor(1999 * 365.25) = 730134, floor(14 * 30.6001)
     * = 428, and -13 + 730134 + 428 + 1 + 1720994.5 = 2451544.5.
     */
    fun julianDate(day: Int, month: Int, year: Int): Double {
        var y = year
        var m = month
        if (m == 1 || m == 2) {
            y -= 1
            m += 12
        }
        // b is the Gregorian correction computed from the century count a; it is applied to every
        // date.
        val a = floor(y / 100.0)
        val b = 2 - a + floor(a / 4.0)
        return b + floor(y * 365.25) + floor((m + 1) * 30.6001) + day + 1720994.5
    }

    /**
     * Greenwich sidereal time in hours for a Julian Date at 0h plus decHours of UT. t counts
     * Julian centuries from JD 2451545, and t0 is reduced by whole multiples of 24: for t = 0.24,
     * t0 is about 582.71, trunc(582.71 / 24) = 24, so t0 becomes 6.71. toInt truncates toward
     * zero, which is why the negative branch adds instead of subtracting.
     */
    fun gst(jd: Double, decHours: Double): Double {
        val t = (jd - 2451545) / 36525
        var t0 = 2400.051336 * t + 6.697374558 + 0.000025862 * t * t
        // Bring the sidereal time at 0h into the 0-24 hour range
        t0 = if (sign(t0) == -1) {
            t0 + 24 * abs((t0 / 24).toInt().toDouble())
        } else {
            t0 - 24 * abs((t0 / 24).toInt().toDouble())
        }
        // Elapsed UT hours are scaled to sidereal hours before being added; afterwards at most one
        // 24 is added or removed.
        var gstime = t0 + decHours * 1.002737909
        if (gstime < 0) gstime += 24
        return if (gstime > 24) gstime - 24 else gstime
    }

    /**
     * Adds east (positive) longitude or subtracts west longitude as hours at 15 degrees per hour,
     * then wraps once. Example: GST 20 h at longitude 72.878 gives 72.878 / 15 = 4.859 h, a sum of
     * 24.859, wrapped to 0.859 h.
     */
    fun lst(gstime: Double, longitude: Double): Double {
        val diff = abs(longitude) / 15
        var lstime = if (sign(longitude) == -1) gstime - diff else gstime + diff
        if (lstime > 24) {
            lstime -= 24
        } else if (lstime < 0) {
            lstime += 24
        }
        return lstime
    }

    /**
     * Chains julianDate, decimalHours, gst and lst for a UTC moment; the result in degrees is the
     * right ascension of the meridian that calculateAscendantNew uses.
     */
    fun clock(day: Int, month: Int, year: Int, hour: Int, minutes: Int, seconds: Int, longitude: Double): Double {
        val now = listOf(day, month, year, hour, minutes, seconds)
        val jd = julianDate(now[0], now[1], now[2])
        val gstime = gst(jd, decimalHours(now))
        // Local sidereal time converted from hours to degrees
        return lst(gstime, longitude) * 15
    }

    /**
     * Tropical ascendant in degrees from UTC date and time, latitude and east longitude. The
     * meridian's right ascension from clock, the obliquity and the latitude give the rising
     * ecliptic point through atan2.
     */
    fun calculateAscendantNew(
        year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int,
        latitude: Double, longitude: Double
    ): Double {
        val ramc = Math.toRadians(clock(day, month, year, hour, minute, second, longitude))
        val obliquity = Math.toRadians(23.4392911)
        val lat = Math.toRadians(latitude)
        val y = -cos(ramc)
        // tan(lat) grows without bound toward the poles, so latitudes near plus or minus 90 make x
        // dominate the result.
        val x = sin(ramc) * cos(obliquity) + tan(lat) * sin(obliquity)
        var ascendant = Math.toDegrees(atan2(y, x))
        // atan2 yields -180 to 180 degrees; after the conditional half turn, adding 360 and taking
        // % 360 keeps the value in 0 to 360 before the fixed offset is added, so the returned
        // value can reach just over 360.
        ascendant = if (x < 0 || ascendant < 180) ascendant + 180 else ascendant
        return (ascendant + 360) % 360 + 0.21666666666666667
    }

    /**
     * pi is built from atan(1); tpi is a full turn, and degs and rads convert radians to degrees
     * and degrees to radians.
     */
    val pi = 4 * atan(1.0)
    val tpi = 4 * atan(1.0) * 2.0
    val degs = 180.0 / pi
    val rads = pi / 180.0

    // Orbital elements, six values per planet
    val el = Array(56) { 0.0 }

    /**
     * Sign number to English sign name, read by updateMoonRashi with the sign of the chosen
     * initial. Keys are looked up, so the order of the pairs does not matter.
     */
    val rashiMap = mapOf(
        1 to "Aries", 2 to "Taurus", 4 to "Cancer", 3 to "Gemini",
        5 to "Leo", 6 to "Virgo", 7 to "Libra", 8 to "Scorpio",
        9 to "Sagittarius", 10 to "Capricorn", 11 to "Aquarius", 12 to "Pisces"
    )

    /**
     * Reduces an angle in radians to 0 up to 2π using floor, so negative inputs also land in
     * range: 7 gives 7 - 6.283 = 0.717 and -1 gives 5.283. The final check catches rounding below
     * zero.
     */
    fun FNrange(x: Double): Double {
        var result = tpi * (x / tpi - floor(x / tpi))
        if (result < 0) result += tpi
        return result
    }

    /**
     * Solves Kepler's equation E - ecc * sin(E) = m by Newton steps from E = m until a step's
     * residual is under 10^-eps, which every caller here sets to 10^-12. del starts at 0.05 so at
     * least one step runs. Angles are in radians, and ecc must be below 1 for the square root
     * below.
     */
    fun FNkep(m: Double, ecc: Double, eps: Int): Double {
        var E = m
        var del = 0.05
        while (abs(del) >= 10.0.pow(-eps)) {
            del = E - ecc * sin(E) - m
            E -= del / (1 - ecc * cos(E))
        }
        // Converts the eccentric anomaly to the true anomaly with the half-angle formula; 2 * atan
        // gives -π to π, so a negative result is lifted by a full turn into 0 to 2π.
        val result = 2 * atan(sqrt((1 + ecc) / (1 - ecc)) * tan(E / 2))
        return if (result < 0) result + tpi else result
    }

    /**
     * Day count from whole-number calendar parts plus an hour fraction: day 1, month 1, year 2000
     * at h = 12 gives 734000 - 3500 + 30 + 1 - 730531.5 + 0.5 = 0. calculatePlanetPosition and
     * calculateMoonPosition take the result as days.
     */
    fun FNday(y: Int, m: Int, d: Int, h: Double): Double {
        return 367.0 * y - floor((y + floor((m + 9.0) / 12.0)) * 7.0 / 4.0) + floor(m * 275.0 / 9.0) + d - 730531.5 + h / 24.0
    }

    /**
     * Moon's tropical longitude in degrees from the day count d. It builds five mean arguments and
     * three additive angles as polynomials in centuries, reduces each to 0 to 2π, adds a fixed
     * series of sine terms to the mean longitude and wraps the sum. It also prints d to standard
     * output.
     */
    fun calculateMoonPosition(d: Double): Double {
        println("$d d")

        // t is d in Julian centuries of 36525 days; t2 to t4 are its powers for the polynomial
        // terms.
        val t = d / 36525
        val t2 = t * t
        val t3 = t2 * t
        val t4 = t3 * t

        val lp = calculateRange((218.3164477 + 481267.88123421 * t - 0.0015786 * t2 + t3 / 538841 - t4 / 65194000) * rads)
        val elong = calculateRange((297.8501921 + 445267.1114034 * t - 0.0018819 * t2 + t3 / 545868 - t4 / 113065000) * rads)
        val emp = calculateRange((357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000) * rads)
        val mp = calculateRange((134.9633964 + 477198.8675055 * t + 0.0087414 * t2 + t3 / 69699 - t4 / 14712000) * rads)
        val f = calculateRange((93.2720950 + 483202.0175233 * t - 0.0036539 * t2 - t3 / 3526000 + t4 / 863310000) * rads)

        val a1 = calculateRange((119.75 + 131.849 * t) * rads)
        val a2 = calculateRange((53.09 + 479264.290 * t) * rads)
        val a3 = calculateRange((313.45 + 481266.484 * t) * rads)

        // e shrinks slowly with t; the sine terms whose argument contains emp are multiplied by e
        // or e2.
        val e = 1 - 0.002516 * t - 0.00000740 * t2
        val e2 = e * e

        // The sum starts at the mean longitude; each coefficient below is in millionths of a
        // degree, so dividing by 1000000 gives degrees and multiplying by rads gives radians to
        // match lp.
        var sigmaL = lp

        // Corrections to the Mean Longitude
        sigmaL += 6288774 * sin(mp) / 1000000 * rads
        sigmaL += 1274027 * sin(2 * elong - mp) / 1000000 * rads
        sigmaL += 658314 * sin(2 * elong) * e / 1000000 * rads
        sigmaL += 213618 * sin(2 * mp) / 1000000 * rads
        sigmaL -= 185116 * sin(emp) * e / 1000000 * rads
        sigmaL -= 114332 * sin(2 * f) / 1000000 * rads
        sigmaL += 58793 * sin(2 * elong - 2 * mp) / 1000000 * rads
        sigmaL += 57066 * sin(2 * elong - emp - mp) * e / 1000000 * rads
        sigmaL += 53322 * sin(2 * elong + mp) / 1000000 * rads
        sigmaL += 45758 * sin(2 * elong - emp) * e / 1000000 * rads
        sigmaL -= 40923 * sin(emp - mp) * e / 1000000 * rads
        sigmaL -= 34720 * sin(elong) / 1000000 * rads
        sigmaL -= 30383 * sin(emp + mp) * e / 1000000 * rads
        sigmaL += 15327 * sin(2 * elong - 2 * f) / 1000000 * rads
        sigmaL -= 12528 * sin(mp + 2 * f) / 1000000 * rads
        sigmaL += 10980 * sin(mp - 2 * f) / 1000000 * rads
        sigmaL += 10675 * sin(4 * elong - mp) / 1000000 * rads
        sigmaL += 10034 * sin(3 * mp) / 1000000 * rads
        sigmaL += 8548 * sin(4 * elong - 2 * mp) / 1000000 * rads
        sigmaL -= 7888 * sin(2 * elong + emp - mp) * e / 1000000 * rads
        sigmaL -= 6766 * sin(2 * elong + emp) * e / 1000000 * rads
        sigmaL -= 5163 * sin(elong - mp) / 1000000 * rads
        sigmaL += 4987 * sin(elong + emp) * e / 1000000 * rads
        sigmaL += 4036 * sin(2 * elong - emp + mp) * e / 1000000 * rads
        sigmaL += 3994 * sin(2 * elong + 2 * mp) / 1000000 * rads
        sigmaL += 3861 * sin(4 * elong) / 1000000 * rads
        sigmaL += 3665 * sin(2 * elong - 3 * mp) / 1000000 * rads
        sigmaL -= 2689 * sin(emp - 2 * mp) * e / 1000000 * rads
        sigmaL -= 2602 * sin(2 * elong - mp + 2 * f) / 1000000 * rads
        sigmaL += 2390 * sin(2 * elong - emp - 2 * mp) * e / 1000000 * rads
        sigmaL -= 2348 * sin(elong + mp) / 1000000 * rads
        sigmaL += 2236 * sin(2 * elong - 2 * emp) * e2 / 1000000 * rads
        sigmaL -= 2120 * sin(emp + 2 * mp) * e / 1000000 * rads
        sigmaL -= 2078 * sin(2 * elong + emp - 2 * mp) * e / 1000000 * rads
        sigmaL += 2057 * sin(2 * mp - 2 * f) / 1000000 * rads
        sigmaL -= 1773 * sin(mp + 2 * f - 2 * elong) / 1000000 * rads
        sigmaL -= 1675 * sin(emp - 2 * f) * e / 1000000 * rads
        sigmaL -= 1093 * sin(2 * mp + 2 * f) / 1000000 * rads
        sigmaL -= 1115 * sin(4 * elong - emp - mp) * e / 1000000 * rads
        sigmaL -= 1000 * sin(4 * elong - 2 * emp) * e2 / 1000000 * rads
        sigmaL -= 970 * sin(2 * elong + emp + mp) * e / 1000000 * rads
        sigmaL += 918 * sin(4 * elong - emp - 2 * mp) * e / 1000000 * rads
        sigmaL += 850 * sin(2 * elong - 4 * f) / 1000000 * rads
        sigmaL += 838 * sin(mp - 2 * elong - 2 * f) / 1000000 * rads
        sigmaL -= 805 * sin(2 * elong + 2 * emp - mp) * e2 / 1000000 * rads
        sigmaL -= 747 * sin(3 * mp + 2 * f) / 1000000 * rads
        sigmaL += 691 * sin(2 * elong - emp + 2 * mp) * e / 1000000 * rads
        sigmaL += 596 * sin(2 * elong + 2 * emp) * e2 / 1000000 * rads
        sigmaL += 549 * sin(4 * mp) / 1000000 * rads
        sigmaL += 537 * sin(4 * elong - 3 * mp) / 1000000 * rads
        sigmaL += 520 * sin(6 * elong - mp) / 1000000 * rads
        sigmaL -= 487 * sin(elong - 2 * mp - 2 * f) / 1000000 * rads
        sigmaL -= 399 * sin(2 * elong + emp - 2 * f) * e / 1000000 * rads
        sigmaL -= 381 * sin(3 * mp + 2 * f) / 1000000 * rads
        sigmaL += 351 * sin(elong + emp + mp) * e / 1000000 * rads
        sigmaL -= 340 * sin(6 * elong - 2 * mp) / 1000000 * rads
        sigmaL += 330 * sin(4 * elong - 3 * emp) * e / 1000000 * rads
        sigmaL += 327 * sin(2 * elong - emp + 3 * mp) * e / 1000000 * rads
        sigmaL -= 323 * sin(emp + 3 * mp) * e / 1000000 * rads
        sigmaL += 299 * sin(elong + emp - mp + 2 * f) * e / 1000000 * rads
        // These last terms use the additive angles a1, a2 and a3 and lp - f rather than only the
        // four main arguments.
        sigmaL += 3958 * sin(a1) / 1000000 * rads
        sigmaL += 1962 * sin(lp - f) / 1000000 * rads
        sigmaL += 318 * sin(a2) / 1000000 * rads
        sigmaL += 174 * sin(a3) / 1000000 * rads
        sigmaL += 50 * sin(a1 - a2) / 1000000 * rads
        sigmaL += 36 * sin(a1 + a2) / 1000000 * rads
        sigmaL += 30 * sin(2 * a1) / 1000000 * rads
        sigmaL += 28 * sin(emp - a1) * e / 1000000 * rads

        // calculateRange brings the radian sum into 0 to 2π before conversion, so the result lies
        // in 0 to 360 degrees.
        return calculateRange(sigmaL) * degs
    }

    /**
     * Returns the angle of (x, y) in 0 to 360 degrees and the elevation of z above the x-y plane
     * in -90 to 90 degrees. calculatePlanetPosition passes ecliptic coordinates, so the first
     * value serves as an ecliptic longitude, and only that value is used.
     */
    fun calculateRaDec(x: Double, y: Double, z: Double): Pair<Double, Double> {
        val xequat = x
        val yequat = y
        val zequat = z

        var ra = atan2(yequat, xequat)
        if (ra < 0) ra += 2 * Math.PI
        ra *= degs

        val dec = atan2(zequat, sqrt(xequat * xequat + yequat * yequat))
        val decDegrees = dec * degs

        return Pair(ra, decDegrees)
    }

    /**
     * Returns a map from body name to longitude in degrees for each p from 1 to 11 except 3, the
     * Earth's slot: Mercury, Venus, Mars, Jupiter, Saturn, Uranus, Neptune, Pluto, Moon and Sun.
     * Calls run one after another, as the shared el array requires. Example: 14:45 gives hrs =
     * 14.75 and d = FNday(y, m, day, 14.75).
     */
    fun getPlanets(
        y: Int,
        m: Int,
        day: Int,
        h: Int,
        mins: Int,
        inputLatitude: Double,
        inputLongitude: Double
    ): MutableMap<String, Double> {

        val hrs = h.toDouble() + mins.toDouble() / 60.0
        val d = FNday(y, m, day, hrs)
        // Integer division makes mins / 60 zero for minutes 0 to 59, so minuteVal equals mins
        // there.
        val minuteVal = mins + mins / 60

        val planetsRaDec: MutableMap<String, Double> = mutableMapOf()
        for (i in 1..11) {
            if (i == 3) {
                continue
            }
            val planetInfo = calculatePlanetPosition(y, m, day, hrs.toInt(), minuteVal, d, i)
            // Each body name is distinct, so each call adds one entry; the value is the "ra"
            // longitude cast to Double.
            planetsRaDec[planetInfo["planet"] as String] = planetInfo["ra"] as Double
        }
        return planetsRaDec
    }

    /**
     * Parses "Name:degrees#Name:degrees#" into one CelestialBodyDetails per entry, with sign,
     * whole degrees, minutes, nakshatra, pada and that pada's initial. Longitudes must lie in 0 up
     * to 360; 360 or more gives sign index 12, which throws and ends parsing through the outer
     * catch.
     */
    fun calulateAstrologicalDetails(
        input: String,
    ): List<CelestialBodyDetails> {

        val celestialBodyDetailsList = mutableListOf<CelestialBodyDetails>()

        try {
            val zodiacSigns = listOf(
                "Aries", "Taurus", "Gemini", "Cancer",
                "Leo", "Virgo", "Libra", "Scorpio",
                "Sagittarius", "Capricorn", "Aquarius", "Pisces"
            )

            // The string ends with "#", so split yields a trailing empty piece, skipped just
            // below.
            val planets = input.split("#")
            for (planet in planets) {
                if (planet == "") {
                    continue
                }
                // An entry without ":" or with a non-numeric value throws here, outside the inner
                // try; the outer catch then ends the loop and the entries parsed so far are
                // returned.
                val (name, longitudeStr) = planet.split(":")
                val longitude = longitudeStr.toDouble()
                // Example: 100.5 gives index 3, Cancer, with 10.5 degrees into the sign, so
                // wholeDegrees = 10 and minutes = 30.
                val index = (longitude / 30).toInt()
                val signName = zodiacSigns[index]

                val degrees = longitude % 30
                val wholeDegrees = degrees.toInt()

                // Minutes are truncated, not rounded, and totalLongitude below is rebuilt from
                // sign, whole degrees and these minutes, so seconds of arc are dropped.
                val minutes = ((degrees - wholeDegrees) * 60).toInt()
                val signNumber = when (signName) {
                    "Aries" -> 1
                    "Taurus" -> 2
                    "Gemini" -> 3
                    "Cancer" -> 4
                    "Leo" -> 5
                    "Virgo" -> 6
                    "Libra" -> 7
                    "Scorpio" -> 8
                    "Sagittarius" -> 9
                    "Capricorn" -> 10
                    "Aquarius" -> 11
                    "Pisces" -> 12
                    else -> throw IllegalArgumentException("Invalid zodiac sign name")
                }
                // Calculate the longitude within the sign
                val totalLongitude = (signNumber - 1) * 30 + wholeDegrees + minutes / 60.0
                // Determine the nakshatra number (1 to 27)
                var nakshatraNumber = (totalLongitude / 13.33).toInt() + 1
                // Each nakshatra spans 13.33 degrees and each pada a quarter of that. For 100.5:
                // 100.5 / 13.33 = 7.54 gives nakshatra 8, Pushya; 100.5 % 13.33 = 7.19, and 7.19 /
                // 3.3325 = 2.16 gives pada 3, letter "हो (Ho)". Because 27 * 13.33 is 359.91,
                // longitudes above that would give 28, so it is held at 27.
                if (nakshatraNumber == 28) {
                    nakshatraNumber = 27
                }
                // Determine the pada number
                val padaNumber = ((totalLongitude % 13.33) / (13.33 / 4)).toInt() + 1

                // Index nakshatraNumber - 1 selects from these 27 names in zodiac order.
                val nakshatras = listOf(
                    "Ashwini", "Bharani", "Krittika", "Rohini", "Mrigashirsha",
                    "Ardra", "Punarvasu", "Pushya", "Ashlesha", "Magha",
                    "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra", "Swati",
                    "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purva Ashadha",
                    "Uttara Ashadha", "Shravana", "Dhanishta", "Shatabhisha", "Purva Bhadrapada",
                        "Uttara Bhadrapada", "Revati"
                )
                // The same 108 letters as the class-level list, grouped four per nakshatra so
                // get(pada - 1) picks the letter for pada 1 to 4.
                val padaLetters = mapOf(
                    "Ashwini" to listOf("चु (Chu)", "चे (Che)", "चो (Cho)", "ला (Laa)"),
                    "Bharani" to listOf("ली (Lee)", "लू (Loo)", "ले (Le)", "लो (Lo)"),
                    "Krittika" to listOf("अ (A)", "ई (Ee)", "उ (U)", "ए (E)"),
                    "Rohini" to listOf("ओ (O)", "वा (Va)", "वी (Vee)", "वु (Vu)"),
                    "Mrigashirsha" to listOf("वे (Ve)", "वो (Vo)", "का (Kaa)", "की (Kee)"),
                    "Ardra" to listOf("कु (Ku)", "घ (Gha)", "ङ (Ing)", "छ (Chha)"),
                    "Punarvasu" to listOf("के (Ke)", "को (Ko)", "हा (Haa)", "ही (Hee)"),
                    "Pushya" to listOf("हु (Hu)", "हे (He)", "हो (Ho)", "डा (Daa)"),
                    "Ashlesha" to listOf("डी (Dee)", "डू (Doo)", "डे (De)", "डो (Do)"),
                    "Magha" to listOf("मा (Maa)", "मी (Mee)", " मू (Moo)", " मे (Me)"),
                    "Purva Phalguni" to listOf("मो (Mo)", "टा (Taa)", "टी (Tee)", "टू (Too)"),
                    "Uttara Phalguni" to listOf("टे (Te)", "टो (To)", "पा (Paa)", "पी (Pee)"),
                    "Hasta" to listOf("पू (Poo)", "ष (Sha)", "ण (Na)", "ठ (Tha)"),
                    "Chitra" to listOf("पे (Pe)", "पो (Po)", "रा (Raa)", "री (Ree)"),
                    "Swati" to listOf("रू (Roo)", "रे (Re)", "रो (Ro)", "ता (Taa)"),
                    "Vishakha" to listOf("ती (Tee)", "तू (Too)", "ते (Te)", "तो (To)"),
                    "Anuradha" to listOf("ना (Naa)", "नी (Nee)", "नू (Noo)", "ने (Ne)"),
                    "Jyeshtha" to listOf("नो (No)", "या (Yaa)", "यी (Yee)", "यू (Yoo)"),
                    "Mula" to listOf("ये (Ye)", "यो (Yo)", "भा (Bhaa)", "भी (Bhee)"),
                    "Purva Ashadha" to listOf("भू (Bhoo)", "धा (Dhaa)", "फा (Phaa)", "ढ (Dha)"),
                    "Uttara Ashadha" to listOf("भे (Bhe)", "भो (Bho)", "जा (Jaa)", "जी (Jee)"),
                    "Shravana" to listOf("खी (Khee)", "खू (Khoo)", "खे (Khe)", "खो (Kho)"),
                    "Dhanishta" to listOf("गा (Gaa)", "गी (Gee)", "गु (Gu)", "गे (Ge)"),
                    "Shatabhisha" to listOf("गो (Go)", "सा (Saa)", "सी (See)", "सू (Soo)"),
                    "Purva Bhadrapada" to listOf("से (Se)", "सो (So)", "दा (Daa)", "दी (Dee)"),
                    "Uttara Bhadrapada" to listOf("दू (Doo)", "थ (Tha)", "झ (Jha)", "ञ (Yna)"),
                    "Revati" to listOf("दे (De)", "दो (Do)", "च (Cha)", "ची (Chee)")
                )
                val nakshatra = nakshatras[nakshatraNumber - 1] // Adjust for zero-based index
                // An exception here, from a missing nakshatra key or a pada outside 1 to 4, drops
                // only this entry and the loop goes on.
                try {
                    val pada = padaNumber // Pada numbers are based on the range calculation
                    val padaLetter = padaLetters[nakshatra]?.get(pada - 1) ?: throw IllegalArgumentException("Invalid Nakshatra or Pada")


                    celestialBodyDetailsList.add(
                        CelestialBodyDetails(
                            name,
                            signName,
                            wholeDegrees,
                            minutes,
                            nakshatra,
                            pada,
                            padaLetter
                        )
                    )

                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
        // Entries keep input order; the list is empty when the input is empty or every entry
        // fails.
        return celestialBodyDetailsList
    }

    /**
     * Builds three results from the parsed entries: the twelve signs rotated to start at the
     * Lagna's sign, a map from nine body names to sign numbers, and the twelve signs rotated to
     * start at the Moon's sign. Each sign entry is a Triple of its number 1 to 12, its name and
     * the two-letter labels of the bodies in it. onCreate draws the third and passes the second to
     * updateMoonRashi.
     */
    fun generateFinalList(celestialDetailsListSideral: List<CelestialBodyDetails>): Triple<List<Triple<Int, String, List<String>>>, Map<String, Int>, List<Triple<Int, String, List<String>>>> {
        val zodiacSigns = listOf(
            "Aries", "Taurus", "Gemini", "Cancer",
            "Leo", "Virgo", "Libra", "Scorpio",
            "Sagittarius", "Capricorn", "Aquarius", "Pisces"
        )
        // Extract planet signs
        val lagnaRashi = celestialDetailsListSideral.firstOrNull { it.bodyName == "Lagna" }?.signName ?: ""
        // A body listed more than once is taken at its first entry; a missing one leaves an empty
        // sign name.
        val moonRashi = celestialDetailsListSideral.firstOrNull { it.bodyName == "Moon" }?.signName ?: ""

        val jupiterSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Jupiter" }?.signName ?: ""
        val saturnSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Saturn" }?.signName ?: ""
        val marsSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Mars" }?.signName ?: ""
        val mercurySign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Mercury" }?.signName ?: ""
        val sunSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Sun" }?.signName ?: ""

        val rahuSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Rahu" }?.signName ?: ""
        val ketuSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Ketu" }?.signName ?: ""


        val venusSign = celestialDetailsListSideral.firstOrNull { it.bodyName == "Venus" }?.signName ?: ""


        // indexOf returns -1 for a missing or empty sign name, so an absent body maps to 0 rather
        // than 1 to 12.
        val siderealSigns = mapOf(
            "Jupiter" to zodiacSigns.indexOf(jupiterSign) + 1,
            "Saturn" to zodiacSigns.indexOf(saturnSign) + 1,
            "Mars" to zodiacSigns.indexOf(marsSign) + 1,
            "Mercury" to zodiacSigns.indexOf(mercurySign) + 1,
            "Sun" to zodiacSigns.indexOf(sunSign) + 1,
            "Moon" to zodiacSigns.indexOf(moonRashi) + 1,
            "Rahu" to zodiacSigns.indexOf(rahuSign) + 1,
            "Ketu" to zodiacSigns.indexOf(ketuSign) + 1,
            "Venus" to zodiacSigns.indexOf(venusSign) + 1
        )

        // Generate the list of signs in order
        val lagnaIndex = zodiacSigns.indexOf(lagnaRashi)
        val moonIndex = zodiacSigns.indexOf(moonRashi)
        // Both Lagna and Moon must be present; with either missing its index is -1 and the first
        // lookup, (0 - 1) % 12 = -1, throws. Example: Lagna in Cancer gives Cancer, Leo and onward
        // to Gemini, numbered 4, 5 and so on to 3.
        val orderedListLagna = (0 until zodiacSigns.size).map { index ->
            zodiacSigns[(index + lagnaIndex) % zodiacSigns.size]
        }
        val orderedListMoon = (0 until zodiacSigns.size).map { index ->
            zodiacSigns[(index + moonIndex) % zodiacSigns.size]
        }
        // Prepare data with planets
        val planetDetails: MutableMap<String, MutableList<String>> = LinkedHashMap<String, MutableList<String>>()

        // Every entry, Lagna included, is listed under its sign in input order; lookups below go
        // by sign name, not by map order.
        for (celestialBody in celestialDetailsListSideral) {
            val signName = celestialBody.signName
            // Labels are the first two letters of the body name, so Mars and Mercury become "Ma"
            // and "Me" and Lagna "La". Pluto adds an empty label, a slot with no text.
            planetDetails.getOrPut(signName) { ArrayList() }.add(if (celestialBody.bodyName == "Pluto") "" else celestialBody.bodyName.take(2))
        }

        // Signs with no bodies get an empty list, so both lists always have twelve entries.
        val listOfListLagna = orderedListLagna.map { sign ->
            val planets = planetDetails[sign] ?: emptyList()
            Triple(zodiacSigns.indexOf(sign) + 1, sign, planets)
        }
        val listOfListMoon = orderedListMoon.map { sign ->
            val planets = planetDetails[sign] ?: emptyList()
            Triple(zodiacSigns.indexOf(sign) + 1, sign, planets)
        }


        return Triple(listOfListLagna, siderealSigns, listOfListMoon)
    }

    /**
     * Linear ayanamsa: 22.472222 degrees in 1901 plus 50.29 arcseconds for each whole year since,
     * so month and day do not change it. 2024 gives 123 * 50.29 / 3600 = 1.718, for 24.190
     * degrees; years before 1901 lower it.
     */
    fun calculateAyanamsa(year: Int, month: Int, day: Int): Double {
        val referenceYear = 1901
        val ayanamsaAtReference = 22.472222
        val precessionRateArcSecondsPerYear = 50.29 // Precession rate in arcseconds per year

        val totalYears = year - referenceYear

        // Accumulated precession, converted from arcseconds to degrees
        val precessionChange = totalYears * precessionRateArcSecondsPerYear / (60 * 60)

        return ayanamsaAtReference + precessionChange
    }

    /**
     * Carries the sidereal "Name:degrees#" string that calulateAstrologicalDetails parses.
     */
    data class TropicalSideralStrings(val SideralString: String)

    /**
     * Builds the sidereal position string for a local date "dd/MM/yyyy", a time "hh:mm AM" or
     * "hh:mm PM", a location and an offset such as "5.30". Rahu, Ketu and the Lagna come first,
     * then the ten bodies from getPlanets. Each tropical longitude has the ayanamsa subtracted and
     * is raised by 360 if it goes negative.
     */
    fun calculateKundaliHouses(
        inputTime: String,
        inputDate: String,
        selectedLongitude: Double,
        selectedLatitude: Double,
        inputCityTimeZone: String,
    ): TropicalSideralStrings {

        /**
         * Date parts are read as day, month, year; a malformed date throws NumberFormatException
         * or IndexOutOfBoundsException to the caller.
         */
        val dateParts = inputDate.split("/")
        val day = dateParts[0].toInt()
        val month = dateParts[1].toInt()
        val year = dateParts[2].toInt()

        val longitude = selectedLongitude
        val latitude = selectedLatitude
        /**
         * "02:05 PM" splits into "02" and "05 PM"; characters 0 to 2 give the minutes and
         * everything from index 3 gives "PM".
         */
        val time =  inputTime.split(":")
        var hours = time[0].toInt()
        val amPmPart = time[1].substring(3)
        val minutes =  time[1].substring(0,2).trim().toInt()
        val second = 0

        /**
         * 12 PM stays 12, 12 AM becomes 0 and other PM hours gain 12, so "02:05 PM" gives 14:05.
         * onCreate's timeString can also hold "00" with AM, which stays 0.
         */
        if (amPmPart == "PM" && hours != 12) {
            hours += 12
        } else if (amPmPart == "AM" && hours == 12) {
            hours = 0
        }


        /**
         * Digits after the dot are minutes, so "5.30" gives 5 + 30/60 = 5.5 hours and "-3.30"
         * gives -3.5. A string without a dot throws at timeZoneParts[1], which is why the
         * watchers check for a dot first.
         */
        val timeZoneParts = inputCityTimeZone.split(".")
        val timezoneOffset = timeZoneParts[0].toDouble() + (timeZoneParts[1].toDouble() / 60) * (if (inputCityTimeZone.startsWith("-")) -1 else 1)

        /**
         * Every later step uses this UTC date and time; the ?: 0 defaults do not come into play
         * since convertLocalToUTC fills all six keys.
         */
        val utcKundaliTime = convertLocalToUTC(year, month, day, hours, minutes, second, timezoneOffset)
        val utcYear = utcKundaliTime["year"] ?: 0
        val utcMonth = utcKundaliTime["month"] ?: 0
        val utcDay = utcKundaliTime["day"] ?: 0
        val utcHour = utcKundaliTime["hour"] ?: 0
        val utcMinute = utcKundaliTime["minute"] ?: 0
        val utcSecond = utcKundaliTime["second"] ?: 0


        /**
         * The ayanamsa follows the UTC year, so near the year boundary it can differ from the
         * local date's year.
         */
        val ayanamsa = calculateAyanamsa(utcYear, utcMonth, utcDay)
        println("Ayana : $ayanamsa")



// Calculate Rahu and Ketu positions
        val rahuKetuCalculator = RahuKetuCalculator(this)
        /**
         * The Pair's first value is taken as Rahu's and its second as Ketu's tropical longitude in
         * degrees.
         */
        val rahuKetuPosition =
            rahuKetuCalculator.calculatePositions(utcYear, utcMonth, utcDay, utcHour, utcMinute, utcSecond, longitude)
        /**
         * localkundaliString collects the same bodies with tropical longitudes in the same
         * "Name:degrees#" form.
         */
        var localkundaliString = ""
        localkundaliString += "Rahu:${rahuKetuPosition.first}#"
        localkundaliString += "Ketu:${rahuKetuPosition.second}#"
        /**
         * Ketu's negative case is wrapped here; Rahu's is wrapped where it is written into the
         * sidereal string.
         */
        val rahuSederial = rahuKetuPosition.first - ayanamsa
        var ketuSederial = rahuKetuPosition.second - ayanamsa
        if (ketuSederial < 0) {
            ketuSederial += 360
        }



// Calculate Ascendant
        val ascendant =
            calculateAscendantNew(utcYear, utcMonth, utcDay, utcHour, utcMinute, utcSecond, latitude, longitude)
        localkundaliString += "Lagna:${ascendant}#"
        /**
         * The sidereal ascendant is wrapped the same way when it is written two lines below.
         */
        val sederialAscendent = ascendant - ayanamsa
        var sederialKundaliString = ""
        sederialKundaliString += "Rahu:${if(rahuSederial < 0) rahuSederial + 360 else rahuSederial}#"
        sederialKundaliString += "Ketu:${ketuSederial}#"
        sederialKundaliString += "Lagna:${if(sederialAscendent < 0) sederialAscendent + 360 else sederialAscendent}#"
// Calculate planet positions

        val planetsPosition =
            getPlanets(utcYear, utcMonth, utcDay, utcHour, utcMinute, latitude, longitude)
        /**
         * Iteration follows getPlanets's insertion order, so the ten bodies are appended in the
         * order of p. The loop variable longitude hides the location's longitude inside the loop.
         */
        for ((planet, longitude) in planetsPosition) {
            var planetLongitude = 0.0
            // Every name getPlanets returns is listed, so each takes its computed longitude; a
            // name outside the list would be written as 0.0.
            when (planet) {
                "Saturn", "Uranus", "Mercury", "Neptune", "Sun", "Mars", "Moon", "Pluto", "Venus", "Jupiter" -> planetLongitude =
                    longitude
            }
            localkundaliString += "${planet}:${planetLongitude}#"
            // Example: a tropical 10.0 with ayanamsa 24.19 gives -14.19, stored as 345.81.
            var siderealLongitude = planetLongitude - ayanamsa
            if (siderealLongitude < 0)  siderealLongitude += 360
            sederialKundaliString += "${planet}:${siderealLongitude}#"


        }

        return TropicalSideralStrings(sederialKundaliString)
    }

    // ########################## Find Name initial using Padas and Nakshtras ###########################################

    fun updateMoonRashi(selectedPada : Int, rashiNumberMap: Map<String, Int>) {
        // Houses 4, 8 and 12 are shown in red and the rest in green; the computed house is
        // compared as a string.
        val badHouses = listOf<String>("4","8","12")

        // selectedPada is a zero-based index into the 108 initials, nine per sign, so shift is the
        // sign number of the chosen initial: index 64 gives ceil(65 / 9) = 8, Scorpio.
        val shift = (ceil((selectedPada.toDouble() + 1) / 9)).toInt()
        findViewById<TextView>(R.id.jupiterNumber).also {
            // Counts houses from the initial's sign as house 1: Jupiter in sign 2 with shift 8
            // gives (2 - 8 + 12) % 12 + 1 = 7. The !! needs the key, which generateFinalList's map
            // always has; a body absent from the chart has value 0, giving house 5 for shift 8.
            val house = (rashiNumberMap["Jupiter"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.saturnNumber).also {
            val house = (rashiNumberMap["Saturn"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.marsNumber).also {
            val house = (rashiNumberMap["Mars"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.mercuryNumber).also {
            val house = (rashiNumberMap["Mercury"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))


        }
        findViewById<TextView>(R.id.sunNumber).also {
            val house = (rashiNumberMap["Sun"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.moonNumber).also {
            val house = (rashiNumberMap["Moon"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.rahuNumber).also {
            val house = (rashiNumberMap["Rahu"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.ketuNumber).also {
            val house = (rashiNumberMap["Ketu"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        findViewById<TextView>(R.id.venusNumber).also {
            val house = (rashiNumberMap["Venus"]!! - shift + 12) % 12 + 1
            it.text = house.toString()
            if(badHouses.contains(house.toString()))
                it.setTextColor(Color.RED)
            else
                it.setTextColor(Color.parseColor("#388E3C"))
        }
        // The text is set to the English name first, then replaced by its translation from
        // LocaleHelper.
        findViewById<TextView>(R.id.moonSignName).also {
            it.text = rashiMap[shift]
            it.text = LocaleHelper.getTranslatedZodiacSign(this,it.text.toString())
            // The image is found by resource name, "scorpio_24px" for shift 8; getIdentifier
            // returns 0 when no such drawable exists.
            val drawableName = rashiMap[shift]!!.lowercase(Locale.ROOT)+"_24px"
            findViewById<ImageView>(R.id.moonsignImage).setImageResource(resources.getIdentifier(drawableName, "drawable", packageName))

        }
    }

    /**
     * Builds the screen in this order: language preference, layout and labels, the initial picker,
     * the current date and time, city search, the first chart, then the watchers that redraw the
     * chart or the house numbers. Date and time are read once here and reused by every later
     * recalculation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored language is read, normalized through LocaleHelper and written back with its
        // code before super.onCreate and setContentView run.
        val sharedPref = this.getSharedPreferences("MyApp", Context.MODE_PRIVATE)
        val selectedLanguage = sharedPref.getString("selectedLanguage", "English") ?: "English"
        // Map selected language to language code
        val languageCode = LocaleHelper.getLanguageCode(this,selectedLanguage)
        val rawLanguageName = LocaleHelper.getRawLanguageName(this, selectedLanguage)
        sharedPref.edit()
            .putString("selectedLanguage", rawLanguageName) // Save raw language name
            .putString("languageCode", languageCode) // Save language code
            .apply()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_you)


        val selectGrid = findViewById<MaterialCardView>(R.id.selectNameInitial)
        val selectedInitial = findViewById<TextView>(R.id.selectedNameInitial)
        selectedInitial.text = this.getString(R.string.select_name_initial)
        val yourMoonSignText = findViewById<TextView>(R.id.YourMoonSignText)
        yourMoonSignText.text = this.getString(R.string.your_moon_sign)
        val currentPlanetaryPositionsText = findViewById<TextView>(R.id.CurrentPlanetoryPositionsText)
        currentPlanetaryPositionsText.text = this.getString(R.string.current_planetary_positions)
        val selectNameHintText = findViewById<TextView>(R.id.SelectNameHintText)
        selectNameHintText.text = this.getString(R.string.select_initial_letter)
        val locationHintLayout = findViewById<TextInputLayout>(R.id.SelectLocationHintText)
        locationHintLayout.hint = this.getString(R.string.enter_location_hint)
        val currentRashiKundliText = findViewById<TextView>(R.id.CurrentRashiKundliText)
        currentRashiKundliText.text = this.getString(R.string.current_rashi_kundli)
        findViewById<TextView>(R.id.JupiterText).text = this.getString(R.string.jupiter)
        findViewById<TextView>(R.id.MarsText).text = this.getString(R.string.mars)
        findViewById<TextView>(R.id.SunText).text = this.getString(R.string.sun)
        findViewById<TextView>(R.id.RahuText).text = this.getString(R.string.rahu)
        findViewById<TextView>(R.id.SaturnText).text = this.getString(R.string.saturn)
        findViewById<TextView>(R.id.MercuryText).text = this.getString(R.string.mercury)
        findViewById<TextView>(R.id.KetuText).text = this.getString(R.string.ketu)
        findViewById<TextView>(R.id.VenusText).text = this.getString(R.string.venus)
        findViewById<TextView>(R.id.MoonText).text = this.getString(R.string.moon)

        // Starts at 64, the same default pada index passed to updateMoonRashi below; the picker
        // callback overwrites it.
        var selectedNumber = 64
        // Sign to nakshatra to initials, nine per sign and 108 in all, in the same order as the
        // class-level padaLetters; mapOf keeps insertion order, which the dialog's numbering
        // depends on. A nakshatra that straddles two signs appears under both, its letters divided
        // between them.
        val padaLetters = mapOf(
            "Aries" to mapOf("Ashwini" to listOf("चु (Chu)", "चे (Che)", "चो (Cho)", "ला (Laa)"),
                "Bharani" to listOf("ली (Lee)", "लू (Loo)", "ले (Le)", "लो (Lo)"),
                "Krittika" to listOf("अ (A)")),
            "Taurus" to mapOf("Krittika" to listOf("ई (Ee)", "उ (U)", "ए (E)"),
                "Rohini" to listOf("ओ (O)", "वा (Va)", "वी (Vee)", "वु (Vu)"),
                "Mrigashirsha" to listOf("वे (Ve)", "वो (Vo)")),
            "Gemini" to mapOf("Mrigashirsha" to listOf("का (Kaa)", "की (Kee)"),
                "Ardra" to listOf("कु (Ku)", "घ (Gha)", "ङ (Ing)", "छ (Chha)"),
                "Punarvasu" to listOf("के (Ke)", "को (Ko)", "हा (Haa)")),
            "Cancer" to mapOf("Punarvasu" to listOf("ही (Hee)"),
                "Pushya" to listOf("हु (Hu)", "हे (He)", "हो (Ho)", "डा (Daa)"),
                "Ashlesha" to listOf("डी (Dee)", "डू (Doo)", "डे (De)", "डो (Do)")),
            "Leo" to mapOf("Magha" to listOf("मा (Maa)", "मी (Mee)", " मू (Moo)", " मे (Me)"),
                "Purva Phalguni" to listOf("मो (Mo)", "टा (Taa)", "टी (Tee)", "टू (Too)"),
                "Uttara Phalguni" to listOf("टे (Te)")),
            "Virgo" to mapOf("Uttara Phalguni" to listOf("टो (To)", "पा (Paa)", "पी (Pee)"),
                "Hasta" to listOf("पू (Poo)", "ष (Sha)", "ण (Na)", "ठ (Tha)"),
                "Chitra" to listOf("पे (Pe)", "पो (Po)")),
            "Libra" to mapOf("Chitra" to listOf("रा (Raa)", "री (Ree)"),
                "Swati" to listOf("रू (Roo)", "रे (Re)", "रो (Ro)", "ता (Taa)"),
                "Vishakha" to listOf("ती (Tee)", "तू (Too)", "ते (Te)")),
            "Scorpio" to mapOf("Vishakha" to listOf("तो (To)"),
                "Anuradha" to listOf("ना (Naa)", "नी (Nee)", "नू (Noo)", "ने (Ne)"),
                "Jyeshtha" to listOf("नो (No)", "या (Yaa)", "यी (Yee)", "यू (Yoo)")),
            "Sagittarius" to mapOf("Mula" to listOf("ये (Ye)", "यो (Yo)", "भा (Bhaa)", "भी (Bhee)"),
                "Purva Ashadha" to listOf("भू (Bhoo)", "धा (Dhaa)", "फा (Phaa)", "ढ (Dha)"),
                "Uttara Ashadha" to listOf("भे (Bhe)")),
            "Capricorn" to mapOf("Uttara Ashadha" to listOf("भो (Bho)", "जा (Jaa)", "जी (Jee)"),
                "Shravana" to listOf("खी (Khee)", "खू (Khoo)", "खे (Khe)", "खो (Kho)"),
                "Dhanishta" to listOf("गा (Gaa)", "गी (Gee)")),
            "Aquarius" to mapOf("Dhanishta" to listOf("गु (Gu)", "गे (Ge)"),
                "Shatabhisha" to listOf("गो (Go)", "सा (Saa)", "सी (See)", "सू (Soo)"),
                "Purva Bhadrapada" to listOf("से (Se)", "सो (So)", "दा (Daa)")),
            "Pisces" to mapOf("Purva Bhadrapada" to listOf("दी (Dee)"),
                "Uttara Bhadrapada" to listOf("दू (Doo)", "थ (Tha)", "झ (Jha)", "ञ (Yna)"),
                "Revati" to listOf("दे (De)", "दो (Do)", "च (Cha)", "ची (Chee)"))
        )

        // Each click rebuilds the 108 items and a new dialog; items are Triples of the running
        // number, the sign and text such as "ना (Naa) - Anuradha - 1".
        selectGrid.setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(this)
            val customTitleView = layoutInflater.inflate(R.layout.custom_dialog_title, null)
            dialogBuilder.setCustomTitle(customTitleView)
            val recyclerView = RecyclerView(this)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.setHasFixedSize(true)
            val someItemList = ArrayList<Triple<String,String, String>>()

            // itemNumber numbers the items 1 to 108. padaNumber is the pada number, cycling 1 to 4
            // across sign boundaries. For example, Krittika's letter under Aries gets 1, and its
            // three letters under Taurus get 2, 3 and 4.
            var itemNumber = 1
            var padaNumber = 1
            padaLetters.forEach {
                val rashi = it.key
                it.value.forEach {
                    val nakshtra = it.key
                    it.value.forEach {
                        someItemList.add(
                            Triple(
                                itemNumber.toString(),
                                rashi,
                                it + " - " + nakshtra + " - " + padaNumber
                            )
                        )
                        itemNumber++
                        padaNumber++
                        if (padaNumber == 5) {
                            padaNumber = 1
                        }
                    }

                }
            }
            // The dialog is shown before its adapter exists; the RecyclerView fills once the
            // adapter is attached after the callback is built.
            val alertDialog = dialogBuilder.create()
            alertDialog.setView(recyclerView)
            alertDialog.show()


            // Choosing an item sets selectedNumber and the label text; that text change fires
            // nameTextWatcher, which maps the initial back to its pada index.
            val adapter = PadaAdapter(someItemList) { selectedItem ->
                selectedNumber = selectedItem.first.toInt()
                selectedInitial.text = selectedItem.third
                alertDialog.dismiss()
            }

            recyclerView.adapter = adapter
        }
        // datePicker and cal are separate Calendar instances read moments apart, both in the
        // device's default time zone.
        val datePicker = Calendar.getInstance()
        // dateString prints them as dd/MM/yyyy, the order calculateKundaliHouses parses.
        var day = datePicker.get(Calendar.DAY_OF_MONTH)
        var month = datePicker.get(Calendar.MONTH) + 1
        var year = datePicker.get(Calendar.YEAR)

        // Set Current Time
        val cal = Calendar.getInstance()
        var hour = cal.get(Calendar.HOUR_OF_DAY)
        var minute = cal.get(Calendar.MINUTE)

        // Convert to 12-hour format
        val amPm = if (cal.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"
        // Hours 13 to 23 become 1 to 11, while 12 and 0 stay as they are, which
        // calculateKundaliHouses reads as 12 PM and 0 AM.
        hour = if (hour > 12) hour % 12 else hour

        // Update TextViews
        val timeString = String.format("%02d:%02d %s", hour, minute, amPm)
        val dateString = String.format("%02d/%02d/%04d", day, month, year)


        findViewById<TextView>(R.id.currentKundliTime).text = "Time : $timeString"
        findViewById<TextView>(R.id.currentKundliDate).text = "Date : $dateString"

        val location = findViewById<AutoCompleteTextView>(R.id.location)
        val cityNames = mutableListOf<String>()
        var citiesJsonString : String? = null
        var citiesJson : JSONArray? = null
        // Defaults for the first chart, kept until a city is chosen; the offset is in the
        // "hours.minutes" text form that calculateKundaliHouses splits on the dot.
        var selectedCityLatitude = 19.0785451
        var selectedCityLongitude = 72.878176
        var timnezoneSelectedCity = "5.30"
        val lng = findViewById<TextView>(R.id.inputLng)
        var lat = findViewById<TextView>(R.id.inputLat)
        var timeZoneInput = findViewById<TextView>(R.id.inputTimeZone)
        println("4767")
        // Reading cities.json and filling the trie run off the main thread. The adapter is set,
        // back on the main thread, only after every city is added.
        scope.launch {
            // A missing or unreadable asset ends the coroutine, leaving the trie empty and the
            // field without an adapter.
            val json = withContext(Dispatchers.IO) { loadJSONFromAsset(this@AboutYou, "cities.json") } ?: return@launch
            withContext(Dispatchers.Default) {
                citiesJsonString = json
                // citiesJson is also read by the item click handler, so the cities are parsed once
                // here and kept for that lookup.
                citiesJson = JSONArray(json)
                for (j in 0 until citiesJson!!.length()) {
                    val cityName = citiesJson!!.getJSONObject(j).getString("city")
                    trie.insert(cityName.uppercase(Locale.ROOT))
                    cityNames.add(cityName)
                }
            }
            location.setAdapter(ArrayAdapter(this@AboutYou, android.R.layout.simple_dropdown_item_1line, cityNames))
        }
        // After each edit the dropdown is replaced with trie matches for the whole text typed so
        // far.
        location.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Launched on Main, so the trie search runs on the UI thread.
                scope.launch {
                    val cities = searchCities(s.toString())
                    location.setAdapter(ArrayAdapter(this@AboutYou, android.R.layout.simple_dropdown_item_1line, cities))
                }
            }
        })
        // Finds the picked name in citiesJson ignoring case, stops at the first match, then fills
        // latitude, longitude and offset and builds the location summary.
        location.setOnItemClickListener() { parent, view, position, id ->

            val selectedLocationName = parent.getItemAtPosition(position) as String
            var selectedLocationObject : JSONObject? = null
            for(j in 0 until (citiesJson!!.length())){

                val cityEntry = citiesJson!!.getJSONObject(j)
                val cityName = cityEntry.getString("city")

                if(cityName.lowercase(Locale.ROOT) == selectedLocationName.lowercase(Locale.ROOT)){
                    // Each city entry holds a nested object under its own city name, and that
                    // object supplies lat, lng, state and country.
                    val cityData = cityEntry.getJSONObject(cityEntry.getString("city"))
                    selectedLocationObject = cityData
                    break
                    }
                }
            // A name with no match leaves every field as it was.
            if(selectedLocationObject != null){

                // Each setText on lat, lng and timeZoneInput fires commonTextWatcher. The chart is
                // redrawn up to three times, the last time with all three new values.
                selectedCityLatitude = selectedLocationObject.getDouble("lat")
                lat.text = selectedLocationObject.getDouble("lat").toString()
                System.out.println("4854")
                selectedCityLongitude = selectedLocationObject.getDouble("lng")
                lng.text = selectedLocationObject.getDouble("lng").toString()
                // A country absent from timezone.json gives the offset "0.0".
                val countryTimnezone = getCountryTimezone(this, selectedLocationObject.getString("country"))
                timnezoneSelectedCity = countryTimnezone?.timezone_offset ?: "0.0"
                timeZoneInput.text = timnezoneSelectedCity
                val countryTimnezone1 = getCountryTimezone(this, selectedLocationObject.getString("country"))
                // "5.30" is shown as "+5:30" and "-3.30" as "-3:30"; minute digits are shown as
                // stored, so "0.0" reads "+0:0".
                val timezone = (countryTimnezone1?.timezone_offset ?: "0.0").split(".")
                var timezoneString = ""
                if(timezone[0].toInt() >= 0){
                    timezoneString = "+${timezone[0]}:${timezone[1]}"
                }else{
                    timezoneString = "${timezone[0]}:${timezone[1]}"
                }
                val cityname = location.text.toString().capitalize()
                val statename = selectedLocationObject.getString("state").take(25)
                val countryname = selectedLocationObject.getString("country")
                val locationUpdateText = findViewById<TextView>(R.id.locationUpdate)
                // The city text is lowercased with its first letter title-cased, and the state is
                // cut to 25 characters.
                locationUpdateText.text = "${location.text.toString().lowercase(Locale.ROOT).replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }} , ${selectedLocationObject.getString("state").take(25)}, ${selectedLocationObject.getString("country")} ( $timezoneString GMT )    Lat. : ${selectedLocationObject.getDouble("lat")}    Lng. : ${selectedLocationObject.getDouble("lng")}"
                // Each selection sets this listener anew; on Done the field loses focus and its
                // cursor, and returning false lets the default Done handling run as well.
                findViewById<MaterialAutoCompleteTextView>(R.id.location).setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        v.clearFocus()
                        v.setCursorVisible(false)
                    }
                    false
                }
            }
        }
        // The first chart uses the default location and offset with the time read above.
        val finalKundalistring = (calculateKundaliHouses(timeString, dateString, selectedCityLongitude, selectedCityLatitude, timnezoneSelectedCity))
        val kundliChart = findViewById<CustomViewAboutYou>(R.id.kundliChart)
        // result.third, ordered from the Moon's sign, is drawn; result.second, the body-to-sign
        // map, feeds updateMoonRashi below.
        val result = generateFinalList(calulateAstrologicalDetails(finalKundalistring.SideralString))
        updateKundaliDrawingAboutYou(kundliChart, result.third)
        // Shared by the latitude, longitude and offset fields; any change redraws the chart from
        // all three current values.
        val commonTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A field that does not parse as a number stops the redraw, so partial input such
                // as "-" leaves the last chart in place.
                val longitude = lng.text.toString().toDoubleOrNull() ?: return
                val latitude = lat.text.toString().toDoubleOrNull() ?: return
                val timeZone = timeZoneInput.text.toString()
                if (!timeZone.contains(".")) return
                // timeString and dateString are the values captured at start, so every redraw is
                // for the moment the screen opened.
                val kundaliString = calculateKundaliHouses(timeString, dateString, longitude, latitude, timeZone)
                val finalList = generateFinalList(calulateAstrologicalDetails(kundaliString.SideralString))
                updateKundaliDrawingAboutYou(findViewById(R.id.kundliChart), finalList.third)
            }
        }
        findViewById<TextView>(R.id.inputLng).addTextChangedListener(commonTextWatcher)
        findViewById<TextView>(R.id.inputLat).addTextChangedListener(commonTextWatcher)
        findViewById<TextView>(R.id.inputTimeZone).addTextChangedListener(commonTextWatcher)

        // Initial house numbers for pada index 64, using the sign map from the first chart.
        updateMoonRashi(64, result.second)

        // Recomputes the sign map from the current fields, finds the chosen initial among the 108
        // letters and updates the house numbers; the drawn chart is left as it is.
        val nameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val longitude = lng.text.toString().toDoubleOrNull() ?: return
                val latitude = lat.text.toString().toDoubleOrNull() ?: return
                val timeZone = timeZoneInput.text.toString()
                if (!timeZone.contains(".")) return
                val kundaliString = calculateKundaliHouses(timeString, dateString, longitude, latitude, timeZone)
                val finalList = generateFinalList(calulateAstrologicalDetails(kundaliString.SideralString))
                // Position of the chosen initial among the padas
                val selectedPada = this@AboutYou.padaLetters.indexOf(s.toString().substringBefore(" - "))
                // The default label text matches no initial and gives -1, which is skipped.
                if (selectedPada >= 0) {
                    updateMoonRashi(selectedPada, finalList.second)
                }
            }
        }
        findViewById<TextView>(R.id.selectedNameInitial).addTextChangedListener(nameTextWatcher)
    } // OnCreate Function

    /**
     * Returns the body name and its geocentric ecliptic longitude in degrees, stored under the key
     * "ra". Only d and p change the result. p follows bodyNames for 1 to 9, 10 is the Moon and 11
     * is the Sun. Each call overwrites the shared el array, so calls must not overlap.
     */
    fun calculatePlanetPosition(y: Int, m: Int, day: Int, h: Int, mins: Int, d: Double, p: Int): Map<String, Any> {

        // Index p - 1 gives the name for p from 1 to 10; p = 11 returns "Sun" directly, and
        // getPlanets never passes 3.
        val bodyNames = listOf("Mercury", "Venus", "Earth", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune", "Pluto", "Moon")
        // e0 is the day count from FNday, and every element below is linear in it.
        val e0  = d
        // Precession since the epoch, in degrees
        val precession = (0.0 - e0) * 3.82394e-05

        // Mercury
        el[0] = (7.00487 - 1.78797e-07 * e0) * rads
        // Each body owns six slots starting at (p - 1) * 6, read below in the order i, omega, w,
        // a, e and M; angles are in radians, and a shares its unit with the Earth's slot 15 so the
        // two positions can be subtracted.
        el[1] = (48.33167 - 3.3942e-06 * e0) * rads
        el[2] = (4.36208e-06 * e0 + 77.45645) * rads
        el[3] = 1.80698e-11 * e0 + 0.38709893
        el[4] = 6.91855e-10 * e0 + 0.20563069
        // The sixth value is reduced with FNrange, while the angles above are only converted to
        // radians.
        el[5] = FNrange(rads * (4.092338796 * e0 + 252.25084))
        // Venus
        el[6] = (3.39471 - 2.17507e-08 * e0) * rads
        el[7] = (76.68069 - 7.5815e-06 * e0) * rads
        el[8] = (131.53298 - 8.27439e-07 * e0) * rads
        el[9] = 2.51882e-11 * e0 + 0.72333199
        el[10] = 0.00677323 - 1.35195e-09 * e0
        el[11] = FNrange(rads * (1.602130474 * e0 + 181.97973))
        // Earth
        el[12] = (5e-05 - 3.56985e-07 * e0) * rads
        el[13] = (-11.26064 - 0.00013863 * e0) * rads
        el[14] = (9.11309e-06 * e0 + 102.94719) * rads
        el[15] = 1.00000011 - 1.36893e-12 * e0
        el[16] = 0.01671022 - 1.04148e-09 * e0
        el[17] = FNrange(rads * (0.985609101 * e0 + 100.46435))
        // Mars
        el[18] = (1.85061 - 1.93703e-07 * e0) * rads
        el[19] = (49.57854 - 7.7587e-06 * e0) * rads
        el[20] = (1.187e-05 * e0 + 336.04084) * rads
        el[21] = 1.52366231 - 1.977e-09 * e0
        el[22] = 0.09341233 - 3.25859e-09 * e0
        el[23] = FNrange(rads * (0.524033035 * e0 + 355.45332))
        // Jupiter
        el[24] = (1.3053 - 3.15613e-08 * e0) * rads
        el[25] = (9.25675e-06 * e0 + 100.55615) * rads
        el[26] = (6.38779e-06 * e0 + 14.75385) * rads
        el[27] = 1.66289e-08 * e0 + 5.20336301
        el[28] = 0.04839266 - 3.52635e-09 * e0
        el[29] = FNrange(rads * (0.083086762 * e0 + 34.40438))
        // Saturn
        el[30] = (4.64674e-08 * e0 + 2.48446) * rads
        el[31] = (113.71504 - 1.21e-05 * e0) * rads
        el[32] = (92.43194 - 1.48216e-05 * e0) * rads
        el[33] = 9.53707032 - 8.25544e-08 * e0
        el[34] = 0.0541506 - 1.00649e-08 * e0
        el[35] = FNrange(rads * (0.033470629 * e0 + 49.94432))
        // Uranus
        el[36] = (0.76986 - 1.58947e-08 * e0) * rads
        el[37] = (1.27873e-05 * e0 + 74.22988) * rads
        el[38] = (9.9822e-06 * e0 + 170.96424) * rads
        el[39] = 4.16222e-08 * e0 + 19.19126393
        el[40] = 0.04716771 - 5.24298e-09 * e0
        el[41] = FNrange(rads * (0.011731294 * e0 + 313.23218))
        // Neptune
        el[42] = (1.76917 - 2.76827e-08 * e0) * rads
        el[43] = (131.72169 - 1.1503e-06 * e0) * rads
        el[44] = (44.97135 - 6.42201e-06 * e0) * rads
        el[45] = 30.06896348 - 3.42768e-08 * e0
        el[46] = 6.88296e-10 * e0 + 0.00858587
        el[47] = FNrange(rads * (0.0059810572 * e0 + 304.88003))
        // Pluto
        el[48] = (8.41889e-08 * e0 + 17.14175) * rads
        el[49] = (110.30347 - 2.839e-07 * e0) * rads
        el[50] = (224.06676 - 1.00578e-06 * e0) * rads
        el[51] = 39.48168677 - 2.10574e-08 * e0
        el[52] = 1.77002e-09 * e0 + 0.24880766
        el[53] = FNrange(rads * (0.013831834 * e0 + 238.92881))


        // moon
        if(p == 10){
            // The Moon uses its own series and none of the el values.
            val moon = calculateMoonPosition(e0)

            return mapOf("planet" to bodyNames[p - 1], "ra" to moon)
        }
        // Sun, as seen from the Earth
        if (p == 11) {
            // The Sun's direction is the Earth's heliocentric position reversed, so its longitude
            // is the Earth's plus a half turn; the z component is set to 0.
            val omegab = el[14]
            val a = el[15]
            val e = el[16]
            val vs = FNkep(FNrange(el[17] - omegab), e, 12)
            val rs = a * (1 - e * e) / (1 + e * cos(vs))
            val lonsun = vs + omegab
            val (raDegrees, decDegrees) = calculateRaDec(0.0 - cos(lonsun) * rs, 0.0 - rs * sin(lonsun), 0.0)
            // Subtracting precession, which is negative for d above 0, raises the longitude: d =
            // 8766 gives about -0.335, so 0.335 degrees is added.
            val rasun = raDegrees - precession
            return mapOf("planet" to "Sun", "ra" to rasun)
        }

        // p = 4, Mars, reads slots 18 to 23.
        val i = el[(p - 1) * 6 + 0]
        val omega = el[(p - 1) * 6 + 1]
        val w = el[(p - 1) * 6 + 2]
        val a = el[(p - 1) * 6 + 3]
        val e = el[(p - 1) * 6 + 4]
        val M = el[(p - 1) * 6 + 5]
        val earthInclination = el[(3 - 1) * 6 + 0]
        val earthOmega = el[(3 - 1) * 6 + 1]
        // Heliocentric position of the Earth
        val omegab = el[(3 - 1) * 6 + 2]
        val a1 = el[(3 - 1) * 6 + 3]
        val e1 = el[(3 - 1) * 6 + 4]
        // The Earth's true anomaly vs and distance rs give its heliocentric x and y; its z is
        // taken as 0.
        val vs = FNkep(FNrange(el[(3 - 1) * 6 + 5] - omegab), e1, 12)
        val rs = a1 * (1 - e1 * e1) / (e1 * cos(vs) + 1)
        val lonsun = vs + omegab
        val xs = cos(lonsun) * rs
        val ys = rs * sin(lonsun)
        // Heliocentric position of the planet
        val vh = FNkep(FNrange(M - w), e, 12)
        // Distance from the Sun by the orbit equation; vh + w - omega is the angle from the
        // ascending node, rotated by omega and tilted by i to give xh, yh and zh.
        val rh = a * (1 - e * e) / (1 + e * cos(vh))
        val xh = (cos(omega) * cos(vh + w - omega) - sin(omega) * sin(vh + w - omega) * cos(i)) * rh
        val yh = (sin(omega) * cos(vh + w - omega) + cos(omega) * sin(vh + w - omega) * cos(i)) * rh
        val zh = sin(vh + w - omega) * sin(i) * rh
        // Geocentric ecliptic position
        val xg = xh - xs
        val yg = yh - ys
        // Subtracting the Earth's position gives the geocentric vector; the planet's heliocentric
        // z is used unchanged.
        val (raDegrees, decDegrees) = calculateRaDec(xg, yg, zh)
        // The same precession shift as for the Sun.
        val ra = raDegrees - precession

        return mapOf("planet" to bodyNames[p - 1], "ra" to ra)
    }

    /**
     * Same reduction as FNrange but by repeated addition or subtraction of 2π, so the loop count
     * grows with the size of x; -1 gives 5.283.
     */
    fun calculateRange(x: Double): Double {
        var ret = x
        val PI2 = 2 * Math.PI

        while (ret >= PI2) {
            ret -= PI2
        }
        while (ret < 0) {
            ret += PI2
        }
        return ret
    }

    /**
     * Returns -1, 0 or 1 by the sign of x; gst and lst use it to pick a branch.
     */
    fun sign(x: Double): Int {
        return if (x < 0) -1 else if (x > 0) 1 else 0
    }

}
