/*
 * Collects a feature request from a form with two groups of three check boxes, urgency and impact,
 * plus six text fields, and sends it through FirebaseDatabase under the key "fetr". Each group has
 * its own click handler that keeps at most one box in that group checked. Tapping the submit card
 * while online runs submitProcess, which returns the JSON, or null for an incomplete form,
 * together with the device's ANDROID_ID. A response of 1 from the save call clears the whole form,
 * and any other response keeps it.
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

class RequestFeature : AppCompatActivity() {
    /**
     * All six boxes are bound in onCreate. The two click handlers and submitProcess read them, so
     * they must not be used before onCreate.
     */
    private lateinit var urgencyNormal: CheckBox
    private lateinit var urgencyCritical: CheckBox
    private lateinit var urgencyMinor: CheckBox
    private lateinit var impactHigh: CheckBox
    private lateinit var impactMedium: CheckBox
    private lateinit var impactSmall: CheckBox
    val firebaseInstance = FirebaseDatabase()
    /**
     * Casts the view to CheckBox. Checking one impact box clears only the other two impact boxes
     * and never touches urgency, so the two groups stay independent.
     */
    fun featureImpactCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.impactHigh -> if (checked) {
                impactMedium.isChecked = false
                impactSmall.isChecked = false
            }
            R.id.impactMedium -> if (checked) {
                impactHigh.isChecked = false
                impactSmall.isChecked = false
            }
            R.id.impactSmall -> if (checked) {
                impactHigh.isChecked = false
                impactMedium.isChecked = false
            }
        }
    }
    /**
     * This is the urgency group's counterpart of featureImpactCheckBoxClick. Unchecking a box
     * leaves zero urgency boxes checked, which submitProcess then rejects.
     */
    fun featureUrgencyCheckBoxClick(view: View) {
        val checked = (view as CheckBox).isChecked
        when (view.id) {
            R.id.urgencyCritical -> if (checked) {
                urgencyNormal.isChecked = false
                urgencyMinor.isChecked = false
            }
            R.id.urgencyNormal -> if (checked) {
                urgencyCritical.isChecked = false
                urgencyMinor.isChecked = false
            }
            R.id.urgencyMinor -> if (checked) {
                urgencyCritical.isChecked = false
                urgencyNormal.isChecked = false
            }
        }
    }
    @SuppressLint("HardwareIds")
    fun submitProcess(checkBoxItems: List<CheckBox>,
                      textInputItems: List<TextInputEditText>): Pair<JSONObject?, String> {
        // The ANDROID_ID is paired with every result, including a rejected form.
        val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        var completeFormTest = false
        val checkedJsonArray = JSONArray()
        val unCheckedJsonArray = JSONArray()
        val descriptionArray = JSONArray()
        // Tags from all six boxes are pooled into one checked array, so the JSON does not say
        // which group a tag came from.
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
        // One urgency and one impact have to be selected
        if (checkedJsonArray.length()==2){
            completeFormTest = true
        }
        if (completeFormTest) {
            // Any empty field stops validation and returns null, so a blank featureReference
            // rejects the whole request. Text of only spaces passes.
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
        if (completeFormTest) {
            // On success the JSON has this shape: {"checkedBoxes":["<urgency tag>","<impact
            // tag>"],"description":[{"<field tag>":"<text>"}, ...]}. The checked tags follow the
            // order of checkBoxItems, so urgency comes before impact.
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
        setContentView(R.layout.feedback_request_feature)
        urgencyNormal = findViewById(R.id.urgencyNormal)
        urgencyCritical = findViewById(R.id.urgencyCritical)
        urgencyMinor = findViewById(R.id.urgencyMinor)
        impactHigh = findViewById(R.id.impactHigh)
        impactMedium = findViewById(R.id.impactMedium)
        impactSmall = findViewById(R.id.impactSmall)
        // The order of these fields becomes the order of the objects in "description".
        val descriptionItems = listOf(
            findViewById<TextInputEditText>(R.id.featureTitle),
            findViewById<TextInputEditText>(R.id.summaryOfFeature),
            findViewById<TextInputEditText>(R.id.featureContext),
            findViewById<TextInputEditText>(R.id.featurePainPoint),
            findViewById<TextInputEditText>(R.id.featureReference),
            findViewById<TextInputEditText>(R.id.featureUrgencyDescription)
        )
        // Urgency boxes are listed before impact boxes, which fixes the tag order in
        // "checkedBoxes".
        val checkBoxItems = listOf(
            urgencyNormal, urgencyCritical, urgencyMinor, impactHigh, impactMedium, impactSmall
        )
        // The connection is checked before validation. Offline, the tap only shows a toast and
        // neither reads the form nor saves it.
        findViewById<MaterialCardView>(R.id.submitFeatureRequestButton).setOnClickListener {
            val internetStatus = applicationContext.isInternetConnected()
            if (internetStatus) {
                val (jsonValue, deviceId) = submitProcess(checkBoxItems, descriptionItems)
                if (jsonValue == null) {
                    Toast.makeText(this, "Please Fill Entire Form", Toast.LENGTH_LONG).show()
                } else {
                    // Only a response equal to 1 counts as success. Any other value keeps the form
                    // filled so the user can retry.
                    firebaseInstance.saveToDatabase("fetr", jsonValue.toString(), deviceId) { response ->
                        if (response == 1) {
                            Toast.makeText(this, "Response Submitted", Toast.LENGTH_SHORT).show()
                            for (item in descriptionItems) {
                                // Every field is emptied and all six boxes are unchecked, so a
                                // repeated tap fails validation instead of sending a duplicate.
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
