/*
 * Wraps a Gson instance set up with lenient adapters, so mismatched JSON values fall back to
 * defaults, empty lists or null instead of throwing. The no-argument constructor builds that
 * setup, and the other constructor takes a ready Gson, as XsonBuilder does. Each fromJson variant
 * catches syntax and argument errors, logs them and returns null. The deserializers in this
 * package each create their own Xson to parse nested elements.
 */
package com.drarotix.qun.utils.xson

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import java.util.ArrayList

class Xson {
    private val gson: Gson

    constructor() {
        // Gson gives precedence to the later of two registrations for the same type, so
        // KtArrayListDeserializer, not ArrayListDeserializer, handles ArrayList. Lenient mode also
        // accepts loose JSON such as unquoted names.
        gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongDeserializer())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntDeserializer())
                .registerTypeAdapter(Float::class.javaPrimitiveType, FloatDeserializer())
                .registerTypeAdapter(String::class.java, StringDeserializer())
                .registerTypeAdapter(String::class.java, StringDeserializer())
                .registerTypeAdapter(List::class.java, ListDeserializer())
                .registerTypeAdapter(List::class.java, ListDeserializer())
                .registerTypeAdapter(ArrayList::class.java, ArrayListDeserializer())
                .registerTypeAdapter(ArrayList::class.java, KtArrayListDeserializer())
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .setLenient()
                .disableHtmlEscaping()
                .create()
    }

    constructor(gson: Gson) {
        this.gson = gson
    }

    private fun logError(s: String) {
        Log.e("Xson", s)
    }

    /**
     * Returns null when Gson throws JsonSyntaxException or IllegalArgumentException, so a failed
     * parse and a JSON null both give null.
     */
    fun fromJsonElement(json: JsonElement, typeOfT: Type): Any? {
        try {
            return gson.fromJson(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            logError(typeOfT.javaClass.name + " " + json)
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            logError(typeOfT.javaClass.name + " " + json)
            e.printStackTrace()
        }

        return null
    }

    fun <T> fromJsonClass(json: String, classOfT: Class<T>): T? {
        try {
            return gson.fromJson(json, classOfT)
        } catch (e: JsonSyntaxException) {
            logError(classOfT.simpleName + " " + json)
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            logError(classOfT.simpleName + " " + json)
            e.printStackTrace()
        }

        return null
    }

    fun fromJsonType(json: String, typeOfT: Type): Any? {
        try {
            return gson.fromJson<Any>(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            logError(typeOfT.javaClass.simpleName + " " + json)
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            logError(typeOfT.javaClass.simpleName + " " + json)
            e.printStackTrace()
        }

        return null
    }

    /** fromJsonType for a plain class, typed as that class. */
    fun <T> fromJsonType(json: String, classOfT: Class<T>): T? = fromJsonClass(json, classOfT)

    /**
     * Serializes using the runtime class of src, so the type arguments of a generic instance are
     * not available to Gson. toJsonWithType takes an explicit Type for that case.
     */
    fun toJson2(src: Any): String {
        return gson.toJson(src, src.javaClass)
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T? = fromJsonClass(json, classOfT)

    fun toJson(src: Any): String = toJson2(src)

    fun toJsonWithType(src: Any, typeOfSrc: Type): String {
        return gson.toJson(src, typeOfSrc)
    }

    companion object {
        /**
         * The deserializers read this through isDebug to decide whether to write their Log.d
         * output.
         */
        private var debugEnabled = false

        internal fun isDebug(): Boolean {
            return debugEnabled
        }
    }

}
