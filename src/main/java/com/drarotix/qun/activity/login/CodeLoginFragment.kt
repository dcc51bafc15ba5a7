/*
 * Runs login by SMS verification code: the send-code control and the login button each check the
 * agreement view first and show LoginAgreementDialogFragment when it is unchecked. A code request
 * starts the countdown and hands the response to checkProtocol, while doLogin passes the account
 * and code to OnlineData.loginBySms and records the account in LastLoginRecorder. The shared
 * binding exists only between onCreateView and onDestroyView, so every method checks it first. The
 * login button is driven by the validity listener, and doLogin turns it off until the host calls
 * enableLoginButton.
 */
package com.drarotix.qun.activity.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.agreement.LoginAgreementDialogFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login.view.AgreementView
import com.drarotix.qun.activity.login.view.IAgreementChecked
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentCodeLoginBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SignUtil

class CodeLoginFragment : BaseFragment(), IAgreementChecked {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any callback that arrives after the
     * view is gone does nothing.
     */
    private var binding: FragmentCodeLoginBinding? = null
    /**
     * Given by newInstance; fillAccount uses it only when no saved last login was restored.
     */
    private var initialAccount: String? = ""

    private val accountValidListener = object :
        VerifyCodeView.AccountPasswordValidListener {

        override fun onValidChanged(
            accountValid: Boolean,
            passwordValid: Boolean
        ) {
            // Login is possible only while the verify code view reports both the account and the
            // code as valid.
            binding?.loginButton?.isEnabled = accountValid && passwordValid
        }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<VerifyCodeResponse>() {

        override fun onSuccess(model: VerifyCodeResponse) {
            // The countdown starts only after the server accepts the request, so a failed request
            // starts none.
            binding?.verifyCodeView?.startCountDown()

            model.checkProtocol(activity as BaseActivity)
        }

    }

    companion object {
        fun newInstance(initialAccount: String?): CodeLoginFragment {
            return CodeLoginFragment().apply {
                this.initialAccount = initialAccount
            }
        }
    }

    private fun onSendCodeClick(view: View) {
        val agreementView = binding?.agreementView
        // Only an explicit false blocks the request; a missing agreement view goes straight to
        // requesting the code.
        if (agreementView != null && agreementView.isChecked() == false) {
            LoginAgreementDialogFragment.newInstance(false)
                .show(childFragmentManager, "agree")
        } else {
            requestVerifyCode()
        }
    }

    private fun onLoginClick(view: View) {
        // The keyboard is hidden before the agreement check, so it also closes when the dialog is
        // shown instead of logging in.
        BaseActivityUtils.hideSoftInputFromActivity(activity as BaseActivity)

        val agreementView = binding?.agreementView
        if (agreementView != null && agreementView.isChecked() == false) {
            LoginAgreementDialogFragment.newInstance(true).show(childFragmentManager, "agree")
            return
        }

        doLogin()
    }

    private fun fillAccount() {
        // The saved record is read only while LastLoginRecorder's checked flag is false; once the
        // flag is set, only initialAccount can fill the field.
        if (!LastLoginRecorder.isChecked()) {
            val lastLogin = LastLoginRecorder.loadLastLogin(requireContext())
            // mode 1: mobile, mode 2: email
            when (lastLogin?.mode) {
                1 -> binding?.verifyCodeView?.setAccount(lastLogin.mobile)
                2 -> binding?.verifyCodeView?.setAccount(lastLogin.email)
            }

            // Any saved record ends here, so a record with mode 0 or 3 leaves the field empty
            // rather than falling back to initialAccount.
            if (lastLogin != null) {
                return
            }
        }

        // Null or empty values are skipped, and so is any value with a hyphen: "12-34" is not
        // filled, while "1234" is.
        if (!TextUtils.isEmpty(initialAccount) && !initialAccount!!.contains("-")) {
            binding?.verifyCodeView?.setAccount(initialAccount!!)
        }
    }

    private fun onLoginStatusChanged(status: Int?) {
        // Observes the shared checked state from AgreementView, and only the value 2 starts a
        // login. Null and other values are ignored.
        if (status == 2) {
            doLogin()
        }
    }

    private fun doLogin() {
        val activity = activity as BaseActivity

        binding ?: return
        val account = binding!!.verifyCodeView.getAccount() ?: return
        val code = binding!!.verifyCodeView.getCode() ?: return
        if (code.isEmpty()) return
        // The button and the load dialog change only after the binding, account and code checks
        // pass. The button stays disabled until enableLoginButton is called, which blocks a second
        // submit while the request runs.
        binding!!.loginButton.isEnabled = false
        activity.showLoadDialog("", true)
        val online = OnlineData.getInstance()
        val xnw = Xnw.getApp()

        // loginBySms gets no callback here, so the login outcome is handled outside this method.
        online.loginBySms(account, code, xnw)

        if (account.contains('@')) {
            LastLoginRecorder.setLastLogin(LastLoginRecorder.LastLogin(2, "", account, ""))
        } else {
            LastLoginRecorder.setLastLogin(LastLoginRecorder.LastLogin(1, account, "", ""))
        }
    }

    private fun requestVerifyCode() {
        binding ?: return
        val account = binding!!.verifyCodeView.getAccount() ?: return
        // The type dynamic_login marks this as a login code, and the signature is computed from
        // the account alone.
        val builder = ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
        builder.addString("type", "dynamic_login").addString("contact", account)
            .addString("sign", SignUtil.createSignature(account))
        VerifyCodeResponse.addCheckAccountParam(builder)
        val activity = activity as BaseActivity
        ApiWorkflow.request(activity, builder, codeRequestListener)
    }

    override fun isAgreementChecked(): Boolean {
        // Reports false when the binding or the agreement view is gone.
        return binding?.agreementView?.isChecked() == true
    }

    fun enableLoginButton() {
        binding?.loginButton?.isEnabled = true
    }

    /**
     * Returns an empty string, never null, when the view is gone or holds no account.
     */
    fun getAccount(): String = binding?.verifyCodeView?.getAccount().orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCodeLoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached before fillAccount runs.
        binding?.verifyCodeView?.setSendCodeClickListener(this::onSendCodeClick)
        binding?.verifyCodeView?.validListener = accountValidListener
        binding?.loginButton?.setOnClickListener(this::onLoginClick)
        fillAccount()

        // Bound to viewLifecycleOwner, so the observer stops along with the view and its binding.
        AgreementView.getCheckedState().observe(viewLifecycleOwner, this::onLoginStatusChanged)
    }

}
