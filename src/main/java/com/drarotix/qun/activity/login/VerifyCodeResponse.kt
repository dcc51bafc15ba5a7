/*
 * Holds the Gson-mapped "account_exist" flag from a verification-code response. The companion adds
 * "check_account"=1 to a request builder so that this flag is asked for. checkProtocol shows a
 * protocol dialog only when the flag is 0. Rejecting it finishes the given activity, and agreeing
 * does nothing.
 */
package com.drarotix.qun.activity.login

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.startup.ProtocolDialog
import com.drarotix.qun.controller.ApiEnqueue

class VerifyCodeResponse : ApiResponse() {

    @SerializedName("account_exist")
    private var accountExist: Int = 0

    companion object {
        fun addCheckAccountParam(builder: ApiEnqueue.Builder): ApiEnqueue.Builder {
            builder.addString("check_account", "1")
            return builder
        }
    }

    fun checkProtocol(activity: BaseActivity) {
        if (accountExist != 0) return

        val builder = ProtocolDialog.Builder(activity).apply {
            setClickListeners(object : ProtocolDialog.Builder.ClickListeners {
                override fun onAgree() {}
                override fun onReject() {
                    activity.finish()
                }
            })
        }
        builder.create()
        builder.show()
    }
}
