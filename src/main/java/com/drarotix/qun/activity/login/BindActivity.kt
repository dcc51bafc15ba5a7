/*
 * Binds a third-party or OEM login to an account verified by a code. onCreate wires the code view,
 * reads an optional OemAccount extra, registers a receiver for login success and failure
 * broadcasts, and subscribes to a sticky Platform event. The user requests a code, and the
 * countdown starts on success. Submitting builds a do_login request from the account, the code and
 * whichever credentials are present, then hands it to OnlineData. The login result comes back only
 * as a broadcast: the activity finishes on success or shows a toast on failure. onDestroy undoes
 * both registrations.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import cn.sharesdk.framework.Platform
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.auth.AuthPresenter
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityBindBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.oem.OemAccount
import com.drarotix.qun.engine.online.LoginResult
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SignUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 绑定qun帐号
 */
class BindActivity : BaseActivity() {

    private lateinit var binding: ActivityBindBinding
    /**
     * Stays null until the sticky Platform event arrives in onEvent.
     */
    private var platform: Platform? = null
    /**
     * Comes from the "account" intent extra and is null when the extra is absent.
     */
    private var oemAccount: OemAccount? = null

    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {
        override fun onValidChanged(valid1: Boolean, valid2: Boolean) {
            // Each flag covers one input, and both must be valid before binding is allowed.
            binding.btnLogin.isEnabled = valid1 && valid2
        }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // The countdown starts only after the server accepts the request, so a failed request
            // leaves the send button usable.
            binding.verifyCodeView.startCountDown()
        }
    }

    private fun onSendCodeClick(v: View) {
        requestVerifyCode()
    }

    private fun onBindClick(v: View) {
        bindAccount()
    }

    private fun bindAccount() {
        // The dialog stays up until resultReceiver hides it when either result broadcast arrives.
        showLoadDialog("", true)
        val builder = ApiEnqueue.Builder("/v1/weibo/do_login", false)
        builder.addString("account", binding.verifyCodeView.getAccount())
            .addString("code", binding.verifyCodeView.getCode())
        // Each block runs only when its source is set, and when both are set the OEM fields are
        // added after the platform ones.
        platform?.let {
            builder.addString("token_type", AuthPresenter.toServerShareType(it.name))
                .addString("r_uid", it.db.userId)
                .addString("u_uid", it.db.get("unionid"))
                .addString("access_token", it.db.token)
                .addLong("expire_time", it.db.expiresTime)
                .addString("nickname", it.db.userName)
                .addString("icon_url", it.db.userIcon)
        }
        oemAccount?.let {
            builder.addString("token_type", it.tokenType)
                .addString("r_uid", it.rUid)
                .addString("u_uid", it.uUid)
                .addString("access_token", it.token)
                .addString("expire_time", it.expireTime.toString())
                .addString("nickname", it.name)
                .addString("icon_url", it.icon)
        }
        // Nothing is returned here, and the outcome is delivered to resultReceiver through the
        // login broadcasts.
        OnlineData.getInstanceOrNull().loginByBuilder(builder, Xnw.getApp())
    }

    private val resultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The dialog is hidden before dispatch, so both outcomes close it.
            showLoadDialog("", false)
            when (intent.action) {
                Constants.ACTION_LOGIN_SUCCESS -> finish()
                // The failure message is read back out of the broadcast intent.
                Constants.ACTION_LOGIN_FAILED -> ToastUtil.show(LoginResult.fromIntent(intent).msg, 0)
            }
        }
    }

    private fun initReceiver() {
        val filter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        filter.addAction(Constants.ACTION_LOGIN_FAILED)
        // Registered in onCreate and paired with unregisterReceiver in onDestroy.
        registerReceiver(resultReceiver, filter)
    }

    private fun requestVerifyCode() {
        val account = binding.verifyCodeView.getAccount()
        val builder = ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
        builder.addString("type", "dynamic_login")
            .addString("contact", account)
            .addString("sign", SignUtil.createSignature(account))
        ApiWorkflow.request(this, builder, codeRequestListener, true)
    }

    private fun showPlatformInfo(platform: Platform) {
        binding.ivAvatar.setPicture(platform.db.userIcon)
        binding.tvNick.text = platform.db.userName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.verifyCodeView.setSendCodeClickListener { onSendCodeClick(it) }
        binding.verifyCodeView.validListener = accountValidListener
        binding.btnLogin.setOnClickListener { onBindClick(it) }
        oemAccount = intent.getParcelableExtra("account")
        initReceiver()
        // Because onEvent is sticky, a Platform posted before this activity started is delivered
        // as soon as it registers.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        unregisterReceiver(resultReceiver)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(platform: Platform) {
        this.platform = platform
        showPlatformInfo(platform)
        // Removing the sticky event stops a later subscriber or a recreated activity from
        // receiving the same platform again.
        EventBusUtils.removeStickyEvent(platform::class.java)
    }

    companion object

}
