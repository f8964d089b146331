/*
 * Shows the refund policy screen by inflating its layout, with no other behavior.
 */
package com.quarilor.astrotop

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class RefundPolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_payment_queries_refund_policy)
    }
}
