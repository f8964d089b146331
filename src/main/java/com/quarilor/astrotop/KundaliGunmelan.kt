/*
 * Scores marriage compatibility between a bride and a groom on eight factors and adds them to a
 * total out of 36; each factor is read from a fixed table, with the bride's value choosing the row
 * and the groom's value choosing the column. Two tabs offer two ways to fill in each side: picking
 * a kundli saved in SharedPreferences, or picking a name initial (a pada) that
 * getNameLetterZodiacDetails turns into Nakshatra and Rashi details. In both modes each side's
 * Tara text is written last, and a TextWatcher on the two Tara views then recomputes every score
 * and the verdict, so the order of those text assignments matters. findMatchingLists and the two
 * setYogas methods show which sign relation the two rashis form. The consultation bottom sheets
 * store a request summary in horoscopeConsultationString and start a Razorpay payment, and
 * onPaymentSuccess later sends that stored summary through ChatInterface.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.quarilor.astrotop.adapter.KundliListAdapter
import com.quarilor.astrotop.adapter.PadaAdapter
import com.quarilor.astrotop.chat.ChatInterface
import com.quarilor.astrotop.drawing.CustomViewGunmelan
import com.quarilor.astrotop.drawing.updateKundaliDrawingGunmelan
import com.quarilor.astrotop.payment.Payment
import com.quarilor.astrotop.utilities.isInternetConnected

import kotlin.math.ceil

/**
 * Implements PaymentResultListener so that Razorpay Checkout, started through
 * payment.initiatePayment, reports the outcome back to onPaymentSuccess or onPaymentError on this
 * activity.
 */
class KundaliGunmelan : AppCompatActivity(), PaymentResultListener {

    /**
     * One Checkout instance is shared by both consultation forms and passed into every
     * payment.initiatePayment call.
     */
    val co = Checkout()

    /**
     * Starts payments from both forms and, in onPaymentSuccess, receives the returned payment ID
     * through paymentData.
     */
    val payment = Payment()

    /**
     * Summary text of the latest consultation request. Both forms overwrite it each time Proceed
     * is pressed, and onPaymentSuccess sends whatever it holds at that moment.
     */
    var horoscopeConsultationString: String = ""

    /**
     * Varna table: the row is the bride's Varna and the column the groom's, both in varnaList
     * order. A cell is 1 when the groom's index is not greater than the bride's, else 0. For
     * example, bride Vaishya (2) with groom Kshatriya (1) gives 1, and bride Brahmin (0) with
     * groom Shudra (3) gives 0.
     */
    var varnaScores: List<List<Float>> = listOf(
        listOf(1f, 0f, 0f, 0f), // Bride: Brahmin
        listOf(1f, 1f, 0f, 0f), // Bride: Kshatriya
        listOf(1f, 1f, 1f, 0f), // Bride: Vaishya
        listOf(1f, 1f, 1f, 1f)  // Bride: Shudra
    )


    // List of Varnas
    val varnaList = listOf("Brahmin", "Kshatriya", "Vaishya", "Shudra")

    /**
     * The order of these names fixes the rows and columns of vashyaScores. vashyaMap values and
     * the vashya field of rashiMap must use exactly these spellings.
     */
    val vashyaList = listOf("Chatushpad", "Manav", "Jalchar", "Vanchar", "Keetak")

    /**
     * Rows are the bride's Vashya and columns the groom's. Every pair of cells mirrored across the
     * diagonal holds the same value, so swapping bride and groom does not change the score, which
     * lies between 0 and 2. For example, Jalchar with Vanchar gives 2 and Manav with Jalchar gives
     * 0.
     */
    val vashyaScores: List<List<Float>> = listOf(
        listOf(2f, 0.5f, 1f, 0f, 2f),  // Chatushpad
        listOf(0.5f, 2f, 0f, 0f, 0f),  // Manav
        listOf(1f, 0f, 2f, 2f, 2f),    // Jalchar
        listOf(0f, 0f, 2f, 2f, 0f),    // Vanchar
        listOf(2f, 0f, 2f, 0f, 2f)     // Keetak
    )

    // Zodiac Signs mapped to Vashya categories
    val vashyaMap = mapOf(
        "Aries" to "Chatushpad",
        "Taurus" to "Chatushpad",
        "Gemini" to "Manav",
        "Cancer" to "Jalchar",
        "Leo" to "Vanchar",
        "Virgo" to "Manav",
        "Libra" to "Manav",
        "Scorpio" to "Keetak",
        "Sagittarius" to "Manav",
        "Capricorn" to "Jalchar",
        "Aquarius" to "Manav",
        "Pisces" to "Jalchar"
    )

    // Nakshatra names in order
    val nakshatras = listOf(
        "Ashwini", "Bharani", "Krittika", "Rohini", "Mrigashirsha", "Ardra", "Punarvasu", "Pushya",
        "Ashlesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra", "Swati",
        "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purva Ashadha", "Uttara Ashadha", "Shravana",
        "Dhanishta", "Shatabhisha", "Purva Bhadrapada", "Uttara Bhadrapada", "Revati"
    )

    // Tara names in the order they occur repeatedly
    val nakshatraTaraMap = mapOf(
        "Ashwini" to "Janma",
        "Bharani" to "Sampat",
        "Krittika" to "Vipat",
        "Rohini" to "Kshema",
        "Mrigashirsha" to "Pratyari",
        "Ardra" to "Sadhaka",
        "Punarvasu" to "Naidhana",
        "Pushya" to "Mitra",
        "Ashlesha" to "Ati Mitra",
        "Magha" to "Janma",
        "Purva Phalguni" to "Sampat",
        "Uttara Phalguni" to "Vipat",
        "Hasta" to "Kshema",
        "Chitra" to "Pratyari",
        "Swati" to "Sadhaka",
        "Vishakha" to "Naidhana",
        "Anuradha" to "Mitra",
        "Jyeshtha" to "Ati Mitra",
        "Mula" to "Janma",
        "Purva Ashadha" to "Sampat",
        "Uttara Ashadha" to "Vipat",
        "Shravana" to "Kshema",
        "Dhanishta" to "Pratyari",
        "Shatabhisha" to "Sadhaka",
        "Purva Bhadrapada" to "Naidhana",
        "Uttara Bhadrapada" to "Mitra",
        "Revati" to "Ati Mitra"
    )

    val nakshatraTaraMapReverse = mapOf(
        "Janma" to "Ashwini",
        "Sampat" to "Bharani",
        "Vipat" to "Krittika",
        "Kshema" to "Rohini",
        "Pratyari" to "Mrigashirsha",
        "Sadhaka" to "Ardra",
        "Naidhana" to "Punarvasu",
        "Mitra" to "Pushya",
        "Ati Mitra" to "Ashlesha",
        "Janma" to "Magha",
        "Sampat" to "Purva Phalguni",
        "Vipat" to "Uttara Phalguni",
        "Kshema" to "Hasta",
        "Pratyari" to "Chitra",
        "Sadhaka" to "Swati",
        "Naidhana" to "Vishakha",
        "Mitra" to "Anuradha",
        "Ati Mitra" to "Jyeshtha",
        "Janma" to "Mula",
        "Sampat" to "Purva Ashadha",
        "Vipat" to "Uttara Ashadha",
        "Kshema" to "Shravana",
        "Pratyari" to "Dhanishta",
        "Sadhaka" to "Shatabhisha",
        "Naidhana" to "Purva Bhadrapada",
        "Mitra" to "Uttara Bhadrapada",
        "Ati Mitra" to "Revati"
    )


