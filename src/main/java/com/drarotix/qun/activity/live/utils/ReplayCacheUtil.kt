/*
 * Keeps per-lesson replay settings in the private SharedPreferences file named by NAME. Each
 * getter/setter pair builds its key from LessonTaskBean fields plus a suffix. Most keys are tied
 * to one lesson (and task, when taskId is positive), while the group name is shared across a
 * course. Writes use apply, so they persist asynchronously but later reads in the same process
 * already see them.
 */
package com.drarotix.qun.activity.live.utils

import android.content.Context
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.pen.LessonTaskBean
import com.drarotix.qun.engine.online.OnlineData

private const val NAME = "xnw_replay"

class ReplayCacheUtil(private val bean: LessonTaskBean) {

    /**
     * One-shot flag: setAutoPlaySkipSave sets it and the next setAutoPlay call consumes it.
     */
    private var skipNextSave: Boolean = false

    /**
     * OnlineData.getCurrentGid() and the gid parameter fill the last two LessonTaskBean arguments;
     * the parameter defaults to 0.
     */
    public constructor(model: EnterClassModel, gid: Int = 0) : this(
            LessonTaskBean(
                    model.chapterId,
                    model.courseId,
                    model.qunId,
                    OnlineData.getCurrentGid(), gid)
    )

    private fun getCourseKey(): String =
            "${bean.gid}_${bean.courseId}"

    /**
     * Example: gid 5, courseId 12, qid 3, id 40 with taskId 0 gives "5_12_3_40". With taskId 7 it
     * gives "5_12_3_40_7", so settings saved without a task are not read back for a task.
     */
    private fun getKey(): String {
        if (bean.taskId <= 0) {
            return "${bean.gid}_${bean.courseId}_${bean.qid}_${bean.id}"
        } else {
            return "${bean.gid}_${bean.courseId}_${bean.qid}_${bean.id}_${bean.taskId}"
        }
    }

    /**
     * Leaves out qid and id, so all lessons of a course under the same gid share one group name.
     */
    private fun getGroupKey() = "${getCourseKey()}_group"

    private fun getPlayKey() = "${getKey()}_play"


    fun isTop(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(
                "${getKey()}_top",
                false
        )
    }

    /**
     * Unsaved values default to high definition, auto play on, not on top, position 0 and timeout
     * hidden.
     */
    fun isHighDefinition(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(
                "${getKey()}_definition",
                true
        )
    }

    fun getGroupName(context: Context): String {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(
                getGroupKey(),
                ""
        ) ?: ""
    }

    fun isAutoPlay(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(
                getPlayKey(),
                true
        )
    }

    fun getPosition(context: Context): Long {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(
                getKey() + "_position",
                0L
        )
    }

    fun isTimeOutHidden(context: Context): Boolean {
        val key = getKey() + "_time_out_hide"
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, true)
    }

    /**
     * Lets callers tell a saved value from isTimeOutHidden's default of true.
     */
    fun hasTimeOutHideSetting(context: Context): Boolean {
        val key = getKey() + "_time_out_hide"
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).contains(key)
    }



    fun setTop(context: Context, top: Boolean) {
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(getKey() + "_top", top)
        editor.apply()
    }

    fun setHighDefinition(context: Context, high: Boolean) {
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(getKey() + "_definition", high)
        editor.apply()
    }

    fun setGroupName(context: Context, name: String) {
        val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(getGroupKey(), name)
        editor.apply()
    }

    /**
     * When the skip flag is set, this call is dropped and the flag cleared, so only one save is
     * lost.
     */
    fun setAutoPlay(context: Context, play: Boolean) {
        if (skipNextSave) {
            skipNextSave = false
            return
        }
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(getPlayKey(), play)
        editor.apply()
    }

    fun setPosition(context: Context, position: Long) {
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(getKey() + "_position", position)
        editor.apply()
    }

    fun setTimeOutHidden(context: Context, isHidden: Boolean) {
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(getKey() + "_time_out_hide", isHidden)
        editor.apply()
    }

    // Saves now and ignores the next setAutoPlay call.
    fun setAutoPlaySkipSave(context: Context, play: Boolean) {
        setAutoPlay(context, play)
        // The flag is set after the save, so the call above is not itself swallowed; the next
        // setAutoPlay is the one skipped.
        skipNextSave = true
    }
}
