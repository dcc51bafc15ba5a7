/*
 * Switches a voice button between idle and recording. Recording hides the button, shows and plays
 * the Lottie animation, and restyles the count view with clear set to false. Stopping shows the
 * button again, then hides and cancels the animation.
 */
package com.drarotix.qun.activity.notify.write.messenger

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.drarotix.qun.utils.TextUtil

class RecordingMessenger(
    private val viewBind: ViewBind
) {
    data class ViewBind(val tvVoiceCount: TextView, val btnWeiboVoice: View, val lottieVoice: LottieAnimationView)

    private fun resetVoiceView() {
        viewBind.btnWeiboVoice.visibility = View.VISIBLE
        viewBind.lottieVoice.visibility = View.GONE
        viewBind.lottieVoice.cancelAnimation()
    }

    /**
     * Maps clear to 1 or 0 for TextUtil.showRedDot; setCount and startRecording both restyle the
     * count through here.
     */
    private fun applyCountStyle(v: TextView, clear: Boolean) {
        val ret = if (clear) 1 else 0
        TextUtil.showRedDot(v, ret)
    }

    fun setCount(clear: Boolean) {
        updateCountView(clear)
    }

    fun setRecording(recording: Boolean) {
        switchState(recording)
    }

    private fun switchState(recording: Boolean) {
        if (recording) {
            startRecording()
        } else {
            resetVoiceView()
        }
    }

    private fun updateCountView(clear: Boolean) {
        applyCountStyle(viewBind.tvVoiceCount, clear)
    }

    private fun startRecording() {
        // INVISIBLE keeps the button's layout space while the animation takes its place.
        viewBind.btnWeiboVoice.visibility = View.INVISIBLE
        updateCountView(false)
        viewBind.lottieVoice.visibility = View.VISIBLE
        viewBind.lottieVoice.playAnimation()
    }
}
