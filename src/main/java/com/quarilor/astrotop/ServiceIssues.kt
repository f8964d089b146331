/*
 * Collects a service feedback form of five rows of three checkboxes plus six free-text boxes, and
 * sends it as JSON when the submit card is tapped. Each row's click handler unchecks the other two
 * boxes when one is checked, so a row holds at most one choice. On submit, the listener set in
 * onCreate checks connectivity, then submitProcess turns the checkbox tags and text values into a
 * payload paired with the device's ANDROID_ID. A null payload means fewer than five boxes were
 * ticked and produces a prompt instead of a save, while a save reported as successful clears the
 * whole form.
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
 * All checkbox fields are lateinit and assigned in onCreate, so a handler reached before onCreate
 * would throw UninitializedPropertyAccessException.
 */
class ServiceIssues : AppCompatActivity() {

    /**
     * The fifteen checkbox fields form five rows of three, one row per prefix, and are read by the
     * row handlers and by the checkboxes list built in onCreate.
     */
    private lateinit var crtRealTime: CheckBox
    private lateinit var crtNoraml: CheckBox
    private lateinit var crtAbnormal: CheckBox

    private lateinit var citBest: CheckBox
    private lateinit var citGood: CheckBox
    private lateinit var citBad: CheckBox

    private lateinit var prqBest: CheckBox
    private lateinit var prqGood: CheckBox
    private lateinit var prqBad: CheckBox

    private lateinit var ksrBest: CheckBox
    private lateinit var ksrGood: CheckBox
    private lateinit var ksrBad: CheckBox

    private lateinit var msrBest: CheckBox
    private lateinit var msrGood: CheckBox
    private lateinit var msrBad: CheckBox


