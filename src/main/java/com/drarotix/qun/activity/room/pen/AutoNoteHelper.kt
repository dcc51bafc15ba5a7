/*
 * Turns live control pushes into note and class-question pages opened automatically over the
 * current screen. onPush keeps only control messages in large-screen mode. For question4class it
 * first pushes a question URL onto a stack; for double_teach it skips users who teach that class.
 * Both paths store a pending lesson task and schedule a check one second later on a single worker
 * thread. That check opens the note detail on the top BaseActivity and then the newest queued
 * question page. onForeground runs the same check without the parent test, so a task still pending
 * is shown there.
 */
package com.drarotix.qun.activity.room.pen

import android.app.Activity
import android.util.Log
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.H5UrlHelper
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.h5.scene.ChapterNoteScene
import com.drarotix.qun.activity.h5.scene.NoteExamScene
import com.drarotix.qun.activity.live.model.LiveControlPushBean
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject
import java.util.Stack
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object AutoNoteHelper {

    private const val dTag = "AutoNote"

    /**
     * One worker thread, so the delayed checks run one at a time in the order they were scheduled.
     */
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory(dTag))
    /**
     * Resolved on first use and then reused for every getDepend call.
     */
    private val xnwLazy = lazy { getXnw() }
    private val stackLazy = lazy { createStack() }
    private val shownFlag = AtomicBoolean(false)

    /**
     * The latest task from a push. A newer push overwrites one not yet shown, and promptAutoShow
     * clears it once its page has been requested.
     */
    private var pendingTask: LessonTaskBean? = null

    private fun scheduleAutoShow() {
        executor.schedule(Runnable {
            autoShowTask()
        }, 1000, TimeUnit.MILLISECONDS)
    }

    private fun autoShowTask() {
        val activity = getDepend().getTopActivity()
        if (activity is BaseActivity) promptAutoShow(activity, true)
    }

    private fun getXnw(): Xnw? = Xnw.getInstance()

    private fun createStack(): Stack<String> = Stack()

    /**
     * The cast throws if the instance is null or does not implement LearningPrompter.IDepend.
     */
    private fun getDepend(): LearningPrompter.IDepend = xnwLazy.value as LearningPrompter.IDepend

    private fun getExam4ClassStack(): Stack<String> = stackLazy.value

    /**
     * With no task nothing shows. From onForeground (isDelay false) it shows at once. From the
     * delayed check it also needs a BaseActivity on top and a user who is not a parent of the
     * task's qid.
     */
    private fun canAutoShow(isDelay: Boolean): Boolean {
        if (pendingTask == null) return false
        if (!isDelay) return true
        // Not shown now if the top activity is not a BaseActivity; autoShowTask checks its own
        // lookup, not this one.
        val topActivity = getDepend().getTopActivity() as? BaseActivity ?: return false
        return !CacheMyAccountInfo.isParentOfQid(topActivity, OnlineData.getUid(), pendingTask!!.qid)
    }

    @JvmStatic
    fun jumpToNoteDetail(activity: Activity, qid: Long, noteId: Long) {
        jumpToNoteDetail(activity, qid, noteId, 0)
    }

    @JvmStatic
    fun jumpToNoteDetail(activity: Activity, qid: Long, noteId: Long, class_qid: Long) {
        // A too-fast tap, or a URL H5UrlHelper already holds, returns before any page is started,
        // so the same note page is not started twice.
        if (BaseActivityUtils.isTooFastTap()) {
            logNote("jumpDetail RETURN too fast $activity")
            return
        }
        val url: String = PathH5Util.getCourseNoteUrl(qid, noteId, class_qid)
        if (H5UrlHelper.containsUrl(url)) {
            logNote("jumpDetail RETURN has $url")
            return
        }
        WebWeiboActivity.startWithScene(activity, url, ChapterNoteScene.getSceneName())
        logNote("jumpDetail $url at $activity")
    }

    private fun logNote(text: String) {
        if (AppLife.isLogEnabled()) {
            Log.d(dTag, text)
            SdLogUtils.writeLog(dTag, text)
        }
    }

    private fun popupExam4Class(jobj: JSONObject, liveControlPushBean: LiveControlPushBean) {
        // A push without a payload object stops here, so neither a question URL nor a note task is
        // queued. Missing numeric keys read as 0: a payload holding only qid builds a URL with
        // mid, course_id and the rest as 0.
        val payloadJobj = jobj.optJSONObject("payload") ?: return
        val mid = payloadJobj.optLong("mid")
        val qid = payloadJobj.optLong("qid")
        val course_id = payloadJobj.optLong("course_id")
        val chapter_id = payloadJobj.optLong("chapter_id")
        val class_qid = payloadJobj.optLong("class_qid")
        val preview = payloadJobj.optInt("preview")
        val suid = payloadJobj.optLong("suid")
        val url: String = PathH5Util.getQuestionPage4Class(mid, qid, course_id, chapter_id, class_qid, preview, suid)
        // With stack order, popupNextExam4Class opens the newest question page first.
        getExam4ClassStack().push(url)
        logNote(" popupExam4Class exam4ClassStack.size=${getExam4ClassStack().size}")
        popupNote(liveControlPushBean)
    }

    @Synchronized
    private fun popupNote(liveControlPushBean: LiveControlPushBean) {
        // The payload must be present; the !! throws otherwise.
        val chapterId = liveControlPushBean.payload!!.chapterId
        val courseId = liveControlPushBean.payload!!.courseId
        val qid = liveControlPushBean.qid
        val uid = OnlineData.getUid()
        pendingTask = LessonTaskBean(chapterId, courseId, qid, uid)
        logNote(" popupNote set bean=${pendingTask}")
        // Opening is delayed by 1000 ms, and the worker reads the top activity at that later
        // moment.
        scheduleAutoShow()
    }

    @Synchronized
    private fun promptAutoShow(activity: BaseActivity, isDelay: Boolean) {
        // The task is cleared only after its note page is requested. The question stack is checked
        // whether or not a note was shown.
        if (canAutoShow(isDelay) && pendingTask != null) {
            logNote(" prompt auto show ${pendingTask} at ${activity::class.simpleName}")
            jumpToNoteDetail(activity, pendingTask!!.qid, pendingTask!!.id)
            pendingTask = null
        }
        logNote(" prompt popupNextExam4Class at ${activity::class.simpleName}")
        popupNextExam4Class(activity)
    }

    fun getShownFlag() = shownFlag

    fun onForeground(thisActivity: BaseActivity) {
        logNote(" onForeground ${thisActivity::class.simpleName}")
        promptAutoShow(thisActivity, false)
    }

    fun onPush(data: String, jobj: JSONObject) {
        // Pushes are ignored outside large-screen mode and for any message type other than
        // control. Payload types other than question4class and double_teach do nothing.
        if (!BaseActivityUtils.isLargeScreenMode()) return
        if ("control" != jobj.optString("type")) return
        val type: String = SJ.optString(jobj.optJSONObject("payload"), "type")
        val liveControlPushBean = Xson().fromJsonClass(data, LiveControlPushBean::class.java)
        if (liveControlPushBean != null) {
            if (type == "question4class") {
                popupExam4Class(jobj, liveControlPushBean)
            } else if (type == "double_teach") {
                // A user who teaches the pushed qid gets no double_teach note.
                val fromRemote = CacheMyAccountInfo.isTeacherOfQid(getDepend().getContext(), OnlineData.getUid(), liveControlPushBean.qid)
                if (fromRemote) {
                    logNote(" onPush skip double_teach $pendingTask")
                } else {
                    popupNote(liveControlPushBean)
                }
            }
        }
    }

    fun popupNextExam4Class(activity: BaseActivity) {
        if (getExam4ClassStack().empty()) {
            logNote(" popupNextExam4Class empty ")
            return
        }
        // The URL is popped before the duplicate check, so a page already open is dropped from the
        // stack and not retried. Each call opens at most one page.
        val url = getExam4ClassStack().pop()
        if (H5UrlHelper.containsUrl(url)) {
            logNote("popupNextExam4Class RETURN has $url exam4ClassStack.size=${getExam4ClassStack().size}")
            return
        }
        WebWeiboActivity.startWithScene(activity, url, NoteExamScene.getSceneName())
        logNote(" popupNextExam4Class $url exam4ClassStack.size=${getExam4ClassStack().size}")
    }
}
