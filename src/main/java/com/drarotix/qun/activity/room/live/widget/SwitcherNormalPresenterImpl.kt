/*
 * The default presenter: the left button toggles sound, the middle opens the board and the right
 * opens the more panel. It wires the clicks at construction but sets no labels, so the left text
 * and icon stay as inflated until setSoundState is called. Middle and right visibility requests
 * pass straight to the view.
 */
package com.drarotix.qun.activity.room.live.widget

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues

internal class SwitcherNormalPresenterImpl(private val iView: SwitcherContract.IView, private val callback: SwitcherContract.ICallBack) : SwitcherContract.IPresenter {

    init {
        iView.run {
            setBackClickListener { onBackClicked(it) }
            setLeftClickListener { onLeftClicked(it) }
            setMiddleClickListener { onMiddleClicked(it) }
            setRightClickListener { onRightClicked(it) }
        }
    }

    override fun setSoundState(soundOn: Boolean) {
        iView.setLeftButton(if (soundOn) R.string.str_sound_off else R.string.str_sound_on, if (soundOn) R.drawable.img_audio_off else R.drawable.img_audio_on)
    }

    /**
     * This layout has no microphone button, so mic state changes show nothing.
     */
    override fun setMicState(micOn: Boolean) {
    }

    override fun setMiddleVisible(visible: Boolean) {
        iView.setMiddleVisibility(visible)
    }

    override fun setRightVisible(visible: Boolean) {
        iView.setRightVisibility(visible)
    }

    private fun onBackClicked(v: View?) {
        callback.onBack()
    }

    private fun onLeftClicked(v: View?) {
        // Requests the inverse of SwitcherValues.isLiveOn; the label updates only when the host
        // calls setSoundState.
        callback.onSoundToggle(!SwitcherValues.isLiveOn())
    }

    private fun onMiddleClicked(v: View?) {
        // Always passes true; these buttons never ask the host to hide anything.
        callback.onBoardToggle(true)
    }

    private fun onRightClicked(v: View?) {
        callback.onMoreToggle(true)
    }
}
