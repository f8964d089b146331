/*
 * Turns a birth date, time, place and zone into a kundali screen: planet and lagna longitudes
 * (tropical, and sidereal after subtracting the ayanamsa), sunrise, sunset, moonrise and moonset,
 * ishtakala, panchang elements, nakshatra and rashi details, and Vimshottari dasha tables.
 * Wall-clock text is converted to UTC milliseconds with the entered "h.mm" offset, and the
 * ephemeris reads UTC calendar fields or a day count from that instant. Each edit of date, time,
 * longitude, latitude or zone fires KundaliTextWatcher and then showBirthDay, which cancels any
 * running dasha job and launches a new one on the Main-dispatcher scope. Kundalis are appended to
 * a Gson JSON list in SharedPreferences and can be reopened into the inputs. The two horoscope
 * forms store a request text in horoscopeConsultationString before a Razorpay payment, and
 * onPaymentSuccess later sends that text to WhatsApp.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.quarilor.astrotop.adapter.KundliListAdapter
import com.quarilor.astrotop.chat.ChatInterface
import com.quarilor.astrotop.ephimeries.RahuKetuCalculator
import com.quarilor.astrotop.model.CelestialBodyDetails
import com.quarilor.astrotop.payment.Payment
import com.quarilor.astrotop.utilities.isInternetConnected
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Houses of one chart: (sign or house number, sign name, planet labels).
 */
typealias KundaliChart = List<Triple<Int, String, List<String>>>

class Kundali : AppCompatActivity(), PaymentResultListener {

    // Checkout handed to payment.initiatePayment; this activity implements PaymentResultListener,
    // and its two callbacks at the end close the flow started there.
    val co = Checkout()

    // Starts the payment in horoscopeForm and records the payment id in onPaymentSuccess.
    val payment = Payment()

    // Written by every proceed click in horoscopeForm, even one that fails validation, and read by
    // onPaymentSuccess. The last form text built is the one sent; it stays empty until a form is
    // submitted.
    var horoscopeConsultationString: String = ""

    // Main dispatcher, so the city loading, city search and dasha jobs launched here may touch
    // views directly; cancelled in onDestroy.
    val scope = CoroutineScope(Job() + Dispatchers.Main)

    // AboutYou holds the ephemeris, the city trie and the chart lists; the members used here need
    // no Context of their own.
    private val aboutYou = AboutYou()

    // Gunmelan's koota tables give gana, yoni, nadi, varna and vashya, so saved kundalis match them.
    private val gunmelan = KundaliGunmelan()

    // Birth place and zone shown on start (Mumbai). The lunar month bounds are given in this zone.
    private val defaultLongitude = Ref.DoubleRef().apply { element = 72.878176 }
    // Held in Ref boxes because the same holders are passed to KundaliTextWatcher, so the watcher
    // and this activity read one shared element.
    private val defaultLatitude = Ref.DoubleRef().apply { element = 19.0785451 }
    // Parsed by zoneMillis: hours before the dot, minutes after. Also used for the default date
    // and time in onCreate and for the output zone of getStartAndEndOfLunarMonth.
    private val defaultTimeZone = Ref.ObjectRef<String>().apply { element = "5.30" }

    // Created on first use, inside calculateKundaliHouses, so it gets the activity after onCreate
    // has run rather than during construction.
    private val rahuKetu by lazy { RahuKetuCalculator(this) }

    // The dasha tables of the latest edit; an earlier one still computing is cancelled.
    private var dashaJob: Job? = null

    // One saved kundali. Gson writes it under its field names into the "userKundliDataList" list,
    // so renaming a field stops older saved entries from filling it. gana and nadi hold the values
    // reverse-mapped through gunmelan, not the display text.
    data class UserKundaliData(
        val userName: String,
        val userDOB: String,
        val userTime: String,
        val userLocation: String,
        val userGender: String,
        val gana: String,
        val yoni: String,
        val nadi: String,
        val rashi: String,
        val varna: String,
        val vashya: String,
        val nakshatra: String,
        val northTypeLagnaKundali: KundaliChart
    )

    /**
     * timezone_offset is text such as "5.30": hours, then minutes after the dot.
     */
    data class Country(val name: String, val timezone_offset: String)

    data class CountryList(val countries: List<Country>)

    // Built by getRashiDetails from the sign's index in zodiacSigns and from gunmelan.rashiMap.
    data class RashiDetails(
        val name: String,
        val lord: String,
        val nature: String,
        val rashiClass: String,
        val varna: String,
        val vashya: String
    )

    // paya keeps its "-" default except in updateNakshatraAndRashiDetails, which replaces it
    // through copy.
    data class NakshatraDetails(
        val name: String,
        val lord: String,
        val deity: String,
        val gana: String,
        val yoni: String,
        val nadi: String,
        val tara: String,
        val paya: String = "-"
    )

    /**
     * Time from sunrise to birth: 60 vipal make a pal, 60 pal a ghati (24 minutes).
     */
    data class Ishtakala(val ghati: Int, val pal: Int, val vipal: Int)

    /**
     * The two position strings are "Name:degrees#" pieces. risingSetString is
     * "time#sunrise#sunset#moonrise#moonset", "-" where the body does not rise or set that day.
     */
    data class TropicalSideralStrings(
        val tropicalString: String,
        val sideralString: String,
        val ishtakala: Ishtakala,
        val risingSetString: String
    )

    // Data-class equality on both fields is what lets getStartAndEndOfLunarMonth find a tithi's
    // number by comparing against tithiOf.
    data class Tithi(val tithiName: String, val paksha: String)

    /**
     * periods run from the last antardasha to the first.
     */
    data class Mahadasha(val dashaName: String, val periods: List<Map<String, Any>>)

    // Sign names indexed from Aries, so the index lines up with signLords, the element and class
    // cycles, and the 1-based koota keys.
    private val zodiacSigns get() = gunmelan.zodiacSigns

    // signLords[k] rules zodiacSigns[k]; each index of 0-11 must stay paired with the same sign.
    private val signLords = listOf(
        "Mars", "Venus", "Mercury", "Moon", "Sun", "Mercury",
        "Venus", "Mars", "Jupiter", "Saturn", "Saturn", "Jupiter"
    )

    // Vimshottari order; a nakshatra's lord is dashaLords[index % 9].
    private val dashaLords =
        listOf("Ketu", "Venus", "Sun", "Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury")
    // dashaYears[k] belongs to dashaLords[k], and the nine add up to 120 years, the divisor used
    // in antardashaCalculator.
    private val dashaYears = listOf(7, 20, 6, 10, 7, 18, 16, 19, 17)

