/*
 * The presenter for teachers in audio rooms: the left button opens the board, the middle toggles
 * sound and the right toggles the microphone. Labels come from SwitcherValues, not from arguments:
 * isLiveOn sets the initial sound label and isEnabled drives the mic label. Clicks ask the
 * callback for the opposite of the current SwitcherValues state, and labels change only when the
 * host then calls setSoundState or setMicState.
 */
package com.drarotix.qun.activity.room.live.widget

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues

internal class SwitcherMicPresenterImpl(private val iView: SwitcherContract.IView, private val callback: SwitcherContract.ICallBack) : SwitcherContract.IPresenter {

    init {
        iView.run {
            setBackClickListener { onBackClicked(it) }
            // The left label is set once here, and no method changes it later.
            setLeftButton(R.string.str_board_on, R.drawable.img_board_on)
            setLeftClickListener { onLeftClicked(it) }
            // IView has no setSoundState, so inside run this resolves to the presenter's own
            // method, which writes the middle button.
            setSoundState(SwitcherValues.isLiveOn())
            setMiddleClickListener { onMiddleClicked(it) }
            updateMicLabel()
            setRightClickListener { onRightClicked(it) }
        }
    }

    override fun setSoundState(soundOn: Boolean) {
        // The label names the action: with sound on it shows str_sound_off and img_audio_off.
        iView.setMiddleButton(if (soundOn) R.string.str_sound_off else R.string.str_sound_on, if (soundOn) R.drawable.img_audio_off else R.drawable.img_audio_on)
    }

    override fun setMicState(micOn: Boolean) {
        // micOn is ignored and the label is re-read from SwitcherValues.isEnabled, so the host
        // must update that value before calling.
        updateMicLabel()
    }

    /**
     * Visibility requests are ignored; all buttons stay as inflated.
     */
    override fun setMiddleVisible(visible: Boolean) {}

    override fun setRightVisible(visible: Boolean) {}

    private fun updateMicLabel() {
        iView.setRightButton(if (SwitcherValues.isEnabled) R.string.str_mic_off else R.string.str_mic_on, if (SwitcherValues.isEnabled) R.drawable.img_mic_off else R.drawable.img_mic_on)
    }

    private fun onBackClicked(v: View?) {
        callback.onBack()
    }

    private fun onLeftClicked(v: View?) {
        callback.onBoardToggle(true)
    }

    private fun onMiddleClicked(v: View?) {
        callback.onSoundToggle(!SwitcherValues.isLiveOn())
    }

    private fun onRightClicked(v: View?) {
        // For example, with isEnabled true the callback receives setMicEnabled(false).
        callback.setMicEnabled(!SwitcherValues.isEnabled)
    }
}
