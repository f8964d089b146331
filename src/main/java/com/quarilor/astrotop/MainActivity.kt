/*
 * Runs the home screen: it wires navigation cards to other screens, lets the user pick a display
 * language, plays a typewriter effect and staggered fades on headings, and sells a general
 * consultation through a bottom-sheet form and a Razorpay checkout. The SharedPreferences file
 * "MyApp" is shared state, holding "firstTime" for the one-time welcome dialog and
 * "selectedLanguage" and "languageCode" for the locale. The locale is applied in
 * attachBaseContext, so a language pick only takes effect after recreate(). For a purchase,
 * paymentForm validates the form, fills horoscopeConsultationString and starts checkout. The
 * result then arrives in onPaymentSuccess or onPaymentError, and only a success sends the stored
 * summary on.
 */
package com.quarilor.astrotop

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.quarilor.astrotop.chat.ChatInterface
import com.quarilor.astrotop.payment.Payment
import com.quarilor.astrotop.utilities.isInternetConnected

/**
 * Implements PaymentResultListener, so Checkout reports payment results back to this activity's
 * two callbacks.
 */
class MainActivity : ComponentActivity() , PaymentResultListener{
    /**
     * One Checkout instance is kept for the activity's lifetime and handed to every payment
     * attempt.
     */
    val co = Checkout()
    val payment = Payment()
    /**
     * Filled on each form submit and read later by onPaymentSuccess. The summary sent is the one
     * from the last submit press.
     */
    var horoscopeConsultationString =""
    /**
     * Shows the consultation form as a bottom sheet. Each tap on the proceed card checks
     * connectivity, then the fields, then the contact mode, and only then starts a payment.
     */
    fun paymentForm(){

        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.consult_general, null)
        dialog.setContentView(view)

