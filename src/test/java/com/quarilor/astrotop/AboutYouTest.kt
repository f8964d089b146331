/*
 * Robolectric tests for the AboutYou screen and the calculation methods it exposes. The screen
 * tests open the activity and wait for its city list. They then drive the location field, the
 * initials dialog and the chart through shared helpers that idle the main looper after each step,
 * and check texts, colours and chart labels. The other tests build the activity without setup and
 * call its methods directly: UTC conversion, house and astrological details, and the final house
 * lists. RahuKetuCalculator and Trie are tested on their own.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quarilor.astrotop.drawing.CustomViewAboutYou
import com.quarilor.astrotop.ephimeries.RahuKetuCalculator
import com.quarilor.astrotop.location.Trie
import com.quarilor.astrotop.model.CelestialBodyDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AboutYouTest {
    private val zodiac = listOf(
        "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
        "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    )

    /**
     * Runs every task queued on the main looper, so posted work such as filter results and click
     * handling takes effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen and waits for the city list, which is read off the main thread. */
    private fun open(): AboutYou = Robolectric.buildActivity(AboutYou::class.java).setup().get().also {
        // The city list is loaded off the main thread, so the loop polls for at most 20 seconds.
        // Each round sleeps 10 ms and idles the looper until the location field has an adapter. If
        // the time runs out, open returns the activity anyway.
        val end = System.currentTimeMillis() + 20000
        while (it.findViewById<MaterialAutoCompleteTextView>(R.id.location).adapter == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    private fun AboutYou.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search for the first RecyclerView in a view tree. The initials list sits
     * somewhere inside the dialog's decor view, so this finds it without knowing the dialog's
     * layout.
     */
    private fun View.recycler(): RecyclerView? = this as? RecyclerView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

    /** Types [typed] into the location field and picks [city] from the list it offers; returns the offer. */
    private fun AboutYou.chooseCity(typed: String, city: String): List<String> {
        val location = findViewById<MaterialAutoCompleteTextView>(R.id.location)
        location.setText(typed)
        // Idling lets the autocomplete filter publish its results before the adapter is read.
        idle()
        // Every suggestion the adapter offers for the typed text, captured before the click so the
        // caller can check the filtering.
        val offered = (0 until location.adapter.count).map { location.adapter.getItem(it) as String }
        location.showDropDown()
        idle()
        // The dropdown is Robolectric's latest ListPopupWindow. Clicking the child at the city's
        // index in the offer reproduces a user's tap on that row.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow.listView!!
        val position = offered.indexOf(city)
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        idle()
        return offered
    }

    /** Opens the initials dialog and taps the row at [position]; returns the dialog. */
    private fun AboutYou.pickInitial(position: Int): AlertDialog {
        findViewById<View>(R.id.selectNameInitial).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val list = dialog.window!!.decorView.recycler()!!
        // Scrolling first makes the row at position laid out, so findViewHolderForAdapterPosition
        // can return its holder for the click.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return dialog
    }

    /**
     * Reads a private list from the chart by reflection. The field names are those of the class
     * behind the CustomViewAboutYou alias, and the cast takes the lists to hold Strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun CustomViewAboutYou.drawn(field: String) =
        CustomViewAboutYou::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as List<String>

    @Test
    fun opensWithTheMoonChartOfNow() {
        val activity = open()
        // The expected date is today's, in day/month/year form with two-digit day and month.
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        assertEquals("Date : $today", activity.text(R.id.currentKundliDate))

        val chart = activity.findViewById<CustomViewAboutYou>(R.id.kundliChart)
        // Sign labels are parsed to ints. Body labels are split on the spaces and newlines of the
        // two-per-line layout, and the blank pieces are dropped.
        val signs = chart.drawn("signTexts").map { it.toInt() }
        val houses = chart.drawn("bodyTexts").map { it.split(" ", "\n").filter(String::isNotEmpty) }
        // Counted from the Moon: house 1 holds the Moon, the signs run on in order, Ketu faces Rahu.
        assertEquals(12, signs.size)
        // Each sign must follow the first with wrap-around. With signs[0] = 11, index 1 gives (10
        // + 1) % 12 + 1 = 12 and index 2 gives 1.
        signs.forEachIndexed { i, sign -> assertEquals((signs[0] - 1 + i) % 12 + 1, sign) }
        assertTrue("Mo" in houses[0])
        // Adding 12 before the modulo keeps the distance non-negative. With Rahu at index 9 and
        // Ketu at index 3, (3 − 9 + 12) % 12 = 6.
        assertEquals(6, (houses.indexOfFirst { "Ke" in it } - houses.indexOfFirst { "Ra" in it } + 12) % 12)
        // All twelve abbreviations, Lagna's included, must appear exactly once across the houses.
        assertEquals(
            listOf("Ju", "Ke", "La", "Ma", "Me", "Mo", "Ne", "Ra", "Sa", "Su", "Ur", "Ve"),
            houses.flatten().sorted()
        )
    }

    @Test
    fun pickingAnInitialShowsItsMoonSignAndTheHouses() {
        val activity = open()
        // Row 72 of the initials list is expected to be Mula's first pada, whose moon sign is
        // Sagittarius.
        val dialog = activity.pickInitial(72)

        // Picking a row must also close the dialog.
        assertFalse(dialog.isShowing)
        assertEquals("ये (Ye) - Mula - 1", activity.text(R.id.selectedNameInitial))
        assertEquals(activity.getString(R.string.sagittarius), activity.text(R.id.moonSignName))
        val image = activity.findViewById<ImageView>(R.id.moonsignImage)
        // createdFromResId shows which drawable resource the image was loaded from.
        assertEquals(R.drawable.sagittarius_24px, shadowOf(image.drawable).createdFromResId)

        // Each planet's sign at the screen's time and default place, counted by hand from Sagittarius.
        val time = activity.text(R.id.currentKundliTime).removePrefix("Time : ")
        val date = activity.text(R.id.currentKundliDate).removePrefix("Date : ")
        // The expected signs come from the same methods the screen uses, run at the time and date
        // it shows and with a fixed longitude, latitude and zone.
        val signOf = activity.calulateAstrologicalDetails(
            activity.calculateKundaliHouses(time, date, 72.878176, 19.0785451, "5.30").SideralString
        ).associate { it.bodyName to it.signName }
        mapOf(
            R.id.jupiterNumber to "Jupiter", R.id.saturnNumber to "Saturn", R.id.marsNumber to "Mars",
            R.id.mercuryNumber to "Mercury", R.id.sunNumber to "Sun", R.id.moonNumber to "Moon",
            R.id.rahuNumber to "Rahu", R.id.ketuNumber to "Ketu", R.id.venusNumber to "Venus"
        ).forEach { (id, body) ->
            var house = 1
            var sign = "Sagittarius"
            // Counts signs forward from Sagittarius, which is house 1. For Aries the count runs
            // Capricorn 2, Aquarius 3, Pisces 4, Aries 5.
            while (sign != signOf[body]) {
                sign = zodiac[(zodiac.indexOf(sign) + 1) % 12]
                house++
            }
            val number = activity.findViewById<TextView>(id)
            // The body name is the assertion message, so a failure names the planet.
            assertEquals(body, house.toString(), number.text.toString())
            // Houses 4, 8 and 12 show red, the others green.
            assertEquals(body, if (house % 4 == 0) 0xFFFF0000.toInt() else 0xFF388E3C.toInt(), number.currentTextColor)
        }

        // A second pick on the same screen must replace both the shown initial and the moon sign.
        activity.pickInitial(42)
        assertEquals("टी (Tee) - Purva Phalguni - 3", activity.text(R.id.selectedNameInitial))
        assertEquals(activity.getString(R.string.leo), activity.text(R.id.moonSignName))
    }

    @Test
    fun typingOffersMatchingCitiesAndChoosingOneFillsThePlace() {
        val activity = open()
        // Typing "port" must offer exactly the two cities that begin with it. The adapter's order
        // is not fixed, so the offer is sorted before comparing.
        val offered = activity.chooseCity("port", "PORT LOUIS")

        assertEquals(listOf("PORT LOUIS", "PORT OF SPAIN"), offered.sorted())
        assertEquals("-20.1609", activity.text(R.id.inputLat))
        assertEquals("57.5012", activity.text(R.id.inputLng))
        // The zone field holds decimal hours with two places. The summary writes the same offset
        // as hours:minutes GMT.
        assertEquals("4.00", activity.text(R.id.inputTimeZone))
        assertEquals(
            "Port louis , Port Louis, Mauritius ( +4:00 GMT )    Lat. : -20.1609    Lng. : 57.5012",
            activity.text(R.id.locationUpdate)
        )
    }

    @Test
    fun aZoneWestOfGreenwichIsWrittenWithItsMinusSign() {
        val activity = open()
        activity.chooseCity("buenos", "BUENOS AIRES")

        // A zone west of Greenwich keeps its minus sign in the field and in the summary alike.
        assertEquals("-3.00", activity.text(R.id.inputTimeZone))
        assertEquals(
            "Buenos aires , Buenos Aires, Argentina ( -3:00 GMT )    Lat. : -34.6037    Lng. : -58.3816",
            activity.text(R.id.locationUpdate)
        )
    }

    @Test
    fun watchersWaitUntilTheCoordinatesAndZoneParse() {
        val activity = open()
        val lng = activity.findViewById<TextView>(R.id.inputLng)
        val lat = activity.findViewById<TextView>(R.id.inputLat)
        val zone = activity.findViewById<TextView>(R.id.inputTimeZone)
        // Both watchers get the same time, date, fields and activity, and are then driven directly
        // rather than through typing.
        val watchers = listOf(
            AboutYouLocationWatcher("10:00 AM", "15/06/2024", lng, lat, zone, activity),
            AboutYouNameWatcher("10:00 AM", "15/06/2024", lng, lat, zone, activity)
        )
        // Each case leaves one input unusable: an empty longitude, a latitude of only a minus
        // sign, or a zone without the decimal form of the others. There is no assertion, so the
        // test passes as long as no afterTextChanged call throws.
        listOf(Triple("", "19.07", "5.30"), Triple("72.87", "-", "5.30"), Triple("72.87", "19.07", "5")).forEach { (x, y, z) ->
            lng.text = x
            lat.text = y
            zone.text = z
            watchers.forEach { it.afterTextChanged(Editable.Factory.getInstance().newEditable("")) }
        }
    }

    @Test
    fun aHalfHourZoneWestOfGreenwichKeepsItsSignOnTheMinutes() {
        // The activity is built without setup, so no layout or city loading runs and only its
        // methods are used.
        val aboutYou = Robolectric.buildActivity(AboutYou::class.java).get()
        // 10:00 at -3:30 and 19:00 at +5:30 are both 13:30 UT.
        assertEquals(
            aboutYou.calculateKundaliHouses("07:00 PM", "15/06/2024", -52.7, 47.56, "5.30").SideralString,
            aboutYou.calculateKundaliHouses("10:00 AM", "15/06/2024", -52.7, 47.56, "-3.30").SideralString
        )
    }

    @Test
    fun convertLocalToUtcBorrowsThroughDayMonthAndYear() {
        val aboutYou = Robolectric.buildActivity(AboutYou::class.java).get()
        // utc fixes the second at 7 and returns the six fields in order, so every case also checks
        // that the seconds pass through unchanged.
        fun utc(y: Int, mo: Int, d: Int, h: Int, mi: Int, zone: Double) =
            aboutYou.convertLocalToUTC(y, mo, d, h, mi, 7, zone).let {
                listOf(it["year"], it["month"], it["day"], it["hour"], it["minute"], it["second"])
            }
        // 12:00 IST is 06:30 UT the same day.
        assertEquals(listOf(2024, 6, 15, 6, 30, 7), utc(2024, 6, 15, 12, 0, 5.5))
        // 03:00 IST on 1 January is 21:30 UT on 31 December of the year before.
        assertEquals(listOf(2023, 12, 31, 21, 30, 7), utc(2024, 1, 1, 3, 0, 5.5))
        // Leap February: 2024 has 29 days, 2000 too (divisible by 400), 2100 only 28.
        assertEquals(listOf(2024, 2, 29, 21, 30, 7), utc(2024, 3, 1, 3, 0, 5.5))
        assertEquals(listOf(2000, 2, 29, 21, 30, 7), utc(2000, 3, 1, 3, 0, 5.5))
        // In 2100 the 02:00 start crosses midnight back into a 28-day February: 02:00 − 5:30 gives
        // 20:30 on the 28th.
        assertEquals(listOf(2100, 2, 28, 20, 30, 7), utc(2100, 3, 1, 2, 0, 5.5))
        // Nepal, 5 h 45 min: 00:10 on 1 May is 18:25 UT on 30 April.
        assertEquals(listOf(2024, 4, 30, 18, 25, 7), utc(2024, 5, 1, 0, 10, 5.75))
    }

    @Test
    fun rahuIsInterpolatedAndWrappedAcrossZeroDegrees() {
        // Meeus, Astronomical Algorithms, example 22.a: on 1987 April 10 at 0h the mean node is at
        // 11.2531°. The table goes from 16.50° (1987-01-01) to 357.17° (1988-01-01), through 0°.
        val (rahu, ketu) = RahuKetuCalculator(RuntimeEnvironment.getApplication())
            .calculatePositions(1987, 4, 10, 0, 0, 0, 72.878176)
        // Ketu is expected exactly opposite Rahu: 11.2531 + 180 = 191.2531.
        assertEquals(11.2531, rahu, 0.001)
        assertEquals(191.2531, ketu, 0.001)
        // By 20 December the node has passed 0°: 357.80° by Meeus' mean-node formula.
        val (late, opposite) = RahuKetuCalculator(RuntimeEnvironment.getApplication())
            .calculatePositions(1987, 12, 20, 0, 0, 0, 72.878176)
        // Here the opposite point is Rahu minus 180°, 357.80 − 180 = 177.80, since adding 180
        // would pass 360°.
        assertEquals(357.80, late, 0.01)
        assertEquals(177.80, opposite, 0.01)
    }

    @Test
    fun astrologicalDetailsAreReadFromTheNameDegreeString() {
        val aboutYou = Robolectric.buildActivity(AboutYou::class.java).get()
        // The input is name:degree pairs, each ending in #, with degrees as decimal longitude from
        // 0 to under 360.
        val details = aboutYou.calulateAstrologicalDetails(
            "Sun:15.5#Moon:359.9375#Mars:39.984375#Venus:45#Jupiter:360#Saturn:100#"
        )
        // Degrees and minutes are the longitude within its sign. Mars at 39.984375 is 9.984375°
        // into Taurus; 0.984375 × 60 = 59.06, giving 9° 59'. For the Moon, 29.9375° gives 29° and
        // 0.9375 × 60 = 56.25, so 56'.
        assertEquals(
            listOf(
                // 15°30' Aries: Bharani (13°20' to 26°40'), first pada.
                CelestialBodyDetails("Sun", "Aries", 15, 30, "Bharani", 1, "ली (Lee)"),
                // 29°56' Pisces is past 27 × 13.33 = 359.91, so nakshatra 28 is held at Revati.
                CelestialBodyDetails("Moon", "Pisces", 29, 56, "Revati", 1, "दे (De)"),
                // Mars, 39°59', is 13.3233° into Krittika: its last pada.
                CelestialBodyDetails("Mars", "Taurus", 9, 59, "Krittika", 4, "ए (E)"),
                // 15° Taurus is 45°: Rohini from 39.99°, second pada.
                CelestialBodyDetails("Venus", "Taurus", 15, 0, "Rohini", 2, "वा (Va)")
                // 360° has no sign: parsing stops there, so Saturn is not read.
            ),
            details
        )
    }

    @Test
    fun finalListOrdersHousesFromLagnaAndFromMoon() {
        val aboutYou = Robolectric.buildActivity(AboutYou::class.java).get()
        // The bodies carry only sign names, with degrees and minutes at 0, because the lists here
        // depend only on sign.
        val bodies = listOf(
            "Lagna" to "Leo", "Sun" to "Leo", "Moon" to "Capricorn", "Mars" to "Aries", "Pluto" to "Aries",
            "Jupiter" to "Taurus", "Rahu" to "Gemini", "Ketu" to "Sagittarius", "Saturn" to "Aquarius"
        ).map { (name, sign) -> CelestialBodyDetails(name, sign, 0, 0) }
        // Destructured into the houses counted from the lagna, a map of each body's sign number,
        // and the houses counted from the Moon.
        val (fromLagna, signNumbers, fromMoon) = aboutYou.generateFinalList(bodies)

        // Houses start at the lagna's sign, Leo = 5, and run on through Pisces = 12 back round to
        // Cancer = 4.
        assertEquals(listOf(5, 6, 7, 8, 9, 10, 11, 12, 1, 2, 3, 4), fromLagna.map { it.first })
        assertEquals(Triple(5, "Leo", listOf("La", "Su")), fromLagna[0])
        // Pluto keeps its place in the house with an empty label.
        assertEquals(Triple(1, "Aries", listOf("Ma", "")), fromLagna[8])
        // Counted from the Moon, the first house is Capricorn = 10 and the list wraps after Pisces
        // in the same way.
        assertEquals(listOf(10, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9), fromMoon.map { it.first })
        assertEquals(Triple(10, "Capricorn", listOf("Mo")), fromMoon[0])
        // Venus and Mercury are missing: sign number 0.
        assertEquals(
            mapOf("Jupiter" to 2, "Saturn" to 11, "Mars" to 1, "Mercury" to 0, "Sun" to 5,
                "Moon" to 10, "Rahu" to 3, "Ketu" to 9, "Venus" to 0),
            signNumbers
        )
    }

    @Test
    fun trieFindsTheWordsUnderAPrefix() {
        // The Trie is filled with five uppercase names, two of which share the prefix "PORT ".
        val trie = Trie()
        listOf("MUMBAI", "MUM", "MYSURU", "PORT LOUIS", "PORT OF SPAIN").forEach(trie::insert)

        // This result is compared unsorted, so MUM, which is also a prefix of MUMBAI, must come
        // before it.
        assertEquals(listOf("MUM", "MUMBAI"), trie.searchPrefix("MUM"))
        // The prefix may end in a space. Only the set of matches is asserted here, so the result
        // is sorted first.
        assertEquals(listOf("PORT LOUIS", "PORT OF SPAIN"), trie.searchPrefix("PORT ").sorted())
        assertEquals(emptyList<String>(), trie.searchPrefix("MX"))
        // An empty prefix must return every inserted word.
        assertEquals(5, trie.searchPrefix("").size)
    }
}
