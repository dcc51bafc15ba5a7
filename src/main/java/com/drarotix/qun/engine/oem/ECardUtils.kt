/*
 * On devices whose manufacturer string contains "sprd", supplies a fixed preset account preference
 * and can open the notebook list; on other devices both calls return null or do nothing.
 */
package com.drarotix.qun.engine.oem

import android.content.Context
import android.os.Build
import com.drarotix.qun.activity.room.pen.NotebookListActivity
import com.drarotix.qun.domain.LavaPref

object ECardUtils {
    fun getLavaPref(context: Context): LavaPref? {
        return if (isSprdDevice(context)) {
            LavaPref("demo_user", "PASSWORD_PLACEHOLDER", 32608494)
        } else {
            null
        }
    }

    fun isSprdDevice(context: Context): Boolean {
        val manufacturer = Build.MANUFACTURER
        // The match is case-sensitive, and the context argument is not used.
        return manufacturer.contains("sprd")
    }

    fun openNotebookListIfSprd(context: Context) {
        if (isSprdDevice(context)) {
            NotebookListActivity.start(context)
        }
    }
}
