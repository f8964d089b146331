/*
 * Payment help screen. Two cards open VerifyTransaction and InitiateRefund, and a third card
 * submits a free-text query. On a submit tap the handler checks connectivity, then calls
 * submitProcess to build a JSON payload and read the device's ANDROID_ID. It hands both to
 * firebaseInstance.saveToDatabase under "payi", and the callback shows a toast and clears the
 * inputs on success. submitProcess reads its views with findViewById, so it needs the content view
 * set in onCreate.
 */
package com.quarilor.astrotop

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.quarilor.astrotop.utilities.isInternetConnected
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FirebaseDatabase

class PaymentQueries : AppCompatActivity() {

    /**
     * Created together with the activity and shared by every submit tap.
     */
    val firebaseInstance = FirebaseDatabase()

    // Returns a null payload when the description field is empty
    fun submitProcess(checkBoxItems: List<CheckBox>?, textInputItems: List<TextInputEditText>): Pair<JSONObject?, String> {
        val userId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        val checkedBoxes = JSONArray()
        val description = JSONArray()
        val edText = findViewById<TextInputEditText>(R.id.otherPaymentQueriesDescription).text
        // Emptiness is judged only from the otherPaymentQueriesDescription view, not from
        // textInputItems. The userId is returned on both paths.
        if (edText.isNullOrEmpty()) {
            return Pair(null, userId)
        }
        for (field in textInputItems) {
            // field.tag is nullable, so an untagged field gets the key "null". Each field becomes
            // its own one-key object, which keeps field order and allows repeated keys.
            val key = field.tag.toString()
            val value = field.text.toString()
            description.put(
                JSONObject().apply {
                    put(key, value)
                }
            )
        }
        // For one field tagged "desc" holding "charged twice", this gives
        // {"checkedBoxes":[],"description":[{"desc":"charged twice"}]}.
        return Pair(
            JSONObject().apply {
                put("checkedBoxes", checkedBoxes)
                put("description", description)
            },
            userId
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_payment_queries)

        val verifyProblems = findViewById<MaterialCardView>(R.id.verifyTransaction)
        verifyProblems.setOnClickListener {
            startActivity(Intent(this, VerifyTransaction::class.java))
        }
        val initiateRefundRequest = findViewById<MaterialCardView>(R.id.initiateRefundRequest)
        initiateRefundRequest.setOnClickListener {
            startActivity(Intent(this, InitiateRefund::class.java))
        }

        // This list holds the same view that submitProcess checks, so clearing it after a
        // successful save resets that check.
        val textInputsList = listOf<TextInputEditText>(
            findViewById(R.id.otherPaymentQueriesDescription)
        )
        val otherPaymentQueries = findViewById<MaterialCardView>(R.id.submitOtherPaymentQuery)
        otherPaymentQueries.setOnClickListener {
            // Connectivity is checked before the payload is built, so an empty description is only
            // reported when the device is online.
            if (isInternetConnected(applicationContext)) {
                val (submissionData, userId) = submitProcess(
                    null,
                    textInputsList
                )
                if (submissionData == null) {
                    Toast.makeText(this, "Please Fill Issue Description", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // The payload is sent as a JSON string. Only a status of 1 counts as success. Any
                // other value shows an error and keeps the typed text so the user can resubmit.
                firebaseInstance.saveToDatabase("payi", submissionData.toString(), userId) { success: Int ->
                    if (success == 1) {
                        Toast.makeText(this, "Response Submitted", Toast.LENGTH_SHORT).show()
                        for (item in textInputsList) {
                            item.text?.clear()
                        }
                    } else {
                        Toast.makeText(this, "Error Submitting Response", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
