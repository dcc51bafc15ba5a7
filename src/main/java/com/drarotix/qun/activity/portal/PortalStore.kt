/*
 * Per-user portal settings kept in the private "portal_store" preferences, fetched from the
 * application instance on every access.
 */
package com.drarotix.qun.activity.portal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.AppUtils

object PortalStore {
    private val preferences: SharedPreferences
        get() = Xnw.getInstance().getSharedPreferences("portal_store", Context.MODE_PRIVATE)

    /**
     * The key carries the login uid, so each account keeps its own value; it defaults to true when
     * unset.
     */
    var isNewStyle: Boolean
        get() = preferences.getBoolean("${AppUtils.getLoginUid()}_new_style", true)
        set(value) = preferences.edit { putBoolean("${AppUtils.getLoginUid()}_new_style", value) }
}
