/*
 * Screen that shows the about_you layout when created and holds no other state or logic.
 */
package com.quarilor.astrotop.Inflators

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quarilor.astrotop.R

class AboutYou : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_you)
    }
}
