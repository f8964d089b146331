/*
 * Rebinds the autocomplete field to a new adapter over the given matches. Nothing here switches
 * dispatcher, so callers must run it on the main thread.
 */
package com.quarilor.astrotop

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

suspend fun Kundali.updateCityAdapter(
    matchingCityNames: MutableList<String>,
    setSelectedCity: AutoCompleteTextView,
) {
    val adapter = ArrayAdapter(this@updateCityAdapter, android.R.layout.simple_dropdown_item_1line, matchingCityNames)
    setSelectedCity.setAdapter(adapter)
}
