/*
 * Exercises the Kundali birth-chart screen under Robolectric, both end to end through its form and
 * directly through its calculation methods. Form tests build the activity, wait for the city list
 * that loads off the main thread, enter a birth through the real pickers and city dropdown, and
 * then wait for the dasha tables to settle before reading any panel. Calculation tests skip the
 * lifecycle and feed longitudes straight into the tithi, yoga, karana, month, chart, navamsa,
 * dasha and dosha methods, probing values on each side of a boundary. Saved charts are kept as
 * JSON in shared preferences, which the tests read back and which the gunmelan screen lists. The
 * two paid sheets are driven through form checks, the checkout refusal and the payment callbacks.
 */
package com.quarilor.astrotop

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.Gson
import com.quarilor.astrotop.model.CelestialBodyDetails
import com.quarilor.astrotop.utilities.DoshCheck
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * The Robolectric runner supplies the Android framework and shadows; the tests idle the main
 * looper by hand so that posted work runs when they choose.
 */
@RunWith(RobolectricTestRunner::class)
class KundaliTest {

    // Runs main-thread work until `done` holds: the city list, city matches and dasha tables come
    // back from Dispatchers.IO.
    private fun settle(done: () -> Boolean = { true }) {
        // The 20000 ms deadline at 10 ms per pass allows about 2000 passes, so a condition that
        // never holds ends the wait instead of hanging, and the asserts that follow then report
        // the failure.
        val end = System.currentTimeMillis() + 20000
        // do-while runs at least one pass, so settle() with the default condition still flushes
        // queued main-thread work once.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
        // The last idle runs anything the IO work posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The adapter stays null until the city list arrives, so a non-null adapter shows the list has
     * loaded.
     */
    private fun Kundali.citiesLoaded() = findViewById<AutoCompleteTextView>(R.id.inputLocation).adapter != null

    /**
     * setup() drives create, start and resume before the wait for the cities.
     */
    private fun start(): Kundali = Robolectric.buildActivity(Kundali::class.java).setup().get().also { settle { it.citiesLoaded() } }

    private fun Kundali.saturnDasha() = text(R.id.dashaBalance).startsWith("Balance : Saturn") && text(R.id.D1S9D) == text(R.id.D1D)

    private fun Kundali.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** Enters a birth through the form's own views: name, gender, date and time pickers, city list. */
    private fun Kundali.enterBirth(name: String, female: Boolean, date: Triple<Int, Int, Int>, hour: Int, minute: Int, city: String) {
        // The Triple is read as (day, month, year).
        findViewById<EditText>(R.id.inputName).setText(name)
        findViewById<RadioButton>(if (female) R.id.female else R.id.male).performClick()
        // Opening each card shows the real picker dialog, so the values go through the screen's
        // own listeners.
        findViewById<View>(R.id.dateCard).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months are zero-based, so month 8 becomes 7.
            updateDate(date.third, date.second - 1, date.first)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        findViewById<View>(R.id.timeCard).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val place = findViewById<AutoCompleteTextView>(R.id.inputLocation)
        place.setText(city)
        // City matching is filtered off the main thread; waiting for a single item equal to the
        // upper-cased name ensures position 0 is the wanted city.
        settle { place.adapter.count == 1 && place.adapter.getItem(0) == city.uppercase() }
        place.showDropDown()
        settle()
        place.listSelection = 0
        // performCompletion with listSelection 0 chooses that entry as a tap would, and the settle
        // after it lets the chart computation finish.
        place.performCompletion()
        settle()
    }

    // 15 August 1947, 00:00 in Delhi: the widely published chart of India's independence.
    private fun Kundali.enterIndependence() = enterBirth("Bharat", true, Triple(15, 8, 1947), 0, 0, "Delhi")

    /**
     * Parsing in UTC with no date gives minutes since midnight without zone or daylight shifts,
     * e.g. "05:49 AM" is 349 and "07:01 PM" is 1141, so clock texts can be compared by difference.
     */
    private fun minutes(clock: String) =
        SimpleDateFormat("hh:mm a", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(clock)!!.time / 60000

    /**
     * End-to-end run of the independence chart; the loader's started intent is passed on so the
     * screen opens the way it does from the loader.
     */
    @Test
    fun birthDetailsFillEveryPanel() {
        // Home opens the loader, which hands over to the Kundali screen.
        val loader = Robolectric.buildActivity(KundaliLoader::class.java).setup().get()
        // Idling lets the loader start its next activity, which the shadow records.
        shadowOf(Looper.getMainLooper()).idle()
        val k = Robolectric.buildActivity(Kundali::class.java, shadowOf(loader).nextStartedActivity).setup().get()
        settle { k.citiesLoaded() }
        k.enterIndependence()
        // The panels are read only after the dasha tables are complete, because some are filled by
        // coroutines.
        settle { k.saturnDasha() }
        // The zone field is filled from the chosen city, here 5.30.
        assertEquals("Delhi" to "5.30", k.text(R.id.inputLocation) to k.text(R.id.inputTimeZone))
        assertEquals("15/08/1947" to "12:00 AM", k.text(R.id.inputDOB) to k.text(R.id.inputTime))
        assertEquals("Bharat", k.text(R.id.birthNameBirthDetails))
        // Published: Moon in Cancer, Pushya; lagna Taurus; Sun in Cancer; a Friday, a day before the new moon.
        assertEquals(listOf("Cancer", "Pushya", "Taurus", "Cancer", "Friday"), listOf(
            k.text(R.id.sideralMoonZodiac), k.text(R.id.sideralMoonNakshatra), k.text(R.id.sideralLagnaZodiac),
            k.text(R.id.sideralSunZodiac), k.text(R.id.todayDay)))
        // Krishna Trayodashi ends and Chaturdashi begins at about midnight.
        assertEquals("Trayodashi (Krishna)", k.text(R.id.todayTithi).lines().first())
        // Pushya's lord Saturn and the Moon and Venus as lords of Cancer and Taurus follow from
        // the sign and nakshatra checked above.
        assertEquals(listOf("Pushya", "Saturn", "Cancer", "Moon", "Taurus", "Venus"), listOf(
            k.text(R.id.nakshtraName), k.text(R.id.nakshatraLord), k.text(R.id.chandraRashi),
            k.text(R.id.chandraRashiLord), k.text(R.id.lagnaRashi), k.text(R.id.lagnaLord)))
        // Both eras come from the year: 1947 + 57 = 2004 Vikram and 1947 - 78 = 1869 Saka, August
        // falling after the switch month.
        assertEquals("2004" to "1869", k.text(R.id.todayVikramSamvat) to k.text(R.id.todaySakaSamvat))
        // Sunrise and sunset in Delhi that day by the NOAA solar calculator: 05:49 and 19:01.
        assertTrue(abs(minutes(k.text(R.id.todaySunrise)) - minutes("05:49 AM")) <= 3)
        // Three minutes of slack cover rounding and small differences in the solar model.
        assertTrue(abs(minutes(k.text(R.id.todaySunset)) - minutes("07:01 PM")) <= 3)
        // Midnight is before sunrise: the ishtakala counts from the previous sunrise, about 45 ghati 27 pal.
        assertTrue(k.text(R.id.ishtakaalTime).startsWith("45:2"))
        // Moon in Pushya, ruled by Saturn: the dasha runs from Saturn, nine lords in Vimshottari order.
        assertTrue(k.text(R.id.dashaBalance).startsWith("Balance : Saturn 18Y"))
        // Ids D1 to D9 are looked up by name because they follow a numbered pattern.
        assertEquals(listOf("Saturn", "Mercury", "Ketu", "Venus", "Sun", "Moon", "Mars", "Rahu", "Jupiter"),
            (1..9).map { k.text(k.resources.getIdentifier("D$it", "id", k.packageName)) })
        // The first mahadasha's antardashas begin with its own lord, Saturn, and keep the
        // Vimshottari order.
        assertEquals(listOf("Saturn", "Mercury", "Ketu"), (1..3).map { k.text(k.resources.getIdentifier("D1S$it", "id", k.packageName)) })
        // The ninth antardasha closes its mahadasha, so the two end texts must match.
        assertEquals(k.text(R.id.D1D), k.text(R.id.D1S9D))
        // The tithi line gains its span once the coroutine has run.
        assertTrue(k.text(R.id.todayTithi).lines()[1].matches(Regex("14/08 .* - 15/08 12:0. AM")))
        // Each dosha icon is given a drawable whatever the outcome, so a null drawable means a
        // check did not run.
        for (dosha in listOf(R.id.mangalDosha, R.id.kalsarpaDosh, R.id.guruChandalDosha, R.id.grahanDosha, R.id.sakatDosha))
            assertTrue(k.findViewById<ImageView>(dosha).drawable != null)
    }

    /**
     * Tithi takes the lead of the first argument over the second in 12° steps: 11.99 is step 0 and
     * (5 - 353) mod 360 = 12 is step 1, while 179.9 is step 14 (Purnima) and 180 starts the
     * Krishna half at step 15.
     */
    @Test
    fun tithiYogaAndKaranaChangeAtTheirBoundaries() {
        // get() without setup() builds the activity with no lifecycle calls, which is enough for
        // methods that only calculate.
        val k = Robolectric.buildActivity(Kundali::class.java).get()
        assertEquals(Kundali.Tithi("Pratipada", "Shukla"), k.getTithi(11.99, 0.0))
        assertEquals(Kundali.Tithi("Dwitiya", "Shukla"), k.getTithi(5.0, 353.0))
        assertEquals(Kundali.Tithi("Purnima", "Shukla"), k.getTithi(179.9, 0.0))
        assertEquals(Kundali.Tithi("Pratipada", "Krishna"), k.getTithi(180.0, 0.0))
        assertEquals(Kundali.Tithi("Amavasya", "Krishna"), k.getTithi(359.9, 0.0))
        // Yoga: the sum of both longitudes in 27 parts; karana: half-tithis, four fixed ones at the ends.
        assertEquals("Vishkambha" to "Kimstughna", k.calculateYogaAndKarana(0.0, 5.9))
        assertEquals("Priti" to "Balava", k.calculateYogaAndKarana(0.0, 13.4))
        // Step 1 at exactly 6.0 opens the seven repeating karanas with Bava.
        assertEquals("Bava", k.calculateYogaAndKarana(0.0, 6.0).second)
        // Sum 360 wraps to yoga step 0, and the lead (160 - 200) mod 360 = 320 is karana step 53,
        // i.e. (53 - 1) mod 7 = 3 in the cycle, Taitila.
        assertEquals("Vishkambha" to "Taitila", k.calculateYogaAndKarana(200.0, 160.0))
        // 47.9 is step 7, the seventh of the cycle, Vishti; 48.0 is step 8, and the cycle starts
        // again with Bava.
        assertEquals("Vishti", k.calculateYogaAndKarana(0.0, 47.9).second)
        assertEquals("Bava", k.calculateYogaAndKarana(0.0, 48.0).second)
        // Steps 57, 58 and 59 are the fixed karanas at the end of the month.
        assertEquals(listOf("Shakuni", "Chatushpada", "Naga"), listOf(342.0, 348.0, 354.0).map { k.calculateYogaAndKarana(0.0, it).second })
        // Sum 359.9 is step 26, the last yoga.
        assertEquals("Vaidhriti", k.calculateYogaAndKarana(300.0, 59.9).first)
    }

    /**
     * The month calls take the Sun's sidereal longitude at the start and end of the lunar month.
     */
    @Test
    fun monthSeasonAyanaAndEraFollowTheSun() {
        val k = Robolectric.buildActivity(Kundali::class.java).get()
        // The month is named after the sign the Sun enters in it: Aries -> Chaitra, Taurus -> Vaishakha.
        assertEquals("Chaitra", k.getHinduMonth(350.0, 19.0))
        // ceil(29.2) = 30 puts the start on the Taurus cusp, so the month counts as entering
        // Taurus.
        assertEquals("Vaishakha", k.getHinduMonth(Math.ceil(29.2), 58.0))
        // From 1.0 to 29.5 the Sun stays in Aries and enters no sign, so the month is marked Adhik
        // and named after the next month.
        assertEquals("Adhik Vaishakha", k.getHinduMonth(1.0, 29.5))
        // An Adhik month keeps its base month's season, and an unknown month gives "-".
        assertEquals(listOf("Vasanta", "Vasanta", "Shishira", "Hemanta", "-"),
            listOf("Chaitra", "Adhik Vaishakha", "Phalguna", "Pausha", "-").map { k.getHinduSeason(it) })
        // The switch points act as half-open bounds: 90 already gives Dakshinayana and 270 gives
        // Uttarayana again.
        assertEquals(listOf("Uttarayana", "Dakshinayana", "Dakshinayana", "Uttarayana"),
            listOf(89.9, 90.0, 269.9, 270.0).map { k.determinePeriod(it) })
        // From month 4 the eras are year + 57 and year - 78, here 2081 and 1946; in month 3 both
        // are one lower.
        assertEquals("2081" to "1946", k.getSakaVikramSamvat(2024, 4))
        assertEquals("2080" to "1945", k.getSakaVikramSamvat(2024, 3))
    }

    @Test
    fun tithiSpanAndLunarMonthComeFromTheEphemeris() {
        val k = start()
        // The lunar-month call takes no zone argument, so the zone is set in the form first.
        k.findViewById<TextView>(R.id.inputTimeZone).text = "5.30"
        // New moons: 8 April 2024 18:21 UTC (the total solar eclipse) and 8 May 2024 03:22 UTC.
        val month = k.getStartAndEndOfLunarMonth("Saptami", "Shukla", "15/04/2024", "10:00 AM")
        // The result is "date#time*date#time": start and end of the month, each date and time
        // split apart.
        val (start, end) = month.split("*").map { it.split("#") }
        assertEquals("08/04/2024" to "08/05/2024", start[0] to end[0])
        assertTrue(abs(minutes(start[1]) - minutes("11:51 PM")) <= 5 && abs(minutes(end[1]) - minutes("08:52 AM")) <= 5)
        // The tithi holding the moment began before it and ends after it, one twelve-degree step of the Moon.
        val (began, ends) = runBlocking { k.getTithiInformation("Saptami (Shukla)\nold span", "15/04/2024", "10:00 AM") }
        // Moon-minus-Sun tropical longitude at a "dd/MM time" moment, taken from the chart the app
        // itself computes for Delhi.
        fun moonLead(dateTime: String): Double {
            val (date, time) = dateTime.split(" ", limit = 2)
            val at = k.extractValues(k.calculateKundaliHouses(time, "$date/2024", 77.1025, 28.7041, "5.30").tropicalString)
            return (at.getValue("Moon") - at.getValue("Sun")).mod(360.0)
        }
        // 15 April 2024 was Chaitra Shukla Saptami (Ram Navami fell on the 17th).
        assertTrue(began.startsWith("14/04") && ends.startsWith("15/04"))
        // Saptami is the seventh tithi, so it spans 6 × 12 = 72° to 84° of the Moon's lead; a
        // 0.05° tolerance is about six minutes of Moon motion.
        assertTrue(abs(moonLead(began) - 72.0) < 0.05 && abs(moonLead(ends) - 84.0) < 0.05)
        fun siderealSun(at: List<String>) =
            k.extractValues(k.calculateKundaliHouses(at[1], at[0], 77.1025, 28.7041, "5.30").sideralString).getValue("Sun")
        assertEquals("Chaitra", k.getHinduMonth(Math.ceil(siderealSun(start)), siderealSun(end)))
    }

    @Test
    fun sunAndMoonRiseForThePlaceAndDate() {
        val k = start()
        // Full moon of 17 October 2024: the Moon rises about when the Sun sets.
        val delhi = k.calculateKundaliHouses("12:00 PM", "17/10/2024", 77.1025, 28.7041, "5.30").risingSetString.split("#")
        assertEquals("12:00 PM", delhi[0])
        // At full moon the Moon sits opposite the Sun, so the two times in fields 2 and 3 lie
        // within 40 minutes of each other.
        assertTrue(abs(minutes(delhi[3]) - minutes(delhi[2])) < 40)
        // NOAA: Delhi sunrise 06:25, London (BST) 07:27 that day.
        assertTrue(abs(minutes(delhi[1]) - minutes("06:25 AM")) <= 3)
        // Passing zone 1.00 makes the London sunrise come out in summer time.
        val london = k.calculateKundaliHouses("12:00 PM", "17/10/2024", -0.1276, 51.5072, "1.00").risingSetString.split("#")
        assertTrue(abs(minutes(london[1]) - minutes("07:27 AM")) <= 3)
    }

    /**
     * The final two numbers are kept the same for every body, so only name and sign affect the
     * lists.
     */
    private fun body(name: String, sign: String) = CelestialBodyDetails(name, sign, 10, 0)

    @Test
    fun finalListsOrderHousesFromLagnaSignAndMoon() {
        val k = Robolectric.buildActivity(Kundali::class.java).get()
        // Three lists come back: houses from the lagna, houses in sign order, and houses from the
        // Moon.
        val (byLagna, bySign, byMoon) = k.generateFinalList(listOf(
            body("Lagna", "Leo"), body("Moon", "Aries"), body("Sun", "Leo"), body("Mars", "Pisces"), body("Pluto", "Leo")))
        // In the lagna list the number is the sign's own number (Leo = 5); Pluto, sharing Leo,
        // appears only as an empty label.
        assertEquals(Triple(5, "Leo", listOf("La", "Su", "")), byLagna[0])
        // The eighth entry from Leo is Pisces, sign 12.
        assertEquals(Triple(12, "Pisces", listOf("Ma")), byLagna[7])
        // Sign order, each labelled with its house from the lagna: Aries is the 9th house from Leo.
        assertEquals(listOf("Aries", "Taurus"), bySign.take(2).map { it.second })
        // In sign order the number is the house counted from the lagna: Leo is 1, so Aries is 9.
        assertEquals(Triple(9, "Aries", listOf("Mo")), bySign[0])
        assertEquals(Triple(1, "Leo", listOf("La", "Su", "")), bySign[4])
        assertEquals(Triple(1, "Aries", listOf("Mo")), byMoon[0])
        // The Moon list still covers all twelve signs.
        assertEquals(12, byMoon.size)
    }

    @Test
    fun navamsaAndBhavaChalitMapBodiesToSigns() {
        val k = Robolectric.buildActivity(Kundali::class.java).get()
        // Each entry is "Name:degree#", with the degree measured from 0 Aries over all 360°.
        val positions = "Lagna:20.0#Sun:33.4#Moon:359.9#Mars:4.0#Venus:36.0#"
        // Navamsas of 3°20' from Aries: Taurus opens with Capricorn, Pisces closes with Pisces.
        assertEquals(mapOf("Lagna" to 7, "Sun" to 11, "Moon" to 12, "Mars" to 2, "Venus" to 11), k.navamsaMapping(positions))
        // Bhavas reach 15° either side of the lagna degree: Mars at 4° Aries falls back into the 12th,
        // the Sun at 3°24' Taurus into the 1st.
        val chalit = k.bhavaChalitMapping(positions)
        // With the lagna at 20°, house 1 covers 5° to 35°, so 33.4 is in house 1, 36.0 in house 2,
        // and 4.0 and 359.9 in house 12.
        assertEquals(mapOf("Lagna" to 1, "Sun" to 1, "Moon" to 12, "Mars" to 12, "Venus" to 2), chalit)
        val houses = k.generateNavamsaLagnaListChalit(chalit)
        // The chalit list puts house 1 in Aries and goes on in order.
        assertEquals(Triple(1, "Aries", listOf("La", "Su")), houses[0])
        assertEquals(Triple(12, "Pisces", listOf("Mo", "Ma")), houses[11])
        // The navamsa list starts from the lagna's navamsa sign, Libra.
        assertEquals(Triple(7, "Libra", listOf("La")), k.generateNavamsaLagnaListNavamansa(k.navamsaMapping(positions))[0])
    }

    @Test
    fun dashaPeriodsAddUpToTheirLords() {
        val k = Robolectric.buildActivity(Kundali::class.java).get()
        // Adding 360/54 = 6.667° to the ayanamsa sets the sidereal Moon at half of Ashwini's
        // 13.333°.
        val ayanamsa = AboutYou().calculateAyanamsa(2000, 1, 1)
        // Moon halfway through Ashwini: half of Ketu's seven years remain.
        val dashas = k.calculateDasha("01/01/2000", "12:00 AM", ayanamsa + 360.0 / 54)
        val balance = dashas[0]
        assertEquals("Balance", balance["DashaName"])
        // The balance is a duration in 360-day years and 30-day months: 3.5 × 360 = 1260 days,
        // within one day.
        assertEquals(3.5 * 360, (balance["EndYear"] as Int) * 360.0 + (balance["EndMonth"] as Int) * 30 + balance["EndDay"] as Int, 1.0)
        // After the balance row the mahadashas start from Ketu, Ashwini's lord, and follow the
        // Vimshottari order.
        assertEquals(listOf("Ketu", "Venus", "Sun", "Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury"), dashas.drop(1).map { it["DashaName"] })
        // Turns an end month into a fraction of a year, so month 7 adds 0.5.
        fun year(entry: Map<String, Any>) = entry["EndYear"] as Int + ((entry["EndMonth"] as Int) - 1) / 12.0
        assertEquals(2003.5, year(dashas[1]), 0.1)
        assertEquals(2003.5 + 20, year(dashas[2]), 0.1)
        // Ketu's remaining 3.5 years plus the other eight lords' 113 years give 116.5 years,
        // ending 2116.5.
        assertEquals(2003.5 + 113, year(dashas[9]), 0.1)
        val antardashas = k.antardashaCalculator(dashas)
        assertEquals(9, antardashas.size)
        // Each mahadasha's periods run last first: the first row ends at the same time as its
        // mahadasha, and the last row is the lord's own antardasha.
        for ((i, mahadasha) in antardashas.withIndex()) {
            // Listed last first: the last antardasha ends with its mahadasha, the first is its own lord.
            assertEquals(dashas[i + 1] - "DashaName", mahadasha.periods.first() - "DashaName")
            assertEquals(mahadasha.dashaName, mahadasha.periods.last()["DashaName"])
        }
        // Venus mahadasha: Venus 3Y 4M, then Sun 1Y, Moon 1Y 8M ...
        val venus = antardashas[1].periods.reversed()
        assertEquals(listOf("Venus", "Sun", "Moon"), venus.take(3).map { it["DashaName"] })
        // Venus's own antardasha lasts 20 × 20/120 = 3.33 years and the Sun's 20 × 6/120 = 1 year,
        // counted from the end of Ketu.
        assertEquals(year(dashas[1]) + 20 / 6.0 + 1, year(venus[1]), 0.1)
    }

    /**
     * Builds all twelve houses in sign order, numbered 1 to 12, putting each label on the sign it
     * is listed under.
     */
    private fun chart(vararg houses: Pair<String, List<String>>): KundaliChart {
        val signs = listOf("Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces")
        return signs.mapIndexed { i, sign -> Triple(i + 1, sign, houses.filter { it.first == sign }.flatMap { it.second }) }
    }

    @Test
    fun doshaChecksSayYesOrNo() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        // Clearing the drawable first means a check that sets nothing fails at createdFromResId
        // instead of passing with the previous icon.
        fun shown(check: (KundaliChart, ImageView) -> Unit, chart: KundaliChart): Int {
            view.setImageDrawable(null)
            check(chart, view)
            return shadowOf(view.drawable).createdFromResId
        }
        val yes = R.drawable.correct_24px
        val no = R.drawable.wrong_24px
        val d = DoshCheck()
        // Mangal: Mars in the 7th from the lagna, not in a cancelling sign; in the 3rd none.
        assertEquals(yes, shown(d::checkMangalDosha, chart("Gemini" to listOf("La"), "Sagittarius" to listOf("Ma"))))
        assertEquals(no, shown(d::checkMangalDosha, chart("Gemini" to listOf("La"), "Leo" to listOf("Ma"))))
        // Kaal sarp: all planets between Rahu and Ketu, or one outside.
        val hemmed = listOf("Su", "Mo", "Me", "Ve", "Ma", "Ju", "Sa", "La")
        // Rahu in Aries and Ketu in Libra with everything in Cancer lies on one side of the axis;
        // moving Saturn to Pisces places it on the other side.
        assertEquals(yes, shown(d::checkKaalSarpDosh, chart("Aries" to listOf("Ra"), "Cancer" to hemmed, "Libra" to listOf("Ke"))))
        assertEquals(no, shown(d::checkKaalSarpDosh, chart("Aries" to listOf("Ra"), "Cancer" to hemmed - "Sa", "Libra" to listOf("Ke"), "Pisces" to listOf("Sa"))))
        // Guru chandal: Jupiter with Rahu.
        assertEquals(yes, shown(d::checkGuruChandalDosh, chart("Leo" to listOf("Ju", "Ra"))))
        assertEquals(no, shown(d::checkGuruChandalDosh, chart("Leo" to listOf("Ju"), "Virgo" to listOf("Ra"))))
        // Grahan: Sun or Moon with a node.
        assertEquals(yes, shown(d::checkGrahanDosh, chart("Leo" to listOf("Su", "Ke"), "Aries" to listOf("Mo"), "Aquarius" to listOf("Ra"))))
        assertEquals(no, shown(d::checkGrahanDosh, chart("Leo" to listOf("Su"), "Aries" to listOf("Mo"), "Aquarius" to listOf("Ra"), "Virgo" to listOf("Ke"))))
        // Sakat: Moon 6th, 8th or 12th from Jupiter.
        assertEquals(yes, shown(d::checkSakatDosh, chart("Aries" to listOf("Ju"), "Virgo" to listOf("Mo"))))
        assertEquals(no, shown(d::checkSakatDosh, chart("Aries" to listOf("Ju"), "Leo" to listOf("Mo"))))
    }

    /**
     * Reads the saved list exactly as stored; the "[]" default gives an empty list when nothing
     * has been saved.
     */
    private fun saved(): List<Kundali.UserKundaliData> =
        Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            .getString("userKundliDataList", "[]"), UserKundaliListTypeToken().type)

