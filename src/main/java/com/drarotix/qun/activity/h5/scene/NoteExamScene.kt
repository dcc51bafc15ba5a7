/*
 * Picks the orientation for pages whose extra data is NoteExam, using the same rule as
 * ChapterNoteScene: a stored orientation of 1 or 2 is applied again; otherwise a portrait screen
 * gives 1 and a landscape one 2, and that value is stored and applied.
 */
package com.drarotix.qun.activity.h5.scene

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.protocol.applyFixOrient
import com.drarotix.qun.protocol.launchOrient
import com.drarotix.qun.protocol.putFixOrient
import com.drarotix.qun.utils.ScreenUtils

object NoteExamScene {
    fun getSceneName(): String = "NoteExam"

    private fun isNoteExam(extra: String?): Boolean {
        return "NoteExam" == extra
    }

    private fun log(text: String) {
        SceneManager.log(" NoteExam $text ")
    }

    /**
     * 根据用户上一次的屏幕方向设置当前的方向
     */
    fun onPreCreate(activity: BaseActivity, extra: String?) {
        if (!isNoteExam(extra)) return

        val fixOrient = activity.launchOrient
        // 0 or any value outside 1..2 counts as no saved choice.
        if (fixOrient in 1..2) {
            log(" preCreate getFixOrient=$fixOrient")
            activity.applyFixOrient(fixOrient)
        } else {
            //根据屏幕的宽高，自动调整横竖屏
            val orient = if (ScreenUtils.isPortrait(activity)) {
                1
            } else {
                2
            }
            log(" preCreate fixOrient=$orient by ScreenUtils")
            activity.putFixOrient(orient)
            activity.applyFixOrient(orient)
        }
    }
}
