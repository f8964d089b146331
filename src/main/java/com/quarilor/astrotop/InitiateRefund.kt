/*
 * Shows the refund screen layout and opens the RefundPolicy activity when its refund policies card
 * is tapped.
 */
package com.quarilor.astrotop

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.card.MaterialCardView

class InitiateRefund : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_payment_initiate_refund)

        // Must follow setContentView, which supplies this card.
        val refundPolicies : MaterialCardView = findViewById(R.id.refundPolicies)
        refundPolicies.setOnClickListener{
            startActivity(Intent(this,RefundPolicy::class.java))
        }

    }
}
