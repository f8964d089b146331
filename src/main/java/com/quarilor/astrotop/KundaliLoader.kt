/*
 * Shows a loader layout with a black status bar. It then hands over to the Kundali activity from a
 * main-thread coroutine and finishes itself, so Back does not return here.
 */
package com.quarilor.astrotop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class KundaliLoader : AppCompatActivity() {
    private val activityScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kundali_loader)

        window.statusBarColor = Color.BLACK

        activityScope.launch {

            val intent = Intent(this@KundaliLoader, Kundali::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here drops the hand-over if the activity is destroyed before the launched
        // block runs.
        activityScope.cancel()
    }
}
