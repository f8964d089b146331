/*
 * A Gson type token that keeps MutableList<Kundali.UserKundaliData> available at runtime, despite
 * erasure, for deserialising.
 */
package com.quarilor.astrotop

import com.google.gson.reflect.TypeToken

class KundaliGunmelanKundaliListType : TypeToken<MutableList<Kundali.UserKundaliData>>() {
}
