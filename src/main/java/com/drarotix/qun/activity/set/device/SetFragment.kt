/*
 * Guides the user through making this device the master, using a verification code. A code request
 * either fails with error 10, which offers MobileBindPwdActivity, or succeeds. On success it
 * stores the server message, opens the "code" dialog if it is not already shown, and starts a
 * countdown. The countdown is a main-looper Handler chain of message 1. Its state lives in the
 * countdown field, which onMainSetClicked also reads to decide whether to reopen the dialog or
 * request a new code. Submitting the entered code stops the countdown, removes the dialog and
 * tells the listener.
 */
package com.drarotix.qun.activity.set.device

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

class SetFragment : BaseFragment() {
    companion object {

        fun newInstance(responseBean: ResponseBean): SetFragment {
            val fragment = SetFragment()
            fragment.mResponseBean = responseBean
            return fragment
        }
    }

    private lateinit var mResponseBean: ResponseBean
    /**
     * 60 means idle. Values 1 to 59 mean a countdown is running.
     */
    private var countdown = 60
    private var message = ""
    var listener: Listener? = null

    private val requestCodeListener: BaseOnApiModelListener<ApiResponse> =
        object : BaseOnApiModelListener<ApiResponse>() {
            override fun onErrorMessage(response: ApiResponse?, errorCode: Int, errorMessage: String?) {
                super.onErrorMessage(response, errorCode, errorMessage)
                // Error code 10 leads to the confirm dialog instead of a toast.
                if (errorCode == 10) {
                    showSetConfirmDialog()
                } else {
                    ToastUtil.showToast(errorMessage)
                }
            }

            override fun onSuccess(responseBean: ApiResponse) {

                message = responseBean.msg
                // This check stops a resend from stacking a second dialog over the one already
                // shown.
                val dialog = childFragmentManager.findFragmentByTag("code") as DialogFragment?
                if (dialog == null) {
                    showCodeDialog()
                }
                // A delay of 0 runs the first tick at once, so the dialog shows 59 straight away.
                scheduleCountdownTick(0)
            }
        }

    /**
     * Clearing pending message 1 first keeps a single tick chain, so repeated calls never make the
     * countdown run faster.
     */
    fun scheduleCountdownTick(delayMillis: Long) {
        countdownHandler.removeMessages(1)
        countdownHandler.sendEmptyMessageDelayed(1, delayMillis)
    }

    @SuppressLint("HandlerLeak")
    private val countdownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Ticks run from 60 down: the first shows 59, then one per second down to 1. The tick
            // after 1 resets to 60, shows it and schedules nothing more.
            if (countdown == 1) {
                countdown = 60
            } else {
                countdown--
                scheduleCountdownTick(1000)
            }
            // If the dialog has been dismissed, the tick still updates the count but shows
            // nothing.
            val dialog = childFragmentManager.findFragmentByTag("code") as CodeDialogFragment?
            dialog?.updateCountdown(countdown)
        }
    }

    interface Listener {
        fun onSuccess()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bind_main_device, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears pending ticks so none run after the view is destroyed.
        countdownHandler.removeMessages(1)
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only status 0 fills tv_name with masterDeviceTips through the format string. Other
        // statuses keep the layout's text.
        if (mResponseBean.masterDeviceStatus == 0) {
            val nameView = view.findViewById<TextView>(R.id.tv_name)

            val string = getString(R.string.str_9_7_cccc)
            val content = String.format(string, mResponseBean.masterDeviceTips)
            nameView.text = content
        }
        view.findViewById<View>(R.id.tv_set_main).setOnClickListener { v -> this.onMainSetClicked(v) }
    }

    protected fun onMainSetClicked(v: View?) {
        val currentCountdown = countdown
        // A countdown of 42, for example, reopens the dialog without a new request. At 60 a new
        // code is requested.
        if (currentCountdown in 1..<60) {
            showCodeDialog()
        } else {
            requestVerifyCode()
        }
    }

    private fun requestVerifyCode() {
        val builder = ApiEnqueue.Builder("/v1/user/get_master_device_vcode")
        val activity = requireActivity()
        builder.addParam("uuid", DeviceUuidUtils.getDeviceUuid(activity))
        ApiWorkflow.request(activity as BaseActivity, builder, requestCodeListener, true, false, false)
    }

    private fun submitMasterDevice(code: String?) {
        val builder = ApiEnqueue.Builder("/v1/user/set_master_device")
        val activity = requireActivity()
        builder.addParam("uuid", DeviceUuidUtils.getDeviceUuid(activity))
        builder.addParam("vcode", code)
        ApiWorkflow.request(activity as BaseActivity, builder, bindListener, true)
    }

    /**
     * On success, ticking stops, the dialog is removed and the listener lets the activity reload
     * the device list.
     */
    private val bindListener: BaseOnApiModelListener<ResponseBean> = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(responseBean: ResponseBean) {
            countdownHandler.removeMessages(1)

            ToastUtil.showToast(getString(R.string.str_9_7_gggg))
            val dialog = childFragmentManager.findFragmentByTag("code")
            if (dialog != null) {
                childFragmentManager.beginTransaction().remove(dialog).commit()
            }

            listener?.onSuccess()
        }
    }


    private fun showSetConfirmDialog() {
        MyAlertDialog.Builder(context)
            .setTitle(R.string.title_dialog)
            .setMessage(getString(R.string.str_9_7_zzzz))
            .setPositiveButton(
                getString(R.string.str_9_7_qbd)
            ) { di, i -> onSetConfirmed(di, i) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onSetConfirmed(di: DialogInterface?, which: Int) {
        startActivity(Intent(context, MobileBindPwdActivity::class.java))
    }

    private fun showCodeDialog() {
        val fragment = CodeDialogFragment()
        // The message is the one saved from the last successful code request, so a reopened dialog
        // shows it again.
        fragment.message = message
        fragment.listener = object : CodeDialogFragment.Listener {
            override fun onResend() {
                requestVerifyCode()
            }

            override fun onCodeEntered(code: String) {
                submitMasterDevice(code)
            }
        }

        // The "code" tag is how the code handler, the countdown and bindListener find this dialog.
        fragment.show(childFragmentManager, "code")
    }

}
