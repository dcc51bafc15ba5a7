/*
 * Runs account registration: a VerifyCodeView supplies the account and code, and a separate field
 * takes the password. The submit button is enabled only while the password passes
 * RegExUtil.isValidPassword and the view's last callback marked both account and code valid.
 * Sending a code and submitting both first require the agreement box to be checked. A successful
 * registration reply starts a login through OnlineData. The ACTION_LOGIN_SUCCESS broadcast,
 * received while the activity exists, sets RESULT_OK and finishes, and ResultContract turns that
 * result into true.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.activity.settings.modify.LoginMode
import com.drarotix.qun.activity.settings.modify.password.PwdModifySharePreference
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityRegisterBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RegExUtil
import com.drarotix.qun.utils.SignUtil
import com.drarotix.qun.utils.ToastUtil

class RegisterActivity : BaseActivity() {
    /**
     * Cached from the last VerifyCodeView callback and combined with the password check in
     * updateSubmitState.
     */
    private var accountValid = false
    private var codeValid = false

    private lateinit var binding: ActivityRegisterBinding
    /**
     * Each callback overwrites both flags before the button state is recomputed, so stale values
     * never mix with new ones.
     */
    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {
        override fun onValidChanged(accountValid: Boolean, codeValid: Boolean) {
            updateAccountValid(accountValid)
            updateCodeValid(codeValid)
            updateSubmitState()
        }
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Runs after every edit. "   " trims to length 0, so the clear icon stays hidden.
        override fun afterTextChanged(s: Editable?) {
            updateSubmitState()
            val pwdLength = binding.etPassword.text.toString().trim().length
            binding.ivDeletePwd.visibility = if (pwdLength > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortraitIfNotTablet()
        setSecure()
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.verifyCodeView.setSendCodeClickListener { _ ->
            if (!binding.agreementView.isChecked()) {
                ToastUtil.showToastCentered(getString(R.string.str_10_qxgxaaaaa), 0, true)
                return@setSendCodeClickListener
            }
            sendVerifyCode()
        }
        binding.verifyCodeView.validListener = accountValidListener
        binding.etPassword.addTextChangedListener(passwordTextWatcher)
        // Assigning the array replaces any earlier filters and caps input at 20 characters.
        binding.etPassword.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(20)
        )
        binding.btnRegister.setOnClickListener { _ ->
            if (!binding.agreementView.isChecked()) {
                ToastUtil.showToastCentered(getString(R.string.str_10_qxgxaaaaa), 0, true)
                return@setOnClickListener
            }
            sendRegisterRequest()
        }
        binding.ivDeletePwd.setOnClickListener { _ ->
            binding.etPassword.setText("")
        }

        initReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver)
    }

    private fun initReceiver() {
        val filter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        registerReceiver(receiver, filter)
    }

    /**
     * Properties are initialized at construction, so this receiver already exists when onCreate
     * calls initReceiver, even though it is declared later.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                // Called with false, the counterpart of the true call made when the login started.
                showLoadDialog("", false)
                PwdModifySharePreference.setPwdModified(context, false)
                // ResultContract maps RESULT_OK to true for the caller.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun sendRegisterRequest() {
        // The password is trimmed exactly as updateSubmitState trims it before validating, so the
        // checked value is the one sent.
        val builder = ApiEnqueue.Builder("/v1/weibo/do_login", false)
        builder.put("account", binding.verifyCodeView.getAccount())
            .put("code", binding.verifyCodeView.getCode())
            .addParam("password", binding.etPassword.text.toString().trim())
            .addParam("from_reg", 1)
        ApiWorkflow.request(this, builder, registerRequestListener, true)
    }

    private val registerRequestListener = object : BaseOnApiModelListener<LoginResponse>() {
        override fun onSuccess(model: LoginResponse) {
            // The !! operators throw NullPointerException if the response lacks uid, account or
            // oldPassword.
            LoginMode.setLoginMode(this@RegisterActivity, model.uid!!, 0)
            LoginMode.getLoginMode(this@RegisterActivity, model.uid!!)

            // The login uses the account and oldPassword returned by the server, not the typed
            // password; its completion arrives through the broadcast receiver.
            OnlineData.getInstance().login(model.account!!, model.oldPassword!!, PathUtil.getCurrentSiteBean())
            showLoadDialog("", true)
        }

        override fun onErrorMessage(response: LoginResponse?, code: Int, message: String?) {
            // Only -1050 gets a reaction, a password format dialog; every other error code is left
            // to the base listener.
            when (code) {
                -1050 -> {
                    PasswordDialogUtil.showPasswordFormatErrorDialog(this@RegisterActivity)
                }
                else -> {}
            }
        }
    }

    private fun sendVerifyCode() {
        val account = binding.verifyCodeView.getAccount()
        val builder = ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
        builder.put("type", "dynamic_login")
            .addParam("contact", account)
            .addParam("sign", SignUtil.createSignature(account))
        VerifyCodeResponse.addCheckAccountParam(builder)
        ApiWorkflow.request(this, builder, codeRequestListener, true)
    }

    private fun updateSubmitState() {
        val userPwd = binding.etPassword.text.toString().trim()
        // Example: a valid password with codeValid false leaves the button disabled.
        binding.btnRegister.isEnabled = RegExUtil.isValidPassword(userPwd) && accountValid && codeValid
    }

    private val codeRequestListener = object : BaseOnApiModelListener<VerifyCodeResponse>() {
        override fun onSuccess(model: VerifyCodeResponse) {
            // The countdown starts only after the server accepts the request, not when the button
            // is tapped.
            binding.verifyCodeView.startCountDown()
            model.checkProtocol(this@RegisterActivity)
        }
    }

    fun updateAccountValid(valid: Boolean) {
        accountValid = valid
    }

    fun updateCodeValid(valid: Boolean) {
        codeValid = valid
    }

    companion object {
        /**
         * Input is Void?, so callers launch with null. Any result other than RESULT_OK, such as
         * pressing back, parses to false.
         */
        class ResultContract : ActivityResultContract<Void?, Boolean>() {
            override fun createIntent(context: Context, input: Void?): Intent {
                return Intent(context, RegisterActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
                return resultCode == RESULT_OK
            }
        }
    }
}
