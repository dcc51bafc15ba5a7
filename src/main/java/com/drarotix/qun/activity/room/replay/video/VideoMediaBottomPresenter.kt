/*
 * Drives the bottom control bar: seek-bar dragging, speed cycling, and the definition and
 * course-group popups. It holds three pieces of state, the definition flag, the group index and
 * the speed index, which the controller reads through the getters. Choosing a different definition
 * or group stores the choice and calls controller.reloadCurrentVideo so it takes effect. Group
 * names and definition availability are read from RoomPlaySupplier's play bean on each call rather
 * than cached, and the view listeners are attached once from init.
 */
package com.drarotix.qun.activity.room.replay.video

import android.text.TextUtils
import android.widget.SeekBar
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.utils.AmplifyViewUtil
import com.drarotix.qun.activity.room.replay.widget.SelectDefinitionDialogUtil
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.EventBus

/**
 * 底部控制条交互：进度条、倍速、清晰度、课程组切换
 */
class VideoMediaBottomPresenter(
    private val controller: VideoMediaController,
    private val binding: LayoutMediaControllerBinding
) {
    private var highDefinition = true
    private var groupIndex = 0
    /**
     * Starts at index 3, which is 1.0 in SPEEDS, so playback begins at normal speed.
     */
    private var speedIndex = DEFAULT_SPEED_INDEX

    val isDefinitionHigh: Boolean get() = highDefinition
    /**
     * Falls back to an empty string when groupIndex is past the end of the list, for example when
     * there is no play bean.
     */
    val currentGroupName: String get() = getGroupNames().getOrElse(groupIndex) { "" }
    val currentSpeed: Float get() = SPEEDS[speedIndex]
    fun getGroupIndex(): Int = groupIndex
    fun isHighDefinition(): Boolean = highDefinition

    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // During a user drag, only the displayed time follows the thumb; the actual seek waits
            // until the touch ends.
            if (fromUser && controller.getIMediaPlayer() != null) {
                controller.mNoteModeManager.seekBarHelper?.updateCurrentTime(progress)
            }
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // 3600000 ms is one hour, which keeps the bar up for the whole drag; any pending hide
            // is also cancelled.
            controller.showController(3600000)
            controller.mDragging = true
            controller.cancelHide()
        }
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Without a player, the drag ends by rescheduling the hide and no seek is made.
            if (controller.getIMediaPlayer() == null) {
                controller.scheduleHide()
                return
            }
            val helper = controller.mNoteModeManager.seekBarHelper ?: run {
                controller.mDragging = false
                controller.scheduleHide()
                return
            }
            // The progress is mapped to video time through the note-mode helper, and the mapping
            // depends on full-screen state. With no helper the drag ends early: mDragging is
            // cleared and hiding is rescheduled.
            val videoTime = helper.progressToTimeOnTouch(seekBar.progress, controller.isFullScreen)
            controller.runAsUser { controller.seekTo(videoTime) }
            controller.mDragging = false
            controller.showController(5000)
            // The event is posted only when something is subscribed to SeekBarStopTouchFlag.
            if (EventBus.getDefault().hasSubscriberForEvent(SeekBarStopTouchFlag::class.java)) {
                EventBusUtils.post(SeekBarStopTouchFlag())
            }
            controller.scheduleHide()
        }
    }

    init { initViews() }

    private fun initViews() {
        binding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        // Progress runs from 0 to 1000 and is converted to video time by the seek-bar helper.
        binding.seekBar.max = MAX_PROGRESS
        AmplifyViewUtil.amplify(binding.seekBar, 30)
        binding.tvSpeed.setOnClickListener { cycleSpeed() }
        binding.tvDefinition.setOnClickListener { showDefinitionDialog() }
        binding.tvGroup.setOnClickListener { showGroupDialog() }
    }

    private fun cycleSpeed() {
        // The index wraps after the last entry, so from 2x (index 7) the next tap goes to 0.7x
        // (index 0).
        speedIndex++
        if (speedIndex == SPEEDS.size) {
            speedIndex = 0
        }
        // At 1.0 the label shows the str_beishu string; other speeds show the value with an x
        // suffix, for example 1.5x.
        binding.tvSpeed.text =
            if (SPEEDS[speedIndex] == 1f)
                binding.root.resources.getString(R.string.str_beishu)
            else
                SPEEDS[speedIndex].toString() + "x"
        // With no player the index and label still advance, but no speed is applied.
        controller.getIMediaPlayer()?.setSpeed(SPEEDS[speedIndex])
    }

    private fun showDefinitionDialog() {
        SelectDefinitionDialogUtil.showDefinitionPopup(
            binding.root.context, binding.tvDefinition, highDefinition,
            object : SelectDefinitionDialogUtil.Listener {
                override fun onQualitySelected(value: Boolean) {
                    // Reloading only when the choice differs means reselecting the current
                    // definition does not restart the video.
                    if (value != isHighDefinition()) {
                        setHighDefinition(value)
                        controller.reloadCurrentVideo()
                    }
                }
                override fun onDismiss() {
                    controller.showController(500)
                }
            }).also { controller.cancelHide() }
    }

    private fun showGroupDialog() {
        SelectDefinitionDialogUtil.showGroupPopup(
            binding.root.context, binding.tvGroup, getGroupNames(), groupIndex,
            object : SelectDefinitionDialogUtil.OnGroupListener {
                override fun onItemSelected(position: Int) {
                    if (position != getGroupIndex()) {
                        setGroupIndex(position)
                        controller.reloadCurrentVideo()
                    }
                }
                override fun onDismiss() {
                    controller.showController(500)
                }
            }).also { controller.cancelHide() }
    }

    fun updateDefinitionAndGroupViews() {
        // The definition button appears only when the first video entry has both a 720p and a 480p
        // URL.
        val hasDef = hasBothDefinitions()
        ViewUtility.setVisible(binding.tvDefinition, hasDef)
        val groupSize = getPlayBean()?.groupList?.size ?: 0
        // The group button needs more than one group, and its label is refreshed only in that
        // case.
        val hasGroup = groupSize > 1
        if (hasGroup) {
            binding.tvGroup.text = currentGroupName
        }
        ViewUtility.setVisible(binding.tvGroup, hasGroup)
    }

    private fun hasBothDefinitions(): Boolean {
        val list = getPlayBean()?.videoList
        if (list.isNullOrEmpty()) return false
        return !TextUtils.isEmpty(list[0].video_720p_url)
                && !TextUtils.isEmpty(list[0].video_480p_url)
    }

    fun selectGroupByName(name: String) {
        // An unknown name gives -1 from indexOfFirst, which is raised to 0, so the first group is
        // selected.
        groupIndex = getGroupNames().indexOfFirst { it == name }.coerceAtLeast(0)
    }

    fun setHighDefinition(high: Boolean) {
        highDefinition = high
        // Unlike setGroupIndex, this also updates the button label; the group label is refreshed
        // only by updateDefinitionAndGroupViews.
        binding.tvDefinition.setText(
            if (high) R.string.str_high_definition else R.string.str_general_definition
        )
    }

    fun setGroupIndex(index: Int) {
        // The index is not range-checked here, but currentGroupName tolerates an out-of-range
        // value.
        groupIndex = index
    }

    private fun getGroupNames(): ArrayList<String> {
        // Built fresh on each call, and empty when there is no play bean or group list.
        val list = ArrayList<String>()
        getPlayBean()?.groupList?.forEach { list.add(it.group.name) }
        return list
    }

    private fun getPlayBean() = RoomPlaySupplier.getPlayBean()
}
