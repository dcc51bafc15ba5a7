/*
 * A back-button bar that hides itself. Calling show makes the back button and star view visible
 * and starts a three-second timer. When the timer runs out, the handler collapses the bar and
 * reports onTimeout to the listener. Tapping back reports onBack and calls show again, so each tap
 * restarts the countdown.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LiveWaitRoomRiseBarBinding
import java.lang.ref.WeakReference

/**
 * 直播间操作栏
 */
class LiveRiseBar : LinearLayout {
    private lateinit var binding: LiveWaitRoomRiseBarBinding
    var listener: IRiseBarListener? = null
    /**
     * The handler holds the bar only through a weak reference, so a pending message does not keep
     * the bar alive. If the bar has been collected, the message does nothing.
     */
    private val handler: Handler = MyHandler(this)

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.live_wait_room_rise_bar, this, true)
        binding = LiveWaitRoomRiseBarBinding.bind(view)
        gravity = Gravity.CENTER_VERTICAL
        val pad = resources.getDimensionPixelSize(R.dimen.size_10)
        setPadding(pad, pad, pad, pad)
        // Layout preview stops here and skips the click wiring.
        if (isInEditMode) {
            return
        }
        binding.backBtn.setOnClickListener {
            listener?.onBack()
            show()
        }
    }

    fun showMaster() {
        binding.tvStar.setMaster(true)
    }

    fun show() {
        // Removing the pending message first means repeated calls restart the 3000 ms delay
        // instead of stacking hides.
        handler.removeMessages(1)
        handler.sendMessageDelayed(handler.obtainMessage(1), 3000L)
        binding.backBtn.visibility = VISIBLE
        binding.tvStar.visibility = VISIBLE
    }

    fun collapse() {
        // Cancels any pending hide. The controls stay hidden until show runs again.
        handler.removeMessages(1)
        binding.backBtn.visibility = GONE
        binding.tvStar.visibility = GONE
    }

    private class MyHandler(controller: LiveRiseBar) : Handler(Looper.getMainLooper()) {
        private val controllerRef: WeakReference<LiveRiseBar> = WeakReference(controller)
        override fun handleMessage(msg: Message) {
            val controller = controllerRef.get()
            if (controller != null) {
                if (msg.what == 1) {
                    // Collapse runs before onTimeout, so the listener sees the controls already
                    // hidden.
                    controller.collapse()
                    controller.listener?.onTimeout()
                }
            }
        }
    }
}
