package com.quarilor.astrotop

import android.text.Editable
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AboutYou.showMatchingCities(s: Editable, setSelectedCity: AutoCompleteTextView) {
    try {
        val query = s.toString()  // Get the query from the editable s

        // Capture matchingCityNames from the background thread and use it later on the main thread
        val matchingCityNames = withContext(Dispatchers.IO) {
            // The search runs off the main thread; only its result is carried back.
            searchCities(query)
        }
        println("4808")
        // Update UI on the main thread
        withContext(Dispatchers.Main) {
            // Each call replaces the adapter. On any exception the previous adapter stays.
            val adapter = ArrayAdapter(this@showMatchingCities, android.R.layout.simple_dropdown_item_1line, matchingCityNames)
            setSelectedCity.setAdapter(adapter)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
