package com.quarilor.astrotop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows splash_screen for a fixed 3000 ms, then hands over to MainActivity; the delay does not
 * wait on any loading.
 */
class SplashScreen : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash_screen)
        window.statusBarColor = Color.BLACK

        // Add a delay of 3 seconds (3000 milliseconds) using Handler
        handler.postDelayed({
            // After the delay, launch the main activity
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
            finish() // Close the splash screen to prevent going back to it
        }, 3000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
