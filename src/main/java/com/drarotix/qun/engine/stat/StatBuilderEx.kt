/*
 * Stores a location string per user and adds shared request fields to an ApiEnqueue.Builder.
 * reportLocation writes the location into a preferences file named from the current user id, and
 * appendCommonParams reads it back from that same file. Because of this, a location saved while
 * one user is signed in is not sent for another.
 */
package com.drarotix.qun.engine.stat

import android.content.Context
import android.os.Build

import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.NetCheck

class StatBuilderEx {
    companion object {
        private fun locationKey(id: Long): String {
            return "Location$id"
        }

        private fun loadLocationCache(context: Context): String {
            val spf = context.getSharedPreferences(
                locationKey(OnlineData.getUserId()),
                Context.MODE_PRIVATE
            )
            // A missing value becomes an empty string, so "location" is still added before any
            // location is reported.
            return spf.getString("cache", "") ?: ""
        }

        /** Keeps the place the user picked on the map; appendCommonParams sends it as "location". */
        @JvmStatic
        fun reportLocation(context: Context, location: String) {
            context.getSharedPreferences(locationKey(OnlineData.getUserId()), Context.MODE_PRIVATE)
                .edit().putString("cache", location).apply()
        }

        fun appendCommonParams(context: Context, builder: ApiEnqueue.Builder): ApiEnqueue.Builder {
            // Converts milliseconds to seconds with integer division, so 5999 ms becomes 5.
            builder.addLong("timestamp", OnlineData.currentTimeMillis() / 1000)
            builder.addString("location", loadLocationCache(context))
            builder.addString("device_name", Build.DEVICE)
            builder.addString("os_version", Build.VERSION.RELEASE)
            // Any result other than Wi-Fi is sent as 2.
            builder.addInt("net_type", if (NetCheck.isWifi()) 1 else 2)
            return builder
        }
    }
}
