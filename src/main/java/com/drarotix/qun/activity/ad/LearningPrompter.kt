package com.drarotix.qun.activity.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.drarotix.qun.activity.base.BaseActivity
import org.json.JSONArray

/**
 * Keeps which lesson the user is learning: the open learning screen (an ILearn) with its chapter,
 * and the unfinished chapters that the login reply lists ("learning_chapter_list"). When another
 * screen comes to the front while no learning screen is open, the first unfinished chapter is
 * reported once.
 */
object LearningPrompter {
    private const val TAG = "LearningPrompter"

    /**
     * A screen that decides itself whether the learning prompt is left out while it shows (lesson
     * rooms, start and login leave it out).
     */
    interface ILearn {
        fun shouldSkipPrompt(): Boolean = true
    }

    /** What the prompter needs from the application. */
    interface IDepend {
        fun getTopActivity(): Activity?
        fun getContext(): Context
    }

    data class LearnChapterBean(
        val chapterId: Long,
        val title: String,
        val courseId: Long,
        val qunId: Long,
        val extra: Long
    )

    private var learnActivity: ILearn? = null
    private var currentChapter: LearnChapterBean? = null
    private var uid: Long = 0
    private val pendingChapters = ArrayList<LearnChapterBean>()
    private val promptedChapters = HashSet<Long>()

    @JvmStatic
    fun setLearnActivity(activity: ILearn) {
        learnActivity = activity
    }

    @JvmStatic
    fun clearLearnActivity(activity: ILearn) {
        if (learnActivity === activity) {
            learnActivity = null
            currentChapter = null
        }
    }

    @JvmStatic
    fun register(activity: ILearn) = setLearnActivity(activity)

    @JvmStatic
    fun unregister(activity: ILearn) = clearLearnActivity(activity)

    @JvmStatic
    fun init(activity: ILearn) = setLearnActivity(activity)

    @JvmStatic
    fun uninit(activity: ILearn) = clearLearnActivity(activity)

    /** The chapter being learnt now needs no prompt any more. */
    @JvmStatic
    fun markPrompted(chapter: LearnChapterBean) {
        currentChapter = chapter
        promptedChapters.add(chapter.chapterId)
        pendingChapters.removeAll { it.chapterId == chapter.chapterId }
    }

    @JvmStatic
    fun setChapter(chapter: LearnChapterBean) = markPrompted(chapter)

    @JvmStatic
    fun setChapterData(chapter: LearnChapterBean) = markPrompted(chapter)

    /**
     * Keeps the login reply's unfinished chapters of user uid; true when there is one to prompt.
     */
    @JvmStatic
    fun updateChapter(uid: Long, array: JSONArray): Boolean {
        if (this.uid != uid) {
            this.uid = uid
            promptedChapters.clear()
        }
        pendingChapters.clear()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val chapterId = item.optLong("chapter_id", item.optLong("id"))
            if (chapterId <= 0 || promptedChapters.contains(chapterId)) continue
            pendingChapters.add(
                LearnChapterBean(
                    chapterId,
                    item.optString("name", item.optString("title")),
                    item.optLong("course_id"),
                    item.optLong("qid"),
                    uid
                )
            )
        }
        return pendingChapters.isNotEmpty()
    }

    fun promptOn(activity: BaseActivity) {
        if (activity is ILearn && activity.shouldSkipPrompt()) return
        if (learnActivity != null) return
        val chapter = pendingChapters.firstOrNull() ?: return
        pendingChapters.remove(chapter)
        promptedChapters.add(chapter.chapterId)
        Log.i(TAG, "unfinished chapter ${chapter.chapterId} ${chapter.title} on ${activity.javaClass.simpleName}")
    }
}
