/*
 * Builds the help and feedback screen: it shows the installed version, switches between two groups
 * of cards with a tab bar, and sends each card, the mail line, the website line and the legal
 * links to another screen or an outside app. All work happens once in onCreate, which looks views
 * up in the inflated layout, so setContentView must run before any lookup. The tab listener only
 * changes card visibility, while click listeners are attached to every card no matter which tab is
 * showing.
 */
package com.quarilor.astrotop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Holds no fields; every view it uses is looked up by id, including again inside the tab listener.
 */
class Help : AppCompatActivity() {
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, since a missing view would give null and the
        // non-null typed vals would throw.
        setContentView(R.layout.help_and_feedback)

        window.statusBarColor = Color.BLACK

        // Function to get version from PackageManager
        fun getVersionName(context: Context): String? {
            return try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.versionName
            } catch (e: Exception) {
                "Unknown"
            }
        }

        // Get the app's version and display it in the specific TextView
        val versionName = getVersionName(this)
        val versionTextView: MaterialTextView = findViewById(R.id.VersionName)
        // When the lookup failed, the label reads Version Unknown.
        versionTextView.text = "Version $versionName"


        val helpAndFeedbackTabs : TabLayout = findViewById(R.id.helpAndFeedbackTabs)

        // Fires only when a tab becomes selected, so until the first change the cards keep the
        // visibility set in the layout.
        helpAndFeedbackTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the help group and 1 the feedback group; any other position
                // matches no branch and leaves visibility unchanged. Each branch sets all eight
                // cards, so switching back and forth never leaves a card from the other group
                // showing.
                when (tab.position) {
                    0 -> {
                        //for help
                        findViewById<MaterialCardView>(R.id.appGuide).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.paymentQueries).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.serviceIssues).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.productIssues).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.productFeedback).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.reportBug).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.requestFeature).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.rateUs).visibility = MaterialCardView.GONE

                    }
                    1 -> {
                        //for feedback
                        findViewById<MaterialCardView>(R.id.appGuide).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.paymentQueries).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.serviceIssues).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.productIssues).visibility = MaterialCardView.GONE
                        findViewById<MaterialCardView>(R.id.productFeedback).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.reportBug).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.requestFeature).visibility = MaterialCardView.VISIBLE
                        findViewById<MaterialCardView>(R.id.rateUs).visibility = MaterialCardView.VISIBLE
                    }
                }
            }

            // Nothing needs undoing here, because the next onTabSelected rewrites the visibility
            // of every card.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })




        //INITIATION OF CLICKABLE VARIABLES
        val appGuide = findViewById<MaterialCardView>(R.id.appGuide)
        // Same ids as in the tab listener, so these are the same views whose visibility the tabs
        // toggle.
        val serviceIssues = findViewById<MaterialCardView>(R.id.serviceIssues)
        val productIssues = findViewById<MaterialCardView>(R.id.productIssues)
        val paymentQueries = findViewById<MaterialCardView>(R.id.paymentQueries)

        val reportBug = findViewById<MaterialCardView>(R.id.reportBug)
        val requestFeature = findViewById<MaterialCardView>(R.id.requestFeature)
        val productFeedback = findViewById<MaterialCardView>(R.id.productFeedback)
        val rateUs = findViewById<MaterialCardView>(R.id.rateUs)


        //INTENT ACTIONS STARTER CLASS
        appGuide.setOnClickListener {
            // Each card opens one in-app activity by explicit class; this still means the activity
            // because the lambda does not rebind it.
            startActivity(Intent(this, AppGuide::class.java))
        }
        serviceIssues.setOnClickListener {
            startActivity(Intent(this, ServiceIssues::class.java))
        }
        productIssues.setOnClickListener {
            startActivity(Intent(this, ProductIssues::class.java))
        }
        paymentQueries.setOnClickListener {
            startActivity(Intent(this, PaymentQueries::class.java))
        }
        reportBug.setOnClickListener {
            startActivity(Intent(this, ReportBug::class.java))
        }
        requestFeature.setOnClickListener {
            startActivity(Intent(this, RequestFeature::class.java))
        }
        productFeedback.setOnClickListener {
            startActivity(Intent(this, ProductFeedback::class.java))
        }
        rateUs.setOnClickListener {
            // Rate us leaves the app: ACTION_VIEW with the store listing address for this package
            // goes to whichever app handles that address.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.quarilor.astrotop")
            val rateUsIntent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(rateUsIntent)
        }

        val emailTextView: TextView = findViewById(R.id.emailTextView)
        // The u tags only underline the text and br splits it over two lines; the tap is handled
        // by the listener below, not by a link span.
        emailTextView.text = Html.fromHtml("<u>For any queries, mail to<br>help@appsite.example</u>")
        emailTextView.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail
            // addresses.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:help@appsite.example")
            }

            // createChooser shows the picker every time instead of opening a default mail app.
            startActivity(Intent.createChooser(emailIntent, "Send email using..."))
        }

        val goToWebsite : TextView = findViewById(R.id.goToWebsite_help)
        goToWebsite.text = Html.fromHtml("<u>www.appsite.example</u>")
        goToWebsite.setOnClickListener {
            val websiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example"))
            startActivity(websiteIntent)
        }


        //intent action for clickable text views
        val helpLegalLinks : MaterialTextView = findViewById(R.id.legal_links)
        // Rendered by Html.fromHtml rather than a browser: the anchors become clickable spans, and
        // the part inside the HTML comment produces nothing.
        val helpLegalLinksHtml = """        
            <div style="display: flex; flex-wrap: wrap; >
             <div style="flex: 1; min-width: 100%; padding: 5px;">
                    <a href="https://www.appsite.example/index.html#section_5" style="color: #007BFF; text-decoration: none; font-size: 18px; font-weight: bold;">About Us</a>
                </div>
                <div style="flex: 1; min-width: 50%; padding: 5px;">
                    <a href="https://www.appsite.example/terms_and_conditions.html" style="color: #007BFF; text-decoration: none; font-size: 18px; font-weight: bold;">Terms and Conditions</a>
                </div>
                <div style="flex: 1; min-width: 50%; padding: 5px;">
                    <a href="https://www.appsite.example/privacy_policy.html" style="color: #007BFF; text-decoration: none; font-size: 18px; font-weight: bold;">Privacy Policy</a>
                </div>
               
              <!--  <div style="flex: 1; min-width: 50%; padding: 5px;">
                    <a href="https://drive.google.com/file/d/FILE_ID/view?usp=sharing" style="color: #007BFF; text-decoration: none; font-size: 18px; font-weight: bold;">Refund Policies</a>
                </div>
                -->
                <div style="flex: 1; min-width: 50%; padding: 5px;">
                    <a href="https://www.appsite.example/index.html#section_6" style="color: #007BFF; text-decoration: none; font-size: 18px; font-weight: bold;">Contact Us</a>
                </div>
            </div>
        """.trimIndent()

        helpLegalLinks.text = Html.fromHtml(helpLegalLinksHtml,Html.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod the link spans still show, but tapping them does nothing.
        helpLegalLinks.movementMethod = LinkMovementMethod.getInstance()
    }

}
