/*
 * Recomputes and redraws a full birth chart screen whenever the watched text changes. The watcher
 * reads time, date, longitude, latitude and time zone from its input views, then asks the
 * `Kundali` object to compute tropical and sidereal data. From those results it fills the calendar
 * fields (tithi, ayana, ishtakala, samvat, yoga, karana, lunar month, season), the per-body zodiac
 * and nakshatra views, the dosha indicators and every chart drawing. Latitude, time zone and the
 * default location are held in `Ref` wrappers, so each call reads whatever view or value the
 * wrapper holds at that moment. A coroutine on `kundali.scope` fetches extra tithi information
 * apart from the rest of the update.
 */
package com.quarilor.astrotop

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import com.quarilor.astrotop.drawing.ChalitKundali
import com.quarilor.astrotop.drawing.CustomView
import com.quarilor.astrotop.drawing.EastKundaliView
import com.quarilor.astrotop.drawing.NavamanshaKundali
import com.quarilor.astrotop.drawing.RoundKundaliView
import com.quarilor.astrotop.drawing.SouthKundliView
import com.quarilor.astrotop.drawing.updateKundaliDrawingChalit
import com.quarilor.astrotop.drawing.updateKundaliDrawing
import com.quarilor.astrotop.drawing.updateKundaliDrawingEast
import com.quarilor.astrotop.drawing.updateKundaliDrawingNavamansha
import com.quarilor.astrotop.drawing.updateKundaliDrawingRound
import com.quarilor.astrotop.drawing.updateKundaliDrawingSouth
import com.quarilor.astrotop.utilities.DoshCheck

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

/**
 * Only the time, date and longitude views are held directly; the rest go through `Ref` holders
 * whose `element` is read fresh on every text change. The default location is used only for the
 * lunar-month boundary charts, never for the main chart.
 */
