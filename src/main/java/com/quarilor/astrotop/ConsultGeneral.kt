/*
 * Shows the static consult_general layout as a screen, adding no behaviour of its own.
 */
package com.quarilor.astrotop

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class ConsultGeneral : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.consult_general)
    }
}
