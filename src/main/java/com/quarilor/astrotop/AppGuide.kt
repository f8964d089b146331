/*
 * Shows the static app guide screen from the help_app_guide layout, with no further logic.
 */
package com.quarilor.astrotop

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class AppGuide : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_app_guide)
    }

}
