/*
 * Drives the practice float button on the chat keyboard bar in bottom list mode. In init it
 * subscribes to count changes from PractiseInChatManager. That path and updatePracticeNumber push
 * a number to the keyboard only when practice should show and RoomChatSetSupplier.chatMode_old is
 * 1. updateLessonMillis posts a ScrollPositionFlag on the event bus before refreshing the button,
 * and resetPracticeState clears the float state and hides the bar.
 */
package com.drarotix.qun.activity.live.chat.control

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.chat.model.ScrollPositionFlag
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 底部列表模式
 */
class ListModeManager(
        ekBar: LiveXhsEmoticonsKeyBoard,
        private val mPractiseInChatManager: PractiseInChatManager
) {
    private val keyBoard: LiveXhsEmoticonsKeyBoard = ekBar

    companion object {
        /**
         * Writes the same text to logcat and to the SD log under one tag.
         */
        fun log(text: String) {
            Log.d("ListModeManager", text)
            SdLogUtils.writeLog("ListModeManager", "\r\n $text")
        }
    }


    init {
        mPractiseInChatManager.setPractiseCountChangeListener(object : PractiseInChatManager.OnPracticeCountChangeListener {
            override fun onPractiseCountChanged(number: Int) {
                // Zero or negative counts are dropped, so the float keeps the last number it
                // showed.
                if (number > 0) {
                    pushPracticeNumber(number)
                }
            }
        })
    }


    private fun pushPracticeNumber(number: Int) {
        if (mPractiseInChatManager.shouldShowPractise() && RoomChatSetSupplier.chatMode_old == 1) {
            log(" updatePracticeNumber number=$number")
            keyBoard.setFloatLayoutState(true, number)
        }
    }

    fun resetPracticeState() {
        keyBoard.setFloatLayoutState(false, -1)
        keyBoard.updateKeyboardBarVisible(false)
    }

    fun updatePracticeFloatButton() {
        log(" updatePracticeFloatButton hasPractice=" + mPractiseInChatManager.shouldShowPractise())
        if (mPractiseInChatManager.shouldShowPractise()) {
            keyBoard.setFloatLayoutEnabled(true)
            // Bar visibility follows the chat mode, then the number is recomputed from the current
            // position.
            keyBoard.updateKeyboardBarVisible(RoomChatSetSupplier.chatMode_old == 1)
            refreshPracticeNumber()

        } else {
            keyBoard.setFloatLayoutEnabled(false)

        }

    }

    fun updateLessonMillis(lessonMillis: Long) {
        log(" updateLessonMillis $lessonMillis")
        val flag = ScrollPositionFlag().apply {
            position = lessonMillis
        }
        EventBusUtils.post(flag)
        updatePracticeFloatButton()
    }

    fun refreshPracticeNumber(){
        updatePracticeNumber(false)
    }

    /**
     * The number is an index from findPractiseIndex: -1L is passed in live mode, and the playback
     * position otherwise. moveForward adds one, so index 4 becomes 5. If the context gives no
     * position, -1 is sent.
     */
    fun updatePracticeNumber(moveForward:Boolean) {
        if (mPractiseInChatManager.shouldShowPractise() && RoomChatSetSupplier.chatMode_old == 1) {
            log(" updatePracticeNumber number=" + mPractiseInChatManager.getPractiseCount())
            val number: Int = if (keyBoard.getContext() is IGetLivePosition) {
                val isLiveMode = if (keyBoard.getContext() is IGetLiveModel) (keyBoard.getContext() as IGetLiveModel).getModel().isLiveMode else false
                if (isLiveMode) {
                    //直播
                    mPractiseInChatManager.findPractiseIndex(-1L)
                } else {
                    // A null position provider maps to Long.MIN_VALUE, which the next check treats
                    // as no position.
                    val livePosition: Long = keyBoard.getContext().let { view ->
                        (view as IGetLivePosition).getLivePositionProvider()
                    }?.getLivePosition() ?: Long.MIN_VALUE
                    if (livePosition > Long.MIN_VALUE) {
                        val xxx = mPractiseInChatManager.findPractiseIndex(livePosition)
                        if (moveForward) xxx+1 else xxx
                    } else -1
                }
            } else {
                -1
            }
            keyBoard.setFloatLayoutState(true, number)
        }
    }

}
