/*
 * Assembles an Xson from a GsonBuilder. It first registers a DefDeserializer for each class in
 * deserializers, then adds the lenient primitive, string and list deserializers, lenient parsing
 * and unescaped HTML. Unlike the no-argument Xson constructor, it registers no Boolean adapter, no
 * type adapter factory and no KtArrayListDeserializer.
 */
package com.drarotix.qun.utils.xson

import android.util.ArrayMap
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.List

/**
 * Builder pattern for building {@link Xson}.
 */
class XsonBuilder {
    private val gsonBuilder = GsonBuilder()
    private val deserializers = ArrayMap<Class<*>, DefDeserializer<*>>()

    fun build(): Xson {
        if (!deserializers.isEmpty()) {
            val keysSet = deserializers.keys
            // Each class gets its own DefDeserializer, so defaults are filled in before that class
            // is bound.
            for (clazz in keysSet) {
                val deserializer = deserializers[clazz]
                if (deserializer != null) {
                    gsonBuilder.registerTypeAdapter(clazz, deserializer)
                }
            }
        }

        // Tolerant deserializers for primitives, strings and lists.
        gsonBuilder.registerTypeAdapter(Long::class.javaPrimitiveType, LongDeserializer())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntDeserializer())
                .registerTypeAdapter(Float::class.javaPrimitiveType, FloatDeserializer())
                .registerTypeAdapter(String::class.java, StringDeserializer())
                .registerTypeAdapter(List::class.java, ListDeserializer())
                .registerTypeAdapter(ArrayList::class.java, ArrayListDeserializer())
                .setLenient()
                .disableHtmlEscaping()

        // The same gsonBuilder is reused, so each call to build adds these registrations to it
        // again.
        val g = gsonBuilder.create()
        val xson = Xson(g)

        return xson
    }
}
