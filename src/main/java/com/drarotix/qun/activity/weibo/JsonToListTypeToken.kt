/*
 * Gives Gson the full generic type of a nullable JsonObject list for deserialization.
 */
package com.drarotix.qun.activity.weibo

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class JsonToListTypeToken internal constructor() :
    TypeToken<ArrayList<JsonObject?>?>()
