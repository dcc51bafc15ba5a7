package com.drarotix.qun.utils

import android.os.Build
import java.io.File

/** Whether the device looks rooted: a test-keys build or an su binary on one of the usual paths. */
object RootCheckUtil {
    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    @JvmStatic
    fun isRooted(): Boolean {
        val tags = Build.TAGS
        if (tags != null && tags.contains("test-keys")) return true
        return SU_PATHS.any { File(it).exists() }
    }
}
