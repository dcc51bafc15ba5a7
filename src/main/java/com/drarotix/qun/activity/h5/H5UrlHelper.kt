/*
 * Tracks the urls of currently open H5 pages in one process-wide set; H5Fragment adds a url when
 * its view is created and removes it when the view is destroyed. Null urls are never stored, and
 * adding a present url does nothing.
 */
package com.drarotix.qun.activity.h5

import android.util.Log
import androidx.collection.ArraySet
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.engine.behavior.AppLife

object H5UrlHelper {

    private val urls = ArraySet<String>()

    @JvmStatic
    fun addUrl(url: String?) {
        log("addUrl $url")
        if (containsUrl(url)) {
            log("addUrl NOT ACTION $url ")
            return
        }
        url?.let { urls.add(it) }
    }

    @JvmStatic
    fun removeUrl(url: String?) {
        log("removeUrl $url")
        if (!containsUrl(url)) {
            log("removeUrl NOT FOUND $url ")
            return
        }
        urls.remove(url)
    }

    @JvmStatic
    fun containsUrl(url: String?): Boolean {
        return url != null && urls.contains(url)
    }

    @JvmStatic
    fun clearUrls() {
        log("clear")
        urls.clear()
    }

    private fun log(msg: String) {
        // Logging goes to logcat and SdLogUtils only while AppLife reports logging enabled.
        if (!AppLife.getLogEnabled()) return
        Log.d("H5Helper", msg)
        SdLogUtils.writeLog("H5Helper", msg)
    }
}
