/*
 * Turns the "encourage_info" star data in server responses into saved star totals and reward
 * dialogs. processBackground handles responses outside a classroom: it parses a StarBean, saves it
 * with no course or chapter, and then picks a message by rewardType and role. processEnter and
 * processChapterComment handle classroom events: they save the change under the course and chapter
 * of the EnterClassBean, then show the dialog through processUI and showStar. Every path saves the
 * star change before any dialog appears, so the cached total is current when the message shows.
 * Background messages wait for a foreground activity and then post to its UI thread.
 */
package com.drarotix.qun.activity.room.star.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

class ApiStarUtils {
    companion object {

        // Stars were granted on time and the reward is positive
        private fun isRewardedOnTime(bean: StarBean): Boolean {
            if( bean.rewardedOnTime > 0 ){
                if( bean.rewardStarValue > 0 ) {
                    return true
                }
            }
            return false
        }

        /**
         * Role values 1 and 4 choose the teacher wording in processBackground and hide the sign-in
         * message. Every other role counts as a student.
         */
        private fun isTeacherRole(bean: StarBean): Boolean {
            return bean.role == 1 || bean.role == 4
        }

        @JvmStatic
        fun processBackground(json: JSONObject) {
            val info = json.optJSONObject("encourage_info")
            if (Macro.isNotEmptyJsonObject(info)) {
                // A parse that yields null skips both the save and the dialog. The log line below
                // still runs.
                val bean = Xson().fromJsonClass(info!!.toString(), StarBean::class.java) as StarBean?
                if (bean != null) {
                    val xnw = Xnw.getInstance()
                    StarChangeUtils.saveStarChange(bean)
                    when (bean.rewardType) {
                        110 -> {
                            // Only non-teacher roles see the sign-in message. For a teacher the
                            // change is saved silently.
                            if (!isTeacherRole(bean)) {
                                showStarInfo(xnw!!, bean, R.string.star_sign_success)
                            }
                        }
                        230 -> {
                            if (isTeacherRole(bean)) {
                                showStarInfo(xnw!!, bean, R.string.star_format_teacher_add_weibo)
                            } else {
                                showStarInfo(xnw!!, bean, R.string.star_format_student_add_weibo)
                            }
                        }
                        240 -> {
                            if (isTeacherRole(bean)) {
                                showStarInfo(xnw!!, bean, R.string.star_format_add_comment)
                            } else {
                                showStarInfo(xnw!!, bean, R.string.star_format_student_add_weibo)
                            }
                        }
                        310 -> {
                            showStarInfo(xnw!!, bean, R.string.star_encourage_feedback)
                        }
                    }
                }
                log("processBackground $info")
            }
        }

        /**
         * The change is saved with the course and chapter ids first. A stringRes of zero or less
         * skips the dialog, and then the listener is never called.
         */
        private fun processUI(context: Context, bean: EnterClassBean, starBean: StarBean, stringRes: Int, listener: DialogInterface.OnDismissListener? = null ){
            StarChangeUtils.saveStarChange(starBean, bean.courseId, bean.chapterId)
            if (stringRes > 0) {
                showStar(context, starBean, stringRes, listener)
                log("processUI $starBean ${context.getString(stringRes)}")
            }else{
                log("processUI $starBean silent")
            }
        }

        /**
         * A reward that was not granted on time shows no dialog. If totalStarValue is positive,
         * the current total is still saved so the count stays up to date.
         */
        fun processEnter(context: Context, bean: EnterClassBean, starInfo: StarBean){
            if ( isRewardedOnTime(starInfo)) {
                processUI(context, bean, starInfo, R.string.star_format_speaker_enter_class)
            }else{
                if( starInfo.totalStarValue > 0) {
                    //有用户当前星星个数时
                    StarChangeUtils.saveStarChange(starInfo, bean.courseId, bean.chapterId)
                }
                log("processEnter false $starInfo")
            }

        }

        /**
         * Uses the chapter-comment student message. The listener fires when the dialog closes, or
         * at once when the response has no star info.
         */
        fun processChapterComment(context: Context, bean: EnterClassBean, json: JSONObject, listener: DialogInterface.OnDismissListener){
            processEncourageInfo(context, bean, json, R.string.star_format_student_chapter_comment, listener)
        }

        /**
         * Handles only the branch where encourage_info is missing. If parsing returns null,
         * neither a dialog nor the listener runs.
         */
        private fun processEncourageInfo(context: Context, bean: EnterClassBean, json: JSONObject, stringRes: Int, listener: DialogInterface.OnDismissListener) {
            val info = json.optJSONObject("encourage_info")
            if (Macro.isNotEmptyJsonObject(info)) {
                val starBean = Xson().fromJsonClass(info!!.toString(), StarBean::class.java) as StarBean?
                if (starBean != null) {
                    processUI(context, bean, starBean, stringRes, listener)
                }
            }else{
                // No star info: notify the listener at once
                listener.onDismiss(Dialog(context))
            }
        }

        private fun showStar(context: Context, bean: StarBean, stringRes: Int, listener: DialogInterface.OnDismissListener? = null) {
            val string: String = context.getString(stringRes)
            val format: String = string
            // The reward amount is the only format argument. For example, with rewardStarValue 3,
            // a resource such as "+%d" yields "+3".
            val msg = String.format(format, bean.rewardStarValue)
            AnimationStarUtils.showStarDialog(context, msg, listener)
            log("showStar $bean")
        }

        // Waits up to three seconds for a top activity to show the dialog on
        private fun showStarInfo(xnw: Xnw, bean: StarBean, stringRes: Int) {
            val string: String = xnw.getString(stringRes)
            val format: String = string
            val msg = String.format(format, bean.rewardStarValue)
            // Each miss sleeps one second on the calling thread, so three misses block it for
            // about three seconds and then drop the message with only a log entry. A hit breaks
            // out before sleeping.
            for(index in 1..3) {
                val activity = xnw.activity
                if( activity != null ) {
                    // The caller may be a background thread, so the dialog is posted to the
                    // activity's UI thread.
                    activity.runOnUiThread(Runnable {
                        showStarInfoOnUi(activity, msg)
                    })
                    log("showStarInfo.top $activity ")
                    break
                }else{
                    log("showStarInfo.top null ")
                }
                Thread.sleep(1000)
            }
            log("showStarInfo $bean")
        }

        private fun showStarInfoOnUi(activity: Activity, msg: String) {
            AnimationStarUtils.showStarDialog(activity, msg)
            log("runOnUiThread showStarInfo $activity $msg ")
        }

        /**
         * Writes nothing unless AppLife reports logging enabled. When it does, each line goes to
         * logcat and to SdLogUtils under the tag "ApiStar".
         */
        fun log(text: String){
            if (!AppLife.isLogEnabled()) {
                return
            }
            Log.d("ApiStar", text)
            SdLogUtils.writeLog("ApiStar", "\r\n $text" )
        }
    }
}
