/*
 * Binds a third-party sign-in to an account verified by an SMS code. The third-party identity
 * arrives either as a sticky EventBus Platform event or as an OemAccount extra set by start. The
 * user requests a code through get_verify_code, and doLogin hands OnlineData a builder carrying
 * the account, the code and whichever identity fields exist. The outcome comes back as a
 * broadcast: login-done finishes the screen, and a login message is shown as a toast. The receiver
 * and the bus registration are made in onCreate and released in onDestroy, so the two must stay
 * paired.
 */
package com.drarotix.qun.activity.login3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login3.auth.AuthPresenter
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.oem.OemAccount
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SignUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindActivity : BaseActivity() {

    /**
     * Set only by onEvent. It stays null when the screen is opened through start with an
     * OemAccount alone.
     */
    private var platform: Platform? = null

    /**
     * Read from the "account" extra written by start. It is null if the activity was launched
     * without that extra.
     */
    private var oemAccount: OemAccount? = null

    companion object {
        /**
         * The OemAccount is passed as a Parcelable extra under "account", the key that onCreate
         * reads back.
         */
        fun start(activity: BaseActivity, oemAccount: OemAccount) {
            val intent = Intent(activity, BindActivity::class.java)
            intent.putExtra("account", oemAccount)
            activity.startActivity(intent)
        }
    }

    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {
        override fun onValidChanged(accountValid: Boolean, passwordValid: Boolean) {
            // Login is enabled only while both the account and the code are reported valid.
            findViewById<Button>(R.id.btn_login)?.run { isEnabled = accountValid && passwordValid }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind)

        findViewById<VerifyCodeView>(R.id.verify_code_view)
            .setSendCodeClickListener { requestVerifyCode() }
        findViewById<VerifyCodeView>(R.id.verify_code_view).validListener = accountValidListener
        findViewById<Button>(R.id.btn_login).setOnClickListener { doLogin() }
        oemAccount = intent.getParcelableExtra<OemAccount>("account")

        registerLoginReceiver()
        // This comes after setContentView because a pending sticky Platform event can be delivered
        // during register, and onEvent writes to views.
        EventBusUtils.register(this)
    }

    private fun showPlatformInfo(platform: Platform) {
        findViewById<AsyncImageView>(R.id.iv_avatar).setPicture(platform.db.userIcon)
        findViewById<TextView>(R.id.tv_nick).setText(platform.db.userName)
    }

    private fun requestVerifyCode() {
        val account = findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
        // The sign is computed from the same account string that is sent as contact.
        ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
            .put("type", "dynamic_login")
            .put("contact", account)
            .put("sign", SignUtil.sign(account))
            .run {
                ApiWorkflow.request(this@BindActivity, this, codeRequestListener, true)
            }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // The countdown starts only after the server accepts the request, not when the button
            // is tapped.
            findViewById<VerifyCodeView>(R.id.verify_code_view).startCountDown()
        }
    }
    private fun doLogin() {

        // The dialog opened here is passed false by the receiver when either login broadcast
        // arrives.
        showLoadDialog("", true)
        ApiEnqueue.Builder("/v1/weibo/do_login", false)
            .put("account", findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount())
            .put("code", findViewById<VerifyCodeView>(R.id.verify_code_view).getCode())
            .apply {
                // Each block adds identity fields only when its source is non-null. With neither
                // source, only the account and the code are sent.
                platform?.run {
                    // The platform name is mapped through AuthPresenter.toShareType, while the OEM
                    // branch sends tokenType as it is.
                    put("token_type", AuthPresenter.toShareType(name))
                        .put("r_uid", db.userId)
                        .put("u_uid", db.get("unionid"))
                        .put("access_token", db.token)
                        .putLong("expire_time", db.expiresTime)
                        .put("nickname", db.userName)
                        .put("icon_url", db.userIcon)
                }

                oemAccount?.run {
                    put("token_type", tokenType)
                        .put("r_uid", rUid)
                        .put("u_uid", uUid)
                        .put("access_token", token)
                        .put("expire_time", "" + expireTime)
                        .put("nickname", name)
                        .put("icon_url", icon)
                }
            }
            .run {
                // The login result is not returned here; it comes back through the broadcasts that
                // receiver handles.
                OnlineData.getInstance().loginByBuilder(this, Xnw.getInstance())
            }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any handled broadcast ends the loading state first, whether the login succeeded or
            // only produced a message.
            showLoadDialog("", false)
            val action = intent.action

            if (action == Constants.ACTION_LOGIN_DONE) {
                finish()
            } else if (action == Constants.ACTION_LOGIN_MESSAGE) {
                val msg = intent.getStringExtra("msg")
                // getStringExtra gives null when the sender left out "msg".
                ToastUtil.show(msg, 0)
            }
        }
    }

    private fun registerLoginReceiver() {
        val filter = IntentFilter(Constants.ACTION_LOGIN_DONE)
        filter.addAction(Constants.ACTION_LOGIN_MESSAGE)
        registerReceiver(receiver, filter)
    }

    /**
     * Marked sticky, so a Platform posted before this activity registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(platform: Platform) {
        this.platform = platform
        showPlatformInfo(platform)
        // Removing the sticky event keeps it from being redelivered to a later subscriber, such as
        // a re-created screen.
        EventBusUtils.removeStickyEvent(platform.javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both registrations made in onCreate, so neither outlives the activity.
        EventBusUtils.unregister(this)
        unregisterReceiver(receiver)
    }
}
