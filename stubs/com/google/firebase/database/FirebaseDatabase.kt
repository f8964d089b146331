// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which is
// not served to this build. It keeps each value under its path in this process only and completes
// every write at once; nothing leaves the device and nothing outlives the process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    /** Each value written so far, under its path ("a/b"). */
    val values = mutableMapOf<String, Any?>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, "")

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
