/*
 * Lets a user sign in with an account and an SMS code. onViewCreated wires the send-code button,
 * the login button and the validity listener. requestVerifyCode asks the server for a code and
 * starts the view's countdown on success. doLogin shows a loading dialog on the host activity and
 * hands the account and the code to OnlineData.loginBySms. The host must be a BaseActivity,
 * because both the request and the dialog cast to it.
 */
package com.drarotix.qun.activity.login3


import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.login.view.VerifyCodeView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SignUtil

class CodeLoginFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_code_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<VerifyCodeView>(R.id.verify_code_view)?.run {
            setSendCodeClickListener { requestVerifyCode() }
        }

        requireView().findViewById<VerifyCodeView>(R.id.verify_code_view)
            .validListener = accountValidListener

        requireView().findViewById<Button>(R.id.btn_login)?.run {
            setOnClickListener { doLogin() }
        }
    }

    /**
     * Uses view? rather than requireView, so a callback that arrives after the view is destroyed
     * is ignored instead of throwing.
     */
    private val accountValidListener = object : VerifyCodeView.AccountPasswordValidListener {
        override fun onValidChanged(accountValid: Boolean, passwordValid: Boolean) {
            view?.findViewById<Button>(R.id.btn_login)?.run { isEnabled = accountValid && passwordValid }
        }
    }

    private fun requestVerifyCode() {
        val account = requireView().findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()

        // This is the same request as the bind screen's: the sign covers the account sent as
        // contact.
        ApiEnqueue.Builder("/v1/weibo/get_verify_code", false)
            .put("type", "dynamic_login")
            .put("contact", account)
            .put("sign", SignUtil.sign(account))
            .run {
                ApiWorkflow.request(activity as BaseActivity, this, codeRequestListener)
            }
    }

    private val codeRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // requireView expects the fragment's view to still exist when the reply arrives.
            requireView().findViewById<VerifyCodeView>(R.id.verify_code_view).startCountDown()
        }
    }

    private fun doLogin() {

        val activity: BaseActivity = activity as BaseActivity
        // This fragment never closes the dialog itself.
        activity.showLoadDialog("", true)

        val account = requireView().findViewById<VerifyCodeView>(R.id.verify_code_view).getAccount()
        val code = requireView().findViewById<VerifyCodeView>(R.id.verify_code_view).getCode()
        // No result comes back here; the fragment holds no listener for the login outcome.
        OnlineData.getInstance().loginBySms(account, code, Xnw.getInstance())
    }
}