    /**
     * Opening the saved list shows an alert dialog whose ListView holds one row per saved chart.
     */
    private fun Kundali.openList(): ListView {
        findViewById<View>(R.id.openKundali).performClick()
        return ShadowAlertDialog.getLatestAlertDialog().listView
    }

    @Test
    fun savedKundalisAreListedRemovedAndOfferedToGunmelan() {
        val k = start()
        k.findViewById<View>(R.id.openKundali).performClick()
        // Opening the list with nothing saved only shows this toast.
        assertEquals("Please Save Kundli First", toast())
        k.enterIndependence()
        k.findViewById<View>(R.id.saveKundli).performClick()
        assertEquals("Kundli Saved For Bharat", toast())
        k.enterBirth("Ravi", false, Triple(1, 1, 1990), 10, 30, "Pune")
        k.findViewById<View>(R.id.saveKundli).performClick()
        // Index 0 is the chart saved first.
        val first = saved()[0]
        // The gana and nadi in Gunmelan's long forms, the rest as its tables name them.
        assertEquals(listOf("Bharat", "Female", "Deva(Divine)", "Sheep", "Pitta(Madhya)", "Cancer", "Brahmin", "Jalchar", "Pushya"),
            listOf(first.userName, first.userGender, first.gana, first.yoni, first.nadi, first.rashi, first.varna, first.vashya, first.nakshatra))
        // Labels in a house come in no fixed order, so they are sorted before comparing.
        assertEquals(Triple(2, "Taurus", listOf("La", "Ra")), first.northTypeLagnaKundali[0].let { Triple(it.first, it.second, it.third.sorted()) })
        assertEquals(listOf("Ravi" to "Male", "Bharat" to "Female").sortedBy { it.first }, saved().map { it.userName to it.userGender }.sortedBy { it.first })

        val list = k.openList()
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("Bharat, 15/08/1947, 12:00 AM , Delhi", row.findViewById<TextView>(R.id.savedKundaliText).text.toString())
        shadowOf(Looper.getMainLooper()).idle()

        // A separate gunmelan screen reads the same preferences; the groom list holds the one male
        // chart and the bride list the female one.
        val gunmelan = Robolectric.buildActivity(KundaliGunmelan::class.java).setup().get()
        gunmelan.findViewById<View>(R.id.selectGroomCard).performClick()
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().listView.adapter.count)
        gunmelan.findViewById<View>(R.id.selectBrideCard).performClick()
        val brides = ShadowAlertDialog.getLatestAlertDialog().listView
        assertEquals("Bharat", (brides.adapter.getItem(0) as Kundali.UserKundaliData).userName)

