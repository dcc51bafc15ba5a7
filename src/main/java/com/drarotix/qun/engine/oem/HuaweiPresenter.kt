/*
 * Drives a Huawei account sign-in and passes its result to the app's server. start first runs the
 * HMSAgent SDK check, which shows a dialog and stops the flow if it fails; otherwise it calls
 * HMSAgent.Hwid.signIn. A successful sign-in stores an OemAccount in the shared account field and
 * posts the token, openid, nickname and photo URL to /v1/weibo/oauth_login_v2. Depending on the
 * returned uid, the response listener then either logs in through OnlineData or opens BindActivity
 * with the stored account.
 */
package com.drarotix.qun.engine.oem

import android.content.DialogInterface

import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.common.HMSAgentLog
import com.huawei.android.hms.agent.hwid.handler.SignInHandler
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login3.BindActivity
import com.drarotix.qun.activity.login.auth.ThirdLoginFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.view.common.MyAlertDialog

class HuaweiPresenter(val activity: BaseActivity) {
    /**
     * Written by loginToServer before the request is sent, and read by the response listener, so a
     * later sign-in overwrites it.
     */
    private var account: OemAccount? = null

    private val bindRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        fun handleLoginResponse(model: ThirdLoginFragment.AuthLoginResponse) {
            val code = model.uid
            // A null or non-zero uid logs in directly, e.g. uid 42 calls login("42", passwd,
            // null); only uid 0 opens BindActivity.
            if (code == null || code != 0L) {
                val error = "${model.uid}"
                OnlineData.getInstance().login(error, model.passwd ?: "", null)
            } else {
                // The non-null assertion holds on this path because loginToServer assigns account
                // before enqueuing the request this listener answers.
                BindActivity.start(activity, account!!)
            }
        }

        override fun onSuccess(bao: ApiResponse) {
            // The response is cast unchecked, so any other ApiResponse type throws
            // ClassCastException here.
            handleLoginResponse(bao as ThirdLoginFragment.AuthLoginResponse)
        }
    }


    fun start() {
        if (checkSdkVersion()) {
            signInHuawei()
        }
    }

    /**
     * 检测sdk版本是否符合要求
     *
     */
    private fun checkSdkVersion(): Boolean {
        if (!HMSAgent.checkSdkVer(activity)) {
            val builder = MyAlertDialog.Builder(activity)
            builder.setTitle(R.string.message_prompt).setMessage(R.string.huawei_sdk_version_low)
                    .setPositiveButton(R.string.str_ok, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            HMSAgent.openSdkMarket(activity)
                            di.dismiss()
                        }
                    }).setNegativeButton(R.string.cancel, null).setCancelable(false)
            builder.create().show()
            // Returning false makes start skip sign-in; the dialog's OK button calls
            // HMSAgent.openSdkMarket instead.
            return false
        }
        return true
    }

    /**
     * 调用hmssdk的signIn接口
     */
    private fun signInHuawei() {
        HMSAgent.Hwid.signIn(true, object : SignInHandler {
            override fun onResult(retCode: Int, signInHuaweiId: Any?) {
                handleSignInResult(retCode, signInHuaweiId as SignInHuaweiId?)
            }

            fun handleSignInResult(retCode: Int, signInHuaweiId: SignInHuaweiId?) {
                // Only a zero retCode with a non-null result reaches the server call; every other
                // case is only logged.
                if (retCode == 0 && signInHuaweiId != null) {
                    log("signIn successful=========")
                    log("Nickname:" + signInHuaweiId.getDisplayName())
                    log("openid:" + signInHuaweiId.getOpenId())
                    log("Head pic URL:" + signInHuaweiId.getPhotoUrl())
                    log("unionID:" + signInHuaweiId.getUnionId())
                    loginToServer(signInHuaweiId.getAccessToken(), signInHuaweiId.getOpenId(), signInHuaweiId.getDisplayName(), signInHuaweiId.getPhotoUrl())
                } else {
                    log("signIn---error: $retCode")
                }
            }
        })
    }

    private fun loginToServer(accessToken: String, openid: String, nickname: String, photoUrl: String) {
        account = OemAccount("huawei", openid, "", accessToken, 0, nickname, photoUrl)
        val builder = ApiEnqueue.Builder("/v1/weibo/oauth_login_v2", false)
        // token_type is read from the account just built, while u_uid and expire_time are sent as
        // empty strings.
        builder.addString("token_type", account!!.tokenType).addString("r_uid", openid).addString("u_uid", "").addString("access_token", accessToken)
                .addString("expire_time", "").addString("nickname", nickname).addString("icon_url", photoUrl)
        ApiWorkflow.request(activity, builder, bindRequestListener, true)
    }

    private fun log(msg: String) {
        // Each message goes to both the activity's log2sd and HMSAgentLog.
        activity.log2sd(msg)
        HMSAgentLog.d(msg)
    }
}
