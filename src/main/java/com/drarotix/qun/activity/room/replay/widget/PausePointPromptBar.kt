/*
 * Shows a pause-point prompt bar over replay video. When it is given a positive number of seconds,
 * it runs a countdown on the main looper that ticks once a second and resumes playback when it
 * finishes. showPrompt starts the countdown and publishes its text and seconds in
 * RoomPausePromptBean, so followers can mirror them. Taps on the countdown text flip the shared
 * isBlinking flag; while that flag is false, ticks keep arriving but the count holds. At the end
 * the play listener fires, and by default it starts the activity's media controller. Hiding or
 * detaching the bar cancels any pending tick.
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
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.databinding.LayoutPausePointPromptBarBinding
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.MediaUtil
import java.lang.ref.WeakReference

class PausePointPromptBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutPausePointPromptBarBinding.bind(
            LayoutInflater.from(context)
                    .inflate(R.layout.layout_pause_point_prompt_bar, this, true)
    )
    /**
     * Index 0 holds the portrait background and index 1 the landscape one;
     * updateLayoutForOrientation reads them.
     */
    private val backgroundResources = ArrayList<Int>()
    private var countDownHandler: MyHandler? = null
    private var pendingPosition:Long = 0
    private var remainingSeconds:Long = 0 // 剩余倒计时秒数

    // 默认点击继续播放
    private var playClickListener: OnClickListener = OnClickListener {
        // Runs when the countdown finishes, unless setPlayClickListener has replaced it; it does
        // nothing when no activity is found or the activity offers no controller.
        BaseActivityUtils.findActivity(this.context)?.getMediaControllerFromActivity()?.start()
    }

    init {
        tag = 0
        orientation = HORIZONTAL
        backgroundResources.add(R.drawable.shape_1)
        backgroundResources.add(R.drawable.shape_2)
        // The tap flips the shared flag that handleMessage checks before it decrements, so it
        // pauses or resumes this bar's count.
        binding.tvCountDown.setOnClickListener {
            RoomPausePromptBean.toggleBlinking()
        }
    }

    /**
     * Holds the view weakly so that queued ticks do not keep a detached bar alive; each tick
     * either finishes the countdown or posts the next one a second later.
     */
    class MyHandler(view: PausePointPromptBar) : Handler(Looper.getMainLooper()) {
        private val viewRef = WeakReference(view)
        /**
         * The countdown ends on the tick that finds remainingSeconds equal to this value. Example:
         * starting at 5 with a target of 1, the bar shows 4, 3, 2 and 1, then finishes on the
         * fifth tick, about five seconds in.
         */
        var targetSeconds = 1L // 动态目标值
        override fun handleMessage(msg: Message) {
            val view = viewRef.get() ?: return
            if (msg.what == 167) {
                // 检查是否达到动态目标值
                if (view.remainingSeconds == targetSeconds) {
                    // Zero tells followers that the count is done; their poll finishes on any
                    // shared value in 0..1.
                    RoomPausePromptBean.countdownSeconds = 0
                    view.cancelCountDown()
                    view.binding.tvCountDown.visibility = View.GONE
                    view.notifyPlayClick()
                } else {
                    if(RoomPausePromptBean.isBlinking){
                        view.remainingSeconds--
                        // 更新 UI
                        view.setCountDownText(view.remainingSeconds)
                        view.countDownHandler!!.sendEmptyMessageDelayed(167,1000)
                        RoomPausePromptBean.countdownSeconds= view.remainingSeconds.toInt()
                    }else{
                        // Paused: the tick is posted again without decrementing, so the count
                        // resumes where it stopped once the flag is set again.
                        view.countDownHandler!!.sendEmptyMessageDelayed(167,1000)
                    }
                }
            }
        }
    }

    /**
     * 取消当前正在进行的倒数计时任务
     */
    private fun cancelCountDown() {
        // Removing the queued tick before dropping the reference stops the chain; the next
        // countdown creates a new handler.
        countDownHandler?.removeMessages(167)
        countDownHandler = null
    }

    private fun notifyPlayClick(){
        playClickListener.onClick(binding.root)
    }

    private fun hasPendingTick(): Boolean {
        return countDownHandler?.hasMessages(167) == true
    }

    /**
     * 显示倒计时文本
     */
    @SuppressLint("SetTextI18n")
    private fun setCountDownText(seconds: Long) {
        // Zero or negative values leave the current text and its visibility unchanged.
        if (seconds <= 0) {
            return
        }
        val prompt=resources.getString(R.string.str_auto_0113)
        val s=MediaUtil.formatDurationWithUnits(context, seconds)
        binding.tvCountDown.text="$prompt $s"
        binding.tvCountDown.visibility = View.VISIBLE
    }

    fun updateLayoutForOrientation(isLandscape: Boolean) {
        // The cast needs a parent whose layout params carry margins; assigning the params back
        // applies the change.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation value leaves the layout as it is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> updateLayoutForOrientation(true)
            Configuration.ORIENTATION_PORTRAIT -> updateLayoutForOrientation(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticks so that a bar removed from the window cannot resume playback later.
        cancelCountDown()
    }

    fun showPrompt(show: Boolean,position:Long) {
        if (show) {
            // Repeated show calls while the bar is visible neither restart nor reset the
            // countdown.
            if (visibility == View.VISIBLE) {
                return
            }
            binding.tvTitle.requestFocus()
            visibility = View.VISIBLE
            // A queued tick means a countdown is already running, so it is kept rather than
            // started a second time.
            if (hasPendingTick()) {
                return
            }
            val act=context
            //直测云录课支持
            if(act is IGetLiveModel&&act.getModel().isDoubleCourse()&& LiveStatusSupplier.getContinuePlay()){
                pendingPosition = position
                remainingSeconds = position
                if (countDownHandler == null) {
                    countDownHandler = MyHandler(this)
                }
                countDownHandler?.targetSeconds = remainingSeconds// 使用 position 作为目标
                countDownHandler?.sendEmptyMessageDelayed(167,1000)
                binding.tvCountDown.visibility=View.GONE
                RoomPausePromptBean.countdownSeconds=-1
                RoomPausePromptBean.isBlinking=false
                return
            }

            // Normal case: the count runs from position down to 1, and isBlinking starts true, so
            // it runs at once. Example: position 3 shows 3, then 2, then 1, and playback resumes
            // on the third tick.
            if (position > 0) {
                pendingPosition = position
                remainingSeconds = position
                if (countDownHandler == null) {
                    countDownHandler = MyHandler(this)
                }
                countDownHandler?.targetSeconds = 1
                countDownHandler?.sendEmptyMessageDelayed(167,1000)
                setCountDownText(position)
                RoomPausePromptBean.countdownSeconds = remainingSeconds.toInt()
                RoomPausePromptBean.isBlinking=RoomPausePromptBean.countdownSeconds>0
            }else{
                // No positive position means no countdown; a follower created now sees -1 and
                // hides its countdown text.
                binding.tvCountDown.visibility=View.GONE
                RoomPausePromptBean.countdownSeconds=-1
                RoomPausePromptBean.isBlinking=false
            }
        } else {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
            // Hiding always cancels the ticks, so a hidden bar does not resume playback later on
            // its own.
            cancelCountDown()
        }
    }

    /**
     * Replaces the default resume action; the tick handler calls it with the binding's root view.
     */
    fun setPlayClickListener(l:OnClickListener){
        playClickListener=l
    }

    fun setText(text: String) {
        // The text is stored in the shared bean so that followers show the same title; an empty
        // text falls back to a default string resource.
        RoomPausePromptBean.text=if(text.isEmpty()) resources.getString(R.string.str_9_1_skzt) else text
        binding.tvTitle.text = RoomPausePromptBean.text
    }
}
