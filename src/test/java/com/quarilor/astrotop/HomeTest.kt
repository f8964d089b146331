/*
 * Robolectric tests for the splash screen, the home screen and its cards, the typed-out brand
 * name, the welcome dialog, the language menu, the consultation sheet with its payment callbacks,
 * and two list screens. home can mark the welcome as seen in the "MyApp" preferences before
 * MainActivity starts, because the dialog depends on that flag. The consultation tests open the
 * bottom sheet, fill it, tap proceed, drain the looper and read toasts; a checkout ends in
 * CHECKOUT_REFUSED, so the payment test calls onPaymentSuccess and onPaymentError itself.
 * installWhatsApp and the connectivity shadow decide which path the sheet takes.
 */
package com.quarilor.astrotop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The last toast seen once the sheet has opened a checkout.
     */
    private val CHECKOUT_REFUSED = "Error Serving Request ! Kindly Retry "
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the same file again; the tests read and write firstTime,
     * languageCode and selectedLanguage in it.
     */
    private val prefs get() = context.getSharedPreferences("MyApp", Context.MODE_PRIVATE)

    /**
     * idleFor moves the main looper clock on by ms and runs every task that comes due; with 0 it
     * runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun home(welcomed: Boolean = true): ActivityController<MainActivity> {
        // commit writes at once, so the flag is in place before setup runs onCreate;
        // welcomed=false changes nothing, so a flag stored by an earlier start in the same test
        // still counts.
        if (welcomed) prefs.edit().putBoolean("firstTime", false).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun installWhatsApp() {
        // Adds the package to the shadow package manager so that the activity's check for it
        // succeeds.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the general consultation sheet from its home card and returns the sheet. */
    private fun openConsultSheet(activity: MainActivity): BottomSheetDialog {
        (activity.findViewById<View>(R.id.generalConsultationText).parent as View).performClick()
        // The click goes to the card, the parent of the text; idling lets the sheet appear before
        // it is fetched.
        idle()
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    /**
     * An empty string in any field makes the form incomplete.
     */
    private fun BottomSheetDialog.fill(name: String, email: String, mobile: String, issue: String) {
        findViewById<TextInputEditText>(R.id.con_general_name)!!.setText(name)
        findViewById<TextInputEditText>(R.id.con_general_email)!!.setText(email)
        findViewById<TextInputEditText>(R.id.con_general_mobile)!!.setText(mobile)
        findViewById<TextInputEditText>(R.id.con_general_issue)!!.setText(issue)
    }

    private fun BottomSheetDialog.proceed() {
        findViewById<View>(R.id.con_general_payment_proceed)!!.performClick()
        idle()
    }

    @Test
    fun splashOpensHomeAfterThreeSeconds() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // After 2.9 s nothing has started, but by 3.1 s home has started and the splash is
        // finishing, so the delay falls between the two.
        idle(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeCardsOpenTheirScreens() {
        val activity = home().get()
        val targets = mapOf(
            R.id.doYouKnow to DoYouKnow::class.java,
            R.id.aboutYou to AboutYou::class.java,
            R.id.kundali to KundaliLoader::class.java,
            R.id.kundaliGunmelan to KundaliGunmelan::class.java,
            R.id.events to Events::class.java,
            R.id.help to Help::class.java
        )
        // Each card must start its own screen; each read takes that intent off the queue.
        for ((card, screen) in targets) {
            activity.findViewById<View>(card).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        activity.findViewById<View>(R.id.learnMore).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://www.horoscope-app.example", web.dataString)
        assertEquals("General Consultation", activity.text(R.id.generalConsultationText))
    }

    @Test
    fun brandNameTypesItselfOut() {
        val activity = home().get()
        // The name starts empty, shows two letters after 1 s and all eight after 4 s in total.
        assertEquals("", activity.text(R.id.brandName))
        idle(1000)
        assertEquals("As", activity.text(R.id.brandName))
        idle(3000)
        assertEquals("AstroTop", activity.text(R.id.brandName))
    }

    @Test
    fun welcomeDialogShowsOnEveryStartUntilContinue() {
        home(welcomed = false)
        val first = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(first.isShowing)
        // Not continued: the next start shows it again.
        home(welcomed = false)
        val second = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(second.isShowing && second !== first)
        // Continue closes the dialog and stores firstTime=false.
        second.findViewById<Button>(R.id.dialog_continue).performClick()
        assertFalse(second.isShowing)
        assertFalse(prefs.getBoolean("firstTime", true))
        home(welcomed = false)
        // The latest dialog is still the second one, so the third start showed none.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun welcomeLinksOpenTermsAndPrivacyPages() {
        val activity = home(welcomed = false).get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(R.id.dialog_terms).performClick()
        assertEquals("https://www.horoscope-app.example/terms_and_conditions.html", shadowOf(activity).nextStartedActivity.dataString)
        dialog.findViewById<View>(R.id.dialog_privacy).performClick()
        assertEquals("https://www.horoscope-app.example/privacy_policy.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun choosingHindiStoresItAndRecreatesHomeInHindi() {
        val controller = home()
        val activity = controller.get()
        activity.findViewById<View>(R.id.selectLanguage).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Ten entries, with English at index 0; index 1 is the one chosen below.
        val titles = (0 until popup.menu.size()).map { popup.menu.getItem(it).title.toString() }
        assertEquals(listOf("English", "हिन्दी", "বাংলা", "తెలుగు", "मराठी", "தமிழ்", "ગુજરાતી", "ಕನ್ನಡ", "\u0b13\u0b21\u0b3c\u0b3f\u0b06", "മലയാളം"), titles)
        val arrow = activity.findViewById<ImageView>(R.id.languageImage)
        // The arrow points up while the menu is open.
        assertEquals(R.drawable.expand_circle_up, shadowOf(arrow.drawable).createdFromResId)

        // Calling the listener directly acts like a tap: it stores the code and the display name
        // and turns the arrow back down.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(1))
        assertEquals("hi", prefs.getString("languageCode", null))
        assertEquals("हिन्दी", prefs.getString("selectedLanguage", null))
        assertEquals(R.drawable.expand_circle_down, shadowOf(arrow.drawable).createdFromResId)

        // Recreating reads the stored code, so the new activity takes its strings from the Hindi
        // resources.
        controller.recreate()
        idle()
        val hindi = controller.get()
        assertEquals("सामान्य परामर्श", hindi.text(R.id.generalConsultationText))
        assertEquals("क्या आप जानते हैं?", hindi.text(R.id.do_you_know_text))
        assertEquals("हिन्दी", hindi.text(R.id.languageText))
    }

    @Test
    fun consultFormRefusesEmptyFieldAndOpensCheckoutWithEmail() {
        val activity = home().get()
        val sheet = openConsultSheet(activity)
        assertTrue(sheet.isShowing)
        // An empty issue makes the form refuse.
        sheet.fill("Asha", "asha@example.com", "5550100", "")
        sheet.proceed()
        assertEquals("Please fill entire form", ShadowToast.getTextOfLatestToast())

        sheet.findViewById<TextInputEditText>(R.id.con_general_issue)!!.setText("Career")
        // With the e-mail box checked, proceed goes on even though the app is not installed.
        sheet.findViewById<CheckBox>(R.id.con_general_emailCheckbox)!!.isChecked = true
        sheet.proceed()
        // The toast history holds the mode toast, and the latest toast is the checkout's refusal.
        assertTrue(ShadowToast.showedToast("Email Mode Selected"))
        // The checkout was opened; without an API key it refuses, so nothing is paid.
        assertEquals(CHECKOUT_REFUSED, ShadowToast.getTextOfLatestToast())
        // The summary built on proceed includes the issue typed here.
        assertTrue(activity.horoscopeConsultationString.contains("Issue : Career"))
    }

    @Test
    fun consultFormNeedsInternetAndWhatsAppOrEmail() {
        val activity = home().get()
        val sheet = openConsultSheet(activity)
        sheet.fill("Asha", "asha@example.com", "5550100", "Career")
        // Neither WhatsApp nor the e-mail box: no payment.
        sheet.proceed()
        assertEquals("Whatsapp Is Not Installed", ShadowToast.getTextOfLatestToast())
        installWhatsApp()
        // With both the app and the e-mail box present, the app mode wins.
        sheet.findViewById<CheckBox>(R.id.con_general_emailCheckbox)!!.isChecked = true
        sheet.proceed()
        assertTrue(ShadowToast.showedToast("Whatsapp Communication Preferred"))
        assertEquals(CHECKOUT_REFUSED, ShadowToast.getTextOfLatestToast())
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the internet check fails, even though the form is filled and
        // the app is there.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        sheet.proceed()
        assertEquals("Please connect to the Internet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paymentSuccessSendsSummaryByWhatsAppAndErrorCancels() {
        val activity = home().get()
        val sheet = openConsultSheet(activity)
        sheet.fill("Asha", "asha@example.com", "5550100", "Career")
        sheet.proceed()
        // Paid, but without WhatsApp the summary has nowhere to go.
        activity.onPaymentSuccess("pay_test_1")
        assertEquals("Payment Sucessful \n pay_test_1", ShadowToast.getTextOfLatestToast())
        // Without the app, success only shows a toast and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        installWhatsApp()
        activity.onPaymentSuccess("pay_test_2")
        val sent = shadowOf(activity).nextStartedActivity
        // The send goes straight to the app's package, and its text is the consultation summary.
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Name : Asha"))

        // A null payment id counts as a failure.
        activity.onPaymentSuccess(null)
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast())
        activity.onPaymentError(0, "cancelled")
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast())
        // Neither failure path starts an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun doYouKnowShowsItsFacts() {
        val activity = Robolectric.buildActivity(DoYouKnow::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewDoYouKnow)
        // Eleven facts; setup has laid out the list, so a view holder exists for position 0.
        assertEquals(11, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rishi Parashara, credited with modern astrology.", row.findViewById<TextView>(R.id.doYouKnowContent).text.toString())
    }

    @Test
    fun eventsShowsNameAndDateRows() {
        val activity = Robolectric.buildActivity(Events::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Thirty-six rows; each name and date cell contains a line break.
        assertEquals(36, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Makar Sankranti\nor Pongal", row.findViewById<TextView>(R.id.eventName).text.toString())
        assertEquals("Tuesday\n14 January, 2025", row.findViewById<TextView>(R.id.eventDate).text.toString())
    }
}
