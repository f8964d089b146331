/*
 * Robolectric tests for the KundaliGunmelan matching screen. Several tests first save four
 * kundalis as JSON in shared preferences, then open the activity and choose groom and bride from
 * the list dialogs. They read back the scores, the verdict and the yoga texts. Other tests switch
 * to the name-based tab and pick initials through the pada adapter. The consultation tests fill
 * the request sheet, register a WhatsApp package with the shadow package manager and call the
 * payment callbacks by hand. The rest call the koota tables, the yoga finder, the name-letter
 * lookup and the chart view directly.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.quarilor.astrotop.adapter.PadaAdapter
import com.quarilor.astrotop.drawing.CustomViewGunmelan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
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

@RunWith(RobolectricTestRunner::class)
class GunmelanTest {

    /**
     * Twelve placeholder houses, all labelled Aries and holding no planets, so each saved kundali
     * has a chart list. No assertion reads it.
     */
    private val chart = List(12) { Triple(it + 1, "Aries", listOf<String>()) }

    /**
     * Only the name, gender and koota fields vary between people. Date, time and place are fixed,
     * so the description line a test expects is predictable.
     */
    private fun person(name: String, gender: String, nakshatra: String, gana: String, yoni: String, nadi: String,
                       rashi: String, varna: String, vashya: String) =
        Kundali.UserKundaliData(
            userName = name, userDOB = "01/01/1990", userTime = "10:30 AM", userLocation = "Pune",
            userGender = gender, gana = gana, yoni = yoni, nadi = nadi, rashi = rashi, varna = varna,
            vashya = vashya, nakshatra = nakshatra, northTypeLagnaKundali = chart
        )

    /** Two grooms and two brides, stored the way the Kundali screen saves them. */
    private fun saveKundalis() {
        val list = listOf(
            person("Arjun Rao", "Male", "Magha", "Rakshasa(Demon)", "Rat", "Kapha(Antya)", "Leo", "Kshatriya", "Vanchar"),
            person("Meera Iyer", "Female", "Ashwini", "Deva(Divine)", "Horse", "Vata(Adya)", "Aries", "Kshatriya", "Chatushpad"),
            person("Vikram Shah", "Male", "Hasta", "Deva(Divine)", "Buffalo", "Vata(Adya)", "Virgo", "Brahmin", "Manav"),
            person("Sita Das", "Female", "Rohini", "Manushya(Human)", "Serpent", "Kapha(Antya)", "Taurus", "Vaishya", "Chatushpad")
        )
        // The preference file and key must be the ones the activity reads. commit writes before it
        // returns, so the list is stored when open runs next.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
            .putString("userKundliDataList", Gson().toJson(list)).commit()
    }

    /**
     * setup runs create, start and resume, so views and click listeners exist before a test
     * touches them.
     */
    private fun open(): KundaliGunmelan = Robolectric.buildActivity(KundaliGunmelan::class.java).setup().get()

    private fun KundaliGunmelan.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun KundaliGunmelan.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The text the checkout path toasts when it refuses. It is compared exactly, trailing space
     * included.
     */
    private val CHECKOUT_REFUSED = "Error Serving Request ! Kindly Retry "

    /**
     * Null when no toast has been shown yet. toString turns the toast's CharSequence into a String
     * for comparison.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** Opens the groom/bride list and picks the row. */
    private fun KundaliGunmelan.choose(card: Int, row: Int): AlertDialog {
        findViewById<View>(card).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The row index counts within the dialog's list. The groom list holds only the saved
        // males, so row 0 is the first groom saved.
        shadowOf(dialog).clickOnItem(row)
        return dialog
    }

    /** Opens the initials dialog and taps the row the pada adapter binds at this position. */
    private fun KundaliGunmelan.pickInitial(card: Int, position: Int) {
        findViewById<View>(card).performClick()
        // The dialog's content view is the RecyclerView itself. The holder is created and bound at
        // position by hand, so its click runs the listener the adapter binds for that row, with no
        // layout or scrolling needed.
        val list = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
        val adapter = list.adapter as PadaAdapter
        val row = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(row, position)
        row.itemView.performClick()
    }

    /**
     * A package named com.whatsapp in the shadow package manager is enough for getPackageInfo to
     * find it, so the WhatsApp check passes.
     */
    private fun installWhatsApp(context: Context) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

    /** Fills the sheet's four fields (given ids) and taps proceed; returns the sheet. */
    private fun fillSheet(ids: List<Int>, proceed: Int, email: Int? = null): View {
        // The sheet is the newest dialog the activity showed, searched through its decor view.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // zip pairs the ids in order with sample name, email, mobile and issue values, so each id
        // list must follow that order.
        ids.zip(listOf("Ravi", "ravi@example.com", "9876543210", "Marriage timing"))
            .forEach { (id, value) -> sheet.findViewById<TextView>(id).text = value }
        // Ticking the email box is optional; without it the request goes down the WhatsApp path.
        if (email != null) sheet.findViewById<CheckBox>(email).isChecked = true
        sheet.findViewById<View>(proceed).performClick()
        return sheet
    }

    /**
     * Field ids of the kundli-based sheet, in the name, email, mobile, issue order fillSheet
     * fills.
     */
    private val kundliSheetFields = listOf(
        R.id.con_kundli_based_name, R.id.con_kundli_based_email, R.id.con_kundli_based_mobile, R.id.con_kundli_based_issue
    )
    /**
     * The same four fields on the name-based sheet.
     */
    private val nameSheetFields = listOf(
        R.id.con_name_based_name, R.id.con_name_based_email, R.id.con_name_based_mobile, R.id.con_name_based_issue
    )

    @Test
    fun kundliBasedMatchFillsScoresVerdictAndYoga() {
        saveKundalis()
        val a = open()

        val grooms = a.choose(R.id.selectGroomCard, 0)
        // Only the two male entries are offered as grooms.
        assertEquals(2, grooms.listView.adapter.count)
        assertEquals("Selected Groom is Arjun Rao", toast())
        // The card shows just the first word of the chosen name.
        assertEquals("Arjun", a.text(R.id.selectGroom))
        assertEquals("Arjun Rao, 01/01/1990, 10:30 AM\nPune", a.text(R.id.groomDescription))
        // The shown labels are trimmed: the gana keeps the word before its bracket, and the nadi
        // the word inside it.
        assertEquals(listOf("Rakshasa", "Rat", "Antya", "Leo", "Janma"),
            listOf(R.id.groomGana, R.id.groomYoni, R.id.groomNadi, R.id.groomBhakuta, R.id.groomTara).map { a.text(it) })

        a.choose(R.id.selectBrideCard, 0)
        assertEquals("Meera", a.text(R.id.selectBride))
        // The eight scores add up to the total checked next: 1 + 2 + 8 + 5 + 1 + 0 + 0 + 3 = 20.
        // The maxima add up to 6 + 4 + 8 + 5 + 1 + 2 + 7 + 3 = 36.
        assertEquals(
            listOf("1.0 / 6.0", "2.0 / 4.0", "8.0 / 8.0", "5.0 / 5.0", "1.0 / 1.0", "0.0 / 2.0", "0.0 / 7.0", "3.0 / 3.0"),
            listOf(R.id.ganaScore, R.id.yoniScore, R.id.nadiScore, R.id.maitriScore, R.id.varnaScore,
                R.id.vashyaScore, R.id.bhakutaScore, R.id.taraScore).map { a.text(it) }
        )
        assertEquals("Total Score : 20.0 / 36.0  | Compatible", a.text(R.id.totalScore))
        assertEquals("CONGRATULATIONS ! IT'S MATCH", a.text(R.id.matchText))
        // With a yoga found, the nava pancham layout is shown and the info note is hidden.
        assertTrue(a.shown(R.id.navapanchamLayout) && !a.shown(R.id.MatchInfoNote))
        assertEquals("Shubha Nava Pancham", a.text(R.id.navapanchamyogaText))

        // Choosing the second groom rescores the match against the same bride.
        a.choose(R.id.selectGroomCard, 1)
        // Janma and Kshema score 3 in the tara table, as on the name tab.
        assertEquals("3.0 / 3.0", a.text(R.id.taraScore))
        // With this pair the total drops to 13 and the verdict flips.
        assertEquals("Total Score : 13.0 / 36.0  | Not Compatible", a.text(R.id.totalScore))
        assertEquals("NOT A MATCH", a.text(R.id.matchText))
        // Only the layout for the yoga now found is shown.
        assertTrue(a.shown(R.id.shadshtakYoga) && !a.shown(R.id.navapanchamLayout))
        assertEquals("Mritu Shadshtak", a.text(R.id.shadshtakyogaText))
    }

    @Test
    fun withoutSavedKundalisBothChoicesOnlyToast() {
        // No kundalis are saved here, so neither card has anything to list.
        val a = open()
        a.findViewById<View>(R.id.selectGroomCard).performClick()
        assertEquals("Please Save Kundli First For Groom", toast())
        a.findViewById<View>(R.id.selectBrideCard).performClick()
        assertEquals("Please Save Kundli First For Bride", toast())
        // Neither click may build a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun nameBasedTabMatchesChosenInitials() {
        val a = open()
        val tabs = a.findViewById<TabLayout>(R.id.tabs)
        // The screen opens on the kundli-based tab.
        assertTrue(a.shown(R.id.kundliBasedMatch) && !a.shown(R.id.nameBasedMatch))

        // Selecting the second tab swaps the sections and hides the kundli cards.
        tabs.getTabAt(1)!!.select()
        assertTrue(a.shown(R.id.nameBasedMatch) && a.shown(R.id.matchTableViewNickNameBased))
        assertTrue(!a.shown(R.id.kundliBasedMatch) && !a.shown(R.id.groomKundliCard))

        // Rows 0 and 36 of the initials list are expected to give the groom's and the bride's
        // letters below.
        a.pickInitial(R.id.selectGroomCardNameBased, 0)
        a.pickInitial(R.id.selectBrideCardNameBased, 36)
        assertEquals("चु (Chu)", a.text(R.id.nameLetterGroom))
        assertEquals("मा (Maa)", a.text(R.id.selectBrideNameBased))
        assertEquals(listOf("Deva", "Horse", "Aries", "Janma"),
            listOf(R.id.groomGanaNickNameBased, R.id.groomYoniNickNameBased, R.id.groomMaitriNickNameBased,
                R.id.groomTaraNickNameBased).map { a.text(it) })
        assertEquals(listOf("Rakshasa", "Rat", "Leo", "Vanchar"),
            listOf(R.id.brideGanaNickNameBased, R.id.brideYoniNickNameBased, R.id.brideMaitriNickNameBased,
                R.id.brideVashyaNickNameBased).map { a.text(it) })
        assertEquals(listOf("1.0 / 6.0", "2.0 / 4.0", "5.0 / 5.0", "0.0 / 7.0"),
            listOf(R.id.ganaScoreNickNameBased, R.id.yoniScoreNickNameBased, R.id.maitriScoreNickNameBased,
                R.id.bhakutaScoreNickNameBased).map { a.text(it) })
        assertEquals("Total Score : 20.0 / 36.0  | Compatible", a.text(R.id.totalScoreNickNameBased))
        // The same total appears twice, with different separators.
        assertEquals("20.0 / 36.0  \n Compatible", a.text(R.id.totalScoreNameBased))
        assertEquals("CONGRATULATIONS ! IT'S MATCH", a.text(R.id.matchTextNameBased))
        assertEquals("Shubha Nava Pancham", a.text(R.id.navapanchamyogaTextNameBased))

        // Going back to the first tab restores the kundli-based views and hides the name score.
        tabs.getTabAt(0)!!.select()
        assertTrue(a.shown(R.id.kundliBasedMatch) && a.shown(R.id.brideKundliCard))
        assertTrue(!a.shown(R.id.nameBasedMatch) && !a.shown(R.id.NameBasedMatchScore))
    }

    @Test
    fun paidKundliConsultationIsSentByWhatsApp() {
        saveKundalis()
        val a = open()
        installWhatsApp(a)
        a.choose(R.id.selectGroomCard, 0)
        // Toasts from choosing the groom are cleared, so the count below covers only the sheet.
        ShadowToast.reset()

        a.findViewById<View>(R.id.consultMarriageKundliBased).performClick()
        // No email box is ticked, so the request depends on the WhatsApp package installed above.
        val sheet = fillSheet(kundliSheetFields, R.id.con_kundli_based_payment_proceed)
        assertEquals(a.text(R.id.groomDescription), sheet.findViewById<TextView>(R.id.con_kundli_based_groom).text.toString())
        // no form refusal: the checkout opens and, without an API key, refuses; nothing is paid
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(CHECKOUT_REFUSED, toast())
        // A refused checkout must not start any activity.
        assertNull(shadowOf(a).nextStartedActivity)

        // Calling onPaymentSuccess by hand drives the success path. It toasts the payment id and
        // starts a send intent aimed at WhatsApp.
        a.onPaymentSuccess("pay_test_1")
        assertEquals("Payment Sucessful : pay_test_1 ", toast())
        val sent = shadowOf(a).nextStartedActivity
        // Action and package are compared as one pair, so a failure shows both.
        assertEquals(Intent.ACTION_SEND to "com.whatsapp", sent.action to sent.`package`)
        val summary = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(summary.contains("Service Type : Birth-Kundli Based Compatibility Consultation"))
        // The summary carries both the sheet's entries and the chosen groom's description.
        assertTrue(summary.contains("Name : Ravi") && summary.contains("Arjun Rao, 01/01/1990"))
    }

    @Test
    fun nameConsultSheetRefusesIncompleteRequests() {
        val a = open()
        a.findViewById<View>(R.id.ConsultMarriageNameBased).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(a.text(R.id.nameLetterGroom), sheet.findViewById<TextView>(R.id.selectedGroomInitial).text.toString())
        // Proceed with every field still empty.
        sheet.findViewById<View>(R.id.con_name_based_payment_proceed).performClick()
        assertEquals("Please fill entire form", toast())

        fillSheet(nameSheetFields, R.id.con_name_based_payment_proceed)
        // With the form complete but no WhatsApp and no email chosen, the request is refused.
        assertEquals("Whatsapp Is Not Installed", toast())

        // Ticking email lets the request reach the checkout, which refuses.
        fillSheet(nameSheetFields, R.id.con_name_based_payment_proceed, R.id.con_name_based_checkbox)
        // showedToast searches every toast shown, because the checkout refusal comes after the
        // email toast.
        assertTrue(ShadowToast.showedToast("Email Mode Selected"))
        assertEquals(CHECKOUT_REFUSED, toast())
        // The request summary is built and kept on the activity even though checkout refused.
        assertTrue(a.horoscopeConsultationString.contains("Nick-Name Based Compatibility Consultation"))
    }

    @Test
    fun unpaidCallbacksSendNothing() {
        val a = open()
        installWhatsApp(a)
        // A null payment id is reported as a failed payment.
        a.onPaymentSuccess(null)
        assertEquals("Payment Failed", toast())
        // An error with code 2 is reported as a cancellation.
        a.onPaymentError(2, "cancelled")
        assertEquals("Payment Cancelled", toast())
        // Neither callback may start an activity.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun kootaTablesScoreByNameAndRejectUnknownNames() {
        // Built without setup: the table methods need no views.
        val g = Robolectric.buildActivity(KundaliGunmelan::class.java).get()
        // bride first, groom second: the tables are not symmetric
        assertEquals(0f, g.findVarnaPoints("Brahmin", "Shudra"))
        assertEquals(1f, g.findVarnaPoints("Shudra", "Brahmin"))
        assertEquals(0.5f, g.findVashyaPoints("Aries", "Gemini"))
        assertEquals(2f, g.findVashyaPointsNameBased("Jalchar", "Keetak"))
        assertEquals(0f, g.findYoniPoints("Cow", "Tiger"))
        assertEquals(0f, g.findMitraShatruPoints("Taurus", "Leo"))
        assertEquals(5f, g.findGanaPoints("Deva", "Manushya"))
        assertEquals(7f, g.findrashiKutPoints("Aries", "Gemini"))
        assertEquals(0f, g.findNadiPoints("Madhya", "Madhya"))
        assertEquals(0f, g.findTaraKootaNameBased("Vipat", "Naidhana"))

        // Each call passes a name the tables don't hold: an unknown word, a different case, a
        // bracketed label, an empty string or arguments in the wrong order. Every one must throw
        // IllegalArgumentException.
        listOf<() -> Any>(
            { g.findVarnaPoints("Brahmin", "King") }, { g.findVashyaPoints("Ophiuchus", "Aries") },
            { g.findVashyaPointsNameBased("Manav", "Bird") }, { g.findYoniPoints("Horse", "Wolf") },
            { g.findMitraShatruPoints("Leo", "") }, { g.findGanaPoints("Deva(Divine)", "Deva") },
            { g.findrashiKutPoints("Virgo", "virgo") }, { g.findNadiPoints("Vata(Adya)", "Adya") },
            { g.findTaraKoota("Ashwini", "Janma") }, { g.findTaraKootaNameBased("Janma", "Ashwini") }
        ).forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
    }

    @Test
    fun chartRhombusIsRedrawnForTheNewSize() {
        // The view is built without an activity and laid out by hand.
        val view = CustomViewGunmelan(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val bounds = RectF()
        // Laid out and drawn at 1020 wide, then at 510. Height is 10/17 of width, giving 600 and
        // then 300.
        listOf(1020, 510).forEach { width ->
            view.layout(0, 0, width, width * 10 / 17)
            view.draw(Canvas(Bitmap.createBitmap(width, width * 10 / 17, Bitmap.Config.ARGB_8888)))
        }
        // After the second draw the path's bounds must match the smaller size alone, so nothing
        // from the 1020-wide drawing may stay in the path.
        view.path.computeBounds(bounds, true)
        assertEquals(RectF(0f, 0f, 510f, 300f), bounds)
    }

    @Test
    fun matchingYogasAreFoundWhicheverPartnerComesFirst() {
        val g = Robolectric.buildActivity(KundaliGunmelan::class.java).get()
        // Swapping the two signs must not change the yoga found.
        assertEquals(listOf("Shubha Nava Pancham"), g.findMatchingLists("Sagittarius", "Aries"))
        assertEquals(listOf("Shubha Nava Pancham"), g.findMatchingLists("Aries", "Sagittarius"))
        assertEquals(listOf("Neshta Nava Pancham"), g.findMatchingLists("Pisces", "Cancer"))
        assertEquals(listOf("Priti Shadshtak"), g.findMatchingLists("Gemini", "Capricorn"))
        assertEquals(listOf("Ashubha Dwidarshak"), g.findMatchingLists("Aquarius", "Pisces"))
        assertEquals(listOf("Shubha Dwidarshak"), g.findMatchingLists("Pisces", "Aries"))
        // Two equal signs yield no yoga and an empty list.
        assertEquals(emptyList<String>(), g.findMatchingLists("Leo", "Leo"))
    }

    @Test
    fun nameLetterDetailsChangeAtNakshatraAndSignBoundaries() {
        val g = Robolectric.buildActivity(KundaliGunmelan::class.java).get()
        // Returns yoni, tara and rashi for a letter index from 0 to 107.
        fun at(index: Int) = g.getNameLetterZodiacDetails(index).let { (n, r) -> listOf(n.yoni, n.tara, r.rashi) }
        assertEquals(listOf("Horse", "Janma", "Aries"), at(0))
        // Indexes 0 to 3 share the first nakshatra, and index 4 starts the next.
        assertEquals(listOf("Horse", "Janma", "Aries"), at(3))
        assertEquals(listOf("Elephant", "Sampat", "Aries"), at(4))
        assertEquals(listOf("Sheep", "Vipat", "Aries"), at(8))
        // The sign changes at index 9, in the middle of a nakshatra: yoni and tara stay the same
        // while the rashi moves on.
        assertEquals(listOf("Sheep", "Vipat", "Taurus"), at(9))
        assertEquals(listOf("Elephant", "Ati Mitra", "Pisces"), at(107))
        // Past the last index, 108, the lookup throws NullPointerException.
        assertThrows(NullPointerException::class.java) { g.getNameLetterZodiacDetails(108) }
    }
}
