/*
 * Fills in default values on a JSON object before it is bound to T, so missing or unusable fields
 * get a fallback instead of failing. deserialize runs the long, float and string passes in that
 * order, and each pass rewrites the object in place. The patched tree then goes to a new Xson for
 * the actual binding. Input that is not a JSON object, or that fails to bind, yields null.
 */
package com.drarotix.qun.utils.xson

import androidx.collection.ArrayMap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class DefDeserializer<T> : JsonDeserializer<T> {
    /**
     * The default maps start empty, so the apply functions add nothing until they are filled.
     */
    private var longDefaults: ArrayMap<String, Number>? = ArrayMap()
    private var floatDefaults: ArrayMap<String, Number>? = ArrayMap()
    private var stringDefaults: ArrayMap<String, String>? = ArrayMap()


    /**
     * For each key in floatDefaults, the current value is kept only if it is a primitive that
     * reads as a float. A missing key, an object, array or null, or text such as "abc" is replaced
     * by the default.
     */
    private fun applyFloatDefaults(obj: JsonObject) {
        for (key in floatDefaults!!.keys) {
            var ok = false
            if (obj.has(key)) {
                val el = obj.get(key)
                if (el.isJsonPrimitive()) {
                    try {
                        el.asFloat
                        ok = true
                    } catch (ignored: JsonParseException) {
                        ignored.printStackTrace()
                    } catch (ignored: NumberFormatException) {
                        ignored.printStackTrace()
                    }

                }
            }

            if (!ok) {
                obj.addProperty(key, floatDefaults!![key])
            }
        }
    }

    /**
     * Same check as the float pass but with asLong. For example, with a default of 0 for "count",
     * {"count":"x"} becomes {"count":0}, because asLong throws NumberFormatException.
     */
    private fun applyLongDefaults(obj: JsonObject) {
        for (key in longDefaults!!.keys) {
            var ok = false
            if (obj.has(key)) {
                val el = obj.get(key)
                if (el.isJsonPrimitive()) {
                    try {
                        el.asLong
                        ok = true
                    } catch (ignored: JsonParseException) {
                        ignored.printStackTrace()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
            }
            if (!ok) {
                obj.addProperty(key, longDefaults!![key])
            }
        }
    }

    /**
     * Any primitive passes here, since numbers and booleans read as strings. Only missing keys and
     * non-primitive values take the string default.
     */
    private fun applyStringDefaults(obj: JsonObject) {
        for (key in stringDefaults!!.keys) {
            var ok = false
            if (obj.has(key)) {
                val el = obj.get(key)
                if (el.isJsonPrimitive()) {
                    try {
                        el.asString
                        ok = true
                    } catch (ignored: JsonParseException) {
                        ignored.printStackTrace()
                    }

                }
            }
            if (!ok) {
                obj.addProperty(key, stringDefaults!![key])
            }
        }
    }

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): T? {
        try {
            if (json.isJsonObject()) {
                val obj = json.asJsonObject
                applyLongDefaults(obj)
                applyFloatDefaults(obj)
                applyStringDefaults(obj)
                // The object was patched in place, so the caller's element also carries the
                // defaults. The new Xson uses its own default adapter set, which does not include
                // this DefDeserializer, so binding does not come back here.
                val xson = Xson()
                @Suppress("UNCHECKED_CAST")
                return xson.fromJsonElement(json, typeOfT) as T?
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return null
    }
}
