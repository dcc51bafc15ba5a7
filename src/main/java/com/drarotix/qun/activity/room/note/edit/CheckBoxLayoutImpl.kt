/*
 * Wraps the edit-note checkbox binding so callers read and set the auto-play, auto-screen and
 * res-up-remark boxes without touching the views directly. Visibility changes go through
 * ViewVisibility, while the checked and enabled states are written straight to the views.
 */
package com.drarotix.qun.activity.room.note.edit

import android.widget.CompoundButton
import com.drarotix.qun.databinding.LayoutEditNoteCheckboxBinding
import com.drarotix.qun.utils.ViewVisibility

class CheckBoxLayoutImpl(mViewBinding: LayoutEditNoteCheckboxBinding) {

    private val binding = mViewBinding

    /**
     * 判断自动播放复选框是否已选中
     */
    val isAutoPlayChecked: Boolean
        get() = binding.autoPlay.isChecked

    /**
     * 判断自动弹屏复选框是否已选中
     */
    val isAutoScreenChecked: Boolean
        get() = binding.autoScreen.isChecked

    /**
     * 判断资源上课备注复选框是否已选中
     */
    val isResUpRemarkChecked: Boolean
        get() = binding.resUpRemark.isChecked

    /**
     * 一次性设置所有复选框的可见性
     */
    fun setCheckBoxesVisible(visible: Boolean) {
        // Shows or hides all three boxes together, so a caller that needs one box treated
        // differently must call that box's own setter afterwards, as the presenter does for each
        // content type.
        ViewVisibility.setVisible(binding.autoScreen, visible)
        ViewVisibility.setVisible(binding.autoPlay, visible)
        ViewVisibility.setVisible(binding.resUpRemark, visible)
    }

    /**
     * 设置自动播放复选框是否选中
     */
    fun setAutoPlayChecked(checked: Boolean) {
        binding.autoPlay.isChecked = checked
    }

    /**
     * 设置自动播放复选框的可见性
     */
    fun setAutoPlayVisible(visible: Boolean) {
        ViewVisibility.setVisible(binding.autoPlay, visible)
    }

    /**
     * 设置自动弹屏复选框是否选中
     */
    fun setAutoScreenChecked(checked: Boolean) {
        binding.autoScreen.isChecked = checked
    }

    /**
     * The listener is set on the auto-screen box only. Because setAutoScreenChecked writes to the
     * same view, it also triggers this listener whenever the checked state actually changes.
     */
    fun setAutoScreenListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.autoScreen.setOnCheckedChangeListener(listener)
    }

    /**
     * 设置自动弹屏复选框是否可操作
     */
    fun setAutoScreenEnabled(enabled: Boolean) {
        // Enabled state is separate from checked state, so a disabled box keeps whatever value
        // setAutoScreenChecked last gave it.
        binding.autoScreen.isEnabled = enabled
    }

    /**
     * 设置资源上课备注复选框是否选中
     */
    fun setResUpRemarkChecked(checked: Boolean) {
        binding.resUpRemark.isChecked = checked
    }

    /**
     * 设置资源上课备注复选框的可见性
     */
    fun setResUpRemarkVisible(visible: Boolean) {
        ViewVisibility.setVisible(binding.resUpRemark, visible)
    }
}