    // 27 deities indexed like gunmelan.nakshatras, read by getNakshatraDetails with the same
    // index.
    private val nakshatraDeities = listOf(
        "Ashwini Kumaras", "Yama", "Agni", "Brahma", "Soma", "Rudra", "Aditi", "Brihaspati",
        "Sarpa", "Pitris", "Bhaga", "Aryaman", "Savitar", "Vishwakarma", "Vayu", "Indragni",
        "Mitra", "Indra", "Nirriti", "Apah", "Vishvedevas", "Vishnu", "Vasus", "Varuna",
        "Aja Ekapada", "Ahir Budhnya", "Pushan"
    )

    // Fourteen names for the tithi numbers 0-13 of a paksha; tithiOf handles 14 and 29 (Purnima
    // and Amavasya) before indexing here.
    private val tithiNames = listOf(
        "Pratipada", "Dwitiya", "Tritiya", "Chaturthi", "Panchami", "Shashthi", "Saptami",
        "Ashtami", "Navami", "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi"
    )

    // 27 yogas, each covering 13°20' of the Sun and Moon longitudes added together.
    private val yogaNames = listOf(
        "Vishkambha", "Priti", "Ayushman", "Saubhagya", "Shobhana", "Atiganda", "Sukarma",
        "Dhriti", "Shula", "Ganda", "Vriddhi", "Dhruva", "Vyaghata", "Harshana", "Vajra",
        "Siddhi", "Vyatipata", "Variyan", "Parigha", "Shiva", "Siddha", "Sadhya", "Shubha",
        "Shukla", "Brahma", "Indra", "Vaidhriti"
    )

    // The seven repeating karanas; calculateYogaAndKarana cycles through them for half-tithis 1 to
    // 56.
    private val movingKaranas =
        listOf("Bava", "Balava", "Kaulava", "Taitila", "Gara", "Vanija", "Vishti")

    // hinduMonths[k] is the month in which the Sun enters sign k (Aries first).
    private val hinduMonths = listOf(
        "Chaitra", "Vaishakha", "Jyeshtha", "Ashadha", "Shravana", "Bhadrapada",
        "Ashwin", "Kartika", "Margashirsha", "Pausha", "Magha", "Phalguna"
    )

    // Each season covers two consecutive months of hinduMonths, so a month's index divided by 2
    // gives its season.
    private val seasons = listOf("Vasanta", "Grishma", "Varsha", "Sharad", "Hemanta", "Shishira")

    val trie get() = aboutYou.trie

    fun loadJSONFromAsset(context: Context, fileName: String): String? =
        aboutYou.loadJSONFromAsset(context, fileName)

    fun searchCities(cityName: String): List<String> = aboutYou.searchCities(cityName)

    fun calulateAstrologicalDetails(input: String): List<CelestialBodyDetails> =
        aboutYou.calulateAstrologicalDetails(input)

