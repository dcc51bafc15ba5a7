/*
 * Turns a JSON array into an ArrayList by finding the element type from the target's first generic
 * argument and parsing each element through a fresh Xson. Null elements and elements that fail to
 * parse are dropped. The caught exceptions end the work and return the list built so far, which is
 * often empty, instead of throwing.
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

class ArrayListDeserializer : JsonDeserializer<ArrayList<*>> {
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
                // When there is no component type, the element type comes from the generic
                // arguments. A target that is not a ParameterizedType throws ClassCastException,
                // which is caught below and gives an empty list.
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
                        // Both Kotlin null and JSON null elements are skipped. An element for
                        // which fromJsonElement returns null is also left out, so the result can
                        // be shorter than the array.
                        if (el != null && !el.isJsonNull) {
                            logDebug(el.toString())

                            val obj = xson.fromJsonElement(el, cl)
                            if (obj != null) {
                                list.add(obj)
                            }
                        }
                    }
                } else {
                    // Reached for a type-variable argument or an empty argument list. The
                    // exception is caught below, so the caller gets an empty list.
                    throw JsonParseException(" Xson cannot find type $logTag")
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
