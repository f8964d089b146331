package unnamed

import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar

import org.json.JSONObject

class FirebaseDatabase {
    /**
     * Root reference of the default database; every record is written directly under it as a
     * child.
     */
    val database: DatabaseReference = com.google.firebase.database.FirebaseDatabase.getInstance().reference

    fun saveToDatabase(objectType: String, jsonObject: String, androidID: String, callback: (Int) -> Unit) {
        val gson = Gson()
        // Parses the JSON text into a generic map so that Firebase stores it as nested values; the
        // anonymous TypeToken keeps the Map<String, Any?> type through erasure.
        val data = gson.fromJson<Map<String, Any?>>(jsonObject, object : TypeToken<Map<String, Any?>>() {}.type)
        val calendar = Calendar.getInstance()
        // Timestamp as year*month*day*hour*minute*second*millisecond, zero-padded
        val pushID = calendar.get(Calendar.YEAR).toString() + "*" +
                (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0') + "*" +
                (calendar.get(Calendar.DAY_OF_MONTH)).toString().padStart(2, '0') + "*" +
                (calendar.get(Calendar.HOUR_OF_DAY)).toString().padStart(2, '0') + "*" +
                (calendar.get(Calendar.MINUTE)).toString().padStart(2, '0') + "*" +
                (calendar.get(Calendar.SECOND)).toString().padStart(2, '0') + "*" +
                (calendar.get(Calendar.MILLISECOND)).toString().padStart(3, '0')

        // For type "note" and device "abc", the key is "note*abc*" followed by the seven timestamp
        // fields; two saves with the same type and device in the same millisecond get the same
        // key, so the later write replaces the earlier one.
        val uniqueKey = objectType + "*" + androidID + "*" + pushID
        val databaseRef = database.child(uniqueKey)
        // Reports 1 on success, 2 on failure
        databaseRef.setValue(data).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                callback(1)
            } else {
                callback(2)
            }
        }
    }

    fun processDatabaseFields(jsonDatabase: String) {
        try {
            val mainJson = JSONObject(jsonDatabase)
            val keys = mainJson.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                // Values that are not JSON objects give null and are skipped.
                val innerJson = mainJson.optJSONObject(key)

                if (innerJson != null) {
                    // Each record is expected to hold a "checkedBoxes" array of strings and a
                    // "description" array of objects.
                    val checkedBoxes = innerJson.optJSONArray("checkedBoxes")
                    val description = innerJson.optJSONArray("description")

                    println("Unique Key: $key")
                    println("Checked Boxes:")
                    for (i in 0 until checkedBoxes.length()) {
                        println("  - ${checkedBoxes.optString(i)}")
                    }

                    println("Description:")
                    for (i in 0 until description.length()) {
                        val descObj = description.optJSONObject(i)
                        // Only the first key of each description object is printed; any further
                        // keys are ignored.
                        val nestedKey = descObj.keys().next()
                        println("  - Key: $nestedKey, Value: ${descObj.optString(nestedKey)}")
                    }
                    println() // Newline for readability
                }
            }
        } catch (e: Exception) {
            // Any failure ends processing of the remaining keys, and only the message is printed;
            // nothing reaches the caller.
            println("Error processing database fields: ${e.message}")
        }
    }
}
