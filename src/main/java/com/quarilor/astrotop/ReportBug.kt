/*
 * Collects a bug report from a form with three severity check boxes and six text fields, and sends
 * it through FirebaseDatabase under the key "repb". The severity click handler keeps at most one
 * severity box checked. When the submit card is tapped with a network connection, submitProcess
 * turns the form into JSON and returns it with the device's ANDROID_ID. The JSON is null when the
 * form is incomplete. On a reported success, every field and box is reset.
 */
package com.quarilor.astrotop

import android.annotation.SuppressLint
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

class ReportBug : AppCompatActivity() {
    /**
     * The severity boxes are bound in onCreate, and both the click handler and submitProcess rely
     * on them. Touching them before onCreate throws, because they are lateinit.
     */
    private lateinit var severityCritical: CheckBox
    private lateinit var severityNormal: CheckBox
    private lateinit var severityMinor: CheckBox
    val firebaseInstance = FirebaseDatabase()
    /**
     * Casts the clicked view to CheckBox, so any other view type throws. Checking one severity box
     * clears the other two. Unchecking a box leaves the others alone, so zero boxes checked is
     * possible and is caught later by submitProcess.
     */
    fun bugSeverityCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.severityCritical -> if (checked) {
                severityMinor.isChecked = false
                severityNormal.isChecked = false
            }
            R.id.severityNormal -> if (checked) {
                severityCritical.isChecked = false
                severityMinor.isChecked = false
            }
            R.id.severityMinor -> if (checked) {
                severityCritical.isChecked = false
                severityNormal.isChecked = false
            }
        }
    }
    @SuppressLint("HardwareIds")
    fun submitProcess(checkBoxItems: List<CheckBox>,
                      textInputItems: List<TextInputEditText>): Pair<JSONObject?, String> {
        // The ID is read before any validation and is returned even when the form is rejected.
        val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        var completeFormTest = false
        val checkedJsonArray = JSONArray()
        val unCheckedJsonArray = JSONArray()
        val descriptionArray = JSONArray()
        // Each box's tag string goes into the checked or unchecked array. The tags, not the view
        // IDs, are what appear in the JSON.
        for (checkBox in checkBoxItems) {
            val selectionState = if (checkBox.isChecked) {
                "checkedBoxes"
            } else {
                "uncheckedBoxes"
            }
            val tagString = checkBox.tag.toString()
            if (selectionState == "checkedBoxes") {
                checkedJsonArray.put(tagString)
            } else {
                unCheckedJsonArray.put(tagString)
            }
        }
        // Exactly one severity has to be selected
        if (checkedJsonArray.length()==1){
            completeFormTest = true
        }
        // Text fields are checked only after the severity test passes. The first empty field stops
        // the loop and rejects the form, and text that is only spaces counts as filled.
        if (completeFormTest) {
            for (textInputItem in textInputItems){
                val textFilled = if (textInputItem.text.isNullOrEmpty()) {
                    ""
                } else {
                    textInputItem.text
                }
                if (textFilled.isNullOrEmpty()){
                    completeFormTest = false
                    break
                }
                val textFilledTag = textInputItem.tag.toString()
                descriptionArray.put(
                    JSONObject().apply {
                        put(textFilledTag, textFilled.toString())
                    }
                )
            }
        }
        // On success the JSON has this shape: {"checkedBoxes":["<severity
        // tag>"],"description":[{"<field tag>":"<text>"}, ...]}, with one description object per
        // field, in list order.
        if (completeFormTest) {
            val jsonData = JSONObject().apply {
                put("checkedBoxes", checkedJsonArray)
                put("description", descriptionArray)
            }
            return Pair(jsonData, androidId)
        }
        return Pair(null, androidId)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_report_bug)
        severityCritical = findViewById(R.id.severityCritical)
        severityNormal = findViewById(R.id.severityNormal)
        severityMinor = findViewById(R.id.severityMinor)
        // The order of this list sets the order of the "description" array.
        val descriptionItems = listOf(
            findViewById<TextInputEditText>(R.id.bugTitle),
            findViewById<TextInputEditText>(R.id.summaryOfBug),
            findViewById<TextInputEditText>(R.id.stepsToReproduceBug),
            findViewById<TextInputEditText>(R.id.actualVsExpectedResults),
            findViewById<TextInputEditText>(R.id.environmentDetails),
            findViewById<TextInputEditText>(R.id.bugSeverityDescription)
        )
        val checkBoxItems = listOf(
            severityCritical, severityNormal, severityMinor
        )
        // The connection is checked first, so an offline tap shows a toast and never builds the
        // report.
        findViewById<MaterialCardView>(R.id.submitReportBugButton).setOnClickListener {
            val internetStatus = applicationContext.isInternetConnected()
            if (internetStatus) {
                val (jsonValue, deviceId) = submitProcess(checkBoxItems, descriptionItems)
                if (jsonValue == null) {
                    Toast.makeText(this, "Please Fill Entire Form", Toast.LENGTH_LONG).show()
                } else {
                    // A response of 1 is treated as success. Any other value shows an error toast
                    // and keeps the form as entered so it can be resent.
                    firebaseInstance.saveToDatabase("repb", jsonValue.toString(), deviceId) { response ->
                        if (response == 1) {
                            Toast.makeText(this, "Response Submitted", Toast.LENGTH_SHORT).show()
                            // Clearing the text and unchecking every box leaves the form empty, so
                            // an immediate second tap is rejected as incomplete.
                            for (item in descriptionItems) {
                                item.text?.clear()
                            }
                            for (checkBox in checkBoxItems) {
                                checkBox.isChecked = false
                            }
                        } else {
                            Toast.makeText(this, "Error Submitting Response", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
