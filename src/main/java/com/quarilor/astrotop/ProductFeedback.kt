/*
 * Gathers product feedback as seven groups of five rating check boxes plus two required text
 * fields, and sends it with the device's Android ID through the FirebaseDatabase object. onCreate
 * binds every box and field, groups them into lists, and attaches the submit handler. The
 * per-group click handlers keep at most one box checked in each group, so the boxes act like radio
 * buttons that can also be left empty. On submit, a connectivity check runs first, then
 * submitProcess validates and builds the JSON. Only a non-null payload reaches saveToDatabase,
 * whose integer callback decides whether the form is reset.
 */
package com.quarilor.astrotop

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.quarilor.astrotop.utilities.isInternetConnected

import org.json.JSONArray
import org.json.JSONObject

import unnamed.FirebaseDatabase

/**
 * An activity whose state lives entirely in its bound views; nothing is kept between submits
 * except what the check boxes and text fields still show.
 */
class ProductFeedback : AppCompatActivity() {

    /**
     * Thirty-five lateinit rating boxes, five per category, numbered 5 down to 1; they are
     * assigned only in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var overallRating5: CheckBox
    private lateinit var overallRating4: CheckBox
    private lateinit var overallRating3: CheckBox
    private lateinit var overallRating2: CheckBox
    private lateinit var overallRating1: CheckBox
    private lateinit var uiRating5: CheckBox
    private lateinit var uiRating4: CheckBox
    private lateinit var uiRating3: CheckBox
    private lateinit var uiRating2: CheckBox
    private lateinit var uiRating1: CheckBox
    private lateinit var chatRating5: CheckBox
    private lateinit var chatRating4: CheckBox
    private lateinit var chatRating3: CheckBox
    private lateinit var chatRating2: CheckBox
    private lateinit var chatRating1: CheckBox
    private lateinit var serviceRating5: CheckBox
    private lateinit var serviceRating4: CheckBox
    private lateinit var serviceRating3: CheckBox
    private lateinit var serviceRating2: CheckBox
    private lateinit var serviceRating1: CheckBox
    private lateinit var reportRating5: CheckBox
    private lateinit var reportRating4: CheckBox
    private lateinit var reportRating3: CheckBox
    private lateinit var reportRating2: CheckBox
    private lateinit var reportRating1: CheckBox
    private lateinit var localizationRating5: CheckBox
    private lateinit var localizationRating4: CheckBox
    private lateinit var localizationRating3: CheckBox
    private lateinit var localizationRating2: CheckBox
    private lateinit var localizationRating1: CheckBox
    private lateinit var documentationRating5: CheckBox
    private lateinit var documentationRating4: CheckBox
    private lateinit var documentationRating3: CheckBox
    private lateinit var documentationRating2: CheckBox
    private lateinit var documentationRating1: CheckBox
    /**
     * Created with the activity and shared by every submit; only saveToDatabase with a result
     * callback is used here.
     */
    val firebaseInstance = FirebaseDatabase()