    // month is 1-12 and is moved to Calendar's 0-based month. Only the date fields are set, the
    // time of day is left as it is in the device's zone, and the day name is in English because of
    // Locale.US.
    fun calculateDayOfWeek(year: Int, month: Int, day: Int): String =
        Calendar.getInstance().apply { set(year, month - 1, day) }
            .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)!!

    // ---------------------------------------------------------------- time and ephemeris helpers

    /**
     * "5.30" is 5 h 30 min east of Greenwich, "-3.30" 3 h 30 min west.
     */
    private fun zoneMillis(timeZone: String): Long {
        // Splitting on "." requires both parts: "5" alone fails the destructuring and text that is
        // not a number fails toLong. "5.5" means 5 h 5 min, not five and a half hours.
        val (hours, minutes) = timeZone.removePrefix("-").split(".").map { it.toLong() }
        // "5.30" gives (5 × 60 + 30) × 60000 = 19,800,000 ms; "-3.30" gives −12,600,000 ms.
        return (if (timeZone.startsWith("-")) -1 else 1) * (hours * 60 + minutes) * 60000
    }

    // Formats and parses wall-clock text without the device's own zone.
    private fun clockFormat(pattern: String) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    // The text is parsed as if it were UTC, then the zone offset is taken off: 10:00 AM in "5.30"
    // becomes 04:30 UTC. parse throws ParseException for text that does not match "dd/MM/yyyy
    // hh:mm a".
    private fun toUtcMillis(date: String, time: String, timeZone: String): Long =
        clockFormat("dd/MM/yyyy hh:mm a").parse("$date $time")!!.time - zoneMillis(timeZone)

    // Inverse of toUtcMillis: adds the offset back and formats in UTC, so the text shows the clock
    // of the given zone.
    private fun formatLocal(utcMillis: Long, timeZone: String, pattern: String): String =
        clockFormat(pattern).format(Date(utcMillis + zoneMillis(timeZone)))

    // A UTC calendar, so the fields read from it are UTC year, month (0-based), day and time, the
    // form the ephemeris calls are given.
    private fun utcFields(utcMillis: Long): Calendar =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcMillis }

    // Read from the view on each call, so the panchang functions always use the zone currently in
    // the input.
    private fun enteredTimeZone() = findViewById<TextView>(R.id.inputTimeZone).text.toString()

    // Days from 2000-01-01 12:00 UTC, the count AboutYou's ephemeris takes.
    private fun daysFromJ2000(utcMillis: Long) = (utcMillis - 946728000000L) / 86400000.0

    // Body 11 is the Sun; only the day count and body number enter the result.
    private fun sunLongitude(utcMillis: Long) =
        (aboutYou.calculatePlanetPosition(0, 0, 0, 0, 0, daysFromJ2000(utcMillis), 11)["ra"] as Double)
            .mod(360.0)

    private fun moonLongitude(utcMillis: Long) =
        aboutYou.calculateMoonPosition(daysFromJ2000(utcMillis))

    /**
     * Altitude in degrees of a body at the given ecliptic longitude and latitude, for the place.
     */
    private fun altitude(utcMillis: Long, eclipticLongitude: Double, eclipticLatitude: Double, latitude: Double, longitude: Double): Double {
        // The obliquity is fixed rather than computed for the date.
        val obliquity = Math.toRadians(23.4392911)
        val l = Math.toRadians(eclipticLongitude)
        val b = Math.toRadians(eclipticLatitude)
        // Ecliptic to equatorial coordinates; atan2 returns the right ascension in radians from −π
        // to π, which is enough for the cosine of the hour angle.
        val rightAscension = atan2(sin(l) * cos(obliquity) - tan(b) * sin(obliquity), cos(l))
        val declination = asin(sin(b) * cos(obliquity) + cos(b) * sin(obliquity) * sin(l))
        val c = utcFields(utcMillis)
        // The result is treated as degrees, since it goes through toRadians; the longitude passed
        // in makes it the time at that place.
        val siderealTime = aboutYou.clock(
            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), longitude
        )
        // Hour angle = sidereal time − right ascension; only its cosine is used, so wrap-around
        // past 360° does not matter.
        val hourAngle = Math.toRadians(siderealTime) - rightAscension
        val phi = Math.toRadians(latitude)
        // sin(altitude) = sin φ sin δ + cos φ cos δ cos H, returned in degrees.
        return Math.toDegrees(asin(sin(phi) * sin(declination) + cos(phi) * cos(declination) * cos(hourAngle)))
    }

    // Heights above the altitude at which each body's upper limb touches the horizon.
    private fun sunHeight(utcMillis: Long, latitude: Double, longitude: Double) =
        altitude(utcMillis, sunLongitude(utcMillis), 0.0, latitude, longitude) + 0.833

    private fun moonHeight(utcMillis: Long, latitude: Double, longitude: Double): Double {
        // Main term of the Moon's ecliptic latitude, from its argument of latitude.
        val argument = Math.toRadians(93.2720950 + 483202.0175233 * daysFromJ2000(utcMillis) / 36525)
        return altitude(utcMillis, moonLongitude(utcMillis), 5.128 * sin(argument), latitude, longitude) - 0.125
    }

    /**
     * First rise and first set within the 24 hours from dayStart: hourly samples bracket each
     * horizon crossing and halving narrows it to a second. null where there is none.
     */
    private fun riseAndSet(dayStart: Long, height: (Long) -> Double): Pair<Long?, Long?> {
        // 25 samples, at hours 0 to 24, so every one of the 24 hourly intervals has a value at
        // both ends.
        val hour = 3600000L
        val samples = (0..24).map { height(dayStart + it * hour) }
        var rise: Long? = null
        var set: Long? = null
        for (i in 0 until 24) {
            // rising means the body is below the horizon at the start of the interval; an interval
            // whose two ends share a sign holds no crossing that the samples can show.
            val rising = samples[i] < 0
            if (rising == samples[i + 1] < 0) continue
            var before = dayStart + i * hour
            var after = before + hour
            // Bisection keeps before on the start side and after on the other side until they are
            // within a second, about a dozen halvings of an hour.
            while (after - before > 1000) {
                val middle = (before + after) / 2
                if ((height(middle) < 0) == rising) before = middle else after = middle
            }
            // Only the first crossing of each kind is kept. The time recorded is after, up to a
            // second past the crossing. A body that never crosses, as in polar day or night,
            // leaves null.
            if (rising) rise = rise ?: after else set = set ?: after
        }
        return rise to set
    }

    /**
     * The moment nearest `near` at which the Moon leads the Sun by `target` degrees; the Moon
     * gains about 12.19° a day on the Sun.
     */
    private fun elongationTime(near: Long, target: Double): Long {
        // Eight fixed steps of a Newton-like search, using the Moon's mean daily gain on the Sun
        // as the slope.
        var time = near
        repeat(8) {
            // The gap is wrapped into −180..180 so the search moves to the nearest solution. With
            // Moon − Sun at 354° and a target of 0, gap = 6 and time moves forward 6 / 12.19 days,
            // about 11.8 hours; at 10° it moves back about 0.82 days.
            val gap = (target - moonLongitude(time) + sunLongitude(time)).mod(360.0)
                .let { if (it > 180) it - 360 else it }
            time += (gap / 12.19 * 86400000).toLong()
        }
        return time
    }

    // ---------------------------------------------------------------- positions

    fun calculateKundaliHouses(
        inputTime: String,
        inputDate: String,
        selectedLongitude: Double,
        selectedLatitude: Double,
        inputCityTimeZone: String,
    ): TropicalSideralStrings {
        // The ephemeris below gets UTC calendar fields taken from this instant, not the local
        // clock.
        val birth = toUtcMillis(inputDate, inputTime, inputCityTimeZone)
        val utc = utcFields(birth)
        val year = utc.get(Calendar.YEAR)
        val month = utc.get(Calendar.MONTH) + 1
        val day = utc.get(Calendar.DAY_OF_MONTH)
        val hour = utc.get(Calendar.HOUR_OF_DAY)
        val minute = utc.get(Calendar.MINUTE)

        // Seconds are given as 0 here and to the ascendant, so positions are for the whole minute.
        val (rahu, ketu) = rahuKetu.calculatePositions(year, month, day, hour, minute, 0, selectedLongitude)
        // The linked map keeps insertion order: Rahu, Ketu, Lagna, then the bodies from
        // getPlanets. That order is the order of the "Name:degrees#" pieces in both strings.
        val tropical = linkedMapOf(
            "Rahu" to rahu, "Ketu" to ketu,
            "Lagna" to aboutYou.calculateAscendantNew(year, month, day, hour, minute, 0, selectedLatitude, selectedLongitude)
        )
        tropical += aboutYou.getPlanets(year, month, day, hour, minute, selectedLatitude, selectedLongitude)
        // Subtracted from every tropical longitude and wrapped by mod: a tropical 10° with an
        // ayanamsa of 24° becomes 346°.
        val ayanamsa = aboutYou.calculateAyanamsa(year, month, day)
        fun positions(shift: Double) =
            tropical.entries.joinToString("") { "${it.key}:${(it.value - shift).mod(360.0)}#" }

        // Local midnight of the entered date, in UTC, so rises and sets are searched within the
        // local calendar day.
        val dayStart = toUtcMillis(inputDate, "12:00 AM", inputCityTimeZone)
        val sun = riseAndSet(dayStart) { sunHeight(it, selectedLatitude, selectedLongitude) }
        val moon = riseAndSet(dayStart) { moonHeight(it, selectedLatitude, selectedLongitude) }
        // Before the day's sunrise the ishtakala counts from the previous sunrise.
        val sunrise = sun.first?.takeIf { it <= birth }
            ?: riseAndSet(dayStart - 86400000L) { sunHeight(it, selectedLatitude, selectedLongitude) }.first
        // A ghati of 24 minutes is 3600 vipal, so one vipal is 400 ms. A birth 6 hours after
        // sunrise gives 21,600,000 / 400 = 54,000 vipal, which is 15 ghati, 0 pal, 0 vipal. With
        // no sunrise on either day the ishtakala is zero.
        val vipals = sunrise?.let { (birth - it) / 400 } ?: 0L
        val ishtakala = Ishtakala((vipals / 3600).toInt(), (vipals / 60 % 60).toInt(), (vipals % 60).toInt())
        // The entered time goes first, then the Sun's rise and set and the Moon's rise and set in
        // the entered zone, each "-" when null; updateRisingSetTimes reads the fields in this
        // order.
        val risingSet = listOf(sun.first, sun.second, moon.first, moon.second)
            .joinToString("#", "$inputTime#") { time ->
                time?.let { formatLocal(it, inputCityTimeZone, "hh:mm a") } ?: "-"
            }

        // Both strings come from the same map, so they list the same bodies in the same order and
        // differ only by the ayanamsa shift.
        return TropicalSideralStrings(positions(0.0), positions(ayanamsa), ishtakala, risingSet)
    }

    fun extractValues(input: String): Map<String, Double> =
        input.split("#").filter { it.isNotEmpty() }
            .associate { it.substringBefore(":") to it.substringAfter(":").toDouble() }

    /**
     * List one is ordered from the lagna sign (north chart), list three from the Moon sign, both
     * labelled with sign numbers. List two is in sign order, Aries first, labelled with the house
     * number counted from the lagna (dosha checks, south, east and round charts).
     */
    fun generateFinalList(details: List<CelestialBodyDetails>): Triple<KundaliChart, KundaliChart, KundaliChart> {
        // The middle list from AboutYou is not used; it is rebuilt below from the lagna-ordered
        // list.
        val (byLagna, _, byMoon) = aboutYou.generateFinalList(details)
        // The position in the lagna-ordered list gives the house number (index 0 is house 1), and
        // sorting by the sign's index puts Aries first.
        val bySign = byLagna.mapIndexed { house, (_, sign, planets) -> Triple(house + 1, sign, planets) }
            .sortedBy { zodiacSigns.indexOf(it.second) }
        return Triple(byLagna, bySign, byMoon)
    }

    /**
     * Sign number (1-12) of the bhava each body falls in: bhava n spans 15° either side of the
     * lagna degree plus (n - 1) × 30°, and takes the sign of that middle.
     */
    fun bhavaChalitMapping(sideralString: String): Map<String, Int> {
        // getValue throws when the string has no "Lagna" entry.
        val positions = extractValues(sideralString)
        val lagna = positions.getValue("Lagna")
        // With the lagna at 100° (sign index 3), a body at 95° gives (95 − 100 + 15) / 30 = 0 and
        // sign 4, and a body at 120° gives 35 / 30 = 1 and sign 5; the +15 starts each bhava 15°
        // before its middle.
        return positions.mapValues { (_, longitude) ->
            ((lagna / 30).toInt() + ((longitude - lagna + 15).mod(360.0) / 30).toInt()) % 12 + 1
        }
    }

    /**
     * Navamsa sign number (1-12) of each body: the 108 navamsas of 3°20' run through the signs
     * from Aries onward.
     */
    fun navamsaMapping(sideralString: String): Map<String, Int> =
        extractValues(sideralString).mapValues { (_, longitude) -> (longitude / (10.0 / 3)).toInt() % 12 + 1 }

    /**
     * Twelve houses from the Lagna's sign in the mapping, each with the bodies mapped to its sign.
     */
    fun generateNavamsaLagnaListNavamansa(mapping: Map<String, Int>): KundaliChart {
        // Zero-based sign of the lagna; getValue throws when the mapping has no "Lagna".
        val lagnaSign = mapping.getValue("Lagna") - 1
        return (0 until 12).map { house ->
            val sign = (lagnaSign + house) % 12
            // Every body mapped to this sign, in the mapping's order; a house can hold several
            // bodies or none.
            val bodies = mapping.filterValues { it == sign + 1 }.keys
            // Labels are the first two letters of each name, and Pluto is shown as an empty label.
            Triple(sign + 1, zodiacSigns[sign], bodies.map { if (it == "Pluto") "" else it.take(2) })
        }
    }

    // Returns the same thing as generateNavamsaLagnaListNavamansa, whether the mapping is navamsa
    // or bhava chalit.
    fun generateNavamsaLagnaListChalit(mapping: Map<String, Int>): KundaliChart =
        generateNavamsaLagnaListNavamansa(mapping)

    fun updateZodiacViewTropical(detail: CelestialBodyDetails, viewId: Int) {
        // The sign name with whole degrees and minutes, as CelestialBodyDetails provides them.
        findViewById<TextView>(viewId).text = "${detail.signName} ${detail.degree}°${detail.minute}'"
    }

    /**
     * Writes the plain sign and nakshatra names; the Moon and Lagna ones are read back as names.
     */
    fun updateZodiacViewSideral(detail: CelestialBodyDetails, zodiacId: Int, nakshatraId: Int) {
        // These views hold plain names because saveKundli reads the Moon's sign and nakshatra back
        // from them as lookup keys.
        findViewById<TextView>(zodiacId).text = detail.signName
        findViewById<TextView>(nakshatraId).text = detail.nakshatraName
        // Pada number and letter are shown only for the Moon.
        if (detail.bodyName == "Moon") {
            findViewById<TextView>(R.id.nakshatraPada).text = detail.padaNumber.toString()
            findViewById<TextView>(R.id.nakshatraPadaInitial).text = detail.padaLetter
        }
    }

    // Needs all five fields of risingSetString; field 0 is the birth time and is skipped by the i
    // + 1 below.
    fun updateRisingSetTimes(time: String, data: TropicalSideralStrings) {
        val fields = data.risingSetString.split("#")
        findViewById<TextView>(R.id.currentKundliTime).text = "Time : $time"
        listOf(R.id.todaySunrise, R.id.todaySunset, R.id.todayMoonrise, R.id.todayMoonset)
            .forEachIndexed { i, id -> findViewById<TextView>(id).text = fields[i + 1] }
    }

    // ---------------------------------------------------------------- panchang

    // number 0-29 counts tithis from Shukla Pratipada.
    private fun tithiOf(number: Int): Tithi {
        // Numbers 0-14 are Shukla and 15-29 Krishna; 15 is Krishna Pratipada because 15 % 15 = 0.
        val paksha = if (number < 15) "Shukla" else "Krishna"
        val name = when {
            number == 14 -> "Purnima"
            number == 29 -> "Amavasya"
            else -> tithiNames[number % 15]
        }
        return Tithi(name, paksha)
    }

    // Each tithi is 12° of the Moon's lead over the Sun: a lead of 190° gives number 15, Krishna
    // Pratipada.
    fun getTithi(moon: Double, sun: Double): Tithi = tithiOf(((moon - sun).mod(360.0) / 12).toInt())

    // Sun longitudes from 90 up to, but not including, 270 count as Dakshinayana; every other
    // value is Uttarayana.
    fun determinePeriod(sun: Double): String =
        if (sun >= 90 && sun < 270) "Dakshinayana" else "Uttarayana"

    /**
     * Vikram and Saka years; both begin with Chaitra, taken here as from April.
     */
    fun getSakaVikramSamvat(year: Int, month: Int): Pair<String, String> {
        // For a year Y, months 1-3 give Vikram Y + 56 and Saka Y − 79, and months 4-12 add one to
        // each.
        val begun = if (month >= 4) 1 else 0
        return Pair("${year + 56 + begun}", "${year - 79 + begun}")
    }

    fun calculateYogaAndKarana(sun: Double, moon: Double): Pair<String, String> {
        // A sum of 200° gives index 200 / 13.33 = 15, "Siddhi"; the mod keeps the index within
        // 0-26.
        val yoga = yogaNames[((sun + moon).mod(360.0) / (360.0 / 27)).toInt()]
        // Half-tithis of 6° number 0-59. 0, 57, 58 and 59 are the fixed karanas; the rest cycle
        // from Bava, so half 1 and half 8 are both Bava and half 9 is Balava.
        val karana = when (val half = ((moon - sun).mod(360.0) / 6).toInt()) {
            0 -> "Kimstughna"
            57 -> "Shakuni"
            58 -> "Chatushpada"
            59 -> "Naga"
            else -> movingKaranas[(half - 1) % 7]
        }
        return Pair(yoga, karana)
    }

    /**
     * New moons before and after the given moment, as "startDate#startTime*endDate#endTime" in the
     * default zone. The tithi sets the first guess, the ephemeris the moments.
     */
    fun getStartAndEndOfLunarMonth(tithi: String, paksha: String, date: String, time: String): String {
        // Read in the entered zone, while the answer is written in the default zone.
        val moment = toUtcMillis(date, time, enteredTimeZone())
        // first throws NoSuchElementException when the tithi and paksha name no tithi.
        val number = (0 until 30).first { tithiOf(it) == Tithi(tithi, paksha) }
        // The mean synodic month in milliseconds, divided by 30 tithis.
        val tithiLength = 86400000 * 29.530589 / 30
        // The first guesses step back by the tithis already passed and forward by those still to
        // come; elongationTime then moves each to the nearby moment of zero elongation.
        val start = elongationTime(moment - (number * tithiLength).toLong(), 0.0)
        val end = elongationTime(moment + ((30 - number) * tithiLength).toLong(), 0.0)
        return listOf(start, end).joinToString("*") {
            formatLocal(it, defaultTimeZone.element, "dd/MM/yyyy#hh:mm a")
        }
    }

    /**
     * Amanta month named after the sign the Sun enters during it; "Adhik" when it enters none.
     */
    fun getHinduMonth(startSun: Double, endSun: Double): String {
        // Adds 360 when the month runs past Pisces into Aries, so end stays above start.
        val end = if (endSun < startSun) endSun + 360 else endSun
        // The first sign boundary at or after the start: start 340° gives boundary 12, which is
        // 360° and Chaitra.
        val boundary = ceil(startSun / 30)
        val name = hinduMonths[boundary.toInt() % 12]
        // With start 340° and end 10° (370°), 360 ≤ 370 gives "Chaitra"; with start 345° and end
        // 359°, the boundary is not reached and the result is "Adhik Chaitra".
        return if (boundary * 30 <= end) name else "Adhik $name"
    }

    fun getHinduSeason(month: String): String {
        // The "Adhik " prefix is dropped so an intercalary month shares its season; a name not in
        // the list gives "-".
        val index = hinduMonths.indexOf(month.removePrefix("Adhik "))
        return if (index < 0) "-" else seasons[index / 2]
    }

    /**
     * When the tithi shown as "Name (Paksha)" began and when it ends, in the entered zone. Throws
     * for text that names no tithi.
     */
    suspend fun getTithiInformation(tithi: String, date: String, time: String): Pair<String, String> {
        // Only the first line of the text is compared with "Name (Paksha)", the form that
        // updateTithi keeps on that line.
        val number = (0 until 30).first { tithiOf(it).run { "$tithiName ($paksha)" } == tithi.lines().first() }
        val zone = enteredTimeZone()
        val moment = toUtcMillis(date, time, zone)
        // Start is where the Moon leads by number × 12° and end by a further 12°; for number 29
        // the end target of 360° wraps to 0 through the mod in elongationTime. Both searches start
        // from the birth moment and take the nearest solution.
        val (start, end) = listOf(number, number + 1).map {
            formatLocal(elongationTime(moment, it * 12.0), zone, "dd/MM hh:mm a")
        }
        return Pair(start, end)
    }

    fun updateTithi(result: Pair<String, String>) {
        val tithi = findViewById<TextView>(R.id.todayTithi)
        // Keeps the first line and replaces everything after it, so repeated updates do not stack
        // lines and getTithiInformation can still read the name.
        tithi.text = "${tithi.text.lines().first()}\n${result.first} - ${result.second}"
    }

    // ---------------------------------------------------------------- nakshatra, rashi, lagna

    fun getNakshatraDetails(name: String): NakshatraDetails {
        // A name not in the list gives −1, and the lookups below then throw; nakshatraMap is keyed
        // from 1.
        val index = gunmelan.nakshatras.indexOf(name)
        val koota = gunmelan.nakshatraMap.getValue(index + 1)
        // The lord cycles every nine nakshatras: index 9 gives dashaLords[0], Ketu, as index 0
        // does.
        return NakshatraDetails(
            name, dashaLords[index % 9], nakshatraDeities[index],
            koota.gana, koota.yoni, koota.nadi, koota.tara
        )
    }

    fun getRashiDetails(name: String): RashiDetails {
        val index = zodiacSigns.indexOf(name)
        // rashiMap is keyed 1-12, so the zero-based index is moved up by one; an unknown name
        // makes the lookups throw.
        val koota = gunmelan.rashiMap.getValue(index + 1)
        return RashiDetails(
            name, signLords[index], listOf("Fire", "Earth", "Air", "Water")[index % 4],
            listOf("Movable", "Fixed", "Dual")[index % 3], koota.varna, koota.vashya
        )
    }

    fun getAscendantLord(zodiac: String): String = getRashiDetails(zodiac).lord

    /**
     * The paya follows the Moon's house counted from the lagna.
     */
    fun updateNakshatraAndRashiDetails(
        moonNakshatra: String,
        moonRashi: String,
        lagnaRashi: String,
        onNakshatra: (NakshatraDetails) -> Unit,
        onRashi: (RashiDetails) -> Unit,
        onLagna: (Pair<String, String>) -> Unit
    ) {
        // The Moon's house from the lagna: Moon sign index 2 and lagna index 10 give (−8).mod(12)
        // + 1 = 5, Rajat. Int.mod never goes negative, and the same sign gives house 1.
        val paya = when ((zodiacSigns.indexOf(moonRashi) - zodiacSigns.indexOf(lagnaRashi)).mod(12) + 1) {
            1, 6, 11 -> "Swarna (Gold)"
            2, 5, 9 -> "Rajat (Silver)"
            3, 7, 10 -> "Tamra (Copper)"
            else -> "Loha (Iron)"
        }
        // The paya worked out above replaces the default "-" on the details handed to onNakshatra.
        onNakshatra(NakshatraDetailsLookup(this)(moonNakshatra).copy(paya = paya))
        onRashi(RashiDetailsLookup(this)(moonRashi))
        onLagna(lagnaRashi to AscendantLordLookup(this)(lagnaRashi))
    }

    // Each pair is a view id and the text to put in it.
    private fun setTexts(vararg texts: Pair<Int, String>) =
        texts.forEach { (id, text) -> findViewById<TextView>(id).text = text }

    fun showNakshatraDetails(details: NakshatraDetails) = setTexts(
        R.id.nakshtraName to details.name, R.id.nakshatraLord to details.lord,
        R.id.nakshatraDeity to details.deity, R.id.nakshatraGana to details.gana,
        R.id.nakshatraYoni to details.yoni, R.id.nakshatraNadi to details.nadi,
        R.id.nakshatraTara to details.tara, R.id.nakshatraPaya to details.paya
    )

    fun showRashiDetails(details: RashiDetails) = setTexts(
        R.id.chandraRashi to details.name, R.id.chandraRashiBirthDetails to details.name,
        R.id.chandraRashiLord to details.lord, R.id.chandraRashiNature to details.nature,
        R.id.chandraRashiClass to details.rashiClass, R.id.chandraRashiVarna to details.varna,
        R.id.chandraRashiVashya to details.vashya
    )

    // lagna is (sign, lord).
    fun showAscendantDetails(lagna: Pair<String, String>) = setTexts(
        R.id.lagnaRashi to lagna.first, R.id.lagnaRashiBirth to lagna.first, R.id.lagnaLord to lagna.second
    )

    // ---------------------------------------------------------------- dasha

    private fun yearsToMillis(years: Double) = (years * 365.2425 * 86400000).toLong()

    // Keys and UTC date fields that antardashaCalculator parses back; months are stored 1-12.
    private fun dashaEntry(name: String, endMillis: Long): Map<String, Any> {
        val end = utcFields(endMillis)
        return mapOf(
            "DashaName" to name, "EndYear" to end.get(Calendar.YEAR),
            "EndMonth" to end.get(Calendar.MONTH) + 1, "EndDay" to end.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * Entry 0 is "Balance": years, months (of 12) and days (of 30) left of the birth mahadasha.
     * Then the nine mahadashas from the one running at birth, each with its end date. Dates are
     * reckoned on the birth's own clock.
     */
    fun calculateDasha(date: String, time: String, moonDegrees: Double): List<Map<String, Any>> {
        // Date text is day/month/year; the ayanamsa is taken for that entered date.
        val (day, month, year) = date.split("/").map { it.toInt() }
        // moonDegrees is tropical; the ayanamsa is subtracted here to get the sidereal longitude.
        val sidereal = (moonDegrees - aboutYou.calculateAyanamsa(year, month, day)).mod(360.0)
        val span = 360.0 / 27
        // The nakshatra index modulo 9 is the index of its dasha lord in dashaLords.
        val first = (sidereal / span).toInt() % 9
        // Years left = lord's years × the unelapsed fraction of the nakshatra. Sidereal 20° lies
        // about halfway through index 1 (Venus, 20 years), leaving about 10 years.
        val balance = dashaYears[first] * (1 - sidereal % span / span)
        val months = (balance - balance.toInt()) * 12
        val result = mutableListOf<Map<String, Any>>(
            mapOf(
                "DashaName" to "Balance", "EndYear" to balance.toInt(),
                "EndMonth" to months.toInt(), "EndDay" to ((months - months.toInt()) * 30).toInt()
            )
        )
        // Zone "0.0" reads the birth clock as if it were UTC, and utcFields later reads it back
        // the same way, so end dates stay on the birth's own clock.
        var end = toUtcMillis(date, time, "0.0") + yearsToMillis(balance)
        for (k in 0 until 9) {
            val lord = (first + k) % 9
            // The first mahadasha ends when its balance runs out; each later one adds its full
            // length in years of 365.2425 days.
            if (k > 0) end += yearsToMillis(dashaYears[lord].toDouble())
            result.add(dashaEntry(dashaLords[lord], end))
        }
        return result
    }

    /**
     * Antardashas of each mahadasha after the Balance entry, in proportion to the lords' years.
     */
    fun antardashaCalculator(dashas: List<Map<String, Any>>): List<Mahadasha> = dashas.drop(1).map { dasha ->
        val lord = dashaLords.indexOf(dasha["DashaName"] as String)
        // The end is parsed back as midnight of its date, so each end loses its time of day;
        // "yyyy-M-d" accepts months and days without padding.
        val end = clockFormat("yyyy-M-d").parse("${dasha["EndYear"]}-${dasha["EndMonth"]}-${dasha["EndDay"]}")!!.time
        // Counts down from the full mahadasha length; each antardasha ends where the time still
        // remaining in the mahadasha begins.
        var remaining = dashaYears[lord].toDouble()
        val periods = (0 until 9).map { k ->
            val sub = (lord + k) % 9
            // Share = lord years × sub-lord years / 120. In a Sun mahadasha of 6 years, the Sun
            // antardasha takes 0.3 years and ends 5.7 years before the mahadasha ends. Once all
            // nine shares are taken the remainder is zero, so the last antardasha ends with the
            // mahadasha.
            remaining -= dashaYears[lord] * dashaYears[sub] / 120.0
            dashaEntry(dashaLords[sub], end - yearsToMillis(remaining))
        }
        // Reversed, so periods run from the last antardasha to the first. For the mahadasha
        // running at birth, the antardashas before the birth are listed too.
        Mahadasha(dashaLords[lord], periods.reversed())
    }

    // ---------------------------------------------------------------- the screen

    private fun text(id: Int) = findViewById<TextView>(id).text.toString()

    // A fresh mutable list on every call; with nothing stored yet it is empty.
    private fun savedKundalis(): MutableList<UserKundaliData> =
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userKundliDataList", null)
            ?.let { Gson().fromJson<List<UserKundaliData>>(it, UserKundaliListTypeToken().type).toMutableList() }
            ?: mutableListOf()

    private fun saveKundli() {
        val name = text(R.id.birthNameBirthDetails)
        val nakshatra = getNakshatraDetails(text(R.id.sideralMoonNakshatra))
        val rashi = getRashiDetails(text(R.id.sideralMoonZodiac))
        val houses = calculateKundaliHouses(
            text(R.id.inputTime), text(R.id.inputDOB), text(R.id.inputLng).toDouble(),
            text(R.id.inputLat).toDouble(), text(R.id.inputTimeZone)
        )
        // Every save appends, so saving the same birth twice stores two entries.
        val saved = savedKundalis()
        saved.add(
            UserKundaliData(
                name, text(R.id.inputDOB), text(R.id.inputTime), text(R.id.inputLocation),
                if (findViewById<RadioButton>(R.id.female).isChecked) "Female" else "Male",
                gunmelan.ganaListMapReverse.getValue(nakshatra.gana), nakshatra.yoni,
                gunmelan.nadiListMapReverse.getValue(nakshatra.nadi), rashi.name, rashi.varna,
                rashi.vashya, nakshatra.name,
                generateFinalList(calulateAstrologicalDetails(houses.sideralString)).first
            )
        )
        // apply writes the edit in the background, and the toast does not wait for it.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
            .putString("userKundliDataList", Gson().toJson(saved)).apply()
        Toast.makeText(this, "Kundli Saved For $name", Toast.LENGTH_SHORT).show()
    }

    /**
     * Fills latitude, longitude and zone from cities.json and timezone.json, as About You does.
     */
    private fun selectCity(cityName: String, cities: JSONArray?) {
        // While the city data is still null the range is empty and nothing is changed; names match
        // without regard to case.
        val city = (0 until (cities?.length() ?: 0)).map { cities!!.getJSONObject(it) }
            .firstOrNull { it.getString("city").equals(cityName, ignoreCase = true) } ?: return
        // Each city entry holds an object under its own city name, with lat, lng and country.
        val place = city.getJSONObject(city.getString("city"))
        // Zone "0.0" when the country has no timezone entry.
        val zone = aboutYou.getCountryTimezone(this, place.getString("country"))?.timezone_offset ?: "0.0"
        // Passing false sets the text without starting the dropdown's filtering.
        findViewById<AutoCompleteTextView>(R.id.inputLocation).setText(city.getString("city"), false)
        setTexts(
            R.id.inputLat to place.getDouble("lat").toString(),
            R.id.inputLng to place.getDouble("lng").toString(),
            R.id.inputTimeZone to zone
        )
    }

    private fun openKundli(data: UserKundaliData, cities: JSONArray?) {
        findViewById<EditText>(R.id.inputName).setText(data.userName)
        // Any gender other than "Female" selects the male button.
        findViewById<RadioButton>(if (data.userGender == "Female") R.id.female else R.id.male).isChecked = true
        findViewById<AutoCompleteTextView>(R.id.inputLocation).setText(data.userLocation, false)
        // Place fields are filled before date and time, so the last watcher runs see the saved
        // location.
        selectCity(data.userLocation, cities)
        // Setting these fires the input watchers, which recompute the chart for the opened
        // kundali.
        setTexts(R.id.inputDOB to data.userDOB, R.id.inputTime to data.userTime)
    }

    // Day, date and dasha tables for the entered birth; runs after KundaliTextWatcher.
    private fun showBirthDay() {
        val date = text(R.id.inputDOB)
        val time = text(R.id.inputTime)
        // Throws if the date text is not three numbers separated by "/".
        val (day, month, year) = date.split("/").map { it.toInt() }
        setTexts(R.id.todayDay to calculateDayOfWeek(year, month, day), R.id.currentKundliDate to "Date : $date")
        val moon = moonLongitude(toUtcMillis(date, time, text(R.id.inputTimeZone)))
        // Cancels the dasha job of an earlier edit so an older result cannot land after a newer
        // one.
        dashaJob?.cancel()
        dashaJob = scope.launch { showDashaDetails(this@Kundali, moon, date, time) }
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * A paid request sheet, built like Gunmelan's consult forms. fields are the name, email,
     * mobile and issue inputs.
     */
    private fun horoscopeForm(
        layout: Int,
        service: String,
        detailsId: Int,
        emailCheckId: Int,
        proceedId: Int,
        fields: IntArray,
        sheetCallback: (BottomSheetBehavior<FrameLayout>) -> BottomSheetBehavior.BottomSheetCallback
    ) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(layout, null)
        dialog.setContentView(view)
        // The sheet's frame is looked up once the dialog is showing, and then the callback built
        // by sheetCallback is attached to it.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(sheet!!)
            behavior.addBottomSheetCallback(sheetCallback(behavior))
        }
        val details = view.findViewById<TextView>(detailsId)
        // The details are copied from the screen when the sheet opens and then go into the request
        // text.
        details.text = "${text(R.id.birthNameBirthDetails)}, ${text(R.id.inputDOB)}, ${text(R.id.inputTime)}\n${text(R.id.inputLocation)}"
        dialog.show()

        view.findViewById<MaterialCardView>(proceedId).setOnClickListener {
            if (!isInternetConnected(this)) return@setOnClickListener toast("Please connect to the Internet")
            // The four values are taken in the order of fields: name, email, mobile, issue.
            val (name, email, mobile, issue) = fields.map { view.findViewById<TextInputEditText>(it).text.toString() }
            horoscopeConsultationString = "*Welcome to AstroTop !*\n\nHope you get best $service from us.\n\n*Request Summary* -\n\nService Type : $service \n\n Name : ${name.trim()}\n Email : ${email.trim()}\n Mobile : ${mobile.trim()}\n Issue : ${issue.trim()}\n\nKundli Details : \n${details.text}\n\nStay connected we will get in touch with you soon...\n\n*Surf AstroTop !*"
            val whatsApp = ChatInterface().isWhatsAppInstalled(packageManager)
            val emailSelected = view.findViewById<CheckBox>(emailCheckId).isChecked
            // Checked in order: an empty field stops first, then the absence of both WhatsApp and
            // the email choice. Any other case starts the payment, with a toast naming the channel
            // when email is ticked.
            when {
                listOf(name, email, mobile, issue).any { it.isEmpty() } -> toast("Please fill entire form")
                !whatsApp && !emailSelected -> toast("Whatsapp Is Not Installed")
                else -> {
                    if (whatsApp && emailSelected) toast("Whatsapp Communication Preferred")
                    else if (emailSelected) toast("Email Mode Selected")
                    payment.initiatePayment(this, 11100.0F, co)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kundali)

        val inputName = findViewById<EditText>(R.id.inputName)
        val inputDate = findViewById<TextView>(R.id.inputDOB)
        val inputTime = findViewById<TextView>(R.id.inputTime)
        val inputLocation = findViewById<AutoCompleteTextView>(R.id.inputLocation)
        val inputLng = findViewById<TextView>(R.id.inputLng)
        // Ref boxes because these two views are passed on to KundaliTextWatcher.
        val inputLat = Ref.ObjectRef<TextView>().apply { element = findViewById(R.id.inputLat) }
        val inputTimeZone = Ref.ObjectRef<TextView>().apply { element = findViewById(R.id.inputTimeZone) }

        // Default birth: now, at the default place.
        val now = System.currentTimeMillis()
        // The default birth is the current moment on the default zone's clock.
        inputDate.text = formatLocal(now, defaultTimeZone.element, "dd/MM/yyyy")
        inputTime.text = formatLocal(now, defaultTimeZone.element, "hh:mm a")
        inputLocation.setText("Mumbai", false)
        inputLng.text = defaultLongitude.element.toString()
        inputLat.element.text = defaultLatitude.element.toString()
        inputTimeZone.element.text = defaultTimeZone.element

        // Receives the birthNameBirthDetails view so it can follow the name input.
        inputName.addTextChangedListener(DefaultNameTextWatcher(findViewById(R.id.birthNameBirthDetails)))
        val watcher = KundaliTextWatcher(
            inputTime, inputDate, inputLng, inputLat, inputTimeZone, this,
            defaultLongitude, defaultLatitude, defaultTimeZone
        )
        // Listeners run in the order they are added, so KundaliTextWatcher handles each change
        // before showBirthDay.
        for (input in listOf(inputDate, inputTime, inputLng, inputLat.element, inputTimeZone.element)) {
            input.addTextChangedListener(watcher)
            input.doAfterTextChanged { showBirthDay() }
        }
        // Setting the text fires the name watcher once at start.
        inputName.setText("")
        // Assigning the time to itself fires the watchers, so the chart, day and dashas are shown
        // for the defaults.
        inputTime.text = inputTime.text

        val jsonFileString = Ref.ObjectRef<String?>()
        val citiesJson = Ref.ObjectRef<JSONArray?>()
        // The two holders are filled by loadCityData; city selection reads citiesJson.element,
        // which stays null until loading finishes.
        scope.launch { loadCityData(jsonFileString, citiesJson, mutableListOf(), inputLocation) }
        // Every keystroke launches its own search job on the scope.
        inputLocation.doAfterTextChanged { typed ->
            scope.launch { searchCitiesInto(this@Kundali, typed!!, inputLocation) }
        }
        inputLocation.setOnItemClickListener { parent, _, position, _ ->
            selectCity(parent.getItemAtPosition(position) as String, citiesJson.element)
        }

        findViewById<MaterialCardView>(R.id.dateCard).setOnClickListener {
            // DatePickerDialog takes and returns a 0-based month, so one is taken off here and
            // added back in the callback.
            val (day, month, year) = inputDate.text.split("/").map { it.toInt() }
            DatePickerDialog(this, { _, y, m, d ->
                inputDate.text = String.format(Locale.US, "%02d/%02d/%04d", d, m + 1, y)
            }, year, month - 1, day).show()
        }
        findViewById<MaterialCardView>(R.id.timeCard).setOnClickListener {
            // "hh:mm a" is parsed in UTC and read back in UTC, which turns 12-hour text into the
            // 24-hour values the picker takes.
            val shown = utcFields(clockFormat("hh:mm a").parse(inputTime.text.toString())!!.time)
            // Hours 0-23 become 1-12: 0 gives 12 AM, 12 gives 12 PM and 13 gives 1 PM.
            TimePickerDialog(this, { _, hour, minute ->
                inputTime.text = String.format(
                    Locale.US, "%02d:%02d %s", (hour + 11) % 12 + 1, minute, if (hour < 12) "AM" else "PM"
                )
            }, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), false).show()
        }

        findViewById<MaterialCardView>(R.id.saveKundli).setOnClickListener { saveKundli() }
        findViewById<MaterialCardView>(R.id.openKundali).setOnClickListener {
            // which indexes the list loaded here, the same list given to the adapter.
            val saved = savedKundalis()
            if (saved.isEmpty()) return@setOnClickListener toast("Please Save Kundli First")
            AlertDialog.Builder(this).setTitle("Saved Kundli")
                .setAdapter(KundliListAdapter(this, saved)) { _, which -> openKundli(saved[which], citiesJson.element) }
                .show()
        }

        findViewById<MaterialCardView>(R.id.request_full_horoscope).setOnClickListener {
            horoscopeForm(
                R.layout.request_full_horoscope, "Full Horoscope", R.id.con_req_hor_personalDetails,
                R.id.con_hor_req_emailCheckBox, R.id.con_req_hor_payment_proceed,
                intArrayOf(R.id.con_req_hor_name, R.id.con_req_hor_email, R.id.con_req_hor_mobile, R.id.con_req_hor_issue)
            ) { FullHoroscopeBottomSheetCallback(it) }
        }
        // This card is found by its tag rather than an id.
        findViewById<View>(android.R.id.content).findViewWithTag<MaterialCardView>("consultHoroscope").setOnClickListener {
            horoscopeForm(
                R.layout.consult_horoscope, "Horoscope Consultation", R.id.con_hor_personalDetailsKundli,
                R.id.hor_con_emailCheck, R.id.con_hor_payment_proceed,
                intArrayOf(R.id.con_hor_name, R.id.con_hor_email, R.id.con_hor_mobile, R.id.con_hor_issue)
            ) { ConsultHoroscopeBottomSheetCallback(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the dasha, city and search jobs that are still pending.
        scope.cancel()
    }

    override fun onPaymentSuccess(razorpay_payment_ID: String?) {
        // A null payment id is reported as a failure and nothing is sent.
        if (razorpay_payment_ID == null) return toast("Payment Failed")
        payment.paymentData(razorpay_payment_ID)
        toast("Payment Sucessful : $razorpay_payment_ID ")
        // Sends the request text left by the last proceed click.
        ChatInterface().sendMessageToWhatsApp(this, horoscopeConsultationString, packageManager)
    }

    override fun onPaymentError(code: Int, response: String?) {
        // Every error code is reported as a cancellation, whatever the response says.
        toast("Payment Cancelled")
    }
}
