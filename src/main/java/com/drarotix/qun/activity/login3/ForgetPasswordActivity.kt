/*
 * Runs the first step of password recovery: the user types an account into a VerifyCodeView, asks
 * the server for a code, then submits the code to be checked. A successful code request starts the
 * view's countdown. A successful check opens SetPasswordActivity with the account and code as
 * extras. The next button is enabled only while the view reports both of its inputs valid. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.drarotix.qun.activity.login3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SignUtil

class ForgetPasswordActivity : BaseActivity() {

    /**
     * Receives the VerifyCodeView's validity callback, so the next button stays disabled unless
     * both flags are true at once.
     */
    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {
        override fun onValidChanged(isAccountValid: Boolean, isPasswordValid: Boolean) {
            findViewById<Button>(R.id.btn_next)?.isEnabled = isAccountValid && isPasswordValid
        }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // The countdown starts only on a successful response, so a failed request leaves the
            // view as it was.
            findViewById<VerifyCodeView>(R.id.verify_code_view).startCountDown()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        findViewById<VerifyCodeView>(R.id.verify_code_view)?.setSendCodeClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requestVerifyCode()
            }
        })
        findViewById<VerifyCodeView>(R.id.verify_code_view).validListener = accountValidListener
        findViewById<Button>(R.id.btn_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submitVerifyCode()
            }
        })

        // Registered on every onCreate and paired with the unregisterReceiver call in onDestroy.
        registerFinishReceiver()
    }

    private fun requestVerifyCode() {
        val account = findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
        val builder = ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
        // The sign is computed from the account alone, in the same way submitVerifyCode computes
        // it.
        builder.put("type", "forget_password").put("contact", account).put("sign", SignUtil.sign(account))
        ApiWorkflow.request(this, builder, codeRequestListener)
    }

    private val checkCodeListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            val intent = Intent(this@ForgetPasswordActivity, SetPasswordActivity::class.java)
            // Account and code are read from the view when the response arrives, not when the
            // request was sent, so edits made while it was in flight are what get passed on.
            intent.putExtra("account", findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount())
            intent.putExtra("code", findViewById<VerifyCodeView>(R.id.verify_code_view).getCode())
            startActivity(intent)
        }
    }

    private fun submitVerifyCode() {
        val account = findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
        val builder = ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/check_verify_code", false)
        // Sends the same type, contact and sign as requestVerifyCode, plus the code the user
        // typed.
        builder.put("type", "forget_password")
                .put("contact", account)
                .put("code", findViewById<VerifyCodeView>(R.id.verify_code_view).getCode())
                .put("sign", SignUtil.sign(account))
        ApiWorkflow.request(this, builder, checkCodeListener)
    }

    // closes this screen once a login has succeeded
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                finish()
            }
        }
    }

    private fun registerFinishReceiver() {
        val intentFilter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        registerReceiver(finishReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Safe to call unconditionally only because onCreate always registers the receiver;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver)
    }

}
