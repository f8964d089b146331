/*
 * Reads cities.json on the IO dispatcher and stores the raw text and parsed array in the caller's
 * Ref holders. Each city is added to the trie in upper case and to cityNames in lower case. The
 * list is then bound to the autocomplete field on the main thread.
 */
package com.quarilor.astrotop

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import kotlin.jvm.internal.Ref

suspend fun Kundali.loadCityData(
    jsonFileString: Ref.ObjectRef<String?>,
    citiesJson: Ref.ObjectRef<JSONArray?>,
    cityNames: MutableList<String>,setSelectedCity: AutoCompleteTextView ) {

    // Any failure, such as a missing asset or malformed JSON, is only printed. The adapter is then
    // left unset, and cityNames may be partly filled.
    try {
        withContext(Dispatchers.IO) {
            jsonFileString.element = loadJSONFromAsset(this@loadCityData, "cities.json")
            citiesJson.element = JSONArray(jsonFileString.element)


            for (i in 0 until citiesJson.element!!.length()) {
                // An entry without a "city" key yields the fallback "N/A", which is still inserted
                // and listed.
                val city = citiesJson.element!!.getJSONObject(i).optString("city", "N/A")

                if (city != null) {
                    trie.insert(city.uppercase())
                    cityNames.add(city.lowercase())
                }
            }
            println("4784")
        }

        // Update the UI on the main thread
        withContext(Dispatchers.Main) {
            val adapter = ArrayAdapter(this@loadCityData, android.R.layout.simple_dropdown_item_1line, cityNames)
            setSelectedCity.setAdapter(adapter)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
