/*
 * Reads cities.json on the IO dispatcher, adds each city name to the trie in upper case and to
 * cityNames in lower case, then binds cityNames to the AutoCompleteTextView on the main thread.
 * Results come back through the passed refs and list; any exception is only printed, so a failure
 * leaves the suggestions unset.
 */
package com.quarilor.astrotop

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

internal suspend fun AboutYou.loadCities(jsonFileString: Ref.ObjectRef<String?>, citiesJson: Ref.ObjectRef<JSONArray?>, cityNames: MutableList<String>, setSelectedCity: AutoCompleteTextView) {
    try {
        withContext(Dispatchers.IO) {
            jsonFileString.element = loadJSONFromAsset(this@loadCities, "cities.json")
            citiesJson.element = JSONArray(jsonFileString.element)
            // The !! holds because the line above either assigned a new array or threw.
            val numCities: Int = citiesJson.element!!.length()
            for (i in 0..<numCities) {
                val cityObj: JSONObject = citiesJson.element!!.getJSONObject(i)
                val cityName: String? = cityObj.optString("city", "N/A") // Defaults to "N/A" if the key doesn't exist
                if (cityName != null) {
                    // The trie gets upper case while the dropdown list gets lower case.
                    trie.insert(cityName.uppercase())
                    cityNames.add(cityName.lowercase())

                }
            }
            println("4784")
        }
        withContext(Dispatchers.Main) {
            // Use `this@loadCities` to refer to the AboutYou context for the adapter
            val adapter = ArrayAdapter(this@loadCities, android.R.layout.simple_dropdown_item_1line, cityNames)
            // Views are touched only here, on the main thread.
            setSelectedCity.setAdapter(adapter)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