    /**
     * A handler acts only when the tapped box has just become checked, and then clears the other
     * two boxes in its row. Unchecking a box changes nothing else, so a row can end up empty,
     * which then counts against the five-box minimum in submitProcess. Example: tapping crtNoraml
     * while crtRealTime is checked leaves only crtNoraml checked.
     */
    fun chatResponseTimeCheckBoxClick(view: View) {
        val isChecked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.crtRealTime -> if (isChecked) {
                crtNoraml.isChecked = false
                crtAbnormal.isChecked = false
            }
            R.id.crtNoraml -> if (isChecked) {
                crtRealTime.isChecked = false
                crtAbnormal.isChecked = false
            }
            R.id.crtAbnormal -> if (isChecked) {
                crtRealTime.isChecked = false
                crtNoraml.isChecked = false
            }
        }
    }

    /**
     * Same one-of-three rule as the handler above, applied to the cit row.
     */
    fun chatInteractionTimeCheckBoxClick(view: View) {
        val isChecked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.citBest -> if (isChecked) {
                citGood.isChecked = false
                citBad.isChecked = false
            }
            R.id.citGood -> if (isChecked) {
                citBest.isChecked = false
                citBad.isChecked = false
            }
            R.id.citBad -> if (isChecked) {
                citBest.isChecked = false
                citGood.isChecked = false
            }
        }
    }

    /**
     * Same one-of-three rule, applied to the prq row.
     */
    fun pdfReportQualityCheckBoxClick(view: View) {
        val isChecked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.prqBest -> if (isChecked) {
                prqGood.isChecked = false
                prqBad.isChecked = false
            }
            R.id.prqGood -> if (isChecked) {
                prqBest.isChecked = false
                prqBad.isChecked = false
            }
            R.id.prqBad -> if (isChecked) {
                prqBest.isChecked = false
                prqGood.isChecked = false
            }
        }
    }

    /**
     * Same one-of-three rule, applied to the ksr row.
     */
    fun kundliSectionReviewCheckBoxClick(view: View) {
        val isChecked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.ksrBest -> if (isChecked) {
                ksrGood.isChecked = false
                ksrBad.isChecked = false
            }
            R.id.ksrGood -> if (isChecked) {
                ksrBest.isChecked = false
                ksrBad.isChecked = false
            }
            R.id.ksrBad -> if (isChecked) {
                ksrBest.isChecked = false
                ksrGood.isChecked = false
            }
        }
    }

    /**
     * Same one-of-three rule, applied to the msr row.
     */
    fun matchmakerSectionReviewCheckBoxClick(view: View) {
        val isChecked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.msrBest -> if (isChecked) {
                msrGood.isChecked = false
                msrBad.isChecked = false
            }
            R.id.msrGood -> if (isChecked) {
                msrBest.isChecked = false
                msrBad.isChecked = false
            }
            R.id.msrBad -> if (isChecked) {
                msrGood.isChecked = false
                msrBest.isChecked = false
            }
        }
    }

    /**
     * The device id is read before the check, so both the rejected and the accepted outcomes
     * return it as the second value of the pair.
     */
    fun submitProcess(
        checkBoxItems: List<CheckBox>,
        textInputItems: List<TextInputEditText>
    ): Pair<JSONObject?, String> {

        val deviceId = Settings.Secure.getString(
            this.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
        )

        val checkedBoxes = JSONArray()
        val unCheckedBoxes = JSONArray()
        val description = JSONArray()

        // Tags are appended in list order. A box without a tag contributes the string "null",
        // because Kotlin's toString on a null value gives "null".
        checkBoxItems.forEach { checkbox ->
            val destinationArray = if (checkbox.isChecked) "checkedBoxes" else "uncheckedBoxes"
            val checkboxTag = checkbox.tag.toString()

            when (destinationArray) {
                "checkedBoxes" -> {
                    checkedBoxes.put(checkboxTag)
                }
                else -> {
                    unCheckedBoxes.put(checkboxTag)
                }
            }
        }


        println(checkedBoxes.length())
        // Five is one checked box per row across five rows, assuming the row handlers keep each
        // row exclusive. Example: with four rows answered, length is 4, so the payload is null and
        // the caller shows the prompt.
        if (checkedBoxes.length() < 5) {
            println(checkedBoxes.length())
            return Pair(null, deviceId)
        } else {
            // Each input becomes its own one-key object {tag: text}, so description holds six such
            // objects in textInputs order. Empty inputs are still included, with an empty string
            // as the value.
            textInputItems.forEach {
                val textComponentTag = it.tag.toString()
                val textValue = it.text.toString()
                val textComponentStructure = JSONObject()
                textComponentStructure.put(textComponentTag, textValue)
                description.put(textComponentStructure)
            }

            // Only the checked tags and the descriptions go into the payload, for example
            // {"checkedBoxes":[five tags],"description":[six objects]}.
            val payload = JSONObject()
            payload.put("checkedBoxes", checkedBoxes)
            payload.put("description", description)

            return Pair(payload, deviceId)
        }
    }

    /**
     * Created as the activity is constructed, and used only by the submit listener.
     */
    val firebaseInstance = FirebaseDatabase()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_service_issues)

        // These lookups must follow setContentView, because findViewById searches the layout that
        // was just inflated.
        this.crtRealTime = findViewById(R.id.crtRealTime)
        this.crtNoraml = findViewById(R.id.crtNoraml)
        this.crtAbnormal = findViewById(R.id.crtAbnormal)

        this.citBest = findViewById(R.id.citBest)
        this.citGood = findViewById(R.id.citGood)
        this.citBad = findViewById(R.id.citBad)

        this.prqBest = findViewById(R.id.prqBest)
        this.prqGood = findViewById(R.id.prqGood)
        this.prqBad = findViewById(R.id.prqBad)

        this.prqBest = findViewById(R.id.prqBest)
        this.prqGood = findViewById(R.id.prqGood)
        this.prqBad = findViewById(R.id.prqBad)

        this.ksrBest = findViewById(R.id.ksrBest)
        this.ksrGood = findViewById(R.id.ksrGood)
        this.ksrBad = findViewById(R.id.ksrBad)

        this.msrBest = findViewById(R.id.msrBest)
        this.msrGood = findViewById(R.id.msrGood)
        this.msrBad = findViewById(R.id.msrBad)

        // The order of this list sets the order of tags in checkedBoxes, and the same list is used
        // to reset every box after a successful save.
        val checkboxes = listOf(
            this.crtRealTime,
            this.crtNoraml,
            this.crtAbnormal,

            this.citBest,
            this.citGood,
            this.citBad,

            this.prqBest,
            this.prqGood,
            this.prqBad,

            this.ksrBest,
            this.ksrGood,
            this.ksrBad,

            this.msrBest,
            this.msrGood,
            this.msrBad
        )

        // The order here sets the order of the entries in the description array.
        val textInputs = listOf(
            findViewById<TextInputEditText>(R.id.chatResponseTimeDescription),
            findViewById<TextInputEditText>(R.id.chatConversationQualityDescription),
            findViewById<TextInputEditText>(R.id.pdfReportQualityDescription),
            findViewById<TextInputEditText>(R.id.kundliSectionDescription),
            findViewById<TextInputEditText>(R.id.matchMakerSectionDescription),
            findViewById<TextInputEditText>(R.id.otherServiceIssueDescription)
        )


        findViewById<MaterialCardView>(R.id.submitServiceIssues).setOnClickListener {

            // Connectivity is checked before anything is collected, so when offline only the toast
            // appears and the form is left untouched.
            if (isInternetConnected(this.applicationContext)) {

                val data = this.submitProcess(checkboxes, textInputs)

                // A null first value is the rejection from submitProcess when fewer than five
                // boxes are checked.
                if (data.first == null) {
                    Toast.makeText(
                        this, "Select Response From Each Section", Toast.LENGTH_LONG
                    ).show()
                } else {

                    // The serialized payload and the device id are passed along with the "seri"
                    // argument. The callback receives an Int, and only 1 is treated as success;
                    // any other value leaves the form filled so the user can tap again.
                    this.firebaseInstance.saveToDatabase(
                        "seri", data.first.toString(), data.second
                    ) { response: Int ->
                        if (response == 1) {
                            Toast.makeText(
                                this, "Response Submitted", Toast.LENGTH_SHORT
                            ).show()
                            // After the reset no box is checked, so a second tap gets the
                            // rejection prompt instead of sending the same answers again.
                            textInputs.forEach { it.text?.clear() }
                            checkboxes.forEach { it.isChecked = false }
                        } else {
                            Toast.makeText(
                                this, "Error Submitting Response", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
            } else {
                Toast.makeText(
                    this, "Please Connect To Internet", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
