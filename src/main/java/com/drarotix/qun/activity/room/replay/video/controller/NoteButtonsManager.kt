/*
 * Wires the portrait and horizontal note buttons to one shared click listener and decides which of
 * the two is shown from the toolbar, orientation and full-screen state passed to
 * updateButtonsVisibility.
 */
package com.drarotix.qun.activity.room.replay.video.controller

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DevInfoUtil
import com.drarotix.qun.utils.ViewVisibility

class NoteButtonsManager(
    private val noteBtn: View,
    private val noteBtnHor: View,
    listener: View.OnClickListener
) {
    init {
        noteBtn.setOnClickListener(listener)
        noteBtnHor.setOnClickListener(listener)

        // On devices that the DevInfoUtil check matches, the horizontal button gets a 48dp left
        // margin; the cast needs the button to sit in a ConstraintLayout.
        if (DevInfoUtil.isHuaweiDevice(noteBtnHor.context)) {
            (noteBtnHor.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = DensityUtil.dpToPx(noteBtnHor.context, 48f)
                noteBtnHor.layoutParams = this
            }
        }
    }

    private fun setNoteHorVisible(visible: Boolean) {
        ViewVisibility.setVisible(noteBtnHor, visible)
    }

    // 统一控制按钮可见性
    fun updateButtonsVisibility(
        toolbarVisible: Boolean,
        isPortrait: Boolean,
        isFull: Boolean
    ) {
        // Example: with the toolbar shown, portrait and not full screen, only noteBtn shows; in
        // portrait and full screen, only noteBtnHor shows, whatever the toolbar state.
        noteBtn.visibility = if (toolbarVisible && isPortrait && !isFull) View.VISIBLE else View.GONE
        setNoteHorVisible(isPortrait && isFull)
    }
}
