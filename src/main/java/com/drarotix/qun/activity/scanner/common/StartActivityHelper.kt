/*
 * Routes a scanned string to the matching in-app destination. dispatchScanResult runs the checks
 * in a fixed order and stops at the first match: scheme URLs first, then schemes carried in the
 * query on the single QR path, web user-id links, QrJumpUtils, and web login codes. Any other
 * input opens as a URL or goes to openZxingShow. It returns false only for null or empty input, or
 * when T.isNotEmpty rejects it.
 */
package com.drarotix.qun.activity.scanner.common

import android.net.Uri
import com.drarotix.productlibrary.net.NetStatus
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.scanner.Utils.CaptureActivityUtil
import com.drarotix.qun.activity.scanner.Utils.QrJumpUtils
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T

class StartActivityHelper(
    private val activity: BaseActivity,
    private val schemeStart: SchemeStart
) {
    private fun handleSingleQrScheme(url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            val scheme = uri.getQueryParameter("scheme")
            if (SchemeStart.isSchemeUrl(scheme)) {
                val path = uri.path
                // The scheme is dispatched only when the query value is a scheme URL and the path
                // contains /single/qr/app; otherwise false lets dispatchScanResult keep trying.
                if (path != null && path.contains("/single/qr/app")) {
                    schemeStart.handleScheme(scheme)
                    return true
                }
            }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
        return false
    }

    private fun handleWebUidQr(url: String) {
        val buffer = StringBuilder(url)
        // Everything up to and including the last "id=" is cut off, for example "a/x?id=42" gives
        // 4 + 3 = 7 and the uid "42".
        val lastIndex = buffer.lastIndexOf("id=") + 3
        val uid = buffer.delete(0, lastIndex).toString()

        // With a non-empty uid the user detail opens and the scanner screen finishes; otherwise
        // the whole URL opens as a page.
        if (T.isNotEmpty(uid)) {
            StartActivityUtils.openUserDetailIfNotSelf(activity, uid)
            activity.finish()
        } else {
            CaptureActivityUtil.openUrl(activity, url, true)
        }
    }

    fun dispatchScanResult(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        if (SchemeStart.isSchemeUrl(url)) {
            schemeStart.handleScheme(url); return true
        }
        // Order matters here, because a URL matching several patterns is handled only by the
        // earliest check.
        if (handleSingleQrScheme(url)) return true
        if (url.contains(Constants.QR_CODE_ENTITY_UID_FOR_WEB)) {
            handleWebUidQr(url); return true
        }
        if (QrJumpUtils.handleQrCode(activity, url)) return true
        // For login codes, the school-auth marker picks school identification over the generic QR
        // web page.
        if (url.contains(Constants.PRE_QR_CODE_LOGIN_FOR_WEB)) {
            if (url.contains(Constants.QR_CODE_QID_ENTITY_SCH_AUTH)) CaptureActivityUtil.openSchoolIdentify(
                activity,
                url,
                true
            )
            else CaptureActivityUtil.openQrWeb(activity, url)
            return true
        }
        if (!T.isNotEmpty(url)) return false

        // Net URLs containing drarotix.com open in the web view activity and other net URLs go
        // through openUrl; text that is not a net URL goes to openZxingShow.
        if (NetStatus.isNetUrl4XnwUrl(url)) {
            if (url.contains("drarotix.com")) StartActivityUtils.openWebWeibo(activity, url)
            else CaptureActivityUtil.openUrl(activity, url, true)
        } else {
            CaptureActivityUtil.openZxingShow(activity, url, true)
        }
        return true
    }
}
