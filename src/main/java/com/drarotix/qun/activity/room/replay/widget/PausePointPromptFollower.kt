/*
 * Mirrors the pause prompt held in RoomPausePromptBean without running a count of its own. When it
 * is built, it copies the shared text. If the shared seconds are positive, it polls them once a
 * second on the main looper and redraws the countdown text. When the shared value reaches 0 or 1,
 * it hides the countdown and calls the completion listener; only the bar's countdown moves that
 * value. An empty shared text hides the follower entirely.
 */
package com.drarotix.qun.activity.room.replay.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutPausePointPromptBarBinding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.MediaUtil
import java.lang.ref.WeakReference

/**
 * 跟随者提示条，本身不做逻辑，只是接受信息显示
 */
class PausePointPromptFollower @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutPausePointPromptBarBinding.bind(
            LayoutInflater.from(context)
                    .inflate(R.layout.layout_pause_point_prompt_bar, this, true)
    )
    private val backgroundResources = ArrayList<Int>()
    private var countDownHandler: MyHandler? =null
    private var countCompletedListener:OnClickListener?=null

    /**
     * The weak reference keeps queued polls from holding on to a detached follower.
     */
    class MyHandler(view: PausePointPromptFollower) : Handler(Looper.getMainLooper()) {
        private val viewRef = WeakReference(view)
        /**
         * This value never changes, so a poll finishes on shared values 0 or 1. The value -1 falls
         * outside that range, so polling goes on while setCountDownText leaves the text unchanged.
         */
        private var expectedSeconds = 1
        override fun handleMessage(msg: Message) {
            val view = viewRef.get() ?: return
            if (msg.what == 168) {
                // 检查是否达到动态目标值
                if (RoomPausePromptBean.countdownSeconds in 0..expectedSeconds) {
                    view.cancelCountDown()
                    view.binding.tvCountDown.visibility = View.GONE
                    // The listener receives the follower itself; with no listener set, completion
                    // only hides the countdown.
                    view.countCompletedListener?.onClick(view)
                } else {
                    // 更新 UI
                    view.setCountDownText(RoomPausePromptBean.countdownSeconds)
                    view.countDownHandler!!.sendEmptyMessageDelayed(168,1000)
                }
            }
        }
    }

    init {
        orientation = HORIZONTAL
        backgroundResources.add(R.drawable.shape_prompt_in_media)
        backgroundResources.add(R.drawable.shape_prompt_in_media_round)
        // This shares the toggle with the bar, so a tap here pauses or resumes the bar's count,
        // and the polls then keep showing the same number.
        binding.tvCountDown.setOnClickListener {
            RoomPausePromptBean.toggleBlinking()
        }
        // Reads the shared state once, at construction; after that, only countdownSeconds is read
        // again, by the poll ticks.
        refreshPrompt()
    }

    private fun updateLayoutForOrientation(isLandscape: Boolean) {
        // Uses the same margins as the bar, with index 0 for portrait and index 1 for landscape;
        // the cast needs a parent that supports margins.
        val layoutParams = layoutParams as MarginLayoutParams
        if (isLandscape) {
            layoutParams.marginStart = DensityUtil.dpToPx(context, 130f)
            layoutParams.marginEnd = DensityUtil.dpToPx(context, 130f)
            layoutParams.bottomMargin = DensityUtil.dpToPx(context, 30f)
            setBackgroundResource(backgroundResources[1])
        } else {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.bottomMargin = 0
            setBackgroundResource(backgroundResources[0])
        }
        this.layoutParams = layoutParams
    }

    private fun refreshPrompt(){
        if(RoomPausePromptBean.text.isNotEmpty()){
            binding.tvTitle.text=RoomPausePromptBean.text
            startCountDown(RoomPausePromptBean.countdownSeconds)
        }else{
            visibility=View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> updateLayoutForOrientation(true)
            Configuration.ORIENTATION_PORTRAIT -> updateLayoutForOrientation(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops polling so that a removed follower does not fire the completion listener.
        cancelCountDown()
    }

    fun setCountCompletedClickListener(l:OnClickListener){
        countCompletedListener=l
    }

    private fun cancelCountDown(){
        countDownHandler?.removeMessages(168)
        countDownHandler = null
    }

    private fun startCountDown(seconds:Int){
                binding.tvTitle.requestFocus()
                visibility = View.VISIBLE
                // Zero or -1 shows no countdown and starts no polling.
                if(seconds>0){
                    if (countDownHandler == null) {
                        countDownHandler = MyHandler(this)
                    }
                    // The first poll comes one second later; until then, the text shows the
                    // starting value.
                    countDownHandler?.sendEmptyMessageDelayed(168,1000)
                    setCountDownText(seconds)
                }else{
                    binding.tvCountDown.visibility=View.GONE
                }
    }

    /**
     * 显示倒计时文本
     */
    @SuppressLint("SetTextI18n")
    private fun setCountDownText(seconds: Int) {
        // Zero or negative values leave the previous text visible.
        if (seconds <= 0) {
            return
        }
        val prompt=resources.getString(R.string.str_auto_0113)
        val s=MediaUtil.formatDurationWithUnits(context, seconds.toLong())
        binding.tvCountDown.text="$prompt $s"
        binding.tvCountDown.visibility = View.VISIBLE
    }

}
