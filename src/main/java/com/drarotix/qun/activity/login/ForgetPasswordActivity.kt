/*
 * Runs the first step of a password reset. It requests a code for the entered account, checks that
 * code with the server, then opens SetPasswordActivity with the account and code as extras. This
 * screen stays open behind the next one until a broadcast with ACTION_FINISH_FORGET_PASSWORD
 * closes it. The receiver is registered in onCreate and unregistered in onDestroy, and the
 * lateinit views are bound in onCreate before any listener that uses them is attached.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SignUtil

class ForgetPasswordActivity : BaseActivity() {

    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {

        override fun onValidChanged(accountValid: Boolean, passwordValid: Boolean) {
            // Next is enabled only while both the account and the code are valid.
            btnNext.isEnabled = accountValid && passwordValid
        }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<ApiResponse>() {

        override fun onSuccess(model: ApiResponse) {
            verifyCodeView.startCountDown()
        }
    }

    private val checkCodeListener = object : BaseOnApiModelListener<ApiResponse>() {

        override fun onSuccess(model: ApiResponse) {
            // After a successful check, the account and code go to SetPasswordActivity, and this
            // activity is not finished here.
            val intent = Intent(this@ForgetPasswordActivity, SetPasswordActivity::class.java)
            intent.putExtra("account", verifyCodeView.getAccount())
            intent.putExtra("code", verifyCodeView.getCode())
            startActivity(intent)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the finish action closes the screen; every other action is ignored.
            if (Constants.ACTION_FINISH_FORGET_PASSWORD == intent.action) {
                finish()
            }
        }
    }

    /**
     * Assigned in onCreate before the click and validity listeners are attached, so those
     * callbacks always find them set.
     */
    private lateinit var verifyCodeView: VerifyCodeView
    private lateinit var btnNext: View

    private fun onSendCodeClick(view: View) {
        requestVerifyCode()
    }

    private fun onNextClick(view: View) {
        checkVerifyCode()
    }

    private fun checkVerifyCode() {
        val account = verifyCodeView.getAccount()
        val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/check_verify_code", false)
        // Uses the same type and signature as the code request, with the entered code added.
        builder.addString("type", "forget_password").addString("contact", account)
            .addString("code", verifyCodeView.getCode()).addString("sign", SignUtil.createSignature(account))
        ApiWorkflow.request(this, builder, checkCodeListener)
    }

    private fun initReceiver() {
        val filter = IntentFilter(Constants.ACTION_FINISH_FORGET_PASSWORD)
        // Registered once per onCreate; onDestroy pairs it with unregisterReceiver.
        registerReceiver(receiver, filter)
    }

    private fun requestVerifyCode() {
        val account = verifyCodeView.getAccount()
        val builder = ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
        builder.addString("type", "forget_password").addString("contact", account)
            .addString("sign", SignUtil.createSignature(account))
        ApiWorkflow.request(this, builder, codeRequestListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSecure()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        verifyCodeView = findViewById(R.id.verify_code_view)
        btnNext = findViewById(R.id.btn_next)
        verifyCodeView.setSendCodeClickListener(this::onSendCodeClick)
        verifyCodeView.validListener = accountValidListener

        btnNext.setOnClickListener(this::onNextClick)

        initReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

}
