/*
 * Captures the List<Kundali.UserKundaliData> type so Gson can deserialize a list of saved records.
 */
package com.quarilor.astrotop

import com.google.gson.reflect.TypeToken

class UserKundaliListTypeToken : TypeToken<List<Kundali.UserKundaliData>>()
