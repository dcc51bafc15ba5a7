/*
 * Turns a JSON array into a List, built as an ArrayList, using the same element-type resolution as
 * ArrayListDeserializer: the first generic argument, or the first upper bound of a wildcard. Each
 * element is parsed through a fresh Xson. The caught exceptions return whatever list was built so
 * far.
 */
package com.drarotix.qun.utils.xson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class ListDeserializer : JsonDeserializer<List<*>> {
    private fun logDebug(s: String) {
        if (Xson.isDebug()) {
            Log.d(TAG, s)
        }
    }

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): List<*> {
        val list = ArrayList<Any>()
        try {
            if (json.isJsonArray()) {
                val xson = Xson()
                var cl: Type? = typeOfT.javaClass.componentType
                // A raw List target is not a ParameterizedType, so the cast throws
                // ClassCastException and the result is an empty list.
                if (cl == null) {
                    // 从泛型参数（或其上界）中取元素类型
                    val typeArguments = (typeOfT as ParameterizedType).actualTypeArguments
                    if (typeArguments.size != 0) {
                        var temp_cl = typeArguments[0]
                        if (temp_cl is Class<*>) {
                            cl = temp_cl
                        } else if (temp_cl is WildcardType) {
                            val t = temp_cl.upperBounds
                            if (t.size != 0) {
                                temp_cl = t[0]
                                if (temp_cl is Class<*>) {
                                    cl = temp_cl
                                }
                            }
                        }
                        if (temp_cl is ParameterizedType) {
                            cl = temp_cl
                        }
                    }
                }
                if (cl != null) {
                    val array = json.asJsonArray
                    for (el in array) {
                        // Only Kotlin nulls are skipped here. A JSON null element is still passed
                        // to fromJsonElement and is kept only if that call returns non-null.
                        if (el == null) {
                            continue
                        }
                        logDebug(el.toString())

                        // Each element goes through the full Xson adapter set, so the lenient
                        // primitive and list deserializers also apply to nested values.
                        val obj = xson.fromJsonElement(el, cl)
                        if (obj != null) {
                            list.add(obj)
                        }
                    }
                } else {
                    // Reached for a type-variable argument or an empty argument list. The
                    // exception is caught below, so it only logs and returns the empty list.
                    throw JsonParseException(" Xson cannot find type " + TAG)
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
        private const val TAG = "ListDeserializer"
    }
}
