package com.quarilor.astrotop

import android.text.Editable
import android.widget.AutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchCitiesInto(
    kundali: Kundali,
    text: Editable,
    setSelectedCity: AutoCompleteTextView
) {
    // Any failure in the search or the UI update is only printed, so the suggestions stay as they
    // were and the caller sees no error.
    try {
        // Fetch cities off the main thread
        val searchResult = withContext(Dispatchers.IO) {
            kundali.searchCities(text.toString())
        }
        println("4808")

        // Update UI on the main thread with the matching city names
        withContext(Dispatchers.Main) {
            // Show the matching city names (List<String>) for selection
            kundali.updateCityAdapter(searchResult.toMutableList(), setSelectedCity)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
