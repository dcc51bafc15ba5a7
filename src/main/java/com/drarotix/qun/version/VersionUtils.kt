package com.drarotix.qun.version

import android.app.Activity

/**
 * Offers a pending update on screens that the user sees first (login) and when a link needs a
 * newer version of the app.
 */
object VersionUtils {

    /** Offers the update found by an earlier check, if there is one. */
    @JvmStatic
    fun checkVersion(activity: Activity) {
        if (UpgradeManager.getInstance().hasPendingUpgrade()) {
            UpgradeConfirmer.confirmUpdate(activity)
        }
    }

    /** A link this version cannot open: offers the known update, else looks for one and offers it. */
    @JvmStatic
    fun promptUpgrade(activity: Activity) {
        if (!UpgradeConfirmer.confirmUpdate(activity)) {
            UpgradeManager.getInstance().checkUpgrade(true)
        }
    }
}
