/*
 * Contract for objects that load and save a cache; the default clear empties the SharedPreferences
 * file named by getCacheKey.
 */
package com.drarotix.qun.iface

import android.annotation.SuppressLint
import android.content.Context

/**
 * 加载和保存Cache的接口
 */
interface IAutoCache {
    fun getContext(): Context

    /**
     * 缓存key
     */
    fun getCacheKey(): String

    /**
     * 用于完成缓存状态跟踪
     */
    fun isCacheSaved(): Boolean

    fun setCacheSaved(saved: Boolean)

    /**
     * 清除缓存
     */
    @SuppressLint("ApplySharedPref")
    fun clearCacheRoot() {
        getContext().getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE).edit().clear().apply {
            // This apply is Kotlin's scope function, so commit() runs on the cleared editor and
            // its success becomes the saved flag.
            setCacheSaved(commit())
        }
    }

    /**
     * 加载缓存
     */
    fun loadCache()

    /**
     * 保存缓存
     */
    fun saveCache()
}
