/*
 * Full-screen dialog that asks whether to move the live push stream to this device. OK sends an
 * apply_push_stream request built from the EnterClassModel; on success it hides root_view and
 * spins iv_loading, then waits for a close_push_stream_success push, which marks the model live
 * and opens MajorVideoActivity. Cancel dismisses and opens ControlVideoActivity instead. Instances
 * must come from newInstance, since every path reads enterClassModel with !!, and the push
 * listener is added in onViewCreated and removed in onDestroyView.
 */
package com.drarotix.qun.activity.room

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.live.ControlVideoActivity
import com.drarotix.qun.activity.room.live.MajorVideoActivity
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

/**
 * 切换直播设备
 *
 */
class SwitchLiveDeviceDialog : DialogFragment(), OnPushLiveShowListener {

    interface Listener

    private var enterClassModel: EnterClassModel? = null

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to fill the screen, anchored at the bottom, with a
        // transparent background so only the inflated layout is seen.
        dialog?.window?.let { window ->
            val lp = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // touch the screen to dismiss dialog
            window.decorView.setOnTouchListener { _, _ ->
                dismiss()
                // Returning true consumes the touch so it goes no further once the dialog is
                // dismissed.
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            // Window features must be requested before the dialog's content is set, which is why
            // this happens here rather than in onStart.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.switch_live_device_dialog, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addLiveShowListener in onViewCreated so PushDataMgr stops calling this dialog
        // once its view is gone.
        PushDataMgr.removeLiveShowListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the rotation started in requestListener.onSuccess when the dialog closes.
        view?.findViewById<ImageView>(R.id.iv_loading)?.clearAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            requestPushStream()
        }

        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            EventBusUtils.post(JumpFlag())
            // Cancel keeps control on the current device by opening ControlVideoActivity with the
            // same model; the false argument is passed through unchanged.
            ControlVideoActivity.launch(activity as BaseActivity, this.enterClassModel!!, false)
            FinishAlertDialog.log(" EnterClassUtil:enterLive " + this.enterClassModel!!.chapterId)
        }

        PushDataMgr.addLiveShowListener(this)
    }

    /**
     * Only success is handled: the prompt is hidden and a loading spinner runs until the
     * close_push_stream_success push arrives; if the fragment has no context the spinner is
     * skipped.
     */
    private val requestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(response: ApiResponse) {
            view?.findViewById<View>(R.id.root_view)?.visibility = View.GONE
            val animation = AnimationUtils.loadAnimation(context ?: return, R.anim.rotate_common)
            view?.findViewById<ImageView>(R.id.iv_loading)?.startAnimation(animation)
        }
    }

    /**
     * 请求开启推流
     */
    private fun requestPushStream() {
        // Each parameter comes from enterClassModel, so calling this before newInstance has set
        // the model throws a NullPointerException.
        val builder = ApiEnqueue.Builder("/v1/live/apply_push_stream")
        builder.addLong("course_id", enterClassModel!!.courseId)
        builder.addLong("chapter_id", enterClassModel!!.chapterId)
        builder.addLong("qid", enterClassModel!!.qunId)
        builder.addString("token", enterClassModel!!.token)
        ApiWorkflow.request(activity as BaseActivity, builder, requestListener, false)
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    // 停止推流成功
    override fun onPushMessage(raw: String, jsonObject: JSONObject) {
        // Pushes without a payload object, or whose type is anything other than
        // close_push_stream_success, are ignored and the dialog keeps waiting.
        val payload = jsonObject.optJSONObject("payload") ?: return
        val type = payload.optString("type", "")
        if (type != "close_push_stream_success") {
            return
        }

        // reset
        EventBusUtils.post(JumpFlag())

        // Sets liveStatus to 1 before the model is handed to MajorVideoActivity.
        enterClassModel!!.liveStatus = 1
        // start major video
        MajorVideoActivity.launch(activity as BaseActivity, enterClassModel!!)
        // dismiss self
        dismiss()
    }

    companion object {
        /**
         * The model is stored on the instance rather than in fragment arguments, so this factory
         * is the only place it is set.
         */
        fun newInstance(model: EnterClassModel): SwitchLiveDeviceDialog {
            return SwitchLiveDeviceDialog().apply {
                this.enterClassModel = model
            }
        }
    }
}