    /**
     * Keeps the overall group to at most one checked box: checking one clears the other four,
     * while unchecking leaves the rest untouched, so the group can end with none checked.
     */
    fun overallRatingCheckBoxClick(view: View) {
        // The cast throws ClassCastException if this handler is ever wired to a view that is not a
        // CheckBox; isChecked already holds the new state after the tap.
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            // Example: with overallRating2 checked, tapping overallRating5 makes checked true here
            // and clears overallRating2 along with the other three.
            R.id.overallRating5 -> if (checked) {
                overallRating4.isChecked = false; overallRating3.isChecked = false; overallRating2.isChecked = false; overallRating1.isChecked = false
            }
            R.id.overallRating4 -> if (checked) {
                overallRating5.isChecked = false; overallRating3.isChecked = false; overallRating2.isChecked = false; overallRating1.isChecked = false
            }
            R.id.overallRating3 -> if (checked) {
                overallRating5.isChecked = false; overallRating4.isChecked = false; overallRating2.isChecked = false; overallRating1.isChecked = false
            }
            R.id.overallRating3 -> if (checked) {
                overallRating5.isChecked = false; overallRating4.isChecked = false; overallRating2.isChecked = false; overallRating1.isChecked = false
            }
            R.id.overallRating2 -> if (checked) {
                overallRating1.isChecked = false; overallRating3.isChecked = false; overallRating4.isChecked = false; overallRating5.isChecked = false
            }
            R.id.overallRating1 -> if (checked) {
                overallRating2.isChecked = false; overallRating3.isChecked = false; overallRating4.isChecked = false; overallRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the UI group; each branch clears exactly the four siblings of the
     * tapped box, listed in ascending order.
     */
    fun uiRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.uiRating5 -> if (checked) {
                uiRating1.isChecked = false; uiRating2.isChecked = false; uiRating3.isChecked = false; uiRating4.isChecked = false
            }
            R.id.uiRating4 -> if (checked) {
                uiRating1.isChecked = false; uiRating2.isChecked = false; uiRating3.isChecked = false; uiRating5.isChecked = false
            }
            R.id.uiRating3 -> if (checked) {
                uiRating1.isChecked = false; uiRating2.isChecked = false; uiRating4.isChecked = false; uiRating5.isChecked = false
            }
            R.id.uiRating2 -> if (checked) {
                uiRating1.isChecked = false; uiRating3.isChecked = false; uiRating4.isChecked = false; uiRating5.isChecked = false
            }
            R.id.uiRating1 -> if (checked) {
                uiRating2.isChecked = false; uiRating3.isChecked = false; uiRating4.isChecked = false; uiRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the chat group: only a newly checked box clears its siblings.
     */
    fun chatRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.chatRating5 -> if (checked) {
                chatRating1.isChecked = false; chatRating2.isChecked = false; chatRating3.isChecked = false; chatRating4.isChecked = false
            }
            R.id.chatRating4 -> if (checked) {
                chatRating1.isChecked = false; chatRating2.isChecked = false; chatRating3.isChecked = false; chatRating5.isChecked = false
            }
            R.id.chatRating3 -> if (checked) {
                chatRating1.isChecked = false; chatRating2.isChecked = false; chatRating4.isChecked = false; chatRating5.isChecked = false
            }
            R.id.chatRating2 -> if (checked) {
                chatRating1.isChecked = false; chatRating3.isChecked = false; chatRating4.isChecked = false; chatRating5.isChecked = false
            }
            R.id.chatRating1 -> if (checked) {
                chatRating2.isChecked = false; chatRating3.isChecked = false; chatRating4.isChecked = false; chatRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the service group, applied only when the tap leaves the box
     * checked.
     */
    fun serviceRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.serviceRating5 -> if (checked) {
                serviceRating1.isChecked = false; serviceRating2.isChecked = false; serviceRating3.isChecked = false; serviceRating4.isChecked = false
            }
            R.id.serviceRating4 -> if (checked) {
                serviceRating1.isChecked = false; serviceRating2.isChecked = false; serviceRating3.isChecked = false; serviceRating5.isChecked = false
            }
            R.id.serviceRating3 -> if (checked) {
                serviceRating1.isChecked = false; serviceRating2.isChecked = false; serviceRating4.isChecked = false; serviceRating5.isChecked = false
            }
            R.id.serviceRating2 -> if (checked) {
                serviceRating1.isChecked = false; serviceRating3.isChecked = false; serviceRating4.isChecked = false; serviceRating5.isChecked = false
            }
            R.id.serviceRating1 -> if (checked) {
                serviceRating2.isChecked = false; serviceRating3.isChecked = false; serviceRating4.isChecked = false; serviceRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the report group; tapping an already checked box just unchecks it
     * and clears nothing else.
     */
    fun reportRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.reportRating5 -> if (checked) {
                reportRating1.isChecked = false; reportRating2.isChecked = false; reportRating3.isChecked = false; reportRating4.isChecked = false
            }
            R.id.reportRating4 -> if (checked) {
                reportRating1.isChecked = false; reportRating2.isChecked = false; reportRating3.isChecked = false; reportRating5.isChecked = false
            }
            R.id.reportRating3 -> if (checked) {
                reportRating1.isChecked = false; reportRating2.isChecked = false; reportRating4.isChecked = false; reportRating5.isChecked = false
            }
            R.id.reportRating2 -> if (checked) {
                reportRating1.isChecked = false; reportRating3.isChecked = false; reportRating4.isChecked = false; reportRating5.isChecked = false
            }
            R.id.reportRating1 -> if (checked) {
                reportRating2.isChecked = false; reportRating3.isChecked = false; reportRating4.isChecked = false; reportRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the localization group.
     */
    fun localizationRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.localizationRating5 -> if (checked) {
                localizationRating1.isChecked = false; localizationRating2.isChecked = false; localizationRating3.isChecked = false; localizationRating4.isChecked = false
            }
            R.id.localizationRating4 -> if (checked) {
                localizationRating1.isChecked = false; localizationRating2.isChecked = false; localizationRating3.isChecked = false; localizationRating5.isChecked = false
            }
            R.id.localizationRating3 -> if (checked) {
                localizationRating1.isChecked = false; localizationRating2.isChecked = false; localizationRating4.isChecked = false; localizationRating5.isChecked = false
            }
            R.id.localizationRating2 -> if (checked) {
                localizationRating1.isChecked = false; localizationRating3.isChecked = false; localizationRating4.isChecked = false; localizationRating5.isChecked = false
            }
            R.id.localizationRating1 -> if (checked) {
                localizationRating2.isChecked = false; localizationRating3.isChecked = false; localizationRating4.isChecked = false; localizationRating5.isChecked = false
            }
        }
    }

    /**
     * Same one-of-five rule for the documentation group, the last of the seven that submitProcess
     * counts.
     */
    fun documentationRatingCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        // Check which checkBox was clicked
        when (view.id) {
            R.id.documentationRating5 -> if (checked) {
                documentationRating1.isChecked = false; documentationRating2.isChecked = false; documentationRating3.isChecked = false; documentationRating4.isChecked = false
            }
            R.id.documentationRating4 -> if (checked) {
                documentationRating1.isChecked = false; documentationRating2.isChecked = false; documentationRating3.isChecked = false; documentationRating5.isChecked = false
            }
            R.id.documentationRating3 -> if (checked) {
                documentationRating1.isChecked = false; documentationRating2.isChecked = false; documentationRating4.isChecked = false; documentationRating5.isChecked = false
            }
            R.id.documentationRating2 -> if (checked) {
                documentationRating1.isChecked = false; documentationRating3.isChecked = false; documentationRating4.isChecked = false; documentationRating5.isChecked = false
            }
            R.id.documentationRating1 -> if (checked) {
                documentationRating2.isChecked = false; documentationRating3.isChecked = false; documentationRating4.isChecked = false; documentationRating5.isChecked = false
            }
        }
    }

    /**
     * Validates the form and builds the payload, returning the JSON and the Android ID as a pair,
     * or null in place of the JSON when any check fails. The Android ID is returned in both cases,
     * so callers must look at the first element to tell success from failure.
     */
    fun submitProcess(checkBoxItems: List<CheckBox>, textInputItems: List<TextInputEditText>):
            Pair<JSONObject?, String> {

        // Read before any validation so that both the failure and success pairs carry the same
        // identifier.
        val androidId = Settings.Secure.getString(this.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

        // Three accumulators; only the checked list and the text list end up in the returned JSON.
        val checkedCheckBoxesJsonArray = JSONArray()
        val uncheckedCheckBoxesJsonArray = JSONArray()
        val textFieldsJsonArray = JSONArray()

        // Shared early-exit value; every rejection path returns this same instance.
        val invalidInputPair = Pair(null, androidId)

        // Checks
        for (checkBox: CheckBox in checkBoxItems) {
            // Sorts each box by its current checked state. Boxes are visited in list order, so
            // checked tags appear in category order: overall, ui, chat, service, report,
            // localization, documentation.
            val checkedState: String = if (checkBox.isChecked) "checkedBoxes" else "uncheckedBoxes"
            // The view tag becomes the JSON value; a box with no tag set yields the text "null",
            // because Kotlin's toString on a null reference returns that.
            val tag: String = checkBox.tag.toString()

            // Feeds the count check below. Example: if six groups are answered and documentation
            // is left blank, the array length is 6, so the pair with a null JSON is returned
            // before the text fields are read.
            when(checkedState) {
                "checkedBoxes" -> { checkedCheckBoxesJsonArray.put(tag) }
                else -> { uncheckedCheckBoxesJsonArray.put(tag) }
            }
        }
        // One rating is required in each of the seven categories
        if (checkedCheckBoxesJsonArray.length() != 7) { return invalidInputPair }

        // Text Fields
        for (textField: TextInputEditText in textInputItems) {
            // Rejects a null or zero-length field and stops at the first one; a field holding only
            // spaces has length above zero and passes.
            if (textField.text == null || textField.text!!.isEmpty()) { return invalidInputPair }
            // The field's tag becomes the JSON key, so each text entry becomes a one-key object
            // such as {tag: text}, kept in list order.
            val key: String = textField.tag.toString()
            val value: String = textField.text.toString()
            val fieldJson = JSONObject()
            fieldJson.put(key, value)
            textFieldsJsonArray.put(fieldJson)
        }
        // The result has the shape {"checkedBoxes": [tags...], "description": [{tag: text}, ...]}
        // and always holds exactly seven checked tags and one entry per text field.
        val jsonObject = JSONObject()
        jsonObject.put("checkedBoxes", checkedCheckBoxesJsonArray)
        jsonObject.put("description", textFieldsJsonArray)
        return Pair(jsonObject, androidId)
    }

    /**
     * Binds every view before any listener is set. The lateinit fields must be assigned here
     * because the click handlers and submit read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every rating id and both text-field ids looked up below must exist in this layout.
        setContentView(R.layout.feedback_product_feeback)

        // Binding order mirrors the field declarations: for each category, 5 down to 1.
        overallRating5 = findViewById(R.id.overallRating5)
        overallRating4 = findViewById(R.id.overallRating4)
        overallRating3 = findViewById(R.id.overallRating3)
        overallRating2 = findViewById(R.id.overallRating2)
        overallRating1 = findViewById(R.id.overallRating1)
        uiRating5 = findViewById(R.id.uiRating5)
        uiRating4 = findViewById(R.id.uiRating4)
        uiRating3 = findViewById(R.id.uiRating3)
        uiRating2 = findViewById(R.id.uiRating2)
        uiRating1 = findViewById(R.id.uiRating1)
        chatRating5 = findViewById(R.id.chatRating5)
        chatRating4 = findViewById(R.id.chatRating4)
        chatRating3 = findViewById(R.id.chatRating3)
        chatRating2 = findViewById(R.id.chatRating2)
        chatRating1 = findViewById(R.id.chatRating1)
        serviceRating5 = findViewById(R.id.serviceRating5)
        serviceRating4 = findViewById(R.id.serviceRating4)
        serviceRating3 = findViewById(R.id.serviceRating3)
        serviceRating2 = findViewById(R.id.serviceRating2)
        serviceRating1 = findViewById(R.id.serviceRating1)
        reportRating5 = findViewById(R.id.reportRating5)
        reportRating4 = findViewById(R.id.reportRating4)
        reportRating3 = findViewById(R.id.reportRating3)
        reportRating2 = findViewById(R.id.reportRating2)
        reportRating1 = findViewById(R.id.reportRating1)
        localizationRating5 = findViewById(R.id.localizationRating5)
        localizationRating4 = findViewById(R.id.localizationRating4)
        localizationRating3 = findViewById(R.id.localizationRating3)
        localizationRating2 = findViewById(R.id.localizationRating2)
        localizationRating1 = findViewById(R.id.localizationRating1)
        documentationRating5 = findViewById(R.id.documentationRating5)
        documentationRating4 = findViewById(R.id.documentationRating4)
        documentationRating3 = findViewById(R.id.documentationRating3)
        documentationRating2 = findViewById(R.id.documentationRating2)
        documentationRating1 = findViewById(R.id.documentationRating1)

        // The two required text fields; their order fixes the order of entries in the
        // "description" array.
        val textInputItems = listOf(
            findViewById<TextInputEditText>(R.id.shareOverallFeedbackDescription),
            findViewById<TextInputEditText>(R.id.integrationFeedbackDescription)
        )

        // All thirty-five boxes in one flat list; submitProcess only counts checked ones, so the
        // grouping into sevens is kept by the click handlers, not by this list.
        val checkBoxItems = listOf(
            overallRating5, overallRating4, overallRating3, overallRating2, overallRating1,
            uiRating5, uiRating4, uiRating3, uiRating2, uiRating1, chatRating5, chatRating4,
            chatRating3, chatRating2, chatRating1, serviceRating5, serviceRating4, serviceRating3,
            serviceRating2, serviceRating1, reportRating5, reportRating4, reportRating3, reportRating2,
            reportRating1, localizationRating5, localizationRating4, localizationRating3, localizationRating2,
            localizationRating1, documentationRating5, documentationRating4, documentationRating3, documentationRating2, documentationRating1
        )

        // A card view is used as the button; only its click listener matters here.
        val submitButton = findViewById<MaterialCardView>(R.id.submitProductFeedbackButton)

        // Each click re-reads the current view state, so repeated submits send whatever the form
        // shows at that moment.
        submitButton.setOnClickListener {
            // No validation or JSON building happens while offline; the user only gets a toast.
            if (isInternetConnected(applicationContext)) {
                // The whole pair is matched rather than result.first alone.
                when (val result: Pair<JSONObject?, String> = this.submitProcess(checkBoxItems, textInputItems)) {
                    // Pair equality compares both parts; the second part is compared with itself,
                    // so this branch matches exactly when the first part is null.
                    Pair(null, result.second) -> { Toast.makeText(this, "Please Fill Entire Form", Toast.LENGTH_LONG).show() }
                    else -> { this.firebaseInstance.saveToDatabase("prof", result.first.toString(), result.second) {
                            when (it) {
                                // Status 1 is the only value treated as success; any other integer
                                // shows the error toast and leaves the form filled in, so the user
                                // can resubmit.
                                1 -> {
                                    Toast.makeText(this, "Response Submitted", Toast.LENGTH_SHORT).show()
                                    // Empties both text fields; the next submit will fail the
                                    // empty-field check until they are filled again.
                                    for (item: TextInputEditText in textInputItems) { item.text?.clear() }
                                    // Unchecks every rating box directly, bringing each group back
                                    // to none checked.
                                    for (item: CheckBox in checkBoxItems) { item.isChecked = false }
                                }
                                else -> { Toast.makeText(this, "Error Submitting Response", Toast.LENGTH_SHORT).show() }
                            }
                        }
                    }
                }
            } else { Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show() }
        }
    }
}
