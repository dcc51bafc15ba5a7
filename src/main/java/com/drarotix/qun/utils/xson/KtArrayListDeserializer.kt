/*
 * Turns a JSON array into an ArrayList whose element type is the target's first generic argument,
 * parsing each non-null element through a fresh Xson. Unlike the other list deserializers, it
 * throws nothing for an unresolved element type: a missing argument or a failed cast just leaves
 * the list empty.
 */
package com.drarotix.qun.utils.xson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Same as ArrayListDeserializer, except the first generic argument must be a class or a generic
 * type. A wildcard argument throws ClassCastException, which is caught and gives an empty list.
 */
class KtArrayListDeserializer : JsonDeserializer<ArrayList<*>> {
    private fun logDebug(s: String) {
        if (Xson.isDebug()) {
            Log.d(logTag, s)
        }
    }

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): ArrayList<*> {
        val list = ArrayList<Any>()
        try {
            if (json.isJsonArray()) {
                val xson = Xson()
                var cl: Type? = typeOfT.javaClass.componentType
                // A raw ArrayList target fails the ParameterizedType cast with ClassCastException
                // and also yields an empty list.
                if (cl == null) {
                    // 取第一个泛型参数作为元素类型
                    val typeArguments = (typeOfT as ParameterizedType).actualTypeArguments
                    if (typeArguments.size > 0) {
                        var temp_cl = typeArguments[0]
                        // A type-variable or generic-array argument fails the Class cast in the
                        // same way.
                        cl = if (temp_cl is ParameterizedType) temp_cl else temp_cl as Class<*>
                    }
                }

                // With an empty argument list, cl stays null and the array is skipped without any
                // exception.
                if (cl != null) {
                    val array = json.asJsonArray
                    for (el in array) {
                        if (el == null || el.isJsonNull) {
                            continue
                        }
                        logDebug(el.toString())

                        val obj = xson.fromJsonElement(el, cl)
                        // Elements that fail to parse come back as null from fromJsonElement and
                        // are dropped.
                        if (obj != null) {
                            list.add(obj)
                        }
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

        return list
    }

    companion object {
        private val logTag = "ArrayListDeser"
    }
}
