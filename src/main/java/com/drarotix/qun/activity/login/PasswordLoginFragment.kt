/*
 * Runs the password sign-in screen: it enables the login button only while the account and
 * password fields report valid input, and on a tap hides the keyboard, checks the user agreement
 * and starts an encrypted login. The login also starts when the shared agreement checked state
 * reaches 2. The view binding exists only between onCreateView and onDestroyView, and every use
 * goes through safe calls, so calls made while no view exists do nothing. The button is disabled
 * on each tap-driven attempt, and only enableLogin turns it back on.
 */
package com.drarotix.qun.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.drarotix.qun.activity.agreement.LoginAgreementDialogFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login.view.AccountPasswordView
import com.drarotix.qun.activity.login.view.AgreementView
import com.drarotix.qun.activity.login.view.IAgreementChecked
import com.drarotix.qun.databinding.FragmentPasswordLoginBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.PathUtil

class PasswordLoginFragment : BaseFragment(), IAgreementChecked {
    private var binding: FragmentPasswordLoginBinding? = null

    /**
     * AccountPasswordView calls this on each validity change; a valid account with an invalid
     * password still leaves the button disabled.
     */
    private val accountValidListener = object : AccountPasswordView.AccountPasswordValidListener {
        override fun onValidityChanged(accountValid: Boolean, passwordValid: Boolean) {
            binding?.loginButton?.isEnabled = accountValid && passwordValid
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentPasswordLoginBinding.inflate(inflater, container, false).apply {
            // The binding is stored before the root is returned, so onViewCreated can already use
            // it.
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the fragment outlive its view without holding the old views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            accountPasswordView.validListener = accountValidListener
            forgetPasswordText.setOnClickListener {
                openForgetPassword()
            }
            loginButton.setOnClickListener {
                // The cast throws ClassCastException if the host activity is not a BaseActivity.
                BaseActivityUtils.hideSoftInputFromActivity(activity as BaseActivity)
                // 未勾选用户协议，提示勾选
                if (binding?.agreementView?.isChecked() == false) {
                    LoginAgreementDialogFragment.newInstance(true).show(childFragmentManager, "agree")
                    return@setOnClickListener
                }
                // Disabling first blocks repeated taps while a login runs; nothing in this class
                // re-enables it.
                binding?.loginButton?.isEnabled = false
                login()
            }
        }

        // Tied to viewLifecycleOwner, so the observer goes away with the view; null or any value
        // other than 2 is ignored.
        AgreementView.getCheckedState().observe(viewLifecycleOwner, Observer {
            if (it != null && it == 2) {
                login()
            }
        })
    }

    /**
     * Returns false while there is no view, because a null result is not equal to true.
     */
    override fun isAgreementChecked(): Boolean = binding?.agreementView?.isChecked() == true

    /**
     * 设置默认值为false后，需要调用这个方法恢复默认值
     */
    fun enableLogin() {
        binding?.loginButton?.isEnabled = true
    }

    /**
     * Does nothing if called before the view is created or after it is destroyed.
     */
    fun setAccount(value: String) {
        binding?.accountPasswordView?.setAccount(value)
    }

    private fun openForgetPassword() {
        startActivity(Intent(activity, ForgetPasswordActivity::class.java))
    }

    private fun login() {
        val account = binding?.accountPasswordView?.getAccount()
        // An empty or null account ends the attempt before any loading dialog or request.
        if (account.isNullOrEmpty()) return
        val password = binding?.accountPasswordView?.getPassword()
        if (password.isNullOrEmpty()) return
        (activity as BaseActivity).showLoadDialog("", true)
        // Nothing returns here; this fragment gets no callback for the outcome.
        OnlineData.getInstance().loginEncrypted(account, password, PathUtil.getCurrentSiteBean())
        LastLoginRecorder.setLastLogin(LastLoginRecorder.LastLogin(3, "", "", account))
    }
}
