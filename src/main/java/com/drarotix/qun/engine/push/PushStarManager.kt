/*
 * Parses star-reward pushes, shows them on the current screen through a StarDelegate with five
 * works, and records the signed-in user's new star counts. onPush returns false when the text has
 * no star payload; otherwise showMatchOnUi dispatches only matched, non-classroom pushes, and
 * updateTotal runs regardless of what was shown. Counts are saved through StarChangeUtils only
 * when the push's target user is the current gid.
 */
package com.drarotix.qun.engine.push

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.star.util.StarChangeUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.star.AnswerWrongWork
import com.drarotix.qun.engine.push.star.HiddenWork
import com.drarotix.qun.engine.push.star.Star0Work
import com.drarotix.qun.engine.push.star.StarExtraWork
import com.drarotix.qun.engine.push.star.StarNumberWork
import com.drarotix.qun.push.model.StarData
import com.drarotix.qun.push.model.StarInfo
import org.json.JSONException

/**
 * 星星推送管理：解析 StarData，分发到各 Work，并更新星星总数。
 * 控制消息（unbind_quit）由 [PushLoginHelper] 处理。
 */
object PushStarManager {

    /**
     * Dispatch stops at the first work that returns true, so this order sets priority, with
     * StarNumberWork tried first.
     */
    private val delegate = StarDelegate().apply {
        addWork(StarNumberWork())
        addWork(Star0Work())
        addWork(StarExtraWork())
        addWork(AnswerWrongWork())
        addWork(HiddenWork())
    }

    private fun isMyStar(data: StarData): Boolean =
        data.payload?.star?.targetUser?.id == OnlineData.getCurrentGid()

    private fun showMatchOnUi(data: StarData?): Boolean {
        if (data == null || !data.isMatch() || data.isClassRoom()) return false
        log("onPush isMatch $data")
        // Up to three attempts, sleeping one second after each miss, so the calling thread can
        // block for about three seconds; this should not run on the main thread.
        for (i in 1..3) {
            Xnw.getInstance().currentActivity?.let { xActivity ->
                xActivity.runOnUiThread { delegate.dispatch(xActivity, data) }
                return true
            }
            Thread.sleep(1000)
        }
        // This returns true even when no activity appeared, so the push is reported as shown
        // although nothing was dispatched.
        return true
    }

    private fun buildStarBean(info: StarInfo): StarBean {
        // The !! operators throw NullPointerException when counts are absent; updateTotal catches
        // it.
        val total = info.targetUser!!.starCounts!!.totalStarValue
        val course = info.targetUser!!.starCounts!!.courseStarValue
        val chapter = info.targetUser!!.starCounts!!.chapterStarValue
        val v = info.rewardStarValue
        val type = info.rewardType
        return StarBean(total, course, chapter, 200, v, type)
    }

    private fun updateTotal(data: StarData) {
        try {
            if (data.payload?.star?.targetUser?.starCounts?.totalStarValue == null) return
            val total = data.payload!!.star!!.targetUser!!.starCounts!!.totalStarValue
            // A negative total is skipped without saving anything.
            if (total < 0) return
            if (isMyStar(data)) {
                val star = buildStarBean(data.payload!!.star!!)
                StarChangeUtils.saveStarChange(
                    star,
                    data.payload!!.star!!.courseId,
                    data.payload!!.star!!.chapterId
                )
                val c = data.payload!!.star!!.targetUser!!.starCounts!!.chapterStarValue
                val o = data.payload!!.star!!.chapterId
                log("    updateTotal total=$total chapter star=$c id=$o ")
            }
        } catch (ignore: JSONException) {
        } catch (ignore: NullPointerException) {
        }
    }

    fun log(text: String) {
        Log.d("PushStar", text)
        SdLogUtils.writeLog("PushStar", "\r\n $text")
    }

    fun onPush(data: String): Boolean {
        val starData = StarData.parse(data)
        if (starData == null || starData.payload?.star == null) {
            // Only pushes that mention reward_type but failed to parse are logged, to flag broken
            // reward messages.
            if (data.contains("reward_type")) {
                log(" onPush error: has reward_type $data ")
            }
            return false
        }
        val shown = showMatchOnUi(starData)
        val my = isMyStar(starData)
        log("onPush isMy=$my result=$shown ${starData.payload!!.content} $data")
        updateTotal(starData)
        return shown
    }
}
