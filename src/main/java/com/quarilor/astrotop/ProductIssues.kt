/*
 * Runs the product-issue report screen: a form of category checkboxes and description fields that
 * is sent as JSON together with the device's ANDROID_ID. The three functional-severity boxes act
 * as a single choice through functionalIssuesCheckBoxClick, and a report is accepted only when one
 * of them is checked. On submit, the click handler checks connectivity, builds the payload with
 * submitProcess and passes it to saveToDatabase. The form is reset only when the callback reports
 * status 1. The lateinit severity fields are assigned in onCreate, so the click handler works only
 * after that runs.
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

class ProductIssues : AppCompatActivity() {
    val firebaseInstance = FirebaseDatabase()
    private lateinit var fiCritical:CheckBox
    private lateinit var fiMajor: CheckBox
    private lateinit var fiMinor: CheckBox

    /**
     * Keeps the severity boxes mutually exclusive: checking one clears the other two. Unchecking a
     * box changes nothing else, so having none selected remains possible.
     */
    fun functionalIssuesCheckBoxClick(view: View){
        // The cast throws ClassCastException if a view other than a CheckBox is passed.
        view as CheckBox
        val checked = view.isChecked

        when (view.getId()) {
            R.id.fiCritical -> {
                if (checked) {
                    fiMinor.setChecked(false)
                    fiMajor.setChecked(false)
                }
            }
            R.id.fiMajor -> {
                if (checked) {
                    fiCritical.setChecked(false)
                    fiMinor.setChecked(false)
                }
            }
            R.id.fiMinor -> {
                if (checked) {
                    fiCritical.setChecked(false)
                    fiMajor.setChecked(false)
                }
            }
        }
    }

     /**
      * Returns the payload, or null when no severity box is checked, paired with the device
      * ANDROID_ID; the id is returned in both cases.
      */
     fun submitProcess(checkBoxItems: List<CheckBox>, textInputItems: List<TextInputEditText>):Pair<JSONObject?,String>{

        val android_id = Settings.Secure.getString(applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID)
        val checkedTags = JSONArray()
        val uncheckedTags = JSONArray()
        val textValues = JSONArray()
        // sort the checkbox tags into checked and unchecked arrays

         for (checkBox in checkBoxItems){
             // The label only chooses which array receives the tag; unchecked tags never reach the
             // payload.
             val checkedState = if (checkBox.isChecked) "checkedBoxes" else "uncheckedBoxes"
             val tagValue = checkBox.tag.toString()
             if (checkedState == "checkedBoxes") checkedTags.put(tagValue) else uncheckedTags.put(tagValue)
        }
    val fiCritical = findViewById<CheckBox>(R.id.fiCritical)
    val fiMajor:CheckBox = findViewById<CheckBox>(R.id.fiMajor)
    val fiMinor = findViewById<CheckBox>(R.id.fiMinor)

    // Check if no box is checked
    if (!(fiCritical.isChecked) && !(fiMajor.isChecked) && !(fiMinor.isChecked)) {
        return Pair(null,android_id)
    }
        // one json object per description field, keyed by the field's tag
         for (field in textInputItems){
             var tag = field.tag.toString()
             var value = "${field.text}"
             var fieldJson = JSONObject()
             fieldJson.put(tag,value)
             textValues.put(fieldJson)
        }

        // Resulting shape is {"checkedBoxes":[tags...], "description":[{tag:text}, ...]}, sent as
        // a string by the click handler.
        val payload = JSONObject()
        payload.put("checkedBoxes",checkedTags)
        payload.put("description",textValues)


        return Pair(payload,android_id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_product_issues)
        fiCritical = findViewById<CheckBox>(R.id.fiCritical)
        fiMajor = findViewById<CheckBox>(R.id.fiMajor)
        fiMinor = findViewById<CheckBox>(R.id.fiMinor)
        var uxNavigation = findViewById<CheckBox>(R.id.uxNavigation)
        var uxLayout = findViewById<CheckBox>(R.id.uxLayout)
        var uxPerformance = findViewById<CheckBox>(R.id.uxPerformace)
        var uxSlowResponse = findViewById<CheckBox>(R.id.uxHevayTrafficSlowResponse)
        var compatibilityBrowser = findViewById<CheckBox>(R.id.compBrowser)
        var compatibilityDevice = findViewById<CheckBox>(R.id.compDevice)
        var contentOutdatedData = findViewById<CheckBox>(R.id.conOutdated)
        var contentServer = findViewById<CheckBox>(R.id.conServer)
        var contentMissingInfo = findViewById<CheckBox>(R.id.conMissingInfo)
        var securityDataLeaks = findViewById<CheckBox>(R.id.spDataLeaks)
        var securityAuthenticationFlaws = findViewById<CheckBox>(R.id.spAuthenticationFlaws)

        // The order of this list sets the order of tags in checkedBoxes, and it also defines which
        // boxes are reset after a successful submit.
        val checkBoxItems = listOf(fiCritical, fiMajor, fiMinor, uxNavigation,uxSlowResponse, uxLayout,uxPerformance,compatibilityBrowser, compatibilityDevice, contentOutdatedData, contentServer,contentMissingInfo, securityDataLeaks, securityAuthenticationFlaws )
        val textInputItems = listOf<TextInputEditText>( findViewById<TextInputEditText>(R.id.functionalIssueDescription), findViewById<TextInputEditText>(R.id.uxIssueDescription),
            findViewById<TextInputEditText>(R.id.compatibilityIssuesDescription), findViewById<TextInputEditText>(R.id.contentIssueDescription),findViewById<TextInputEditText>(R.id.securityPrivacyIssuesDescription),findViewById<TextInputEditText>(R.id.otherProductIssuesDescription), )

        var button = findViewById<MaterialCardView>(R.id.submitProuductIssues)
        button.setOnClickListener {
            // Connectivity is checked before any payload is built, so an offline tap only shows a
            // toast.
            var isInternet = isInternetConnected(applicationContext)
            if(isInternet) {
                val submitObject = submitProcess(checkBoxItems, textInputItems)
                val scopeType = "proi"
                if(submitObject.first == null) {
                    Toast.makeText(this, "Select At Least One Functional Issue", Toast.LENGTH_LONG).show()
                }
                else{
                    // Uses scope "proi"; the callback treats status 1 as success and any other
                    // value as failure.
                    firebaseInstance.saveToDatabase(scopeType, submitObject.first.toString(), submitObject.second){ status ->
                        if(status == 1){
                            Toast.makeText(this,"Response Submitted", Toast.LENGTH_SHORT).show()
                            // The form is cleared only on success, so after a failed send the user
                            // can retry without retyping.
                            for(item in textInputItems){
                                item.text?.clear()
                            }
                            for(item in checkBoxItems) {
                               item.isChecked = false
                            }
                        }
                        else{
                            Toast.makeText(this,"Error Submitting Response", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
          else {
                Toast.makeText(this,"Please Connect To Internet", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
