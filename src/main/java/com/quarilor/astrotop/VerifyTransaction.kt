/*
 * Screen that only shows the help_payment_verify_transaction layout when created, with no state or
 * input handling.
 */
package com.quarilor.astrotop

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class VerifyTransaction : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_payment_verify_transaction)
    }
}
