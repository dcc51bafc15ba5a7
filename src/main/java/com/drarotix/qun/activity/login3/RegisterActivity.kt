/*
 * Drives registration with a verification code: the VerifyCodeView supplies the account and code,
 * and a separate EditText supplies the password. The register button is enabled only when the
 * trimmed password passes RegExUtil.isValidPassword and the view has reported both of its flags
 * valid. Sending a code posts get_verify_code and starts the view's countdown on success;
 * submitting posts do_login with from_reg set to 1. On success the response's account and
 * oldPassword go to OnlineData's login, and a receiver registered in onCreate finishes the
 * activity with RESULT_OK when ACTION_LOGIN_SUCCESS arrives.
 */
package com.drarotix.qun.activity.login3

import com.drarotix.qun.utils.RegExUtil
import com.drarotix.qun.utils.PathUtil

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.activity.settings.modify.password.PwdModifySharePreference
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SignUtil

class RegisterActivity : BaseActivity() {

    // 注册的按钮点击的条件
    private var accountValid = false
    /**
     * Both flags start false, so the register button stays disabled until the VerifyCodeView
     * callback sets them through the two setters below.
     */
    private var passwordValid = false

    fun setAccountValid(valid: Boolean) {
        accountValid = valid
    }

    fun setPasswordValid(valid: Boolean) {
        passwordValid = valid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        findViewById<VerifyCodeView>(R.id.verify_code_view)?.apply {
            // 点击发送验证码的操作
            setSendCodeClickListener {
                requestVerifyCode()
            }
        }

        // Each validity change from the view stores both flags and then re-evaluates the register
        // button.
        findViewById<VerifyCodeView>(R.id.verify_code_view).validListener = accountValidListener

        // 输入密码的时候的逻辑
        findViewById<EditText>(R.id.et_password)?.apply {
            addTextChangedListener(passwordTextWatcher)
        }

        // 注册按钮的点击（提交按钮的点击）
        findViewById<Button>(R.id.btn_register)?.apply {
            setOnClickListener {
                submitRegistration()
            }
        }

        findViewById<LinearLayout>(R.id.layout_agreement).setOnClickListener {
            openUserLicense()
        }

        findViewById<ImageView>(R.id.iv_delete_pwd).setOnClickListener {
            // Clearing the text fires the password watcher, which hides this delete icon again and
            // recomputes the button state.
            findViewById<EditText>(R.id.et_password).setText("")
        }
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's lifetime.
        registerBroadcastReceiver()
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Runs after every edit; the delete icon is hidden when the password is blank after
        // trimming, so "   " hides it while " a" shows it.
        override fun afterTextChanged(s: Editable?) {
            updateRegisterButton()
            val ivDeleteFlag = findViewById<ImageView>(R.id.iv_delete_pwd)
            val pwdInputView = findViewById<EditText>(R.id.et_password)
            val pwd = pwdInputView.text.toString()
            ivDeleteFlag.visibility = if ((pwd).trim().isEmpty()) View.GONE else View.VISIBLE
        }

    }

    /**
     * All three conditions must hold: the trimmed password passes RegExUtil.isValidPassword, and
     * both flags reported by VerifyCodeView are true; any single false disables the button.
     */
    private fun updateRegisterButton() {
        val pwd = findViewById<EditText>(R.id.et_password).text.toString()
        val userPwd = pwd.trim()
        val enable = RegExUtil.isValidPassword(userPwd) && accountValid && passwordValid
        findViewById<Button>(R.id.btn_register).isEnabled = enable
    }

    private fun openUserLicense() {
        val uri = Uri.parse("http://portal.example/m/user_license.php?from=Android")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * The request carries the account, a fixed type value, and a sign computed from the account by
     * SignUtil; the countdown is not started here but only in codeRequestListener on success.
     */
    private fun requestVerifyCode() {
        val userAccount =
            findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
        ApiEnqueue.Builder("/v1/weibo/get_verify_code", false).apply {
            add("type", "dynamic_login")
            add("contact", userAccount)
            add("sign", SignUtil.sign(userAccount))
        }.also {
            ApiWorkflow.request(this@RegisterActivity, it, codeRequestListener, true)
        }
    }

    /**
     * The account and code are read from the view at click time, and the password is sent trimmed,
     * matching the trimmed value checked in updateRegisterButton.
     */
    private fun submitRegistration() {
        ApiEnqueue.Builder("/v1/weibo/do_login", false).apply {
            add(
                "account",
                findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
            )
            add("code", findViewById<VerifyCodeView>(R.id.verify_code_view).getCode())
            add(
                "password",
                findViewById<EditText>(R.id.et_password).text.toString().trim()
            )
            add("from_reg", 1)
        }.also {
            ApiWorkflow.request(this@RegisterActivity, it, registerRequestListener, true)
        }
    }

    private val codeRequestListener: BaseOnApiModelListener<ApiResponse> = object : BaseOnApiModelListener<ApiResponse>(){
        override fun onSuccess(model: ApiResponse) {
            findViewById<VerifyCodeView>(R.id.verify_code_view).startCountDown()
        }

    }

    private val accountValidListener =
        object : VerifyCodeView.AccountPasswordValidListener {
            override fun onValidChanged(
                isAccountValid: Boolean,
                isPasswordValid: Boolean
            ) {
                setAccountValid(isAccountValid)
                setPasswordValid(isPasswordValid)
                updateRegisterButton()
            }
        }

    /**
     * The activity does not finish on this response; it logs in with the response's account and
     * oldPassword and then waits for the login broadcast.
     */
    private val registerRequestListener: BaseOnApiModelListener<LoginResponse> = object : BaseOnApiModelListener<LoginResponse>(){
        override fun onSuccess(model: LoginResponse) {
            // 成功的回调
            handleRegisterResponse(model)
        }

        private fun handleRegisterResponse(model: LoginResponse) {
            OnlineData.getInstance().login(model.account.orEmpty(), model.oldPassword.orEmpty(), PathUtil.getCurrentSiteBean())
            // The dialog call here passes true; the broadcast receiver calls it again with false
            // once login succeeds.
            showLoadDialog("", true)
        }

    }

    // 注册一个广播，监听登录是否成功
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // On login success the dialog call passes false, the password-modified preference is
            // cleared, RESULT_OK is returned to the caller, and the activity finishes.
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                showLoadDialog("", false)
                PwdModifySharePreference.setPwdModified(context, false)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerReceiver call made from onCreate.
        unregisterReceiver(broadcastReceiver)
    }
}
