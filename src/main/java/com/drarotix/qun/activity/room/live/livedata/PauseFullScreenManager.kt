/*
 * Shows at most one of two pause prompts in the live controller layout. Callers first store the
 * pause flag with setPaused, then call updatePauseState. A true argument recomputes visibility
 * from the stored flag, while a false argument hides both prompts. For teachers, both prompts show
 * the PC-pause text.
 */
package com.drarotix.qun.activity.room.live.livedata

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.databinding.LiveControllerLayoutBinding

class PauseFullScreenManager(
    private val binding: LiveControllerLayoutBinding,
    private val model: EnterClassModel
) {
    /**
     * Only refreshVisibility reads this field; updatePauseState's argument never changes it.
     */
    private var paused = false

    init {
        if (model.isTeacher) {
            binding.tvPausePromptWhenHandout.setText(R.string.live_room_pc_pause)
            binding.tvPausePromptHor.setText(R.string.live_room_pc_pause)
        }
    }

    private fun canShowPauseControls(): Boolean {
        // True when a handout exists and the user is either a teacher or the compere.
        return RoomBoardSupplier.hasHandout() &&
                (model.isTeacher || RoomCompereSupplier.isCompere)
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With paused set, the handout prompt shows when canShowPauseControls is true. Otherwise the
     * horizontal prompt shows, unless the room is a live classroom, in which case neither shows.
     */
    private fun refreshVisibility() {
        setViewVisible(binding.tvPausePromptWhenHandout, paused && canShowPauseControls())
        val visible = paused && !canShowPauseControls() && !model.isLiveClassroom()
        setViewVisible(binding.tvPausePromptHor, visible)
    }

    /**
     * The argument only chooses between refresh and hide, and refresh reads the stored field. So
     * updatePauseState(true) after setPaused(false) still hides both prompts.
     */
    fun updatePauseState(paused: Boolean) {
        if (paused) {
            refreshVisibility()
        } else {
            setViewVisible(binding.tvPausePromptWhenHandout, false)
            setViewVisible(binding.tvPausePromptHor, false)
        }
    }

    fun setPaused(flag: Boolean) {
        paused = flag
    }

}