        // The bottom-sheet container can only be looked up once the dialog is showing, which is
        // why the behavior is set up in the show listener.
        dialog.setOnShowListener { bottomSheetDialog ->
            val parentLayout =
                (bottomSheetDialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(parentLayout!!)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag snaps the sheet back to expanded, so the form cannot be dragged
                    // down part way.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }
        dialog.show()

        view.findViewById<MaterialCardView>(R.id.con_general_payment_proceed).setOnClickListener {
            if(isInternetConnected(this)) {
                // Reads the four fields and rebuilds the summary before checking them. The summary
                // is therefore overwritten even when validation fails.
                fun validateFields(): Boolean {
                    val name = view.findViewById<TextInputEditText>(R.id.con_general_name).text.toString()
                    val email =
                        view.findViewById<TextInputEditText>(R.id.con_general_email).text.toString()
                    val mobile =
                        view.findViewById<TextInputEditText>(R.id.con_general_mobile).text.toString()
                    val issue =
                        view.findViewById<TextInputEditText>(R.id.con_general_issue).text.toString()

                    horoscopeConsultationString = " *Welcome to AstroTop !*\n\nHope you get best Horoscope Consultation from us.\n\n*Request Summary* -\n\nService Type : General Consulatation \n\n Name : ${name.trim()}\n Email : ${email.trim()}\n Mobile : ${mobile.trim()}\n Issue : ${issue.trim()}\n\nStay connected we will get in touch with you soon...\n\n*Surf AstroTop !*"


                    // A field holding only spaces counts as empty, as the summary trims it.
                    if (name.isBlank() || email.isBlank() || mobile.isBlank() || issue.isBlank()) {
                        return false
                    }
                    return true
                }
                if (!validateFields()) {
                    Toast.makeText(this, "Please fill entire form", Toast.LENGTH_LONG).show()
                } else {

                    // Decides the contact mode from two inputs. With the isWhatsAppInstalled
                    // result false and email unchecked, it only shows a toast and no payment
                    // starts. With both true, or email alone, it shows a toast and then pays. With
                    // only the isWhatsAppInstalled result true, it pays without a toast.
                    val ci = ChatInterface()
                    val packageManager = this.packageManager
                    val whatsAppInstalled = ci.isWhatsAppInstalled(packageManager)
                    var emailBool = view.findViewById<CheckBox>(R.id.con_general_emailCheckbox).isChecked
                    if (!whatsAppInstalled && !emailBool) {
                        Toast.makeText(this, "Whatsapp Is Not Installed", Toast.LENGTH_LONG).show()
                    } else {
                        if (whatsAppInstalled && emailBool) {
                            Toast.makeText(
                                this, "Whatsapp Communication Preferred",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (emailBool) {
                            Toast.makeText(this, "Email Mode Selected", Toast.LENGTH_LONG).show()
                        }
                        payment.initiatePayment(this@MainActivity, 11100.0f, co)
                    }
                }
            }else{
                Toast.makeText(this,"Please connect to the Internet",Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Dims the view to 30% alpha over 500 ms and restores it over another 500 ms, starting after
     * the given delay on the main thread. Each call pulses once.
     */
    fun animateTextView(textViewId: Int, delay: Long) {
        val textView = findViewById<TextView>(textViewId)
        val fadeOut = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0.3f)
        val fadeIn = ObjectAnimator.ofFloat(textView, View.ALPHA, 0.3f, 1f)
        fadeOut.duration = 500
        fadeIn.duration = 500

        val animatorSet = AnimatorSet()
        animatorSet.play(fadeOut).before(fadeIn)

        // The delay is counted from this call, so the onCreate calls at 5000, 7000, 9000 and 11000
        // ms pulse the four headings two seconds apart.
        Handler(Looper.getMainLooper()).postDelayed({
            animatorSet.start()
        }, delay)
    }
    /**
     * Shown while "firstTime" is unset or true.
     */
    private fun showCustomDialog(sharedPref: SharedPreferences) {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.welcome_window, null)

        // Not cancelable, so back and outside taps cannot close the dialog. Only Continue closes
        // it, and Continue also clears the flag so the dialog does not return on later launches.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_background)

        dialogView.findViewById<Button>(R.id.dialog_continue).setOnClickListener {
            val editor = sharedPref.edit()
            editor.putBoolean("firstTime", false)
            editor.apply()
            dialog.dismiss()
        }

        // The terms and privacy links open a viewer over the dialog without dismissing it or
        // touching the flag.
        dialogView.findViewById<TextView>(R.id.dialog_terms).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.horoscope-app.example/terms_and_conditions.html"))
            startActivity(intent)
        }

        dialogView.findViewById<TextView>(R.id.dialog_privacy).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.horoscope-app.example/privacy_policy.html"))
            startActivity(intent)
        }

        dialog.show()
    }
    /**
     * Maps a stored language title to its string in the current locale. Any title matching no key,
     * including the default "English", yields the English string.
     */
    private fun getLocalizedLanguageName(language: String): String {
        return when (language) {
            "English" -> getString(R.string.language_english)
            "हिन्दी" -> getString(R.string.language_hindi)
            "বাংলা" -> getString(R.string.language_bengali)
            "తెలుగు" -> getString(R.string.language_telugu)
            "मराठी" -> getString(R.string.language_marathi)
            "தமிழ்" -> getString(R.string.language_tamil)
            "ગુજરાતી" -> getString(R.string.language_gujarati)
            "ಕನ್ನಡ" -> getString(R.string.language_kannada)
            "\u0b13\u0b21\u0b3c\u0b3f\u0b06" -> getString(R.string.language_odia)
            "മലയാളം" -> getString(R.string.language_malayalam)
            else -> getString(R.string.language_english)
        }
    }
    /**
     * Runs before onCreate. The saved "languageCode", defaulting to "en", is passed to
     * LocaleHelper.setLocale, and the context it returns becomes this activity's base, so
     * getString calls afterwards use it.
     */
    override fun attachBaseContext(newBase: Context?) {
        val sharedPreferences = newBase?.getSharedPreferences("MyApp", Context.MODE_PRIVATE)
        val languageCode = sharedPreferences?.getString("languageCode", "en") ?: "en"
        super.attachBaseContext(LocaleHelper.setLocale(newBase!!, languageCode))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Everything below runs inside a Compose SideEffect, which calls setContentView with the
        // XML layout and then binds views from it.
        setContent{ SideEffect {
            setContentView(R.layout.home)
            findViewById<View>(R.id.doYouKnow).setOnClickListener{
                val intent = Intent(this,DoYouKnow::class.java)
                this.startActivity(intent)
            }
            findViewById<TextView>(R.id.learnMore).setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.horoscope-app.example"))
                startActivity(intent)
            }
            findViewById<MaterialCardView>(R.id.aboutYou).setOnClickListener {
                val intent = Intent(this,AboutYou::class.java)
                this.startActivity(intent)
            }
            findViewById<View>(R.id.kundali).setOnClickListener{
                val intent = Intent(this,KundaliLoader::class.java)
                this.startActivity(intent)
            }
            findViewById<View>(R.id.kundaliGunmelan).setOnClickListener{
                val intent = Intent(this,KundaliGunmelan::class.java)
                this.startActivity(intent)
            }
            findViewById<View>(R.id.events).setOnClickListener{
                val intent = Intent(this,Events::class.java)
                this.startActivity(intent)
            }
            findViewById<View>(R.id.help).setOnClickListener{
                val intent = Intent(this,Help::class.java)
                this.startActivity(intent)
            }
            (findViewById<View>(R.id.generalConsultationText).parent as View).setOnClickListener{
                paymentForm()
            }

            val selectLanguage = findViewById<MaterialCardView>(R.id.selectLanguage)
            val languageText = findViewById<TextView>(R.id.languageText)
            val languageImage = findViewById<ImageView>(R.id.languageImage)
            val sharedPreferences = getSharedPreferences("MyApp", MODE_PRIVATE)
            // A missing preference falls back to "English", which getLocalizedLanguageName turns
            // into the English string.
            languageText.text = sharedPreferences.getString("selectedLanguage", "English")?.let { getLocalizedLanguageName(it) }

            selectLanguage.setOnClickListener { view ->
                val popupMenu = PopupMenu(this, view)
                val languages = arrayOf(
                    getString(R.string.language_english),
                    getString(R.string.language_hindi),
                    getString(R.string.language_bengali),
                    getString(R.string.language_telugu),
                    getString(R.string.language_marathi),
                    getString(R.string.language_tamil),
                    getString(R.string.language_gujarati),
                    getString(R.string.language_kannada),
                    getString(R.string.language_odia),
                    getString(R.string.language_malayalam)
                )

                // Item ids are the array indices 0 to 9, but the click handler reads only the item
                // title.
                for (i in languages.indices) {
                    popupMenu.menu.add(Menu.NONE, i, Menu.NONE, languages[i])
                }

                languageImage.setImageResource(R.drawable.expand_circle_up)

                // The title shown in the current locale is what gets stored as "selectedLanguage",
                // and its code from LocaleHelper is stored as "languageCode". apply() updates the
                // in-memory preferences at once, so the recreated activity's attachBaseContext
                // already reads the new code.
                popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                    val selectedLanguage = item.title.toString()
                    val languageCode = LocaleHelper.getLanguageCode(this@MainActivity, selectedLanguage)
                    val editor = sharedPreferences.edit()
                    editor.putString("selectedLanguage", selectedLanguage)
                    editor.putString("languageCode", languageCode)
                    editor.apply()
                    languageText.text = getLocalizedLanguageName(selectedLanguage)
                    languageImage.setImageResource(R.drawable.expand_circle_down)
                    Toast.makeText(this@MainActivity, selectedLanguage, Toast.LENGTH_LONG).show()
                    recreate()  // Recreates the activity to apply the language change

                    true
                }

                // Dismissal also fires after a pick, so the arrow icon is reset on either path.
                popupMenu.setOnDismissListener {
                    languageImage.setImageResource(R.drawable.expand_circle_down)
                }

                popupMenu.show()
            }

            val doYouKnowTextView = findViewById<TextView>(R.id.do_you_know_text)
            val biteSizedKnowledgeTextView = findViewById<TextView>(R.id.bite_sized_knowledge_text)

            // Labels are set from resources in code, which picks up the locale applied in
            // attachBaseContext.
            doYouKnowTextView.text = getString(R.string.do_you_know)
            biteSizedKnowledgeTextView.text = getString(R.string.bite_sized_knowledge)

            findViewById<TextView>(R.id.aboutYouText).text = getString(R.string.about_you)
            findViewById<TextView>(R.id.generalConsultationText).text = getString(R.string.general_consultation)
            findViewById<TextView>(R.id.inquireConcernsText).text = getString(R.string.inquire_concerns)
            findViewById<TextView>(R.id.kundaliText).text = getString(R.string.kundli)
            findViewById<TextView>(R.id.kundaliChartText).text = getString(R.string.kundali_chart)
            findViewById<TextView>(R.id.gunmelantext).text = getString(R.string.matchmaker)
            findViewById<TextView>(R.id.matchCompatibilityText).text = getString(R.string.match_compatibility)
            findViewById<TextView>(R.id.eventText).text = getString(R.string.events)
            findViewById<TextView>(R.id.yearlyHappeningsText).text = getString(R.string.yearly_happenings)
            findViewById<TextView>(R.id.helpAndFeedbackText).text = getString(R.string.help_and_feedback)
            findViewById<TextView>(R.id.weAreListeningText).text = getString(R.string.we_are_listening)


            // Captures the layout's brand text and then reveals it one character at a time.
            val textView = (findViewById<TextView>(R.id.brandName))
            val fullText = textView.text
            var index = 0
            val delay = 500L // Delay between each character in ms

            val handler = Handler(Looper.getMainLooper())
            val runnable = object : Runnable {
                override fun run() {
                    // subSequence uses index before the increment. For the text "Abc", the runs
                    // show "", "A", "Ab" and "Abc", leaving index at 1, 2, 3 and 4. Posting stops
                    // once index reaches 4, which exceeds the length 3.
                    textView.text = fullText.subSequence(0, index++).toString()
                    if (index <= fullText.length) {
                        handler.postDelayed(this, delay)
                    }
                }
            }
            handler.post(runnable)
            animateTextView(R.id.kundaliText,5000)
            animateTextView(R.id.gunmelantext,7000)
            animateTextView(R.id.eventText,9000)
            animateTextView(R.id.helpAndFeedbackText,11000)

        } }
        // Runs outside the SideEffect, directly in onCreate, so the welcome check happens on every
        // creation, including after recreate().
        val sharedPref = getSharedPreferences("MyApp", MODE_PRIVATE)
        val isFirstTime = sharedPref.getBoolean("firstTime", true)

        if (isFirstTime) {
            showCustomDialog(sharedPref)
        }
    }

    /**
     * A null paymentId is treated as failure. Otherwise the id goes to payment.paymentData, and
     * the summary from the last form submit goes to ci.sendMessageToWhatsApp.
     */
    override fun onPaymentSuccess(paymentId: String?) {
        val ci = ChatInterface()
        if (paymentId != null) {
            payment.paymentData(paymentId)
            Toast.makeText(this,"Payment Sucessful \n $paymentId",Toast.LENGTH_LONG).show()
            ci.sendMessageToWhatsApp(this, horoscopeConsultationString,this.packageManager)

        } else {
            Toast.makeText(this,"Payment Failed",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows the same "cancelled" toast for every error code and response, and leaves
     * horoscopeConsultationString unchanged.
     */
    override fun onPaymentError(code: Int, response: String?) {
        Toast.makeText(this,"Payment Cancelled",Toast.LENGTH_LONG).show()
    }
}
