/*
 * Gives Gson the full ArrayList<JsonObject> type, which erasure otherwise drops.
 */
package com.drarotix.qun.activity.notify.write

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectListType : TypeToken<ArrayList<JsonObject>>()
