/*
 * Routes scanned QR text to group jumps and checks whether "case" codes are still open.
 * handleQrCode claims any text that contains the web entity marker. With both id and code it jumps
 * by secret code, with only id it jumps directly, and with no id it opens the whole text as a URL;
 * any other text returns false. checkQrCase accepts everything except a non-null "case" message.
 * Such a message is parsed as JSON and rejected, with a toast, once its comment end time has
 * passed.
 */
package com.drarotix.qun.activity.scanner.Utils

import android.net.Uri
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONException
import org.json.JSONObject

object QrJumpUtils {

    @JvmStatic
    fun handleQrCode(context: BaseActivity, msg: String): Boolean {
        if (msg.contains(Constants.QR_CODE_QID_ENTITY_FOR_WEB)) {
            val parse = Uri.parse(msg)
            val qunId = parse.getQueryParameter("id")
            val code = parse.getQueryParameter("code")
            if (T.isNotEmpty(qunId)) {
                if (T.isNotEmpty(code)) {
                    JumpQunUtil.jumpToQunBySecretCode(context, code!!, qunId!!, "captureActivity", null, true, true, null)
                } else {
                    JumpQunUtil.jumpToQunWithListener(context, qunId!!, true, null)
                }
            } else {
                CaptureActivityUtil.openUrl(context, msg, true)
            }
            return true
        }
        return false
    }

    fun checkQrCase(type: String?, msg: String?): Boolean {
        // A null message with type "case" skips the check and counts as open.
        return if ("case" == type && msg != null) {
            isCaseOpen(msg)
        } else {
            true
        }
    }

    private fun isCaseOpen(content: String): Boolean {
        return try {
            val json = JSONObject(content)
            val end: Long = json.optLong("comment_end_time")
            // An end time of 0 means no deadline; optLong also returns 0 when the key is missing.
            // Otherwise the value is normalized to milliseconds and compared with the online
            // clock, not the device clock.
            val isOpen: Boolean = end == 0L || OnlineData.getCurrentTimeMillis() < TimeUtil.normalizeToMillis(end)
            if (!isOpen) {
                ToastUtil.showToastById(R.string.case_over)
            }
            isOpen
        } catch (e: JSONException) {
            e.printStackTrace()
            ToastUtil.showToastById(R.string.error_params)
            false
        }
    }
}