        // Removing a row updates the stored JSON and the open adapter together, as the two counts
        // below confirm.
        row.findViewById<View>(R.id.SavedKundaliRemove).performClick()
        assertEquals("Kundli Removed For Bharat ", toast())
        assertEquals(listOf("Ravi"), saved().map { it.userName })
        assertEquals(1, list.adapter.count)
    }

    @Test
    fun openingASavedKundaliRestoresItsInputsAndPanels() {
        val k = start()
        k.enterIndependence()
        settle { k.saturnDasha() }
        // D9D is the ninth mahadasha's end, so this set covers the Moon, tithi, lagna and both
        // dasha tables.
        val panels = listOf(R.id.sideralMoonNakshatra, R.id.todayTithi, R.id.sideralLagnaZodiac, R.id.dashaBalance, R.id.D9D)
        val expected = panels.map { k.text(it) }
        k.findViewById<View>(R.id.saveKundli).performClick()
        k.enterBirth("Ravi", false, Triple(1, 1, 1990), 10, 30, "Pune")
        // A second birth must change these panels, or the restore check below would prove nothing.
        assertTrue(panels.map { k.text(it) } != expected)

        val list = k.openList()
        // Clicking row 0 loads the first saved chart back into the form and recomputes every
        // panel.
        shadowOf(list).performItemClick(0)
        settle { k.saturnDasha() }
        assertEquals(listOf("Bharat", "15/08/1947", "12:00 AM", "Delhi", "28.7041", "5.30"), listOf(
            R.id.inputName, R.id.inputDOB, R.id.inputTime, R.id.inputLocation, R.id.inputLat, R.id.inputTimeZone).map { k.text(it) })
        assertTrue(k.findViewById<RadioButton>(R.id.female).isChecked)
        assertEquals(expected, panels.map { k.text(it) })
    }

    /**
     * Each sheet is described by its opener, its four input fields in order (the last being the
     * issue), and its details text, email checkbox and proceed button; the second sheet is found
     * by view tag.
     */
    private val sheets = listOf(
        Triple({ k: Kundali -> k.findViewById<View>(R.id.request_full_horoscope) },
            listOf(R.id.con_req_hor_name, R.id.con_req_hor_email, R.id.con_req_hor_mobile, R.id.con_req_hor_issue),
            listOf(R.id.con_req_hor_personalDetails, R.id.con_hor_req_emailCheckBox, R.id.con_req_hor_payment_proceed)),
        Triple({ k: Kundali -> k.findViewById<View>(android.R.id.content).findViewWithTag<View>("consultHoroscope") },
            listOf(R.id.con_hor_name, R.id.con_hor_email, R.id.con_hor_mobile, R.id.con_hor_issue),
            listOf(R.id.con_hor_personalDetailsKundli, R.id.hor_con_emailCheck, R.id.con_hor_payment_proceed))
    )

    @Test
    fun bothPaidSheetsRefuseGapsAndOpenCheckout() {
        val k = start()
        k.enterIndependence()
        // Each sheet is checked in turn for empty fields, then the missing messaging app, then
        // email mode with its checkout.
        for ((opener, fields, others) in sheets) {
            val (details, emailBox, proceed) = others
            opener(k).performClick()
            // The sheet is the latest dialog, and its views are found through its window.
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            assertEquals("Bharat, 15/08/1947, 12:00 AM\nDelhi", sheet.findViewById<TextView>(details).text.toString())
            // Only three of the four fields are filled, so the first proceed click must be
            // refused.
            fields.dropLast(1).zip(listOf("Asha", "asha@example.com", "5550100")).forEach { (id, value) ->
                sheet.findViewById<EditText>(id).setText(value)
            }
            sheet.findViewById<View>(proceed).performClick()
            assertEquals("Please fill entire form", toast())
            sheet.findViewById<EditText>(fields.last()).setText("Career")
            sheet.findViewById<View>(proceed).performClick()
            // With every field filled and no email box ticked, the sheet expects the messaging
            // package, which is not installed here.
            assertEquals("Whatsapp Is Not Installed", toast())
            sheet.findViewById<CheckBox>(emailBox).isChecked = true
            sheet.findViewById<View>(proceed).performClick()
            // The checkout is opened; without an API key it refuses, so nothing is paid.
            assertTrue(ShadowToast.showedToast("Email Mode Selected"))
            assertEquals("Error Serving Request ! Kindly Retry ", toast())
            // No activity starts, so the request is never sent when checkout fails.
            assertNull(shadowOf(k).nextStartedActivity)
            assertTrue(k.horoscopeConsultationString.contains("Name : Asha") && k.horoscopeConsultationString.contains("Bharat, 15/08/1947"))
        }
    }

    @Test
    fun paymentCallbacksSendTheRequestOnlyWhenPaid() {
        val k = start()
        // Installing the package lets the sheet pass its messaging check, so proceeding goes on to
        // checkout.
        shadowOf(k.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        sheets[0].first(k).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheets[0].second.zip(listOf("Asha", "asha@example.com", "5550100", "Career")).forEach { (id, value) ->
            sheet.findViewById<EditText>(id).setText(value)
        }
        sheet.findViewById<View>(sheets[0].third[2]).performClick()
        // Error code 2 is reported as a cancellation.
        k.onPaymentError(2, "cancelled")
        assertEquals("Payment Cancelled", toast())
        // A success callback with no payment id counts as a failure and sends nothing.
        k.onPaymentSuccess(null)
        assertEquals("Payment Failed", toast())
        assertNull(shadowOf(k).nextStartedActivity)
        k.onPaymentSuccess("pay_test_1")
        assertEquals("Payment Sucessful : pay_test_1 ", toast())
        // Only a real payment id leads to an ACTION_SEND intent aimed at the messaging package and
        // carrying the request text.
        val sent = shadowOf(k).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "com.whatsapp", sent.action to sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Service Type : Full Horoscope"))
    }
}
