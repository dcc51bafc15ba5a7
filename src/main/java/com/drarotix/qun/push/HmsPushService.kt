/*
 * Receives new push tokens from the Huawei messaging service. Each non-empty token is converted to
 * bytes by LavaData.stringToBytes and handed to EmPushManager with the application context; null
 * and empty tokens are dropped.
 */
package com.drarotix.qun.push

import android.text.TextUtils
import com.huawei.hms.push.HmsMessageService
import com.drarotix.qun.EmPushManager
import com.drarotix.qun.datadefine.LavaData

class HmsPushService : HmsMessageService() {

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        token?.let { sendTokenToServer(it) }
    }

    private fun sendTokenToServer(token: String) {
        if (!TextUtils.isEmpty(token)) {
            log("sending token to server. token:$token")
            EmPushManager.setPushToken(applicationContext, LavaData.stringToBytes(token))
        }
    }

    companion object {
        private fun log(msg: String) {
            HuaweiAgent.logDebug(" HmsPushService $msg")
        }
    }
}
