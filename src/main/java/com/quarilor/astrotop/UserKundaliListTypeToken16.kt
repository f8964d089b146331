package com.quarilor.astrotop

import com.google.gson.reflect.TypeToken

/**
 * Same type as UserKundaliListTypeToken15, so either token gives Gson the same
 * List<UserKundaliData>.
 */
class UserKundaliListTypeToken16 : TypeToken<List<Kundali.UserKundaliData>>()
