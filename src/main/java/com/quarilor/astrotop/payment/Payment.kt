/*
 * Starts a Razorpay checkout for an INR consultation charge and later looks up a payment through
 * Razorpay's REST payments endpoint. initiatePayment builds the checkout options and opens them on
 * a caller-supplied Checkout. fetchPaymentDetails makes an authenticated GET on the IO dispatcher
 * and hands the parsed JSON, or null, to a callback on the main thread. paymentData consumes that
 * callback by printing selected fields.
 */
package com.quarilor.astrotop.payment

import android.app.Activity
import android.util.Base64
import android.widget.Toast
import com.razorpay.Checkout
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class Payment {

    fun initiatePayment(context: Activity, amount: Float, co: Checkout) {

        try {
            val options = JSONObject()

            options.put("name", "AstroTop")
            options.put("description", "Consult Horoscope")
            options.put("currency", "INR")
            options.put("amount", amount)

            // Retry settings nested under the "retry" key, enabled with a max count of 3.
            val retryObj = JSONObject()
            retryObj.put("enabled", true)
            retryObj.put("max_count", 3)
            options.put("retry", retryObj)

            val prefill = JSONObject()
            prefill.put("email", "test@example.com")
            prefill.put("contact", "+915550100000")

            options.put("prefill", prefill)

            // open razorpay to checkout activity
            co.open(context, options)
        } catch (e: Exception) {
            // Any exception from building the options or opening checkout ends here as a long
            // toast and is not rethrown.
            Toast.makeText(context, "Error Serving Request ! Kindly Retry ", Toast.LENGTH_LONG).show()

        }
    }
    fun fetchPaymentDetails(paymentId: String, callback: (JSONObject?) -> Unit) {
        val client = OkHttpClient()
        val keyId = "YOUR_KEY_ID"
        val keySecret = "YOUR_KEY_SECRET"

        // Encode key_id and key_secret to Base64
        val credentials = "$keyId:$keySecret"
        // Basic auth value: the "id:secret" bytes Base64-encoded, with NO_WRAP keeping line breaks
        // out of the header.
        val encodedCredentials = "Basic ${Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)}"

        // Neither scope nor job is stored, so the request runs independently of the caller.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val request = Request.Builder()
                .url("https://api.razorpay.com/v1/payments/${paymentId}")
                .addHeader("Authorization", encodedCredentials)
                .build()

            try {
                val response = client.newCall(request).execute()
                // Non-2xx responses and a missing body both yield null, the same value the catch
                // blocks report.
                val result = if (response.isSuccessful) {
                    response.body?.string()?.let { JSONObject(it) }
                } else {
                    null
                }

                // Return the result to the main thread
                withContext(Dispatchers.Main) {
                    callback(result)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    fun paymentData(paymentId: String) {
        fetchPaymentDetails(paymentId) { paymentDetails ->
            if (paymentDetails != null) {
                val transactionId = paymentDetails.getString("id")
                // A missing or unconvertible field throws here, inside the callback; that
                // exception reaches fetchPaymentDetails' generic catch, which calls back again
                // with null and prints the failure line.
                val amount = paymentDetails.getInt("amount")
                val currency = paymentDetails.getString("currency")
                val status = paymentDetails.getString("status")
                val createdAt = paymentDetails.getString("created_at")

                // Print the details
                println("Transaction ID: $transactionId")
                println("Amount: $amount")
                println("Currency: $currency")
                println("Status: $status")
                println("Created At: $createdAt")
            } else {
                println("Failed to fetch payment details")
            }
        }
    }
}