    // Bidirectional scoring table for Tara Koota
    val taraScores: List<List<Float>> = listOf(
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f),  // Janma
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f),  // Sampat
        listOf(1.5f, 1.5f, 0f, 1.5f, 0f, 1.5f, 0f, 1.5f, 1.5f),  // Vipat
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f),  // Kshema
        listOf(1.5f, 1.5f, 0f, 1.5f, 0f, 1.5f, 0f, 1.5f, 1.5f),  // Pratyari
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f),  // Sadhaka
        listOf(1.5f, 1.5f, 0f, 1.5f, 0f, 1.5f, 0f, 1.5f, 1.5f),  // Naidhana
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f),  // Mitra
        listOf(3f, 3f, 1.5f, 3f, 1.5f, 3f, 1.5f, 3f, 3f)   // Ati Mitra
    )


    // List of Tara names for validation
    val taraList = listOf(
        "Janma", "Sampat", "Vipat", "Kshema", "Pratyari", "Sadhaka", "Naidhana",
        "Mitra", "Ati Mitra"
    )


    // Define animal names in order
    val yoniList = listOf(
        "Horse", "Elephant", "Sheep", "Serpent", "Dog", "Cat",
        "Rat", "Cow", "Buffalo", "Tiger", "Deer", "Monkey", "Mongoose", "Lion"
    )

    // Scoring table for Yoni Koota
    val yoniScores: List<List<Float>> = listOf(
        listOf(4f, 2f, 2f, 3f, 2f, 2f, 2f, 1f, 2f, 1f, 3f, 3f, 2f, 1f),  // Horse
        listOf(2f, 4f, 3f, 3f, 2f, 2f, 2f, 2f, 3f, 1f, 2f, 3f, 2f, 0f), // Elephant
        listOf(2f, 3f, 4f, 2f, 1f, 2f, 1f, 3f, 3f, 1f, 2f, 2f, 3f, 1f), // Sheep
        listOf(3f, 3f, 2f, 4f, 2f, 1f, 1f, 1f, 1f, 2f, 2f, 2f, 0f, 2f), // Serpent
        listOf(2f, 2f, 1f, 2f, 4f, 2f, 1f, 2f, 2f, 1f, 0f, 2f, 1f, 1f), // Dog
        listOf(2f, 2f, 2f, 1f, 2f, 4f, 0f, 2f, 2f, 1f, 3f, 3f, 2f, 1f), // Cat
        listOf(2f, 2f, 1f, 1f, 1f, 0f, 4f, 2f, 2f, 2f, 2f, 2f, 1f, 2f), // Rat
        listOf(1f, 2f, 3f, 1f, 2f, 2f, 2f, 4f, 3f, 0f, 3f, 2f, 2f, 1f), // Cow
        listOf(2f, 3f, 3f, 1f, 2f, 2f, 2f, 3f, 4f, 1f, 2f, 2f, 2f, 1f), // Buffalo
        listOf(1f, 1f, 1f, 2f, 1f, 1f, 2f, 0f, 1f, 4f, 1f, 1f, 2f, 1f), // Tiger
        listOf(1f, 2f, 2f, 2f, 0f, 3f, 2f, 3f, 2f, 1f, 4f, 2f, 2f, 1f), // Deer
        listOf(3f, 3f, 2f, 2f, 2f, 3f, 2f, 2f, 2f, 1f, 2f, 4f, 3f, 2f), // Monkey
        listOf(2f, 2f, 3f, 0f, 1f, 2f, 1f, 2f, 2f, 2f, 2f, 3f, 4f, 2f), // Mongoose
        listOf(1f, 0f, 1f, 2f, 1f, 1f, 2f, 1f, 2f, 1f, 1f, 2f, 2f, 4f)  // Lion
    )

    // Mitra, Sam and Shatru scores between zodiac signs
    val mitraSamShatruScores: List<List<Float>> = listOf(
        listOf(5f, 3f, 0.5f, 4f, 5f, 0.5f, 3f, 5f, 5f, 0.5f, 0.5f, 5f),  // Aries
        listOf(3f, 5f, 5f, 0.5f, 0f, 5f, 5f, 3f, 0.5f, 5f, 5f, 0.5f),  // Taurus
        listOf(0.5f, 5f, 5f, 1f, 4f, 5f, 5f, 0.5f, 0.5f, 4f, 4f, 0.5f),  // Gemini
        listOf(4f, 0.5f, 1f, 5f, 5f, 1f, 0.5f, 4f, 4f, 0.5f, 0.5f, 4f),  // Cancer
        listOf(5f, 0f, 4f, 5f, 5f, 4f, 0f, 5f, 5f, 0f, 0f, 5f),  // Leo
        listOf(0.5f, 5f, 5f, 1f, 4f, 5f, 5f, 0.5f, 0.5f, 4f, 4f, 0.5f),  // Virgo
        listOf(3f, 5f, 5f, 0.5f, 0f, 5f, 5f, 3f, 0.5f, 5f, 5f, 0.5f),  // Libra
        listOf(5f, 3f, 0.5f, 4f, 5f, 0.5f, 3f, 5f, 5f, 0.5f, 0.5f, 5f),  // Scorpio
        listOf(5f, 0.5f, 0.5f, 4f, 5f, 0.5f, 0.5f, 5f, 5f, 3f, 3f, 5f),  // Sagittarius
        listOf(0.5f, 5f, 4f, 4f, 0f, 4f, 5f, 0.5f, 3f, 5f, 5f, 3f),  // Capricorn
        listOf(0.5f, 5f, 4f, 0.5f, 0f, 4f, 5f, 0.5f, 3f, 5f, 5f, 3f),  // Aquarius
        listOf(5f, 0.5f, 0.5f, 4f, 5f, 0.5f, 0.5f, 5f, 5f, 3f, 3f, 5f)   // Pisces
    )

    // Zodiac Signs List
    val zodiacList = listOf(
        "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
        "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    )


    // List of Gana types
    val ganaList = listOf("Deva(Divine)", "Manushya(Human)", "Rakshasa(Demon)")
    /**
     * Gana table in ganaList order, bride row then groom column. It is not symmetric: bride Deva
     * with groom Manushya scores 5, while bride Manushya with groom Deva scores 6. Its indices
     * come from the long names in ganaList, so findGanaPoints converts short names first.
     */
    val ganaScores: List<List<Float>> = listOf(
        listOf(6f, 5f, 1f),  // Deva
        listOf(6f, 6f, 0f),  // Manushya
        listOf(1f, 0f, 6f)   // Rakshasa
    )

    /**
     * Turns long Gana names into the short form shown on screen; the kundli path passes the saved
     * gana through this map before displaying it, and findGanaPoints later reads that short text
     * back.
     */
    val ganaListMap = mapOf(
        "Deva(Divine)" to "Deva",
        "Manushya(Human)" to "Manushya",
        "Rakshasa(Demon)" to "Rakshasa"
    )

    /**
     * Inverse of ganaListMap. findGanaPoints uses it to turn a short name such as Deva back into
     * the ganaList entry Deva(Divine), whose index picks the table cell.
     */
    val ganaListMapReverse = mapOf(
        "Deva" to "Deva(Divine)",
        "Manushya" to "Manushya(Human)",
        "Rakshasa" to "Rakshasa(Demon)"
    )

    // Zodiac Signs List
    val zodiacListRashiKut = listOf(
        "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
        "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    )

    // Scoring Table Based on Rashi Kut Doshas
    var rashiKutScores: List<List<Float>> = listOf(
        listOf(7f, 0f, 7f, 7f, 0f, 0f, 7f, 0f, 0f, 7f, 7f, 0f), // Aries
        listOf(0f, 7f, 0f, 7f, 7f, 0f, 0f, 7f, 0f, 0f, 7f, 7f), // Taurus
        listOf(7f, 0f, 7f, 0f, 7f, 7f, 0f, 0f, 7f, 0f, 0f, 7f), // Gemini
        listOf(7f, 7f, 0f, 7f, 0f, 7f, 7f, 0f, 0f, 7f, 0f, 0f), // Cancer
        listOf(0f, 7f, 7f, 0f, 7f, 0f, 7f, 7f, 0f, 0f, 7f, 0f), // Leo
        listOf(0f, 0f, 7f, 7f, 0f, 7f, 0f, 7f, 7f, 0f, 0f, 7f), // Virgo
        listOf(7f, 0f, 0f, 7f, 7f, 0f, 7f, 0f, 7f, 7f, 0f, 0f), // Libra
        listOf(0f, 7f, 0f, 0f, 7f, 7f, 0f, 7f, 0f, 7f, 7f, 0f), // Scorpio
        listOf(0f, 0f, 7f, 0f, 0f, 7f, 7f, 0f, 7f, 0f, 7f, 7f), // Sagittarius
        listOf(7f, 0f, 0f, 7f, 0f, 0f, 7f, 7f, 0f, 7f, 0f, 7f), // Capricorn
        listOf(7f, 7f, 0f, 0f, 7f, 0f, 0f, 7f, 7f, 0f, 7f, 0f), // Aquarius
        listOf(0f, 7f, 7f, 0f, 0f, 7f, 0f, 0f, 7f, 7f, 0f, 7f)  // Pisces
    )


    /**
     * Nadi table in nadiList order. It gives 0 when both sides share a Nadi and 8 when they
     * differ, so this factor is all or nothing.
     */
    val nadiGunchakra: List<List<Float>> = listOf(
        listOf(0f, 8f, 8f),  // Adya (Vata)
        listOf(8f, 0f, 8f),  // Madhya (Pitta)
        listOf(8f, 8f, 0f)   // Antya (Kapha)
    )

    /**
     * Long Nadi names whose order sets the rows and columns of nadiGunchakra; the screens and
     * nakshatraMap use the short names from the maps below.
     */
    val nadiList = listOf("Vata(Adya)", "Pitta(Madhya)", "Kapha(Antya)")

    /**
     * Maps a long Nadi name to its short one; it is applied to the saved nadi before it is shown
     * in the kundli-based view.
     */
    val nadiListMap = mapOf(
        "Vata(Adya)" to "Adya",
        "Pitta(Madhya)" to "Madhya",
        "Kapha(Antya)" to "Antya"
    )

    /**
     * Maps a short Nadi name to its long one; findNadiPoints uses it to find the nadiList index
     * for a short name such as Madhya.
     */
    val nadiListMapReverse = mapOf(
        "Adya" to "Vata(Adya)",
        "Madhya" to "Pitta(Madhya)",
        "Antya" to "Kapha(Antya)"
    )


    // Lists of 9th and 5th house relations
    val shubhaNavaPanchamCheck = listOf(
        listOf(1, 5), listOf(2, 6), listOf(3, 7), listOf(5, 9),
        listOf(7, 11), listOf(8, 12), listOf(9, 1), listOf(10, 2)
    )

    /**
     * Each pair holds two sign numbers from 1 to 12 (zodiacSigns position plus one).
     * findMatchingLists compares pairs in either order, so listOf(4, 8) matches both Cancer with
     * Scorpio and Scorpio with Cancer.
     */
    val neshtaNavaPanchamCheck = listOf(
        listOf(4, 8), listOf(6, 10), listOf(11, 3), listOf(12, 4)
    )

    /**
     * Priti Shadshtak pairs, read the same unordered way; for example, listOf(2, 7) covers Taurus
     * with Libra.
     */
    val pritiShadshtakCheck = listOf(
        listOf(1, 8), listOf(2, 7), listOf(3, 10), listOf(4, 9),
        listOf(5, 12), listOf(6, 11)
    )

    /**
     * Mritu Shadshtak pairs. setYogas tests Priti before Mritu, so when several names match only
     * the first one in that order is displayed.
     */
    val mrituShadshtakCheck = listOf(
        listOf(1, 6), listOf(2, 9), listOf(3, 8), listOf(4, 11),
        listOf(5, 10), listOf(7, 12)
    )

    /**
     * Shubha Dwidarshak pairs, matched without regard to which sign belongs to the bride.
     */
    val shubhaDwidarshakCheck = listOf(
        listOf(1, 12), listOf(2, 3), listOf(4, 5), listOf(5, 6),
        listOf(6, 7), listOf(8, 9), listOf(10, 11)
    )

    /**
     * Ashubha Dwidarshak pairs. This is the last entry in allChecks and the last named branch
     * tried by setYogas.
     */
    val ashubhaDwidarshakaCheck = listOf(
        listOf(1, 2), listOf(3, 4), listOf(7, 8), listOf(9, 10), listOf(11, 12)
    )

    // Zodiac signs for conversion
    val zodiacSigns = listOf(
        "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
        "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    )

    // Dictionary of checks
    val allChecks = mapOf(
        "Shubha Nava Pancham" to shubhaNavaPanchamCheck,
        "Neshta Nava Pancham" to neshtaNavaPanchamCheck,
        "Priti Shadshtak" to pritiShadshtakCheck,
        "Mritu Shadshtak" to mrituShadshtakCheck,
        "Shubha Dwidarshak" to shubhaDwidarshakCheck,
        "Ashubha Dwidarshak" to ashubhaDwidarshakaCheck
    )


    /**
     * Sign facts for one Rashi as stored in rashiMap. The three strings must match the spellings
     * in zodiacList, varnaList and vashyaList for the score lookups to find them.
     */
    data class RashiVarnaVashya(val rashi: String, val varna: String, val vashya: String)
    /**
     * Per-Nakshatra facts from nakshatraMap. gana and nadi are short names and tara is one of the
     * nine taraList names, which is the form findGanaPoints, findNadiPoints and
     * findTaraKootaNameBased expect.
     */
    data class NakshatraDetails(val gana: String, val yoni: String, val nadi: String, val tara: String)



    /**
     * 108 name initials, four per Nakshatra in the order of the nakshatras list, so index i
     * belongs to pada number i + 1. The pada pickers list letters from padaLettersMap but write
     * the text from this list by index, so both must keep the same order and count. For example,
     * index 64 is ना (Naa), the first pada of Anuradha.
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


    // The rashi map contains details like varna, vashya, rashi, etc.
    val rashiMap = mapOf(
        1 to RashiVarnaVashya("Aries", "Kshatriya", "Chatushpad"),
        2 to RashiVarnaVashya("Taurus", "Vaishya", "Chatushpad"),
        3 to RashiVarnaVashya("Gemini", "Vaishya", "Manav"),
        4 to RashiVarnaVashya("Cancer", "Brahmin", "Jalchar"),
        5 to RashiVarnaVashya("Leo", "Kshatriya", "Vanchar"),
        6 to RashiVarnaVashya("Virgo", "Brahmin", "Manav"),
        7 to RashiVarnaVashya("Libra", "Vaishya", "Manav"),
        8 to RashiVarnaVashya("Scorpio", "Brahmin", "Keetak"),
        9 to RashiVarnaVashya("Sagittarius", "Kshatriya", "Manav"),
        10 to RashiVarnaVashya("Capricorn", "Shudra", "Jalchar"),
        11 to RashiVarnaVashya("Aquarius", "Shudra", "Manav"),
        12 to RashiVarnaVashya("Pisces", "Brahmin", "Jalchar")
    )

    /**
     * Keyed by Nakshatra number 1 to 27 in the order of the nakshatras list. The tara column
     * repeats the nine taraList names three times, so numbers 1, 10 and 19 all carry Janma.
     * getNameLetterZodiacDetails reads this map with a number derived from the pada.
     */
    val nakshatraMap = mapOf(
        1 to NakshatraDetails("Deva", "Horse", "Adya", "Janma"),
        2 to NakshatraDetails("Manushya", "Elephant", "Madhya", "Sampat"),
        3 to NakshatraDetails("Rakshasa", "Sheep", "Antya", "Vipat"),
        4 to NakshatraDetails("Manushya", "Serpent", "Antya", "Kshema"),
        5 to NakshatraDetails("Deva", "Serpent", "Madhya", "Pratyari"),
        6 to NakshatraDetails("Manushya", "Dog", "Adya", "Sadhaka"),
        7 to NakshatraDetails("Deva", "Cat", "Adya", "Naidhana"),
        8 to NakshatraDetails("Deva", "Sheep", "Madhya", "Mitra"),
        9 to NakshatraDetails("Rakshasa", "Cat", "Antya", "Ati Mitra"),
        10 to NakshatraDetails("Rakshasa", "Rat", "Antya", "Janma"),
        11 to NakshatraDetails("Manushya", "Rat", "Madhya", "Sampat"),
        12 to NakshatraDetails("Manushya", "Cow", "Adya", "Vipat"),
        13 to NakshatraDetails("Deva", "Buffalo", "Adya", "Kshema"),
        14 to NakshatraDetails("Rakshasa", "Tiger", "Madhya", "Pratyari"),
        15 to NakshatraDetails("Deva", "Buffalo", "Antya", "Sadhaka"),
        16 to NakshatraDetails("Rakshasa", "Tiger", "Antya", "Naidhana"),
        17 to NakshatraDetails("Deva", "Deer", "Madhya", "Mitra"),
        18 to NakshatraDetails("Rakshasa", "Deer", "Adya", "Ati Mitra"),
        19 to NakshatraDetails("Rakshasa", "Dog", "Adya", "Janma"),
        20 to NakshatraDetails("Manushya", "Monkey", "Madhya", "Sampat"),
        21 to NakshatraDetails("Manushya", "Mongoose", "Antya", "Vipat"),
        22 to NakshatraDetails("Deva", "Monkey", "Antya", "Kshema"),
        23 to NakshatraDetails("Rakshasa", "Lion", "Madhya", "Pratyari"),
        24 to NakshatraDetails("Rakshasa", "Horse", "Adya", "Sadhaka"),
        25 to NakshatraDetails("Manushya", "Lion", "Adya", "Naidhana"),
        26 to NakshatraDetails("Manushya", "Cow", "Madhya", "Mitra"),
        27 to NakshatraDetails("Deva", "Elephant", "Antya", "Ati Mitra")
    )


    /**
     * Looks both Varna names up in varnaList and reads varnaScores with the bride's index as the
     * row. Any name missing from the list throws IllegalArgumentException instead of scoring 0.
     */
    fun findVarnaPoints(brideVarna: String, groomVarna: String): Float {
        val brideIndex = varnaList.indexOf(brideVarna)
        val groomIndex = varnaList.indexOf(groomVarna)

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Varna: $brideVarna or $groomVarna")
        }

        // The row is the bride and the column is the groom, so swapping the arguments can change
        // the result.
        return varnaScores[brideIndex][groomIndex]
    }


    /**
     * Takes zodiac sign names, not Vashya names. Each sign is mapped through vashyaMap to its
     * Vashya, and that Vashya's vashyaList index selects the cell. For example, bride Cancer
     * becomes Jalchar (2) and groom Leo becomes Vanchar (3), giving vashyaScores[2][3] = 2. An
     * unknown sign throws before any index is computed.
     */
    fun findVashyaPoints(brideSign: String, groomSign: String): Float {
        val brideVashya = vashyaMap[brideSign] ?: throw IllegalArgumentException("Invalid sign: $brideSign")
        val groomVashya = vashyaMap[groomSign] ?: throw IllegalArgumentException("Invalid sign: $groomSign")

        val brideIndex = vashyaList.indexOf(brideVashya)
        val groomIndex = vashyaList.indexOf(groomVashya)

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Vashya: $brideVashya or $groomVashya")
        }

        return vashyaScores[brideIndex][groomIndex]
    }

    /**
     * Reads the same table as findVashyaPoints, but the arguments are already Vashya names, which
     * is what the name-based path gets from rashiMap. An unknown name throws.
     */
    fun findVashyaPointsNameBased(brideVashya: String, groomVashya: String): Float {
        val brideIndex = vashyaList.indexOf(brideVashya)
        val groomIndex = vashyaList.indexOf(groomVashya)

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Vashya: $brideVashya or $groomVashya")
        }

        return vashyaScores[brideIndex][groomIndex]
    }

    fun findTaraKoota(brideNakshatra: String, groomNakshatra: String): Double {
        val brideNakshatraIdx = nakshatras.indexOf(nakshatraTaraMapReverse[brideNakshatra])
        val groomNakshatraIdx = nakshatras.indexOf(nakshatraTaraMapReverse[groomNakshatra])

        if (brideNakshatraIdx == -1 || groomNakshatraIdx == -1) {
            throw IllegalArgumentException("Both arguments must be valid Nakshatra names.")
        }

        val diff = Math.abs(brideNakshatraIdx - groomNakshatraIdx)
        return if (diff % 9 % 2 == 0) {
            3.0 // Even Koota (good match)
        } else if (brideNakshatraIdx % 2 != 0 && groomNakshatraIdx % 2 != 0) {
            0.0 // Both odd (bad match)
        } else {
            1.5 // Mixed (moderate match)
        }
    }

    /**
     * Scores Tara Koota from two Tara names indexed in taraList. Every cell of taraScores is the
     * sum of two halves: 1.5 for Janma, Sampat, Kshema, Sadhaka, Mitra or Ati Mitra, and 0 for
     * Vipat, Pratyari or Naidhana. The score is therefore 3, 1.5 or 0 and does not depend on who
     * is the bride. For example, Sadhaka with Mitra gives 3 and Vipat with Mitra gives 1.5.
     */
    fun findTaraKootaNameBased(brideTara: String, groomTara: String): Float {
        val brideTaraIndex = taraList.indexOf(brideTara)
        val groomTaraIndex = taraList.indexOf(groomTara)

        if (brideTaraIndex == -1 || groomTaraIndex == -1) {
            throw IllegalArgumentException("Both arguments must be valid tara names.")
        }

        return taraScores[brideTaraIndex][groomTaraIndex]
    }


    /**
     * Reads yoniScores with rows and columns in yoniList order, bride first. Equal animals score 4
     * on the diagonal, and the lowest value is 0, as for Cat with Rat or Cow with Tiger. Both
     * indices are printed to standard output before the range check.
     */
    fun findYoniPoints(brideYoni: String, groomYoni: String): Float {
        val brideIndex = yoniList.indexOf(brideYoni)
        println("$brideIndex bride Index ")
        val groomIndex = yoniList.indexOf(groomYoni)
        println("$groomIndex Groom Index ")

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Yoni: $brideYoni or $groomYoni")
        }

        return yoniScores[brideIndex][groomIndex]
    }

    /**
     * Reads mitraSamShatruScores with sign names in zodiacList order, using the bride's sign as
     * the row. The table is not symmetric, so order matters: bride Capricorn with groom Cancer
     * gives 4, while bride Cancer with groom Capricorn gives 0.5. Two equal signs always score 5.
     */
    fun findMitraShatruPoints(brideZodiac: String, groomZodiac: String): Float {
        val brideIndex = zodiacList.indexOf(brideZodiac)
        val groomIndex = zodiacList.indexOf(groomZodiac)

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Zodiac: $brideZodiac or $groomZodiac")
        }

        return mitraSamShatruScores[brideIndex][groomIndex]
    }

    /**
     * Accepts the short Gana names (Deva, Manushya, Rakshasa), maps each through
     * ganaListMapReverse and indexes ganaList. A name missing from the map yields null, whose
     * index is -1, so the check below rejects it rather than scoring it.
     */
    fun findGanaPoints(brideGana: String, groomGana: String): Float {
        val brideIndex = ganaList.indexOf(ganaListMapReverse[brideGana])
        val groomIndex = ganaList.indexOf(ganaListMapReverse[groomGana])

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Gana: $brideGana or $groomGana")
        }

        return ganaScores[brideIndex][groomIndex]
    }

    /**
     * Rashi Kut (Bhakuta) lookup in zodiacListRashiKut order. Every cell is 0 or 7, and two equal
     * signs always give 7. For example, Aries with Gemini gives 7 and Aries with Taurus gives 0.
     */
    fun findrashiKutPoints(brideZodiac: String, groomZodiac: String): Float {
        val brideIndex = zodiacListRashiKut.indexOf(brideZodiac)
        val groomIndex = zodiacListRashiKut.indexOf(groomZodiac)

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Zodiac: $brideZodiac or $groomZodiac")
        }

        return rashiKutScores[brideIndex][groomIndex]
    }

    /**
     * Maps short Nadi names such as Adya through nadiListMapReverse to their nadiList index, so
     * any two different Nadis give 8 and two equal ones give 0.
     */
    fun findNadiPoints(brideNadi: String, groomNadi: String): Float {
        val brideIndex = nadiList.indexOf(nadiListMapReverse[brideNadi])
        val groomIndex = nadiList.indexOf(nadiListMapReverse[groomNadi])

        if (brideIndex == -1 || groomIndex == -1) {
            throw IllegalArgumentException("Invalid Zodiac: $brideNadi or $groomNadi")
        }

        return nadiGunchakra[brideIndex][groomIndex]
    }

    /**
     * Converts both signs to numbers 1 to 12 and returns the name of every allChecks entry that
     * contains that pair in either order, in allChecks order. For example, Aries (1) with Leo (5)
     * matches listOf(1, 5) and returns [Shubha Nava Pancham]; Leo with Aries returns the same. An
     * unknown sign becomes number 0, which occurs in no pair, so the list is then empty.
     */
    fun findMatchingLists(brideSign: String, groomSign: String): List<String> {
        // Convert signs to numbers
        val brideSignNumber = zodiacSigns.indexOf(brideSign) + 1
        val groomSignNumber = zodiacSigns.indexOf(groomSign) + 1

        if (brideSignNumber == -1 || groomSignNumber == -1) {
            throw IllegalArgumentException("Invalid sign: $brideSign or $groomSign")
        }

        // Find matching checks
        val matchingChecks = mutableMapOf<String, List<List<Int>>>()

        for ((checkName, checkList) in allChecks) {
            if (checkList.isEmpty()) continue

            // Stops at the first matching pair of a list; the map keys hold each check name only
            // once.
            for (pair in checkList) {
                if (pair == listOf(brideSignNumber, groomSignNumber) || pair == listOf(groomSignNumber, brideSignNumber)) {
                    matchingChecks[checkName] = checkList
                    break
                }
            }
        }

        return matchingChecks.keys.toList()
    }



    /**
     * Simulates a press on the card. After interval milliseconds it builds an ACTION_DOWN
     * MotionEvent at the view's top-left corner and dispatches it straight to the view. Only the
     * down event is sent; no ACTION_UP follows.
     */
    fun touchRippleAnimation(view: MaterialCardView, interval: Long) {
        val duration: Long = 100
        // The task is posted to the main looper, so even with interval 0 the event is delivered
        // after the current main-thread work, such as the rest of onCreate, has run.
        Handler(Looper.getMainLooper()).postDelayed({
            val pressTime: Long = SystemClock.uptimeMillis()
            // Down time is now, event time is 100 ms later, the coordinates are (0, 0) in the
            // view's own space, and no meta keys are set.
            val motionEvent = MotionEvent.obtain(
                pressTime,
                pressTime + duration,
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
            view.dispatchTouchEvent(motionEvent)
        }, interval)
    }

    /**
     * Shows at most one yoga card on the kundli-based tab, chosen from findMatchingLists for the
     * two signs, or shows MatchInfoNote when no relation applies.
     */
    fun setYogas(brideZodiac: String, groomZodiac: String) {

        // Names come back in allChecks order; the code below only tests whether each name is
        // present.
        val matching = findMatchingLists(brideZodiac, groomZodiac)

        //Navapancham Yoga Setup
        val info = findViewById<TextView>(R.id.MatchInfoNote)
        // Views are found on every call, so the layout set in onCreate must already be in place
        // before this runs.
        val navapancham = findViewById<LinearLayout>(R.id.navapanchamLayout)
        val navapanchamImg = findViewById<ImageView>(R.id.navapanchamyogaImage)
        val navapanchamTxt = findViewById<TextView>(R.id.navapanchamyogaText)

        //Dwidarshak Yoga Setup
        val dwidarshak = findViewById<MaterialCardView>(R.id.dwidarshakYoga)
        val dwidarshakImg = findViewById<ImageView>(R.id.dwidarshakyogaImage)
        val dwidarshakTxt = findViewById<TextView>(R.id.dwidarshakyogaText)

        //Shadshtak Yoga Setup
        val shadshtak = findViewById<MaterialCardView>(R.id.shadshtakYoga)
        val shadshtakImg = findViewById<ImageView>(R.id.shadshtakyogaImage)
        val shadshtakTxt = findViewById<TextView>(R.id.shadshtakyogaText)

        // All three cards are hidden first, so a card from an earlier pair does not stay visible
        // when the new pair selects a different one.
        navapancham.visibility = View.GONE
        dwidarshak.visibility = View.GONE
        shadshtak.visibility = View.GONE
        // The if-chain fixes the priority: Nava Pancham before Shadshtak before Dwidarshak, and
        // within each the Shubha or Priti name before its counterpart. When several names match,
        // only the first in this order is shown.
        if ("Shubha Nava Pancham" in matching) {
            info.visibility = View.GONE
            navapancham.visibility = View.VISIBLE
            // Green marks the favourable names and #FF5252 red the unfavourable ones, applied
            // through the setTint extension below.
            navapanchamImg.setTint("#4CAF50")
            navapanchamTxt.text = "Shubha Nava Pancham"
        } else if ("Neshta Nava Pancham" in matching) {
            info.visibility = View.GONE
            navapancham.visibility = View.VISIBLE
            navapanchamImg.setTint("#FF5252")
            navapanchamTxt.text = "Neshta Nava Pancham"
        } else if ("Priti Shadshtak" in matching) {
            info.visibility = View.GONE
            shadshtak.visibility = View.VISIBLE
            shadshtakImg.setTint("#4CAF50")
            shadshtakTxt.text = "Priti Shadshtak"
        } else if ("Mritu Shadshtak" in matching) {
            info.visibility = View.GONE
            shadshtak.visibility = View.VISIBLE
            shadshtakImg.setTint("#FF5252")
            shadshtakTxt.text = "Mritu Shadshtak"
        } else if ("Shubha Dwidarshak" in matching) {
            info.visibility = View.GONE
            dwidarshak.visibility = View.VISIBLE
            dwidarshakImg.setTint("#4CAF50")
            dwidarshakTxt.text = "Shubha Dwidarshak"
        } else if ("Ashubha Dwidarshak" in matching) {
            info.visibility = View.GONE
            dwidarshak.visibility = View.VISIBLE
            dwidarshakImg.setTint("#FF5252")
            dwidarshakTxt.text = "Ashubha Dwidarshak"
        } else {
            navapancham.visibility = View.GONE
            dwidarshak.visibility = View.GONE
            shadshtak.visibility = View.GONE
            info.visibility = View.VISIBLE
        }
    }


    /**
     * Makes the same choice as setYogas, but for the name-based tab's own views. Instead of hiding
     * all cards first, each branch hides the two cards it does not show.
     */
    fun setYogasNickNameBased(brideZodiac: String, groomZodiac: String) {

        val matching = findMatchingLists(brideZodiac, groomZodiac)

        //Navapancham Yoga Setup
        val info = findViewById<TextView>(R.id.MatchInfoNoteNameBased)
        val navapancham = findViewById<LinearLayout>(R.id.navapanchamLayoutNameBased)
        val navapanchamImg = findViewById<ImageView>(R.id.navapanchamyogaImageNameBased)
        val navapanchamTxt = findViewById<TextView>(R.id.navapanchamyogaTextNameBased)

        //Dwidarshak Yoga Setup
        val dwidarshak = findViewById<MaterialCardView>(R.id.dwidarshakYogaNameBased)
        val dwidarshakImg = findViewById<ImageView>(R.id.dwidarshakyogaImageNameBased)
        val dwidarshakTxt = findViewById<TextView>(R.id.dwidarshakyogaTextNameBased)

        //Shadshtak Yoga Setup
        val shadshtak = findViewById<MaterialCardView>(R.id.shadshtakYogaNameBased)
        val shadshtakImg = findViewById<ImageView>(R.id.shadshtakyogaImageNameBased)
        val shadshtakTxt = findViewById<TextView>(R.id.shadshtakyogaTextNameBased)

        if ("Shubha Nava Pancham" in matching) {
            info.visibility = View.GONE
            navapancham.visibility = View.VISIBLE
            dwidarshak.visibility = View.GONE
            shadshtak.visibility = View.GONE
            navapanchamImg.setTint("#4CAF50")
            navapanchamTxt.text = "Shubha Nava Pancham"
        } else if ("Neshta Nava Pancham" in matching) {
            info.visibility = View.GONE
            navapancham.visibility = View.VISIBLE
            dwidarshak.visibility = View.GONE
            shadshtak.visibility = View.GONE
            navapanchamImg.setTint("#FF5252")
            navapanchamTxt.text = "Neshta Nava Pancham"
        } else if ("Priti Shadshtak" in matching) {
            info.visibility = View.GONE
            shadshtak.visibility = View.VISIBLE
            navapancham.visibility = View.GONE
            dwidarshak.visibility = View.GONE
            shadshtakImg.setTint("#4CAF50")
            shadshtakTxt.text = "Priti Shadshtak"
        } else if ("Mritu Shadshtak" in matching) {
            info.visibility = View.GONE
            shadshtak.visibility = View.VISIBLE
            navapancham.visibility = View.GONE
            dwidarshak.visibility = View.GONE
            shadshtakImg.setTint("#FF5252")
            shadshtakTxt.text = "Mritu Shadshtak"
        } else if ("Shubha Dwidarshak" in matching) {
            info.visibility = View.GONE
            dwidarshak.visibility = View.VISIBLE
            navapancham.visibility = View.GONE
            shadshtak.visibility = View.GONE
            dwidarshakImg.setTint("#4CAF50")
            dwidarshakTxt.text = "Shubha Dwidarshak"
        } else if ("Ashubha Dwidarshak" in matching) {
            info.visibility = View.GONE
            dwidarshak.visibility = View.VISIBLE
            navapancham.visibility = View.GONE
            shadshtak.visibility = View.GONE
            dwidarshakImg.setTint("#FF5252")
            dwidarshakTxt.text = "Ashubha Dwidarshak"
        } else {
            navapancham.visibility = View.GONE
            dwidarshak.visibility = View.GONE
            shadshtak.visibility = View.GONE
            info.visibility = View.VISIBLE
        }
    }



    /**
     * Extension usable only inside this activity. Color.parseColor turns the #RRGGBB string into a
     * colour and throws IllegalArgumentException on an unknown format; the colour is then applied
     * as a single-colour tint through ImageViewCompat.
     */
    fun ImageView.setTint(colorString: String) {
        ImageViewCompat.setImageTintList(
            this,
            ColorStateList.valueOf(Color.parseColor(colorString))
        )
    }



    //Getting birth details based on Name
    fun getNameLetterZodiacDetails(selectedPada: Int): Pair<NakshatraDetails, RashiVarnaVashya> {


        // selectedPada is zero-based, the same as a padaLetters index; adding 1 gives pada numbers
        // 1 to 108.
        val nakshatraPadaNumber = selectedPada + 1
        // There are four padas per Nakshatra: pada 65 gives ceil(16.25) = 17, which is Anuradha.
        val nakshatra = ceil(nakshatraPadaNumber.toDouble() / 4).toInt()
        // There are nine padas per Rashi: pada 65 gives ceil(7.22) = 8, Scorpio. Likewise pada 94
        // gives Nakshatra 24 (Shatabhisha) and Rashi 11 (Aquarius).
        val rashi = ceil(nakshatraPadaNumber.toDouble() / 9).toInt()
        // The non-null assertions throw if selectedPada lies outside 0 to 107, because the maps
        // only hold keys 1 to 12 and 1 to 27.
        val rashiDetails = rashiMap[rashi]!!
        val nakshatraDetails = nakshatraMap[nakshatra]!!

        return Pair(nakshatraDetails, rashiDetails)
    }


    /**
     * Opens the bottom sheet that collects contact details for a kundli-based consultation. It
     * copies the currently selected groom and bride descriptions into the sheet and starts the
     * payment once every field is filled and a contact route exists.
     */
    fun consultMarriageKundliBasedpaymentForm() {
        val dialog = BottomSheetDialog(this)
        // Inflated without a parent; the dialog supplies the container through setContentView.
        val view = layoutInflater.inflate(R.layout.consult_kundli_based, null)
        dialog.setContentView(view)

        // Once the dialog is shown, this looks up its design_bottom_sheet frame to reach the
        // BottomSheetBehavior. The non-null assertion throws if that frame is not found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keep the sheet expanded while it is dragged
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }


        // Copies the main screen's groom description, so the sheet, and later the summary, show
        // whichever groom is currently selected.
        val groomData = view.findViewById<TextView>(R.id.con_kundli_based_groom)
        groomData.text = findViewById<TextView>(R.id.groomDescription).text

        val brideData = view.findViewById<TextView>(R.id.con_kundli_based_bride)
        brideData.text = findViewById<TextView>(R.id.brideDescription).text


        dialog.show()


        // Each press re-reads the form, so corrections made after a failed check are picked up.
        view.findViewById<MaterialCardView>(R.id.con_kundli_based_payment_proceed).setOnClickListener {
            if (isInternetConnected(this)) {
                // Fields are read only when Proceed is pressed, not while the user types.
                val name =
                    view.findViewById<TextInputEditText>(R.id.con_kundli_based_name).text.toString()
                val email =
                    view.findViewById<TextInputEditText>(R.id.con_kundli_based_email).text.toString()
                val mobile =
                    view.findViewById<TextInputEditText>(R.id.con_kundli_based_mobile).text.toString()
                val issue =
                    view.findViewById<TextInputEditText>(R.id.con_kundli_based_issue).text.toString()

                val username = name.trim()
                val emailId = email.trim()
                val mobileNumber = mobile.trim()
                val userIssue = issue.trim()

                // The summary is built and stored before the field check below, so every Proceed
                // press overwrites the text that onPaymentSuccess will send. It uses the trimmed
                // values and the groom and bride texts copied into the sheet.
                horoscopeConsultationString = "*Welcome to AstroTop !*\n\nHope you get best Birth-Kundli Based Compatibility Consultation from us.\n\n*Request Summary* -\n\nService Type : Birth-Kundli Based Compatibility Consultation \n\n Name : $username\n Email : $emailId\n Mobile : $mobileNumber\n Issue : $userIssue\n\nGroom Details : \n${groomData.text}\n\n Bride Details : \n${brideData.text}\n\nStay connected we will get in touch with you soon...\n\n*Surf AstroTop !*"


                // All four fields must contain text; otherwise only a toast is shown and no
                // payment starts.
                if (name.isNullOrEmpty() || email.isNullOrEmpty() || mobile.isNullOrEmpty() || issue.isNullOrEmpty()
                ) {
                    Toast.makeText(this, "Please fill entire form", Toast.LENGTH_LONG)
                        .show()
                } else {

                    // Whether WhatsApp is present and whether the email checkbox is ticked only
                    // decide which toast appears and whether the payment may start.
                    val isWhatsAppInstalled = ChatInterface().isWhatsAppInstalled(packageManager)
                    val isEmailSelected =
                        view.findViewById<CheckBox>(R.id.con_kundli_based_checkbox).isChecked

                    // Payment starts when either route exists. With both, a toast says WhatsApp is
                    // preferred; with only WhatsApp, no toast appears.
                    if (isWhatsAppInstalled || isEmailSelected) {
                        if (isWhatsAppInstalled && isEmailSelected) {
                            Toast.makeText(
                                this,
                                "Whatsapp Communication Preferred",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (isEmailSelected) {
                            Toast.makeText(this, "Email Mode Selected", Toast.LENGTH_LONG)
                                .show()
                        }
                        // Starts Razorpay Checkout with the shared co instance and the fixed
                        // amount; the result arrives later in onPaymentSuccess or onPaymentError.
                        payment.initiatePayment(this, 33300.0F, co)
                    } else {
                        // With neither WhatsApp nor the email option, the request stops here.
                        Toast.makeText(this, "Whatsapp Is Not Installed", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            } else {
                Toast.makeText(this, "Please connect to the Internet", Toast.LENGTH_LONG).show()
            }
        }

    }



    /**
     * Name-based counterpart of consultMarriageKundliBasedpaymentForm. It has the same sheet
     * behaviour, field check and payment, but uses the consult_name_based layout and the selected
     * name initials instead of kundli descriptions.
     */
    fun ConsultMarriageNameBasedpaymentForm() {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.consult_name_based, null)
        dialog.setContentView(view)

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keep the sheet expanded while it is dragged
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }


        // Copies the groom initial from nameLetterGroom, which the name-based picker fills from
        // padaLetters.
        val groomData = view.findViewById<TextView>(R.id.selectedGroomInitial)
        groomData.text = findViewById<TextView>(R.id.nameLetterGroom).text

        val brideData = view.findViewById<TextView>(R.id.selectedBrideInitial)
        brideData.text = findViewById<TextView>(R.id.nameLetterBride).text


        dialog.show()


        view.findViewById<MaterialCardView>(R.id.con_name_based_payment_proceed).setOnClickListener {
            if (isInternetConnected(this)) {
                val name =
                    view.findViewById<TextInputEditText>(R.id.con_name_based_name).text.toString()
                val email =
                    view.findViewById<TextInputEditText>(R.id.con_name_based_email).text.toString()
                val mobile =
                    view.findViewById<TextInputEditText>(R.id.con_name_based_mobile).text.toString()
                val issue =
                    view.findViewById<TextInputEditText>(R.id.con_name_based_issue).text.toString()

                val username = name.trim()
                val emailId = email.trim()
                val mobileNumber = mobile.trim()
                val userIssue = issue.trim()

                // Overwrites the same horoscopeConsultationString as the kundli-based form, so the
                // last Proceed press before payment decides what is sent.
                horoscopeConsultationString = "*Welcome to AstroTop !*\n\nHope you get best Nick-Name Based Compatibility Consultation from us.\n\n*Request Summary* -\n\nService Type : Nick-Name Based Compatibility Consultation \n\n Name : $username\n Email : $emailId\n Mobile : $mobileNumber\n Issue : $userIssue\n\nGroom Initial : \n${groomData.text}\n\n Bride Initial : \n${brideData.text}\n\nStay connected we will get in touch with you soon...\n\n*Surf AstroTop !*"


                if (name.isNullOrEmpty() || email.isNullOrEmpty() || mobile.isNullOrEmpty() || issue.isNullOrEmpty()
                ) {
                    Toast.makeText(this, "Please fill entire form", Toast.LENGTH_LONG)
                        .show()
                } else {

                    val isWhatsAppInstalled = ChatInterface().isWhatsAppInstalled(packageManager)
                    val isEmailSelected =
                        view.findViewById<CheckBox>(R.id.con_name_based_checkbox).isChecked

                    if (isWhatsAppInstalled || isEmailSelected) {
                        if (isWhatsAppInstalled && isEmailSelected) {
                            Toast.makeText(
                                this,
                                "Whatsapp Communication Preferred",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (isEmailSelected) {
                            Toast.makeText(this, "Email Mode Selected", Toast.LENGTH_LONG)
                                .show()
                        }
                        // Uses the same amount and Checkout instance as the kundli-based form.
                        payment.initiatePayment(this, 33300.0F, co)
                    } else {
                        Toast.makeText(this, "Whatsapp Is Not Installed", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            } else {
                Toast.makeText(this, "Please connect to the Internet", Toast.LENGTH_LONG).show()
            }
        }

    }


    /**
     * Sets up both tabs in order: kundli-based selection with its score watcher and yoga display,
     * then the name-based pada pickers and their watcher, then the consultation card clicks. The
     * click handlers and watchers capture the local views and vars below, so those locals stay
     * alive as long as the listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kundaligunmelan)


        // Rashis passed to setYogas. The select handlers overwrite them and each call passes the
        // latest pair, so choosing only the groom still compares him against this bride default.
        var brideZodiacYoga = "Scorpio"

        var groomZodiacYoga = "Aquarius"


        val consultKundliCard = findViewById<MaterialCardView>(R.id.consultMarriageKundliBased)
        // Sends a simulated press to the consult card right after layout; see
        // touchRippleAnimation.
        touchRippleAnimation(consultKundliCard, 0)


        //Groom Details
        val groomDescription = findViewById<TextView>(R.id.groomDescription)
        val groomGana = findViewById<TextView>(R.id.groomGana)
        val groomYoni = findViewById<TextView>(R.id.groomYoni)
        val groomNadi = findViewById<TextView>(R.id.groomNadi)
        val groomMaitri = findViewById<TextView>(R.id.groomMaitri)
        val groomVarna = findViewById<TextView>(R.id.groomVarna)
        val groomVashya = findViewById<TextView>(R.id.groomVashya)
        val groomBhakuta = findViewById<TextView>(R.id.groomBhakuta)
        val groomTara = findViewById<TextView>(R.id.groomTara)

        // Groom chart drawn before any kundli is chosen. Each Int is the sign's position in
        // zodiacList plus one, each list holds the labels placed in that sign, and the entries
        // start from Cancer.
        val dummyGroomChartKundli = listOf(
            Triple(4, "Cancer", listOf("Me", "La", "Su")),
            Triple(5, "Leo", listOf()),
            Triple(6, "Virgo", listOf()),
            Triple(7, "Libra", listOf()),
            Triple(8, "Scorpio", listOf("Mo", "Ma")),
            Triple(9, "Sagittarius", listOf("Ke")),
            Triple(10, "Capricorn", listOf()),
            Triple(11, "Aquarius", listOf()),
            Triple(12, "Pisces", listOf()),
            Triple(1, "Aries", listOf()),
            Triple(2, "Taurus", listOf("Sa")),
            Triple(3, "Gemini", listOf("Ra", "Ve", "Ju"))
        )

        // The same chart view is redrawn by updateKundaliDrawingGunmelan in the select handler
        // with the saved chart.
        val groomKundaliChart = findViewById<CustomViewGunmelan>(R.id.groomKundaliChart)
        updateKundaliDrawingGunmelan(groomKundaliChart, dummyGroomChartKundli)

        val selectGroom = findViewById<TextView>(R.id.selectGroom)

        findViewById<MaterialCardView>(R.id.selectGroomCard).setOnClickListener {
            // Saved kundlis are read again on every click, so kundlis saved since the last click
            // appear in the list.
            val sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            val marriageKundliBasedContext = this

            // The list is rebuilt from storage on each tap rather than kept in a field.
            val userList = run {
                // Deserialize the data from SharedPreferences using Gson
                val gson = Gson()
                // An anonymous TypeToken subclass keeps the generic element type, which Gson needs
                // to build Kundali.UserKundaliData objects instead of plain maps.
                val type = object : TypeToken<MutableList<Kundali.UserKundaliData>>() {}.type
                val savedList = sharedPreferences.getString(
                    "userKundliDataList",
                    null
                )       // Get saved string from SharedPreferences
                // With no saved string the result is an empty list; a string Gson cannot parse
                // makes fromJson throw JsonSyntaxException.
                savedList?.let { gson.fromJson<MutableList<Kundali.UserKundaliData>>(it, type) }
                    ?: mutableListOf()

            }

            // Only entries whose userGender is exactly Male are offered as grooms.
            val maleUserList = userList.filter { it.userGender == "Male" }.toMutableList()

            AlertDialog.Builder(marriageKundliBasedContext).apply {
                setTitle("  Select Groom")
                this.setIcon(R.drawable.man_24px)
                // With no male kundli the dialog is never shown, because create().show() sits in
                // the else branch; only the toast appears.
                if (maleUserList.isEmpty()) {
                    Toast.makeText(
                        marriageKundliBasedContext,
                        "Please Save Kundli First For Groom",
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    // which is the tapped row, and it indexes maleUserList because the adapter
                    // receives that same list.
                    setAdapter(
                        KundliListAdapter(
                            marriageKundliBasedContext,
                            maleUserList,
                            false
                        )
                    ) { _, which ->
                        val selectedUser = maleUserList[which]

                        // Two-line summary: name, date and time on the first line, location on the
                        // second. consultMarriageKundliBasedpaymentForm copies this text into its
                        // sheet.
                        groomDescription.text =
                            selectedUser.userName + ", " + selectedUser.userDOB + ", " + selectedUser.userTime + "\n" + selectedUser.userLocation


                        // Shows the first space-separated word of the name; a name without spaces
                        // is shown whole.
                        selectGroom.text = selectedUser.userName.split(" ")[0]


                        // Gana and Nadi pass through ganaListMap and nadiListMap, which turn long
                        // names into the short ones that findGanaPoints and findNadiPoints take. A
                        // value not in a map gives null, which shows as empty text.
                        groomGana.text = ganaListMap[selectedUser.gana]
                        groomYoni.text = selectedUser.yoni
                        groomNadi.text = nadiListMap[selectedUser.nadi]
                        // Maitri and Bhakuta both show the rashi, because findMitraShatruPoints,
                        // findrashiKutPoints and findVashyaPoints all take sign names.
                        groomMaitri.text = selectedUser.rashi
                        groomVarna.text = selectedUser.varna
                        groomVashya.text = selectedUser.vashya
                        groomBhakuta.text = selectedUser.rashi
                        // Set after the other groom fields: assigning the Tara text fires
                        // textWatcherListener, which reads all of them, so they must already hold
                        // the new kundli. The Tara is derived from the nakshatra through
                        // nakshatraTaraMap.
                        groomTara.text = nakshatraTaraMap[selectedUser.nakshatra]


                        // Stores the groom's rashi for later bride selections and refreshes the
                        // yoga cards with the current pair.
                        groomZodiacYoga = selectedUser.rashi
                        setYogas(brideZodiacYoga, groomZodiacYoga)

                        val groomKundali = findViewById<CustomViewGunmelan>(R.id.groomKundaliChart)
                        // Replaces the initial chart with the chosen groom's saved
                        // northTypeLagnaKundali.
                        updateKundaliDrawingGunmelan(
                            groomKundali,
                            selectedUser.northTypeLagnaKundali
                        )


                        Toast.makeText(
                            marriageKundliBasedContext,
                            "Selected Groom is ${selectedUser.userName}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // The dialog is built only when there is at least one groom to choose.
                    create().show()
                }
            }

        }


        //Bride Details
        val brideDescription = findViewById<TextView>(R.id.brideDescription)
        val brideGana = findViewById<TextView>(R.id.brideGana)
        val brideYoni = findViewById<TextView>(R.id.brideYoni)
        val brideNadi = findViewById<TextView>(R.id.brideNadi)
        val brideMaitri = findViewById<TextView>(R.id.brideMaitri)
        val brideVarna = findViewById<TextView>(R.id.brideVarna)
        val brideVashya = findViewById<TextView>(R.id.brideVashya)
        val brideBhakuta = findViewById<TextView>(R.id.brideBhakuta)
        val brideTara = findViewById<TextView>(R.id.brideTara)

        // Initial bride chart with the same shape as the groom's: sign number, sign name, labels.
        val dummyBrideChartKundli = listOf(
            Triple(4, "Cancer", listOf("La")),
            Triple(5, "Leo", listOf()),
            Triple(6, "Virgo", listOf()),
            Triple(7, "Libra", listOf()),
            Triple(8, "Scorpio", listOf()),
            Triple(9, "Sagittarius", listOf("Ma", "Ke")),
            Triple(10, "Capricorn", listOf()),
            Triple(11, "Aquarius", listOf("Mo")),
            Triple(12, "Pisces", listOf("Me", "Ve")),
            Triple(1, "Aries", listOf("Su")),
            Triple(2, "Taurus", listOf("Sa", "Ju")),
            Triple(3, "Gemini", listOf("Ra"))
        )

        val brideKundaliChart = findViewById<CustomViewGunmelan>(R.id.brideKundaliChart)
        updateKundaliDrawingGunmelan(brideKundaliChart, dummyBrideChartKundli)

        val selectBride = findViewById<TextView>(R.id.selectBride)

        // Bride picker mirroring the groom one. It reads the same saved list and fills the bride
        // fields in the same order, so the Tara assignment fires the watcher last.
        findViewById<MaterialCardView>(R.id.selectBrideCard).setOnClickListener {
            val sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            val marriageKundliBasedContext = this

            val userList = run {
                // Deserialize the data from SharedPreferences using Gson
                val gson = Gson()
                val type = object : TypeToken<MutableList<Kundali.UserKundaliData>>() {}.type
                val savedList = sharedPreferences.getString(
                    "userKundliDataList",
                    null
                )       // Get saved string from SharedPreferences
                savedList?.let { gson.fromJson<MutableList<Kundali.UserKundaliData>>(it, type) }
                    ?: mutableListOf()

            }

            // Only entries whose userGender is exactly Female qualify.
            val femaleUserList = userList.filter { it.userGender == "Female" }.toMutableList()

            AlertDialog.Builder(marriageKundliBasedContext).apply {
                setTitle("  Select Bride")
                this.setIcon(R.drawable.woman_24px)
                if (femaleUserList.isEmpty()) {
                    Toast.makeText(
                        marriageKundliBasedContext,
                        "Please Save Kundli First For Bride",
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    setAdapter(
                        KundliListAdapter(
                            marriageKundliBasedContext,
                            femaleUserList,
                            false
                        )
                    ) { _, which ->
                        val selectedUser = femaleUserList[which]

                        // This description is what the kundli-based consultation summary carries
                        // for the bride.
                        brideDescription.text =
                            selectedUser.userName + ", " + selectedUser.userDOB + ", " + selectedUser.userTime + "\n" + selectedUser.userLocation


                        selectBride.text = selectedUser.userName.split(" ")[0]


                        brideGana.text = ganaListMap[selectedUser.gana]
                        brideYoni.text = selectedUser.yoni
                        brideNadi.text = nadiListMap[selectedUser.nadi]
                        brideMaitri.text = selectedUser.rashi
                        brideVarna.text = selectedUser.varna
                        brideVashya.text = selectedUser.vashya
                        brideBhakuta.text = selectedUser.rashi
                        // Assigned last again, so the watcher sees the other bride fields already
                        // updated.
                        brideTara.text = nakshatraTaraMap[selectedUser.nakshatra]


                        // Updates the captured bride rashi. setYogas takes it as the first
                        // argument, although findMatchingLists gives the same result whichever
                        // side each sign comes from.
                        brideZodiacYoga = selectedUser.rashi
                        setYogas(brideZodiacYoga, groomZodiacYoga)


                        val brideKundali = findViewById<CustomViewGunmelan>(R.id.brideKundaliChart)
                        updateKundaliDrawingGunmelan(
                            brideKundali,
                            selectedUser.northTypeLagnaKundali
                        )


                        Toast.makeText(
                            marriageKundliBasedContext,
                            "Selected Bride is ${selectedUser.userName}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    create().show()
                }
            }

        }


        // The first yoga display uses the defaults. Scorpio is 8 and Aquarius is 11, a pair found
        // in no check list, so MatchInfoNote is shown.
        setYogas(brideZodiacYoga, groomZodiacYoga)


        // Recomputes all eight kundli-based scores from the texts on screen whenever either Tara
        // view changes. Every lookup throws IllegalArgumentException if its field holds a name its
        // table lacks, so both sides need valid texts at that moment.
        val textWatcherListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // The bride text is always the first argument, matching the bride-row layout of
                // every table.
                val gana = findGanaPoints(brideGana.text.toString(), groomGana.text.toString())
                val yoni = findYoniPoints(brideYoni.text.toString(), groomYoni.text.toString())
                val nadi = findNadiPoints(brideNadi.text.toString(), groomNadi.text.toString())
                val mitra = findMitraShatruPoints(
                    brideMaitri.text.toString(),
                    groomMaitri.text.toString()
                )
                val varna = findVarnaPoints(brideVarna.text.toString(), groomVarna.text.toString())
                // Vashya is scored from the Maitri views, which hold signs, mapped through
                // vashyaMap; the Vashya views are not read here.
                val vashya = findVashyaPoints(
                    brideMaitri.text.toString(),
                    groomMaitri.text.toString()
                )
                val rashiKut =
                    findrashiKutPoints(brideBhakuta.text.toString(), groomBhakuta.text.toString())
                // The Tara views hold Tara names, so the name-based Tara lookup is the one used.
                val tarakoota =
                    findTaraKootaNameBased(brideTara.text.toString(), groomTara.text.toString())


                //Setting Gana Koot Score
                val Ganascore = findViewById<TextView>(R.id.ganaScore)
                // Floats print with a decimal point, for example 5.0 / 6.0 or 1.5 / 3.0.
                Ganascore.text = "$gana / 6.0"

                //Setting Yoni Koot Score
                val Yoniscore = findViewById<TextView>(R.id.yoniScore)
                Yoniscore.text = "$yoni / 4.0"

                //Setting Nadi Koot Score
                val Nadiscore = findViewById<TextView>(R.id.nadiScore)
                // Nadi carries the largest share, 8 of 36, and is 0 whenever both Nadis are equal.
                Nadiscore.text = "$nadi / 8.0"

                //Setting Maitri Koot Score
                val Maitriscore = findViewById<TextView>(R.id.maitriScore)
                Maitriscore.text = "$mitra / 5.0"

                //Setting Varna Koot Score
                val Varnascore = findViewById<TextView>(R.id.varnaScore)
                Varnascore.text = "$varna / 1.0"

                //Setting Vashya Koot Score
                val Vashyascore = findViewById<TextView>(R.id.vashyaScore)
                Vashyascore.text = "$vashya / 2.0"

                //Setting Bhakuta Koot Score
                val Bhakutascore = findViewById<TextView>(R.id.bhakutaScore)
                Bhakutascore.text = "$rashiKut / 7.0"

                //Setting Tara Koot Score
                val Tarascore = findViewById<TextView>(R.id.taraScore)
                Tarascore.text = "$tarakoota / 3.0"

                //Setting Total Score
                val score =
                    gana + yoni + nadi + mitra + varna + vashya + rashiKut + tarakoota
                // The sum of the eight parts; their maxima 6 + 4 + 8 + 5 + 1 + 2 + 7 + 3 make up
                // the 36 shown.
                val Totalscore = findViewById<TextView>(R.id.totalScore)
                val leftHand = findViewById<ImageView>(R.id.matchingHand)
                val rightHand = findViewById<ImageView>(R.id.matchingHandBetween)
                val matchText = findViewById<TextView>(R.id.matchText)
                // A score below 18 is Not Compatible; exactly 18 already counts as Compatible.
                if (score < 18) {
                    Totalscore.text = "Total Score : $score / 36.0  | Not Compatible"
                    // Red marks the total, the headline and both hand images.
                    Totalscore.setTextColor(Color.RED)

                    matchText.setTextColor(Color.RED)
                    matchText.text = "NOT A MATCH"

                    leftHand.setColorFilter(Color.RED)
                    rightHand.setColorFilter(Color.RED)

                } else {
                    Totalscore.text = "Total Score : $score / 36.0  | Compatible"
                    Totalscore.setTextColor(Color.parseColor("#388E3C"))

                    matchText.setTextColor(Color.parseColor("#388E3C"))
                    matchText.text = "CONGRATULATIONS ! IT'S MATCH"

                    // Clears any red filter that a previous low score set on the hand images.
                    leftHand.clearColorFilter()
                    rightHand.clearColorFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }
        // Only the Tara views are watched, so a selection on either side triggers one full
        // recalculation after that side's other fields have been written.
        brideTara.addTextChangedListener(textWatcherListener)
        groomTara.addTextChangedListener(textWatcherListener)


        // Call the function to be executed after Tabs are changed
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Position 0 shows the kundli-based views and hides the name-based ones, and position
            // 1 does the reverse; any other position changes nothing. This runs only when the
            // selected tab changes, not on reselection.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                when (position) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.kundliBasedMatch).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.matchTableView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.compatibilityYogasKundliBased).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.MatchInfoNote).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.matchInfoNoteLayout).visibility = View.VISIBLE

                        findViewById<MaterialCardView>(R.id.groomDescriptionCard).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.groomKundliCard).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.brideDescriptionCard).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.brideKundliCard).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.consultMarriageKundliBased).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.KundliBasedMatchSelectionNote).visibility = View.VISIBLE

                        //Hiding NameBased
                        findViewById<LinearLayout>(R.id.nameBasedMatch).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.compatibilityYogasNameBased).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.matchInfoNoteLayoutNameBased).visibility = View.GONE
                        findViewById<MaterialCardView>(R.id.ConsultMarriageNameBased).visibility = View.GONE
                        findViewById<TextView>(R.id.NameBasedMatchSelectionNote).visibility = View.GONE
                        findViewById<MaterialCardView>(R.id.NameBasedMatchScore).visibility = View.GONE
                        findViewById<MaterialCardView>(R.id.matchTableViewNickNameBased).visibility = View.GONE
                        // brandSection appears only on the name-based tab.
                        findViewById<RelativeLayout>(R.id.brandSection).visibility = View.GONE
                    }
                    1 -> {
                        //Hiding KundliBased
                        findViewById<LinearLayout>(R.id.kundliBasedMatch).visibility = View.GONE
                        findViewById<MaterialCardView>(R.id.matchTableView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.compatibilityYogasKundliBased).visibility = View.GONE
                        findViewById<TextView>(R.id.MatchInfoNote).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.matchInfoNoteLayout).visibility = View.GONE

                        //Kundli Hiding
                         findViewById<MaterialCardView>(R.id.groomDescriptionCard).visibility = View.GONE
                         findViewById<MaterialCardView>(R.id.groomKundliCard).visibility = View.GONE
                         findViewById<MaterialCardView>(R.id.brideDescriptionCard).visibility = View.GONE
                         findViewById<MaterialCardView>(R.id.brideKundliCard).visibility = View.GONE
                         findViewById<MaterialCardView>(R.id.consultMarriageKundliBased).visibility = View.GONE
                         findViewById<TextView>(R.id.KundliBasedMatchSelectionNote).visibility = View.GONE

                        //Showing NameBased
                        findViewById<LinearLayout>(R.id.nameBasedMatch).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.compatibilityYogasNameBased).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.matchInfoNoteLayoutNameBased).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.ConsultMarriageNameBased).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.NameBasedMatchSelectionNote).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.NameBasedMatchScore).visibility = View.VISIBLE
                        findViewById<MaterialCardView>(R.id.matchTableViewNickNameBased).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.brandSection).visibility = View.VISIBLE

                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })



        // Maps sign to Nakshatra to initials, written in zodiac and Nakshatra order with nine
        // initials per sign. mapOf keeps insertion order, so flattening it in the pickers numbers
        // the initials 1 to 108 in the same order as padaLetters. A Nakshatra split over two
        // signs, such as Krittika, appears under both.
        val padaLettersMap = mapOf(
            "Aries" to mapOf(
                "Ashwini" to listOf("चु (Chu)", "चे (Che)", "चो (Cho)", "ला (Laa)"),
                "Bharani" to listOf("ली (Lee)", "लू (Loo)", "ले (Le)", "लो (Lo)"),
                "Krittika" to listOf("अ (A)")
            ),
            "Taurus" to mapOf(
                "Krittika" to listOf("ई (Ee)", "उ (U)", "ए (E)"),
                "Rohini" to listOf("ओ (O)", "वा (Va)", "वी (Vee)", "वु (Vu)"),
                "Mrigashirsha" to listOf("वे (Ve)", "वो (Vo)")
            ),
            "Gemini" to mapOf(
                "Mrigashirsha" to listOf("का (Kaa)", "की (Kee)"),
                "Ardra" to listOf("कु (Ku)", "घ (Gha)", "ङ (Ing)", "छ (Chha)"),
                "Punarvasu" to listOf("के (Ke)", "को (Ko)", "हा (Haa)")
            ),
            "Cancer" to mapOf(
                "Punarvasu" to listOf("ही (Hee)"),
                "Pushya" to listOf(
                    "हु (Hu)",
                    "हे (He)",
                    "हो (Ho)",
                    "डा (Daa)"
                ),
                "Ashlesha" to listOf("डी (Dee)", "डू (Doo)", "डे (De)", "डो (Do)")
            ),
            "Leo" to mapOf(
                "Magha" to listOf("मा (Maa)", "मी (Mee)", " मू (Moo)", " मे (Me)"),
                "Purva Phalguni" to listOf("मो (Mo)", "टा (Taa)", "टी (Tee)", "टू (Too)"),
                "Uttara Phalguni" to listOf("टे (Te)")
            ),
            "Virgo" to mapOf(
                "Uttara Phalguni" to listOf("टो (To)", "पा (Paa)", "पी (Pee)"),
                "Hasta" to listOf("पू (Poo)", "ष (Sha)", "ण (Na)", "ठ (Tha)"),
                "Chitra" to listOf("पे (Pe)", "पो (Po)")
            ),
            "Libra" to mapOf(
                "Chitra" to listOf("रा (Raa)", "री (Ree)"),
                "Swati" to listOf("रू (Roo)", "रे (Re)", "रो (Ro)", "ता (Taa)"),
                "Vishakha" to listOf("ती (Tee)", "तू (Too)", "ते (Te)")
            ),
            "Scorpio" to mapOf(
                "Vishakha" to listOf("तो (To)"),
                "Anuradha" to listOf("ना (Naa)", "नी (Nee)", "नू (Noo)", "ने (Ne)"),
                "Jyeshtha" to listOf("नो (No)", "या (Yaa)", "यी (Yee)", "यू (Yoo)")
            ),
            "Sagittarius" to mapOf(
                "Mula" to listOf("ये (Ye)", "यो (Yo)", "भा (Bhaa)", "भी (Bhee)"),
                "Purva Ashadha" to listOf("भू (Bhoo)", "धा (Dhaa)", "फा (Phaa)", "ढ (Dha)"),
                "Uttara Ashadha" to listOf("भे (Bhe)")
            ),
            "Capricorn" to mapOf(
                "Uttara Ashadha" to listOf("भो (Bho)", "जा (Jaa)", "जी (Jee)"),
                "Shravana" to listOf("खी (Khee)", "खू (Khoo)", "खे (Khe)", "खो (Kho)"),
                "Dhanishta" to listOf("गा (Gaa)", "गी (Gee)")
            ),
            "Aquarius" to mapOf(
                "Dhanishta" to listOf("गु (Gu)", "गे (Ge)"),
                "Shatabhisha" to listOf("गो (Go)", "सा (Saa)", "सी (See)", "सू (Soo)"),
                "Purva Bhadrapada" to listOf("से (Se)", "सो (So)", "दा (Daa)")
            ),
            "Pisces" to mapOf(
                "Purva Bhadrapada" to listOf("दी (Dee)"),
                "Uttara Bhadrapada" to listOf("दू (Doo)", "थ (Tha)", "झ (Jha)", "ञ (Yna)"),
                "Revati" to listOf("दे (De)", "दो (Do)", "च (Cha)", "ची (Chee)")
            )
        )

        //Name Based Consult Started here.

        var groomDetailsInfo = getNameLetterZodiacDetails(64)
        // Default picks before any selection. For the groom, index 64 is ना (Naa), pada 65,
        // Anuradha in Scorpio; for the bride, index 93 is सा (Saa), pada 94, Shatabhisha in
        // Aquarius. The pickers replace these vars, and the name-based watcher reads them
        // directly.
        var brideDetailsInfo = getNameLetterZodiacDetails(93)

        val selectGroomCardNameBased = findViewById<MaterialCardView>(R.id.selectGroomCardNameBased)
        val selectBrideCardNameBased = findViewById<MaterialCardView>(R.id.selectBrideCardNameBased)
        val selectGroomNameBased = findViewById<TextView>(R.id.selectGroomNameBased)
        val selectBrideNameBased = findViewById<TextView>(R.id.selectBrideNameBased)
        // nameLetterBride and nameLetterGroom hold the chosen initials that the name-based
        // consultation form copies.
        val nameLetterBride = findViewById<TextView>(R.id.nameLetterBride)
        val nameLetterGroom = findViewById<TextView>(R.id.nameLetterGroom)
        val groomGanaNickNameBased = findViewById<TextView>(R.id.groomGanaNickNameBased)
        val groomYoniNickNameBased = findViewById<TextView>(R.id.groomYoniNickNameBased)
        val groomNadiNickNameBased = findViewById<TextView>(R.id.groomNadiNickNameBased)
        val groomMaitriNickNameBased = findViewById<TextView>(R.id.groomMaitriNickNameBased)
        val groomVarnaNickNameBased = findViewById<TextView>(R.id.groomVarnaNickNameBased)
        val groomBhakutaNickNameBased = findViewById<TextView>(R.id.groomBhakutaNickNameBased)
        val groomVashyaNickNameBased = findViewById<TextView>(R.id.groomVashyaNickNameBased)
        val groomTaraNickNameBased = findViewById<TextView>(R.id.groomTaraNickNameBased)


        // Opens a list of all 108 initials; the tapped one sets groomDetailsInfo and the groom's
        // name-based fields.
        selectGroomCardNameBased.setOnClickListener {
            val groomDetailsSelector = this

            val builder = AlertDialog.Builder(groomDetailsSelector)
            // A new title view is inflated on every click, since an inflated view can belong to
            // only one dialog.
            val titleDialog = layoutInflater.inflate(R.layout.custom_dialog_title, null)


            builder.setCustomTitle(titleDialog)
            builder.setMessage("Choose best matching Groom Initial of his name")


            // The RecyclerView becomes the dialog's body below the message.
            val recyclerView = RecyclerView(groomDetailsSelector)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.setHasFixedSize(true)


            // padaNumber runs from 1 to 108 across the whole map. innerLoopCount cycles from 1 to
            // 4 and gives the pada within its Nakshatra, because every Nakshatra spans four
            // consecutive initials even when two signs share it.
            var padaNumber = 1
            var innerLoopCount = 1
            // Rebuilt from padaLettersMap on every click; it always ends with 108 rows.
            val combinedList = mutableListOf<Triple<String, String, String>>()
            for ((sign, nakshatras) in padaLettersMap) {

                for ((nakshatra, letters) in nakshatras) {
                    for (letter in letters) {
                        // Each row holds the pada number, the sign, and a label of letter,
                        // Nakshatra and pada. For example, the ninth initial gives (9, Aries, अ
                        // (A) - Krittika - 1), and the next one, in Taurus, is Krittika pada 2.
                        combinedList.add(
                            Triple(
                                padaNumber.toString(),
                                sign,
                                "$letter - $nakshatra - $innerLoopCount"
                            )
                        )
                        // The counter resets after 4, which keeps it within 1 to 4.
                        padaNumber++
                        innerLoopCount++
                        if (innerLoopCount == 5)
                            innerLoopCount = 1
                    }
                }
            }



            val dialog = builder.create()
            dialog.setView(recyclerView)
            dialog.show()


            // pada.first is the pada number as a string; subtracting 1 gives the index used by
            // getNameLetterZodiacDetails and padaLetters.
            val sharedAdapter = PadaAdapter(combinedList) { pada ->
                val selectedPada = pada.first.toInt() - 1
                // The var is updated before any text changes, since the watcher reads
                // groomDetailsInfo rather than the views.
                groomDetailsInfo = getNameLetterZodiacDetails(selectedPada)

                // padaLetters has the same order as the flattened map, so this is the letter the
                // user tapped.
                selectGroomNameBased.text = padaLetters[selectedPada]
                nameLetterGroom.text = padaLetters[selectedPada]

                groomGanaNickNameBased.text = groomDetailsInfo.first.gana
                groomYoniNickNameBased.text = groomDetailsInfo.first.yoni
                groomNadiNickNameBased.text = groomDetailsInfo.first.nadi
                groomMaitriNickNameBased.text = groomDetailsInfo.second.rashi
                groomVarnaNickNameBased.text = groomDetailsInfo.second.varna
                groomBhakutaNickNameBased.text = groomDetailsInfo.second.rashi
                groomVashyaNickNameBased.text = groomDetailsInfo.second.vashya
                // Written last; this assignment fires textWatcherListenerNickNameBased.
                groomTaraNickNameBased.text = groomDetailsInfo.first.tara

                dialog.dismiss()
            }

            // The adapter is attached after show; its rows appear once it is set.
            recyclerView.adapter = sharedAdapter

        }


        val brideMaitriNickNameBased = findViewById<TextView>(R.id.brideMaitriNickNameBased)
        val brideVarnaNickNameBased = findViewById<TextView>(R.id.brideVarnaNickNameBased)
        val brideVashyaNickNameBased = findViewById<TextView>(R.id.brideVashyaNickNameBased)
        val brideBhakutaNickNameBased = findViewById<TextView>(R.id.brideBhakutaNickNameBased)
        val brideNadiNickNameBased = findViewById<TextView>(R.id.brideNadiNickNameBased)
        val brideYoniNickNameBased = findViewById<TextView>(R.id.brideYoniNickNameBased)
        val brideGanaNickNameBased = findViewById<TextView>(R.id.brideGanaNickNameBased)
        val brideTaraNickNameBased = findViewById<TextView>(R.id.brideTaraNickNameBased)

        // Bride picker built the same way as the groom one; it writes brideDetailsInfo and the
        // bride's fields.
        selectBrideCardNameBased.setOnClickListener {
            val brideDetailsSelector = this

            val builder = AlertDialog.Builder(brideDetailsSelector)
            val titleDialog = layoutInflater.inflate(R.layout.custom_dialog_title, null)


            builder.setCustomTitle(titleDialog)
            builder.setMessage("Choose best matching Bride Initial of her name")


            val recyclerView = RecyclerView(brideDetailsSelector)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.setHasFixedSize(true)


            var padaNumber = 1
            var innerLoopCount = 1
            val combinedList = mutableListOf<Triple<String, String, String>>()
            for ((sign, nakshatras) in padaLettersMap) {

                for ((nakshatra, letters) in nakshatras) {
                    for (letter in letters) {
                        combinedList.add(
                            Triple(
                                padaNumber.toString(),
                                sign,
                                "$letter - $nakshatra - $innerLoopCount"
                            )
                        )
                        padaNumber++
                        innerLoopCount++
                        if (innerLoopCount == 5)
                            innerLoopCount = 1
                    }
                }
            }



            val dialog = builder.create()
            dialog.setView(recyclerView)
            dialog.show()


            val sharedAdapter = PadaAdapter(combinedList) { pada ->
                val selectedPada = pada.first.toInt() - 1
                // Stored before any view changes, so the watcher fired by the Tara text below sees
                // the new bride.
                brideDetailsInfo = getNameLetterZodiacDetails(selectedPada)

                selectBrideNameBased.text = padaLetters[selectedPada]
                nameLetterBride.text = padaLetters[selectedPada]

                brideMaitriNickNameBased.text = brideDetailsInfo.second.rashi
                brideVarnaNickNameBased.text = brideDetailsInfo.second.varna
                brideVashyaNickNameBased.text = brideDetailsInfo.second.vashya
                brideBhakutaNickNameBased.text = brideDetailsInfo.second.rashi
                brideNadiNickNameBased.text = brideDetailsInfo.first.nadi
                brideYoniNickNameBased.text = brideDetailsInfo.first.yoni
                brideGanaNickNameBased.text = brideDetailsInfo.first.gana
                // Tara is again written last, and this assignment fires the watcher.
                brideTaraNickNameBased.text = brideDetailsInfo.first.tara

                dialog.dismiss()
            }

            recyclerView.adapter = sharedAdapter

        }


        // Name-based recalculation. It reads groomDetailsInfo and brideDetailsInfo rather than
        // view text, so the default picks take part when only one side has been chosen. For
        // example, bride index 93 with groom 64 gives Gana 1, Yoni 3, Nadi 8, Maitri 0.5, Varna 1,
        // Vashya 0, Bhakuta 7 and Tara 3, a total of 23.5, which is Compatible.
        val textWatcherListenerNickNameBased = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Same argument order as the kundli tab: bride first, groom second.
                val gana = findGanaPoints(brideDetailsInfo.first.gana, groomDetailsInfo.first.gana)
                val yoni = findYoniPoints(brideDetailsInfo.first.yoni, groomDetailsInfo.first.yoni)
                val nadi = findNadiPoints(brideDetailsInfo.first.nadi, groomDetailsInfo.first.nadi)
                val mitra = findMitraShatruPoints(
                    brideDetailsInfo.second.rashi,
                    groomDetailsInfo.second.rashi
                )
                val varna =
                    findVarnaPoints(brideDetailsInfo.second.varna, groomDetailsInfo.second.varna)
                // rashiMap already supplies Vashya names, so the name-based variant is used.
                val vashya = findVashyaPointsNameBased(
                    brideDetailsInfo.second.vashya,
                    groomDetailsInfo.second.vashya
                )
                val rashiKut = findrashiKutPoints(
                    brideDetailsInfo.second.rashi,
                    groomDetailsInfo.second.rashi
                )
                // nakshatraMap's tara values are taraList names, which is what this lookup
                // indexes.
                val tarakoota = findTaraKootaNameBased(
                    brideDetailsInfo.first.tara,
                    groomDetailsInfo.first.tara
                )


                //Setting Gana Koot Score
                val Ganascore = findViewById<TextView>(R.id.ganaScoreNickNameBased)
                Ganascore.text = "$gana / 6.0"

                //Setting Yoni Koot Score
                val Yoniscore = findViewById<TextView>(R.id.yoniScoreNickNameBased)
                Yoniscore.text = "$yoni / 4.0"

                //Setting Nadi Koot Score
                val Nadiscore = findViewById<TextView>(R.id.nadiScoreNickNameBased)
                Nadiscore.text = "$nadi / 8.0"

                //Setting Maitri Koot Score
                val Maitriscore = findViewById<TextView>(R.id.maitriScoreNickNameBased)
                Maitriscore.text = "$mitra / 5.0"

                //Setting Varna Koot Score
                val Varnascore = findViewById<TextView>(R.id.varnaScoreNickNameBased)
                Varnascore.text = "$varna / 1.0"

                //Setting Vashya Koot Score
                val Vashyascore = findViewById<TextView>(R.id.vashyaScoreNickNameBased)
                Vashyascore.text = "$vashya / 2.0"

                //Setting Bhakuta Koot Score
                val Bhakutascore = findViewById<TextView>(R.id.bhakutaScoreNickNameBased)
                Bhakutascore.text = "$rashiKut / 7.0"

                //Setting Tara Koot Score
                val Tarascore = findViewById<TextView>(R.id.taraScoreNickNameBased)
                Tarascore.text = "$tarakoota / 3.0"

                //Setting Total Score
                val score =
                    gana + yoni + nadi + mitra + varna + vashya + rashiKut + tarakoota

                // On this tab the yoga cards refresh on every recalculation, whereas the kundli
                // tab refreshes them in its select handlers.
                setYogasNickNameBased(brideDetailsInfo.second.rashi, groomDetailsInfo.second.rashi)

                val Totalscore = findViewById<TextView>(R.id.totalScoreNickNameBased)
                // A second total view receives the same verdict.
                val totalScoreNameBased = findViewById<TextView>(R.id.totalScoreNameBased)
                val leftHand = findViewById<ImageView>(R.id.matchingHandNickNameBased)
                val rightHand = findViewById<ImageView>(R.id.matchingHandBetweenNameBased)
                val matchText = findViewById<TextView>(R.id.matchTextNameBased)


                // Same rule as the kundli tab: a score under 18 out of 36 is Not Compatible.
                if (score < 18) {
                    Totalscore.text = "Total Score : $score / 36.0  | Not Compatible"
                    // The newline splits the total and the verdict over two lines in this second
                    // view.
                    totalScoreNameBased.text = "$score / 36.0  \n Not Compatible"

                    Totalscore.setTextColor(Color.RED)
                    totalScoreNameBased.setTextColor(Color.RED)

                    matchText.setTextColor(Color.RED)
                    matchText.text = "NOT A MATCH"

                    leftHand.setColorFilter(Color.RED)
                    rightHand.setColorFilter(Color.RED)

                } else {
                    Totalscore.text = "Total Score : $score / 36.0  | Compatible"
                    totalScoreNameBased.text = "$score / 36.0  \n Compatible"

                    Totalscore.setTextColor(Color.parseColor("#388E3C"))
                    totalScoreNameBased.setTextColor(Color.parseColor("#388E3C"))

                    matchText.setTextColor(Color.parseColor("#388E3C"))
                    matchText.text = "CONGRATULATIONS ! IT'S MATCH"

                    leftHand.clearColorFilter()
                    rightHand.clearColorFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }
        // A change to either Tara view triggers the recalculation.
        brideTaraNickNameBased.addTextChangedListener(textWatcherListenerNickNameBased)
        groomTaraNickNameBased.addTextChangedListener(textWatcherListenerNickNameBased)



        // The two consultation cards in a fixed order: index 0 opens the kundli-based form and
        // index 1 the name-based form.
        val cards = listOf (
            findViewById<MaterialCardView>(R.id.consultMarriageKundliBased),
            findViewById<MaterialCardView>(R.id.ConsultMarriageNameBased),

        )
        cards[0].setOnClickListener { consultMarriageKundliBasedpaymentForm() }
        cards[1].setOnClickListener { ConsultMarriageNameBasedpaymentForm() }



    }


    /**
     * Razorpay callback after a successful Checkout. With an ID, it records the payment and hands
     * the stored summary to ChatInterface.sendMessageToWhatsApp, even when the user ticked the
     * email option. A null ID is reported as a failure.
     */
    override fun onPaymentSuccess(razorpay_payment_ID: String?) {
        val ci = ChatInterface()

        if (razorpay_payment_ID != null) {
            payment.paymentData(razorpay_payment_ID)
            Toast.makeText(
                this,
                "Payment Sucessful : $razorpay_payment_ID ",
                Toast.LENGTH_LONG
            )
                .show()
            ci.sendMessageToWhatsApp(
                this,
                horoscopeConsultationString,
                packageManager
            )
        } else {
            // A success callback without an ID shows this toast, and nothing is sent.
            Toast.makeText(this, "Payment Failed", Toast.LENGTH_LONG)
                .show()
        }


    }

    /**
     * Every error code ends here with the same toast; neither code nor response is read.
     */
    override fun onPaymentError(code: Int, response: String?) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_LONG)
            .show()
    }

}