class KundaliTextWatcher(
    private val inputTime: TextView,
    private val inputDate: TextView,
    private val inputLng: TextView,
    private val inputLat: Ref.ObjectRef<TextView>,
    private val inputTimeZone: Ref.ObjectRef<TextView>,
    private val kundali: Kundali,
    private val defaultLongitude: Ref.DoubleRef,
    private val defaultLatitude: Ref.DoubleRef,
    private val defaultTimeZone: Ref.ObjectRef<String>
) : TextWatcher {

    /**
     * Left empty; all work happens in `afterTextChanged`, once the edit is complete.
     */
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    /**
     * Left empty for the same reason as `beforeTextChanged`.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * The `s` argument is ignored; every input view is read again, so any watched field triggers
     * the same full rebuild from the current values of all fields.
     */
    override fun afterTextChanged(s: Editable) {

        val parsedTime = inputTime.text.toString()
        val parsedDate = inputDate.text.toString()
        val lng = inputLng.text.toString().toDouble()
        val lat = inputLat.element.text.toString().toDouble()
        val tz = inputTimeZone.element.text.toString()

        // Date is entered as day/month/year
        val dateSplit = parsedDate.split("/")
        // For "25/12/2000" this gives day 25, month 12 and year 2000; a date with fewer than three
        // slash-separated parts throws `IndexOutOfBoundsException`.
        val day = dateSplit[0].toInt()
        val month = dateSplit[1].toInt()
        val year = dateSplit[2].toInt()

        println(parsedDate + " day : " + kundali.calculateDayOfWeek(year, month, day) + ".")
        // One computation yields the tropical string, the sidereal string, the ishtakala and the
        // rising/setting string that the rest of this method reads.
        val calculatedData = kundali.calculateKundaliHouses(
            parsedTime, parsedDate, lng, lat, tz
        )
        val detailsTropical =
            kundali.calulateAstrologicalDetails(calculatedData.tropicalString)
        println("4914")
        // Both maps are looked up by body name; a missing "Sun" or "Moon" entry yields null, and
        // the steps that depend on it are skipped.
        val tropicalMap = kundali.extractValues(calculatedData.tropicalString)
        val tropicalMoonValue = tropicalMap["Moon"]
        val tropicalSunValue = tropicalMap["Sun"]
        val sideralMap = kundali.extractValues(calculatedData.sideralString)
        val sideralSunValue = sideralMap["Sun"]
        val sideralMoonValue = sideralMap["Moon"]

        // The tithi view is written only when both tropical values exist; otherwise it keeps its
        // previous text, which the coroutine below checks.
        if (tropicalMoonValue != null && tropicalSunValue != null) {
            val calculatedTithi =
                kundali.getTithi(tropicalMoonValue, tropicalSunValue)
            val tithi = kundali.findViewById<TextView>(R.id.todayTithi)
            tithi.text =
                calculatedTithi.tithiName + " (" + calculatedTithi.paksha + ")"
        }
        // Ayana depends only on the sidereal Sun; without it the view keeps its old text.
        val ayana = kundali.findViewById<TextView>(R.id.todayAyana)
        if (sideralSunValue != null) {
            ayana.text = kundali.determinePeriod(sideralSunValue)
        }

        val ishtakala = calculatedData.ishtakala
        val ishtakaalTime = kundali.findViewById<TextView>(R.id.ishtakaalTime)
        // Each part is zero-padded to two digits, so ghati 5, pal 7 and vipal 30 display as
        // "05:07:30".
        ishtakaalTime.text =
            "${String.format("%02d", ishtakala.ghati)}:${
                String.format(
                    "%02d",
                    ishtakala.pal
                )
            }:${String.format("%02d", ishtakala.vipal)}"

        // The same formatted ishtakala is also written to the birth-details view.
        val text = "${String.format("%02d", ishtakala.ghati)}:${
            String.format(
                "%02d",
                ishtakala.pal
            )
        }:${String.format("%02d", ishtakala.vipal)}"

        val ishtakala_birth_Details = kundali.findViewById<TextView>(R.id.ishtakalaBirthDetails)
        ishtakala_birth_Details.text = text

        println("4943")
        // Index 2 is the year and index 1 the month, the same values as `year` and `month` above.
        val getYearForSakaVikramSamvat = parsedDate.split("/")[2].toInt()
        val getMonthForSakaVikramSamvat = parsedDate.split("/")[1].toInt()
        // The pair's first element goes to the Vikram Samvat view and its second to the Saka
        // Samvat view.
        val shakaVikramsamvat =
            kundali.getSakaVikramSamvat(getYearForSakaVikramSamvat, getMonthForSakaVikramSamvat)
        kundali.findViewById<TextView>(R.id.todayVikramSamvat).text = shakaVikramsamvat.first
        kundali.findViewById<TextView>(R.id.todaySakaSamvat).text = shakaVikramsamvat.second

        if (sideralSunValue != null && sideralMoonValue != null) {
            // Uses sidereal positions, unlike the tithi, which uses tropical ones; the pair's
            // first element is the yoga and its second the karana.
            val yogaAndKarana = kundali.calculateYogaAndKarana(sideralSunValue, sideralMoonValue)
            kundali.findViewById<TextView>(R.id.todayYoga).text = yogaAndKarana.first
            kundali.findViewById<TextView>(R.id.todayKaran).text = yogaAndKarana.second

        }

        if (tropicalMoonValue != null && tropicalSunValue != null) {
            val calculatedTithi =
                kundali.getTithi(tropicalMoonValue, tropicalSunValue)
            val monthString =
                kundali.getStartAndEndOfLunarMonth(
                    calculatedTithi.tithiName, calculatedTithi.paksha,
                    parsedDate, parsedTime
                )
            // Stays "-" unless both boundary Sun positions and the sidereal Moon are found below;
            // the season lookup then receives "-".
            var hinduMonth = "-"
            // Format: "startDate#startTime*endDate#endTime"
            val (startDateTimeString, endDateTimeString) = monthString.split("*")
            val (startDateKundli, startTimeKundli) = startDateTimeString.split("#")
            val (endDateKundli, endTimeKundli) = endDateTimeString.split("#")

            // The month boundaries are charted at the default location rather than the entered
            // one; only the sidereal Sun from each boundary chart is used.
            val calculatedStartKundaliHouses =
                kundali.calculateKundaliHouses(
                    startTimeKundli, startDateKundli, defaultLongitude.element,
                    defaultLatitude.element, defaultTimeZone.element
                )

            val calculatedEndKundaliHouses =
                kundali.calculateKundaliHouses(
                    endTimeKundli, endDateKundli, defaultLongitude.element,
                    defaultLatitude.element, defaultTimeZone.element
                )

            val startKundaliMap = kundali.extractValues(calculatedStartKundaliHouses.sideralString)
            val endKundaliMap = kundali.extractValues(calculatedEndKundaliHouses.sideralString)
            val startSideralSunValue = startKundaliMap["Sun"]
            val endSideralSunValue = endKundaliMap["Sun"]
            println("4993")
            // `sideralMoonValue` is part of the guard but is not passed to `getHinduMonth`; the
            // start position is rounded up first, so 284.2 becomes 285.0, while the end position
            // is passed unrounded.
            if (startSideralSunValue != null && endSideralSunValue != null && sideralMoonValue != null) {
                hinduMonth = kundali.getHinduMonth(
                    Math.ceil(startSideralSunValue),
                    endSideralSunValue
                )

            }

            // This rewrites the same tithi text as the earlier block, because it is computed from
            // the same two values.
            kundali.findViewById<TextView>(R.id.todayTithi).text =
                calculatedTithi.tithiName + " (" + calculatedTithi.paksha + ")"

            kundali.findViewById<TextView>(R.id.todayMonth).text = hinduMonth

            kundali.findViewById<TextView>(R.id.todaySeason).text =
                kundali.getHinduSeason(hinduMonth)
        }


        // The tithi text is read from the view inside the coroutine, so it reflects whatever the
        // view holds when the block runs. Any exception from fetching or applying the information
        // is caught and only printed, so the rest of the screen is unaffected.
        kundali.scope.launch {
            // Retrieve the Tithi value.
            val tithi = kundali.findViewById<TextView>(R.id.todayTithi)
            val tithiText = tithi.text.toString()
            // A "-" value is taken to mean no tithi is available, and the lookup is skipped.
            if (tropicalMoonValue != null && tithiText != "-") {
                try {

                    val tithiResponse = kundali.getTithiInformation(tithiText, parsedDate, parsedTime)
                    kundali.updateTithi(tithiResponse)
                } catch (e: Exception) {
                    println("Failed to load tithi information: ${e.message}")
                }
            }
        }

        // Only the first "#"-separated field is passed on, together with the whole computed
        // result.
        val risingSetFields = calculatedData.risingSetString.split("#")
        kundali.updateRisingSetTimes(risingSetFields[0], calculatedData)
        println("5220")
        // Each recognised body name is mapped to its tropical zodiac view; names not listed in the
        // `when` are ignored.
        for (detail in detailsTropical) {
            when (detail.bodyName) {
                "Saturn" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalSaturnZodiac)
                }

                "Uranus" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalUranusZodiac)
                }

                "Mercury" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalMercuryZodiac)
                }

                "Neptune" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalNeptuneZodiac)
                }

                "Sun" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalSunZodiac)
                }

                "Ketu" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalKetuZodiac)
                }

                "Mars" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalMarsZodiac)
                }

                "Moon" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalMoonZodiac)
                }

                "Rahu" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalRahuZodiac)
                }

                "Lagna" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalLagnaZodiac)
                }

                "Pluto" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalPlutoZodiac)
                }

                "Venus" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalVenusZodiac)
                }

                "Jupiter" -> {
                    kundali.updateZodiacViewTropical(detail, R.id.tropicalJupiterZodiac)
                }

            }
        }

        // These lookups are typed nullable, but each is unwrapped with `!!` further down, so a
        // missing view throws `NullPointerException` there.
        var northKundali: CustomView? = kundali.findViewById<CustomView>(R.id.northTypeKundali)
        var southKundali: SouthKundliView? =
            kundali.findViewById<SouthKundliView>(R.id.southTypeKundali)
        var eastKundali: EastKundaliView? = kundali.findViewById<EastKundaliView>(R.id.eastTypeKundali)
        var roundKundali: RoundKundaliView? =
            kundali.findViewById<RoundKundaliView>(R.id.roundTypeKundali)
        var chandraKundali: CustomView? =
            kundali.findViewById<CustomView>(R.id.northTypeKundaliChandraRashi)
        var chalitKundali: ChalitKundali? =
            kundali.findViewById<ChalitKundali>(R.id.northTypeKundaliChalit)

        // The triple from `generateFinalList` feeds the charts: `first` goes to the north chart,
        // `third` to the Moon-sign chart, and `second` to the south, east and round charts and to
        // every dosha check.
        val detailsSideral = kundali.calulateAstrologicalDetails(calculatedData.sideralString)
        val finalList = kundali.generateFinalList(detailsSideral)

        val mangalDosha = kundali.findViewById<ImageView>(R.id.mangalDosha)
        val kalsarpaDosh = kundali.findViewById<ImageView>(R.id.kalsarpaDosh)
        val guruChandalDosha = kundali.findViewById<ImageView>(R.id.guruChandalDosha)
        val grahanDosha = kundali.findViewById<ImageView>(R.id.grahanDosha)
        val sakatDosha = kundali.findViewById<ImageView>(R.id.sakatDosha)

        // Each check reads the same `second` list and sets its own image view; a missing image
        // view fails at its `!!`.
        val doshCheck = DoshCheck()
        doshCheck.checkMangalDosha(finalList.second, mangalDosha!!)
        doshCheck.checkKaalSarpDosh(finalList.second, kalsarpaDosh!!)
        doshCheck.checkGuruChandalDosh(finalList.second, guruChandalDosha!!)
        doshCheck.checkGrahanDosh(finalList.second, grahanDosha!!)
        doshCheck.checkSakatDosh(finalList.second, sakatDosha!!)

        // The chalit and navamsa charts are each built by their own mapping of the sidereal
        // string, not from `finalList`.
        val bhavaChalit = kundali.bhavaChalitMapping(calculatedData.sideralString)
        val finalResultChalit = kundali.generateNavamsaLagnaListChalit(bhavaChalit)
        updateKundaliDrawingChalit(chalitKundali!!, finalResultChalit)

        var navamansaKundali: NavamanshaKundali? =
            kundali.findViewById<NavamanshaKundali>(R.id.northTypeKundaliDrawingNavamansha)

        val navamsaMap = kundali.navamsaMapping(calculatedData.sideralString)
        val finalResultNavamansa = kundali.generateNavamsaLagnaListNavamansa(navamsaMap)
        updateKundaliDrawingNavamansha(navamansaKundali!!, finalResultNavamansa)

        // The north chart and the Moon-sign chart use the same drawing function, with different
        // lists.
        updateKundaliDrawing(northKundali!!, finalList.first)
        updateKundaliDrawingSouth(southKundali!!, finalList.second)
        updateKundaliDrawingEast(eastKundali!!, finalList.second)
        updateKundaliDrawingRound(roundKundali!!, finalList.second)
        updateKundaliDrawing(chandraKundali!!, finalList.third)

        println("5236")
        // Like the tropical loop, but each body fills two views, its sidereal zodiac and its
        // nakshatra; unlisted names are ignored.
        for (detail in detailsSideral) {
            when (detail.bodyName) {
                "Saturn" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralSaturnZodiac,
                        R.id.sideralSaturnNakshtra
                    )
                }
                "Uranus" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralUranusZodiac,
                        R.id.sideralUranusNakshatra
                    )
                }
                "Mercury" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralMercuryZodiac,
                        R.id.sideralMercuryNakshatra
                    )
                }
                "Neptune" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralNeptuneZodiac,
                        R.id.sideralNeptuneNakshatra
                    )
                }
                "Sun" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralSunZodiac,
                        R.id.sideralSunNakshatra
                    )
                }
                "Ketu" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralKetuZodiac,
                        R.id.sideralKetuNakshatra
                    )
                }
                "Mars" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralMarsZodiac,
                        R.id.sideralMarsNakshatra
                    )
                }
                "Moon" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralMoonZodiac,
                        R.id.sideralMoonNakshatra
                    )
                }
                "Rahu" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralRahuZodiac,
                        R.id.sideralRahuNakshatra
                    )
                }
                "Lagna" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralLagnaZodiac,
                        R.id.sideralLagnaNakshtra
                    )
                }
                "Pluto" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralPlutoZodiac,
                        R.id.sideralPlutoNakshatra
                    )
                }
                "Venus" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralVenusZodiac,
                        R.id.sideralVenusNakshatra
                    )
                }
                "Jupiter" -> {
                    kundali.updateZodiacViewSideral(
                        detail,
                        R.id.sideralJupiterZodiac,
                        R.id.sideralJupiterNakshatra
                    )
                }
            }
        }

        // These values are read back from the views the loop above just filled, so this step must
        // stay after the loop; a body missing from `detailsSideral` leaves its view with older
        // text.
        val nakshtraMoon =
            kundali.findViewById<TextView>(R.id.sideralMoonNakshatra).text.toString()
        val rashiMoon =
            kundali.findViewById<TextView>(R.id.sideralMoonZodiac).text.toString()
        val rashiAscendant =
            kundali.findViewById<TextView>(R.id.sideralLagnaZodiac).text.toString()

        // Each callback sends one kind of looked-up detail to its matching display method on
        // `kundali`.
        kundali.updateNakshatraAndRashiDetails(
            nakshtraMoon, rashiMoon, rashiAscendant,
            { nakshatraDetails -> kundali.showNakshatraDetails(nakshatraDetails) },
            { rashiDetails -> kundali.showRashiDetails(rashiDetails) },
            { ascendantDetails -> kundali.showAscendantDetails(ascendantDetails) }
        )

    }
}
