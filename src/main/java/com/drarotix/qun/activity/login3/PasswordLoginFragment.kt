/*
 * Shows the password login screen, where the login button is enabled only while the embedded
 * AccountPasswordView reports both account and password valid. Pressing the button reads both
 * values from that view and passes them to OnlineData's login along with the current site bean. A
 * separate text link opens ForgetPasswordActivity. Every view is looked up through requireView(),
 * so each callback relies on the fragment's view still existing.
 */
package com.drarotix.qun.activity.login3

import com.drarotix.qun.utils.PathUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login.view.AccountPasswordView
import com.drarotix.qun.engine.online.OnlineData

class PasswordLoginFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_password_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached only after the view exists, because its callback looks up the
        // button through requireView(), which throws when there is no view.
        requireView().findViewById<AccountPasswordView>(R.id.account_password_view)
            .validListener = accountValidListener

        requireView().findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            openForgetPasswordPage()
        }

        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            doLogin()
        }
    }

    /**
     * Both flags arrive together and the button is enabled only when both are true, so a valid
     * account with an invalid password leaves it disabled.
     */
    private val accountValidListener = object : AccountPasswordView.AccountPasswordValidListener {
        override fun onValidityChanged(accountValid: Boolean, passwordValid: Boolean) {
            val btn = requireView().findViewById<Button>(R.id.btn_login)
            btn.isEnabled = accountValid && passwordValid
        }

    }

    /**
     * The load dialog is shown before login starts; a null account or password is turned into an
     * empty string rather than passed on as null.
     */
    private fun doLogin() {
        (activity as BaseActivity).showLoadDialog("", true)
        val userAccount =
            requireView().findViewById<AccountPasswordView>(R.id.account_password_view)
                .getAccount()
        val userPwd =
            requireView().findViewById<AccountPasswordView>(R.id.account_password_view).getPassword()
        OnlineData.getInstance().login(userAccount.orEmpty(), userPwd.orEmpty(), PathUtil.getCurrentSiteBean())
    }

    private fun openForgetPasswordPage() {
        startActivity(Intent(activity, ForgetPasswordActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
