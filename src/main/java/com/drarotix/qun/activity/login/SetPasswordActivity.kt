/*
 * Lets the user enter a new password twice, checks it, sends it to the reset_password endpoint
 * together with the "account" and "code" extras from the launching intent, and then logs in with
 * it. A successful reset goes one of two ways. When AppStatic.sLogin is 1 it posts a
 * PasswordFlag(1) event and waits for the user to confirm a dialog before logging in. Otherwise it
 * logs in straight away. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, closes the screen when ACTION_FINISH is sent.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.settings.PasswordFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivitySetPasswordBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.model.AppStatic
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RegExUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog

class SetPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivitySetPasswordBinding

    /**
     * Both fields share this watcher, so the save button follows whichever field was edited last.
     * For example, typing into the second field while the first is empty still enables it, and
     * validateInput then rejects the empty first field.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            binding.btnSave.isEnabled = editable.toString().isNotEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSecure()
        super.onCreate(savedInstanceState)

        binding = ActivitySetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.etPassword01.addTextChangedListener(passwordWatcher)
        binding.etPassword02.addTextChangedListener(passwordWatcher)
        binding.btnSave.setOnClickListener { onConfirmClick(it) }

        // The receiver registered here must stay registered until onDestroy unregisters it, since
        // the two calls are paired.
        initReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_FINISH == intent.action) {
                finish()
            }
        }
    }

    /**
     * Both values are trimmed, so "abc123 " matches "abc123". The format check comes first and
     * shows a dialog. A mismatch shows only a toast. The method returns true only when both values
     * pass isValidPassword and are equal.
     */
    private fun validateInput(): Boolean {
        val password01 = binding.etPassword01.text.toString().trim()
        val password02 = binding.etPassword02.text.toString().trim()
        if (!RegExUtil.isValidPassword(password01) ||
                !RegExUtil.isValidPassword(password02)) {
            PasswordDialogUtil.showPasswordFormatErrorDialog(this)
            return false
        }

        if (password01 != password02) {
            AppUtils.showToastRes(this, R.string.password_diff_tip, false)
            return false
        }

        return true
    }

    private fun initReceiver() {
        registerReceiver(receiver, IntentFilter(Constants.ACTION_FINISH))
    }

    /**
     * A positive stored uid means a session already exists, so login uses the uid as a string and
     * passes no site. Otherwise it uses the "account" extra with the current site bean. When that
     * extra is missing, no login happens at all.
     */
    private fun submitPassword() {
        val uid = AppUtils.getLoginUid()
        val password = binding.etPassword01.text.toString().trim()
        if (uid > 0) {
            OnlineData.getInstanceOrNull().login(uid.toString(), password, null)
            return
        }

        val account = intent.getStringExtra("account") ?: return
        OnlineData.getInstanceOrNull().login(account, password, PathUtil.getCurrentSiteBean())
    }

    private fun promptResetAfterLogin() {
        // The dialog cannot be dismissed by touching outside it, so its positive button is the
        // only way onward. That button logs in and then dismisses the dialog.
        val builder = MyAlertDialog.Builder(this).apply {
            setCanceledOnTouchOutside(false)
            setMessage(R.string.XNW_ResetSimplePasswordActivity_1)
            setPositiveButton(R.string.XNW_NaviPreMainActivity_4) { dialogInterface, _ ->
                onResetConfirmed(dialogInterface)
            }
        }
        builder.create().show()
    }

    private fun onResetConfirmed(dialogInterface: DialogInterface?) {
        submitPassword()
        dialogInterface?.dismiss()
    }

    private fun onConfirmClick(v: View?) {
        if (!validateInput()) return
        requestResetPassword()
    }

    private fun requestResetPassword() {
        // The account goes in the "str" field and the verification code in "code". A missing extra
        // is sent as an empty string rather than skipping the request.
        val url = "${SiteHelper.getApiBaseUrl()}/v1/weibo/reset_password"
        val enqueue = ApiEnqueue.Builder(url, false).apply {
            addString("str", intent.getStringExtra("account") ?: "")
            addString("code", intent.getStringExtra("code") ?: "")
            // As in validateInput and submitPassword, the password is sent trimmed.
            addString("password", binding.etPassword01.text.toString().trim())
        }
        ApiWorkflow.request(this, enqueue, requestListener)
    }

    private val requestListener = object: BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // In both branches login follows the successful reset. The branches differ only in
            // whether the event is posted and a confirmation dialog comes first.
            if (AppStatic.sLogin == 1) {
                EventBusUtils.post(PasswordFlag(1))
                promptResetAfterLogin()
            } else {
                submitPassword()
            }
        }

        override fun onErrorMessage(result: ApiResponse?, requestCode: Int, msg: String?) {
            // Only request code -1050 is handled here, by showing the same format-error dialog
            // that local validation uses.
            if (requestCode == -1050) {
                PasswordDialogUtil.showPasswordFormatErrorDialog(this@SetPasswordActivity)
            }
        }
    }
}
