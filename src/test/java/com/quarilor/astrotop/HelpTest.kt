/*
 * Robolectric tests for the help and feedback screens: each test builds an activity, types and
 * taps through small Activity extensions, then checks the started intents, the toasts and what
 * reached the database. submit records the database keys, taps, drains the main looper, and
 * returns the latest toast with only the entries added by that tap, so a refused form shows up as
 * an empty map. stored then needs exactly one new entry whose key begins with the form type and
 * the device id set in deviceId. The last test sends standard output to a buffer to check the text
 * that the export parser prints.
 */
package com.quarilor.astrotop

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    /**
     * One instance serves every submit in a test; submit reads db.values as a map keyed by entry
     * key.
     */
    private val db = com.google.firebase.database.FirebaseDatabase.getInstance()

    @Before
    fun deviceId() {
        // Runs before every test, so the forms build their keys from "dev1", which stored expects;
        // any other value here makes every stored check fail.
        Settings.Secure.putString(
            RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "dev1"
        )
    }

    /**
     * setup() takes the activity through its start-up lifecycle and makes it visible, so its views
     * can be clicked at once; intent lets a test open a screen with the intent an earlier screen
     * asked for.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Clicks run in the given order, and the checkbox tests depend on it: in a one-choice group
     * the last tap is the one kept.
     */
    private fun Activity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    private fun Activity.type(vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> findViewById<TextView>(id).text = text }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.checked(vararg ids: Int) = ids.map { findViewById<CheckBox>(it).isChecked }

    /**
     * Reading the next started intent takes it off the queue, so back-to-back calls see
     * back-to-back starts.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /** Taps the submit card and returns the toast and what the database got from that tap. */
    private fun Activity.submit(button: Int): Pair<String, Map<String, Any?>> {
        // Only keys that were absent before the tap are returned, so an entry written under a key
        // that already existed would not be seen.
        val before = db.values.keys.toSet()
        click(button)
        // Draining the looper runs the work posted by the click, such as toasts and writes, before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast().toString() to db.values.filterKeys { it !in before }
    }

    /**
     * Buttons and edit fields extend TextView, so their text is collected as well; child views are
     * walked depth-first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        // Checks that the queued intent names cls, then starts cls with that same intent so the
        // new screen gets its extras.
        val intent = from.next()
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** The one stored entry: its key starts with the form's type and the device id. */
    private fun stored(saved: Map<String, Any?>, type: String): Map<*, *> {
        assertEquals(1, saved.size)
        assertTrue(saved.keys.single().startsWith("$type*dev1*"))
        return saved.values.single() as Map<*, *>
    }

    @Test
    fun helpTabsSwitchCardsAndCardsAndLinksStartTheirPages() {
        val a = open(Help::class.java)
        val help = intArrayOf(R.id.appGuide, R.id.serviceIssues, R.id.productIssues)
        val feedback = intArrayOf(R.id.productFeedback, R.id.reportBug, R.id.requestFeature, R.id.rateUs)
        // One visibility flag for each id, in the order given.
        fun shown(vararg ids: Int) = ids.map { a.findViewById<View>(it).visibility == View.VISIBLE }
        val tabs = a.findViewById<TabLayout>(R.id.helpAndFeedbackTabs)
        assertEquals(listOf("Help", "Feedback"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        // Eight flags: three help cards, the payment card and four feedback cards; on the Help tab
        // that gives three true and five false, so the payment card starts hidden.
        assertEquals(List(3) { true } + List(5) { false }, shown(*help, R.id.paymentQueries, *feedback))

        a.click(R.id.appGuide)
        assertTrue("App Guide" in texts(opened(a, AppGuide::class.java).window.decorView))
        a.click(R.id.serviceIssues)
        assertEquals(ServiceIssues::class.java.name, a.next().component!!.className)
        a.click(R.id.productIssues)
        assertEquals(ProductIssues::class.java.name, a.next().component!!.className)

        tabs.getTabAt(1)!!.view.performClick()
        // On the Feedback tab the three help cards and the payment card are hidden and the four
        // feedback cards are shown.
        assertEquals(List(4) { false } + List(4) { true }, shown(*help, R.id.paymentQueries, *feedback))
        // feedback[i] goes with the i-th class; the fourth card, rateUs, opens a store web page
        // instead and is checked separately.
        listOf(ProductFeedback::class.java, ReportBug::class.java, RequestFeature::class.java).forEachIndexed { i, c ->
            a.click(feedback[i])
            assertEquals(c.name, a.next().component!!.className)
        }
        a.click(R.id.rateUs)
        assertEquals("https://play.google.com/store/apps/details?id=com.quarilor.astrotop", a.next().dataString)
        // Switching back brings the Help layout back exactly as it was.
        tabs.getTabAt(0)!!.view.performClick()
        assertEquals(List(3) { true } + List(5) { false }, shown(*help, R.id.paymentQueries, *feedback))

        a.click(R.id.emailTextView)
        val chooser = a.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the mail intent in EXTRA_INTENT; its SENDTO action and mailto data
        // limit the choice to mail apps.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:help@appsite.example", mail.action to mail.dataString)
        a.click(R.id.goToWebsite_help)
        assertEquals("https://www.appsite.example", a.next().dataString)

        val legal = a.findViewById<TextView>(R.id.legal_links)
        // getSpans over the whole text gives the URLSpans in text order, which is the order of the
        // expected list.
        val links = (legal.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java) }
        assertEquals(
            listOf("index.html#section_5", "terms_and_conditions.html", "privacy_policy.html", "index.html#section_6")
                .map { "https://www.appsite.example/$it" },
            links.map { it.url }
        )
        // URLSpan.onClick starts an ACTION_VIEW intent for its URL; index 2 is the third link.
        links[2].onClick(legal)
        assertEquals(Intent.ACTION_VIEW to links[2].url, a.next().let { it.action to it.dataString })
        assertTrue(a.text(R.id.VersionName).startsWith("Version "))
    }

    @Test
    fun checkboxGroupKeepsOneChoiceAndTappingItAgainLeavesNone() {
        val a = open(ServiceIssues::class.java)
        // crtRealTime and then crtAbnormal are in the same group, so only crtAbnormal stays
        // checked; citBest is in a different group and is not affected.
        a.click(R.id.crtRealTime, R.id.citBest, R.id.crtAbnormal)
        assertEquals(listOf(false, false, true, true), a.checked(R.id.crtRealTime, R.id.crtNoraml, R.id.crtAbnormal, R.id.citBest))
        // Tapping the checked box again unchecks it and leaves its group with no choice.
        a.click(R.id.crtAbnormal)
        assertEquals(listOf(false, false, false, true), a.checked(R.id.crtRealTime, R.id.crtNoraml, R.id.crtAbnormal, R.id.citBest))
    }

    @Test
    fun serviceIssuesNeedsEveryServiceRated() {
        val a = open(ServiceIssues::class.java)
        a.type(R.id.chatResponseTimeDescription to "late replies")
        // Each pair is tapped in order, so the second box of each stays checked: crtNoraml,
        // citGood, prqBest, ksrBad. The msr group is not touched.
        a.click(R.id.crtRealTime, R.id.crtNoraml, R.id.citBest, R.id.citGood, R.id.prqGood, R.id.prqBest, R.id.ksrGood, R.id.ksrBad)
        // With the msr group empty the form refuses and writes nothing.
        assertEquals("Select Response From Each Section" to emptyMap<String, Any?>(), a.submit(R.id.submitServiceIssues))
        // A refusal leaves the typed text in place.
        assertEquals("late replies", a.text(R.id.chatResponseTimeDescription))

        a.click(R.id.msrBest, R.id.msrGood)
        val (toast, saved) = a.submit(R.id.submitServiceIssues)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "seri")
        // Box names are stored in group order, one for each group.
        assertEquals(listOf("crtNoraml", "citGood", "prqBest", "ksrBad", "msrGood"), entry["checkedBoxes"])
        val description = entry["description"] as List<*>
        // There are six description maps even though only one field was typed; the first one holds
        // that field.
        assertEquals(6, description.size)
        assertEquals(mapOf("chatResponseTimeDescription" to "late replies"), description[0])
        // A successful submit clears the text and unchecks the boxes.
        assertEquals("", a.text(R.id.chatResponseTimeDescription))
        assertEquals(List(2) { false }, a.checked(R.id.crtNoraml, R.id.msrGood))
    }

    @Test
    fun productIssuesNeedsAFunctionalSeverity() {
        val a = open(ProductIssues::class.java)
        a.type(R.id.functionalIssueDescription to "chart does not load")
        // The ux and sp groups have a choice, but the functional group is left empty.
        a.click(R.id.uxNavigation, R.id.spDataLeaks)
        assertEquals("Select At Least One Functional Issue" to emptyMap<String, Any?>(), a.submit(R.id.submitProuductIssues))

        // fiCritical and then fiMinor leaves fiMinor.
        a.click(R.id.fiCritical, R.id.fiMinor)
        val (toast, saved) = a.submit(R.id.submitProuductIssues)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "proi")
        // The functional choice comes first, even though it was tapped last, so the order follows
        // the groups and not the taps.
        assertEquals(listOf("fiMinor", "uxNavigation", "spDataLeaks"), entry["checkedBoxes"])
        assertEquals(mapOf("functionalIssueDescription" to "chart does not load"), (entry["description"] as List<*>)[0])
        assertEquals("", a.text(R.id.functionalIssueDescription))
        assertEquals(List(3) { false }, a.checked(R.id.fiMinor, R.id.uxNavigation, R.id.spDataLeaks))
    }

    @Test
    fun paymentQueryNeedsADescription() {
        val a = open(PaymentQueries::class.java)
        // The form has no boxes, so only the empty description can refuse it.
        assertEquals("Please Fill Issue Description" to emptyMap<String, Any?>(), a.submit(R.id.submitOtherPaymentQuery))

        a.type(R.id.otherPaymentQueriesDescription to "charged twice")
        val (toast, saved) = a.submit(R.id.submitOtherPaymentQuery)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "payi")
        // With no boxes, checkedBoxes is stored as an empty list and not left out.
        assertEquals(emptyList<Any>(), entry["checkedBoxes"])
        assertEquals(listOf(mapOf("otherPaymentQueriesDescription" to "charged twice")), entry["description"])
        assertEquals("", a.text(R.id.otherPaymentQueriesDescription))
    }

    @Test
    fun paymentQueriesOpensVerifyTransactionAndRefundWhichOpensRefundPolicy() {
        val a = open(PaymentQueries::class.java)
        a.click(R.id.verifyTransaction)
        assertTrue("Verify Transaction" in texts(opened(a, VerifyTransaction::class.java).window.decorView))
        a.click(R.id.initiateRefundRequest)
        val refund = opened(a, InitiateRefund::class.java)
        refund.click(R.id.refundPolicies)
        assertTrue("Refund Policy" in texts(opened(refund, RefundPolicy::class.java).window.decorView))
    }

    /**
     * Order matters: the stored description list follows it, so index 5 holds
     * bugSeverityDescription.
     */
    private val bugFields = listOf(
        R.id.bugTitle, R.id.summaryOfBug, R.id.stepsToReproduceBug,
        R.id.actualVsExpectedResults, R.id.environmentDetails, R.id.bugSeverityDescription
    )

    @Test
    fun reportBugNeedsOneSeverityAndEveryField() {
        val a = open(ReportBug::class.java)
        // dropLast(1) leaves bugSeverityDescription empty; each text contains the numeric id only
        // so that the texts differ.
        a.type(*bugFields.dropLast(1).map { it to "text $it" }.toTypedArray())
        a.click(R.id.severityCritical, R.id.severityNormal)
        // One severity is chosen, but one empty field is enough to refuse.
        assertEquals("Please Fill Entire Form" to emptyMap<String, Any?>(), a.submit(R.id.submitReportBugButton))

        a.type(R.id.bugSeverityDescription to "blocks saving")
        val (toast, saved) = a.submit(R.id.submitReportBugButton)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "repb")
        assertEquals(listOf("severityNormal"), entry["checkedBoxes"])
        assertEquals(mapOf("bugSeverityDescription" to "blocks saving"), (entry["description"] as List<*>)[5])
        // All six fields are cleared after success.
        assertEquals(List(6) { "" }, bugFields.map { a.text(it) })
        assertEquals(listOf(false), a.checked(R.id.severityNormal))
    }

    @Test
    fun requestFeatureNeedsAnUrgencyAnImpactAndEveryField() {
        val a = open(RequestFeature::class.java)
        val fields = listOf(
            R.id.featureTitle, R.id.summaryOfFeature, R.id.featureContext,
            R.id.featurePainPoint, R.id.featureReference, R.id.featureUrgencyDescription
        )
        a.type(*fields.map { it to "text $it" }.toTypedArray())
        // The urgency group ends on urgencyMinor; the impact group is left empty, so the form
        // refuses.
        a.click(R.id.urgencyCritical, R.id.urgencyMinor)
        assertEquals("Please Fill Entire Form" to emptyMap<String, Any?>(), a.submit(R.id.submitFeatureRequestButton))

        a.click(R.id.impactHigh, R.id.impactSmall)
        val (toast, saved) = a.submit(R.id.submitFeatureRequestButton)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "fetr")
        // The urgency choice is stored before the impact choice.
        assertEquals(listOf("urgencyMinor", "impactSmall"), entry["checkedBoxes"])
        assertEquals(mapOf("featureTitle" to "text ${R.id.featureTitle}"), (entry["description"] as List<*>)[0])
        assertEquals(List(6) { "" }, fields.map { a.text(it) })
        assertEquals(List(2) { false }, a.checked(R.id.urgencyMinor, R.id.impactSmall))
    }

    @Test
    fun productFeedbackNeedsEveryRatingAndBothFields() {
        val a = open(ProductFeedback::class.java)
        // first and second tap of six groups; the second tap is the one kept
        val taps = listOf(
            R.id.overallRating5 to R.id.overallRating3, R.id.uiRating5 to R.id.uiRating3,
            R.id.chatRating5 to R.id.chatRating3, R.id.serviceRating5 to R.id.serviceRating3,
            R.id.reportRating5 to R.id.reportRating3, R.id.localizationRating5 to R.id.localizationRating3
        )
        a.type(R.id.shareOverallFeedbackDescription to "useful", R.id.integrationFeedbackDescription to "calendar")
        taps.forEach { (first, second) -> a.click(first, second) }
        // Six of the seven rating groups have a choice; the documentation group has none, so the
        // form refuses.
        assertEquals("Please Fill Entire Form" to emptyMap<String, Any?>(), a.submit(R.id.submitProductFeedbackButton))

        // documentationRating1 and then documentationRating4 leaves 4.
        a.click(R.id.documentationRating1, R.id.documentationRating4)
        val (toast, saved) = a.submit(R.id.submitProductFeedbackButton)
        assertEquals("Response Submitted", toast)
        val entry = stored(saved, "prof")
        val kept = listOf("overall", "ui", "chat", "service", "report", "localization").map { it + "Rating3" }
        // Seven names: the six Rating3 boxes followed by documentationRating4.
        assertEquals(kept + "documentationRating4", entry["checkedBoxes"])
        assertEquals(
            listOf(mapOf("shareOverallFeedbackDescription" to "useful"), mapOf("integrationFeedbackDescription" to "calendar")),
            entry["description"]
        )
        assertEquals(listOf("", ""), listOf(a.text(R.id.shareOverallFeedbackDescription), a.text(R.id.integrationFeedbackDescription)))
    }

    @Test
    fun offlineFormSendsNothingAndKeepsItsInput() {
        val a = open(PaymentQueries::class.java)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Removing the active network's capabilities makes the form's internet check fail.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        a.type(R.id.otherPaymentQueriesDescription to "refund status")
        // An offline submit writes nothing and keeps the text typed before it.
        assertEquals("Please Connect To Internet" to emptyMap<String, Any?>(), a.submit(R.id.submitOtherPaymentQuery))
        assertEquals("refund status", a.text(R.id.otherPaymentQueriesDescription))
    }

    @Test
    fun processDatabaseFieldsPrintsEachEntryUntilABrokenOne() {
        // The seri entry is complete and has an extra key, count holds a number and not an object,
        // repb has no checkedBoxes, and fetr is complete.
        val export = """{"seri*dev1*1":{"checkedBoxes":["crtRealTime","citBest"],
            "description":[{"chatResponseTimeDescription":"late","ignored":"x"}]},
            "count":3, "repb*dev1*2":{"description":[]}, "fetr*dev1*3":{"checkedBoxes":[],"description":[]}}"""
        val out = ByteArrayOutputStream()
        val console = System.out
        // Autoflush sends each print straight into the buffer; the finally block puts the console
        // back even if the parser throws.
        System.setOut(PrintStream(out, true))
        try {
            unnamed.FirebaseDatabase().processDatabaseFields(export)
        } finally {
            System.setOut(console)
        }
        val lines = out.toString().lines()
        // The expected output has no line for count or for the extra "ignored" key; repb prints
        // its key and the box header before it fails.
        assertEquals(
            listOf(
                "Unique Key: seri*dev1*1", "Checked Boxes:", "  - crtRealTime", "  - citBest", "Description:",
                "  - Key: chatResponseTimeDescription, Value: late", "",
                "Unique Key: repb*dev1*2", "Checked Boxes:"
            ),
            lines.take(9)
        )
        // The tenth line is the error message printed in place of the rest of repb.
        assertTrue(lines[9].startsWith("Error processing database fields:"))
        // Text that ends in a newline gives a trailing empty string from lines(); since that is
        // all that remains, output stops at the error and fetr is never printed.
        assertEquals(listOf(""), lines.drop(10))
    }
}
