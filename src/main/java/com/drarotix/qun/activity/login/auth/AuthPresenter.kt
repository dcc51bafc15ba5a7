/*
 * Starts third-party authorization through ShareSDK for Sina Weibo, WeChat or QQ, and reports
 * results to the listener passed in. Each request initializes MobSDK and submits a granted policy
 * result first. It then switches to the UI thread to look up the platform and call showUser.
 * WeChat is tried only when its app is installed. toServerShareType converts ShareSDK platform
 * names into the server's strings.
 */
package com.drarotix.qun.activity.login.auth

import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.mob.MobSDK
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.OtherAppAble
import com.drarotix.qun.utils.ToastUtil

class AuthPresenter(private val activity: BaseActivity, private val listener: PlatformActionListener) {

    fun authSinaWeibo() {
        authorize(SinaWeibo.NAME)
    }

    fun authWechat() {
        if (OtherAppAble.isWeChatInstalled(activity)) {
            authorize(Wechat.NAME)
        } else {
            ToastUtil.showWithDuration(R.string.dot_have_weichat_client, Toast.LENGTH_SHORT)
        }
    }

    fun authQq() {
        authorize(QQ.NAME)
    }

    /**
     * MobSDK is initialized and the policy grant submitted on every call, before any platform is
     * fetched.
     */
    private fun authorize(shareType: String) {
        MobSDK.init(activity.application)
        MobSDK.submitPolicyGrantResult(true, null)
        activity.runOnUiThread { authorizeOnUiThread(shareType) }
    }

    private fun authorizeOnUiThread(shareType: String) {
        val platform: Platform? = ShareSDK.getPlatform(shareType)
        if (platform != null) {
            // SSO is turned off and any stored account is removed, so every call asks for
            // authorization again. The listener is attached before showUser so that it receives
            // the result.
            platform.SSOSetting(false)
            platform.removeAccount(true)
            platform.platformActionListener = listener
            platform.showUser(null)
        } else {
            ToastUtil.show(R.string.err_param_is_null)
        }
    }

    fun reset() {
    }

    companion object {

        /**
         * For example, Wechat.NAME becomes "weixin", while an unknown name is returned unchanged.
         */
        fun toServerShareType(shareType: String): String {
            return when(shareType) {
                Wechat.NAME -> "weixin"
                QQ.NAME -> "qq"
                SinaWeibo.NAME -> "sina"
                else -> shareType
            }
        }
    }
}
