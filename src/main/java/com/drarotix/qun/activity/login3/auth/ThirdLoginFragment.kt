/*
 * Offers third-party sign-in from three icon buttons, each calling an AuthPresenter method that
 * reports back through platformListener. A completed authorization stores the Platform and sends
 * its saved token and profile fields to the OAuth login endpoint. The response either logs in
 * through OnlineData or, when uid is 0, posts the Platform on the event bus and opens
 * BindActivity. The platform field is shared state: onComplete must set it before the request,
 * because the bind branch reads it with a non-null assertion.
 */
package com.drarotix.qun.activity.login3.auth

import com.drarotix.qun.utils.PathUtil
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login3.BindActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.oem.OemUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils

class ThirdLoginFragment : BaseFragment() {

    private var authPresenter: AuthPresenter? = null
    private var platform: Platform? = null

    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            this@ThirdLoginFragment.platform = platform
            // A null platform from the SDK throws here, so no request is sent.
            requestOauthLogin(platform!!)
        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            // Errors and cancels only print. Nothing is reset and no request follows.
            println("onError")
        }

        override fun onCancel(platform: Platform?, i: Int) {
            println("onCancel")
        }
    }

    private val bindRequestListener = object : BaseOnApiModelListener<AuthLoginResponse>() {
        override fun onSuccess(mdl: AuthLoginResponse) {
            handleLoginResponse(mdl)
        }

        fun handleLoginResponse(model: AuthLoginResponse) {
            // Any uid other than 0, including null, takes the login branch. For example, uid 12345
            // logs in as "12345" with passwd or an empty string, while uid 0 goes to binding.
            if (model.uid == null || model.uid != 0L) {
                OnlineData.getInstance().login(model.uid.toString(), model.passwd.orEmpty(), PathUtil.getCurrentSiteBean())
            } else {
                // uid 0: the third-party account still has to be bound
                EventBusUtils.post(platform!!)
                startActivity(Intent(context, BindActivity::class.java))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hard cast requires the host to be a BaseActivity, or opening the view throws.
        val activity = activity as BaseActivity
        authPresenter = AuthPresenter(activity, platformListener)

        (getCachedView(R.id.iv_wechat) as ImageView?)?.setOnClickListener {
            authPresenter?.authWechat()
        }
        (getCachedView(R.id.iv_qq) as ImageView?)?.setOnClickListener {
            authPresenter?.authQq()
        }
        (getCachedView(R.id.iv_weibo) as ImageView?)?.setOnClickListener {
            authPresenter?.authWeibo()
        }

        (activity as? BaseActivity)?.let { OemUtils.getAssistant().onViewShown(it, view) }
    }

    private fun requestOauthLogin(p: Platform) {
        // Every parameter comes from the Platform's stored auth data, with token_type mapped from
        // the platform name by AuthPresenter.
        val builder = ApiEnqueue.Builder("/v1/weibo/oauth_login_v2", false).apply {
            put("token_type", AuthPresenter.toShareType(p.name))
            put("r_uid", p.db.userId)
            put("u_uid", p.db.get("unionid"))
            put("access_token", p.db.token)
            put("expire_time", p.db.expiresTime)
            put("nickname", p.db.userName)
            put("icon_url", p.db.userIcon)
        }
        // If the fragment is no longer attached to a BaseActivity when the async OAuth callback
        // arrives, the request is skipped.
        val host = activity as? BaseActivity ?: return
        ApiWorkflow.request(host, builder, bindRequestListener, true)
    }

    /**
     * A uid of 0 is the value handleLoginResponse treats as an account that still needs binding.
     */
    data class AuthLoginResponse(
            @SerializedName("uid") var uid: Long? = 0,
            @SerializedName("passwd") var passwd: String? = "",
            @SerializedName("passport") var passport: String? = ""
    ) : ApiResponse()



    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map lazily, then returns a cached view or looks the id up in the current view.
     * Only non-null results are cached, so a missing id is searched again on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        return viewCache!![id]
                ?: this.view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped to keep a
        // recreated view from getting old instances.
        clearViewCache()
    }
}
