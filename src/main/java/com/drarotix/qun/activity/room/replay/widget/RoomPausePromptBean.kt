/*
 * Holds the pause-prompt state shared across the process: the prompt bar writes the text, the
 * seconds and the blinking flag, and followers read them.
 */
package com.drarotix.qun.activity.room.replay.widget

import com.drarotix.qun.activity.ad.TooFastUtil

/**
 * 录播中暂停时提示条的数据
 */
object RoomPausePromptBean {
    /**提示文本**/
    var text=""

    /**
     * 倒计时
     * -1 表示无效
     * 数字型则为倒计时秒数
     * 数字型，0 表示不刷新的倒计时
     * 倒计时没有显示和倒计时完成两个状态，完成是显示标志
     * */
    var countdownSeconds=-1

    /**是否闪动**/
    var isBlinking=false

    /**防止点击过快**/
    private val clickThrottle = TooFastUtil()

    @Synchronized
    fun  toggleBlinking(){
        // Rapid repeated taps are dropped, so one quick burst of taps flips the flag only once.
        if(clickThrottle.isTooFast()) return
        isBlinking=!isBlinking
    }
}
