package com.drarotix.qun

import android.content.Context
import android.content.pm.PackageManager
import com.drarotix.qun.push.EmPusher
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DevInfoUtil
import com.drarotix.qun.utils.ValueUtil

object LavaAgent {
    private val loginState = AgntLoginState()

    @JvmStatic
    fun login2(
        context: Context,
        gid: Long,
        passport: String,
        version: String?,
        force: Int
    ) {
        var version = version
        if (version == null) {
            version = ""
        }
        // Logs and does nothing when gid is not positive or passport is empty.
        if (gid <= 0 || !ValueUtil.isNotEmpty(passport)) {
            AppUtils.logError(
                "LavaAgntLoginPSP ", "error:$gid $force"
            )
            return
        }
        val oldGid = lava.getGid()
        // Switching accounts logs out the old gid first, so two sessions are never kept.
        if (oldGid > 0) {
            if (gid != oldGid) {
                lava.logout("" + oldGid)
                AppUtils.logError("LavaAgntLogout ", "old=$oldGid")
            }
        }
        val oldPassport: String = lava.lavaAgntGetPassport()
        // A repeat login for the same gid and passport within one minute of the last success is
        // skipped.
        if (oldGid == gid && oldPassport == passport) {
            // NDK是否已经成功登录
            if (loginState.loginTime + 1 * 60 * 1000 > System.currentTimeMillis()) {
                AppUtils.logError(
                    "LavaAgent ",
                    "login(): NDK is login ..."
                )
                return
            }
        }

        // Bit 64 is always set, combined with the push platform code.
        val from = 64 or EmPusher.getPlatformCode(context)
        AppUtils.logInfo(
            "LavaAgntLoginPSP ",
            "" + gid + " " + from + " " + force
        )

        val ret = lava.loginPsp("" + gid, passport, version, from, force)
        // Any non-negative return is success. Device info is sent only then, and a failure resets
        // groupId to 0.
        if (ret >= 0) {
            loginState.groupId = gid
            loginState.loginTime = System.currentTimeMillis()
            try {
                val bean =
                    DevInfoUtil.getDevInfoBean(context)
                lava.clientInfo(
                    bean.deviceId,
                    bean.deviceModel,
                    bean.osName,
                    bean.osVersion,
                    Xnw.getVersionName(),
                    "",
                    ""
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        } else {
            loginState.groupId = 0L
            AppUtils.logError(
                "LavaAgntLoginPSP ",
                "error:$ret gid=$gid"
            )
        }
    }

    private class AgntLoginState {
        var loginTime: Long = 0
        var groupId: Long = 0
    }
}
