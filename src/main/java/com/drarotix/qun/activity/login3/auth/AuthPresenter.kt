/*
 * Starts a third-party login through ShareSDK for WeChat, QQ or Weibo and passes the outcome to
 * the listener the caller supplies. Each public auth method ends in authorize, which clears any
 * stored account on the platform before requesting the user's profile. toShareType turns ShareSDK
 * platform names into the short type strings the server uses.
 */
package com.drarotix.qun.activity.login3.auth

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.OtherAppAble
import com.drarotix.qun.utils.ToastUtil

class AuthPresenter(private val activity: BaseActivity, private var listener: PlatformActionListener) {


    fun authWechat() {
        // Only WeChat checks for an installed client first; QQ and Weibo go straight to
        // authorization.
        if (OtherAppAble.isWeChatInstalled(activity)) {
            authorize(Wechat.NAME)
        } else {
            ToastUtil.showToastByIdDuration(R.string.dot_have_weichat_client, 0)
        }
    }

    fun authQq() {
        authorize(QQ.NAME)
    }

    fun authWeibo() {
        authorize(SinaWeibo.NAME)
    }

    private fun authorize(type: String) {
        var plat = ShareSDK.getPlatform(type)
        // SSO is turned off and removeAccount(true) drops the cached account, so the user
        // authorizes again each time; showUser(null) then starts the request and reports to
        // listener.
        plat.SSOSetting(false)
        plat.removeAccount(true)
        plat.setPlatformActionListener(listener)
        plat.showUser(null)
    }

    companion object {
        fun toShareType(shareType: String): String {
            // Names other than the three platforms come back unchanged; for example, Wechat.NAME
            // becomes "weixin".
            var ret = shareType
            if (shareType == Wechat.NAME) {
                ret = "weixin"
            } else if (shareType == QQ.NAME) {
                ret = "qq"
            } else if (shareType == SinaWeibo.NAME) {
                ret = "sina"
            }
            return ret
        }
    }
}
