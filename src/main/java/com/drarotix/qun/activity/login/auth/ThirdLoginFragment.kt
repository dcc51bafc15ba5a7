/*
 * Starts third-party login from three icons, each gated on the host activity's agreement check.
 * AuthPresenter runs authorization and reports back through platformListener, which stores the
 * platform and passes it to oauthLogin, and that method posts the platform's credentials to the
 * server. The reply decides the next step: any uid other than 0 logs the user in through
 * OnlineData, while uid 0 posts the stored platform on EventBus and opens BindActivity. The
 * platform field must be set by onComplete before the reply arrives, because the bind branch reads
 * it with !!.
 */
package com.drarotix.qun.activity.login.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login.BindActivity
import com.drarotix.qun.activity.login.view.IAgreementChecked
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class ThirdLoginFragment : BaseFragment() {
    /**
     * Created in onViewCreated and reset in onDestroyView; while it is null, the click handlers'
     * safe calls do nothing.
     */
    private var authPresenter: AuthPresenter? = null
    private var platform: Platform? = null

    /**
     * False when the host activity does not implement IAgreementChecked, so in that case taps
     * start no authorization.
     */
    private fun isAgreementChecked(): Boolean = activity is IAgreementChecked && (activity as IAgreementChecked).isAgreementChecked()


    // 用户授权的回调
    private val platformListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, i: Int, map: HashMap<String, Any>?) {
            // Kept so the response handler can forward this same platform to the bind screen.
            this@ThirdLoginFragment.platform = platform
            handlePlatformComplete(this@ThirdLoginFragment, platform!!)
        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            log2sd("onError")
        }

        override fun onCancel(platform: Platform?, i: Int) {
            log2sd("onCancel")
        }
    }

    // 请求登录三方链接的回调
    private val bindRequestListener: BaseOnApiModelListener<AuthLoginResponse> = object : BaseOnApiModelListener<AuthLoginResponse>() {
        override fun onSuccess(model: AuthLoginResponse) {
            // Case trace: uid 5 and a missing uid both take the login branch, and only exactly 0
            // falls through to binding. passwd must be present on the login branch because of !!.
            if (model.uid == null || model.uid != 0L) {
                // 登录成功
                OnlineData.getInstance().login(model.uid.toString(), model.passwd!!, PathUtil.getCurrentSiteBean())
                return
            }

            // 通过EventBus发出授权平台信息
            EventBusUtils.post(this@ThirdLoginFragment.platform!!)

            // 跳转到绑定页面
            val mIntent = Intent(context, BindActivity::class.java)
            startActivity(mIntent)
        }
    }

    /**
     * Login reply: uid selects between login and binding, passwd is used only for login, and
     * passport takes part only in equality, hash and text.
     */
    class AuthLoginResponse : ApiResponse() {
        @SerializedName("uid")
        var uid: Long? = null

        @SerializedName("passwd")
        var passwd: String? = null

        @SerializedName("passport")
        var passport: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthLoginResponse) return false
            if (uid != other.uid) return false
            if (passwd != other.passwd) return false
            if (passport != other.passport) return false
            return true
        }

        override fun hashCode(): Int {
            // Null fields hash as 0 through Kotlin's nullable hashCode.
            var result = uid.hashCode()
            result = 31 * result + passwd.hashCode()
            result = 31 * result + passport.hashCode()
            return result
        }

        override fun toString(): String {
            return "AuthLoginResponse(uid=$uid, passwd=$passwd, passport=$passport)"
        }
    }

    // 将platform中的数据通过接口请求到服务端
    private fun oauthLogin(platform: Platform) {
        // The server type is mapped from the platform's name, and the same credential fields as in
        // binding are sent.
        val type: String = AuthPresenter.toServerShareType(platform.name)
        val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v1/weibo/oauth_login_v2", false)
        builder.addString("token_type", type)
            .addString("r_uid", platform.db.userId)
            .addString("u_uid", platform.db.get("unionid"))
            .addString("access_token", platform.db.token)
            .addLong("expire_time", platform.db.expiresTime)
            .addString("nickname", platform.db.userName)
            .addString("icon_url", platform.db.userIcon)
        // If the host is missing or is not a BaseActivity, no request is sent and no reply
        // follows.
        val host = activity as? BaseActivity ?: return
        ApiWorkflow.request(host, builder, this@ThirdLoginFragment.bindRequestListener, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        authPresenter?.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        authPresenter = AuthPresenter(activity as BaseActivity, platformListener)
        // Each icon routes through a companion helper that checks the agreement before starting
        // that platform's authorization.
        view.findViewById<View>(R.id.iv_wechat).setOnClickListener { v: View? -> onWechatClicked(this@ThirdLoginFragment, v) }
        view.findViewById<View>(R.id.iv_qq).setOnClickListener { v: View? -> onQqClicked(this@ThirdLoginFragment, v) }
        view.findViewById<View>(R.id.iv_weibo).setOnClickListener { v: View? -> onWeiboClicked(this@ThirdLoginFragment, v) }
    }

    companion object {
        private fun onWechatClicked(fragment: ThirdLoginFragment, v: View?) {
            if (fragment.isAgreementChecked()) {
                fragment.authPresenter?.authWechat()
            }
        }

        private fun onQqClicked(fragment: ThirdLoginFragment, v: View?) {
            if (fragment.isAgreementChecked()) {
                fragment.authPresenter?.authQq()
            }
        }

        private fun onWeiboClicked(fragment: ThirdLoginFragment, v: View?) {
            if (fragment.isAgreementChecked()) {
                fragment.authPresenter?.authSinaWeibo()
            }
        }

        /**
         * Forwards the authorized platform to the fragment's oauthLogin.
         */
        private fun handlePlatformComplete(fragment: ThirdLoginFragment, platform: Platform) {
            fragment.oauthLogin(platform)
        }
    }
}
