/*
 * Stores the prompt text, a countdown, a showing flag and a paused flag, and pushes them to up to
 * two PausePointPromptBar views. setText and setCountDown only store values; the bars get them on
 * the next show, which showRemark and reset both call. Only one bar can be visible: the primary
 * one while showing and not paused, the secondary one while showing and paused.
 */
package com.drarotix.qun.activity.room.note

import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.replay.widget.PausePointPromptBar
import com.drarotix.qun.utils.ViewUtility

class PausePointPromptPresenterImpl {
    private var primaryBar: PausePointPromptBar? = null
    private var secondaryBar: PausePointPromptBar? = null
    private var countDownSecond = 0L
    private var text = ""
    private var isPaused = false
    private var isShowing = false

    fun getPrimaryBar(): PausePointPromptBar? = primaryBar

    fun reset() {
        setCountDown(0)
        show(false)
    }

    private fun updateBarsVisibility(show: Boolean) {
        isPaused = show
        ViewUtility.setVisible(primaryBar, !show && isShowing)
        // The bar holds no pause state of its own (nothing in PausePointPromptBar stands for one);
        // the secondary bar only follows it by being shown while paused.
        ViewUtility.setVisible(secondaryBar, show && isShowing)
    }

    fun setSecondaryBar(bar: PausePointPromptBar?) {
        secondaryBar = bar
    }

    fun setPrimaryBar(bar: PausePointPromptBar?) {
        primaryBar = bar
    }

    fun setCountDown(second: Long) {
        countDownSecond = second
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setPaused(paused: Boolean) {
        // Unchanged values are ignored; since isPaused starts false, a first setPaused(false)
        // changes nothing.
        if (this.isPaused == paused) {
            return
        }
        updateBarsVisibility(paused)
    }

    fun show(show: Boolean) {
        isShowing = show
        primaryBar?.run {
            setText(this@PausePointPromptPresenterImpl.text)
            showPrompt(show, countDownSecond)
        }
        secondaryBar?.run {
            setText(this@PausePointPromptPresenterImpl.text)
            showPrompt(show, countDownSecond)
        }
        // Reapplies the stored pause state so visibility follows the new showing flag.
        updateBarsVisibility(isPaused)
    }

    fun showRemark(remark: Remark) {
        setText(remark.pauseContent)
        setCountDown(remark.countDownSecond)
        show(true)
    }

}
