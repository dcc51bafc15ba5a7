/*
 * Links note pages to chapter-note changes through one LiveData shared by the whole process, and
 * picks their orientation before load. notifyChanged posts a chapter id; observeChapter, run from
 * SceneManager.onCreate for pages whose extra data is NoteScene, adds an activity-scoped observer
 * that refreshes that page's WebView when the posted id equals its chapter_id. onPreCreate reuses
 * a stored orientation of 1 or 2, or else derives one from the screen shape and stores it.
 */
package com.drarotix.qun.activity.h5.scene

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.protocol.applyFixOrient
import com.drarotix.qun.protocol.launchOrient
import com.drarotix.qun.protocol.putFixOrient
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.WebViewUtil
import com.drarotix.qun.view.XnwWebView

object ChapterNoteScene {
    fun getSceneName(): String = "NoteScene"

    private fun isNoteScene(extra: String?): Boolean {
        return "NoteScene" == extra
    }

    /**
     * Starts at 0; because LiveData replays its current value to a new observer, a page whose
     * chapter_id equals the latest value is notified right after it starts observing.
     */
    private val chapterLiveData by lazy { createLiveData() }

    private fun createLiveData(): MutableLiveData<Int> {
        return MutableLiveData<Int>(0)
    }

    private fun log(text: String) {
        SceneManager.log(" NoteScene $text ")
    }

    fun notifyChanged(chapterId: Int) {
        log("notifyChanged chapterId=$chapterId")
        // postValue may be called off the main thread; observers get the value on the main thread,
        // and several quick posts can collapse into the last one.
        chapterLiveData.postValue(chapterId)
    }

    fun observeChapter(activity: BaseActivity, extra: String?, url: String, webView: XnwWebView) {
        if (!isNoteScene(extra)) return

        val uri = Uri.parse(url)
        // A missing chapter_id skips observing; a non-numeric one ends in the
        // NumberFormatException handler below with no observer added.
        val query = uri.getQueryParameter("chapter_id") ?: return
        try {
            val chapterId = Integer.parseInt(query)
            log(" onCreate chapter_id=$chapterId")

            //章节笔记变化时通知网页
            chapterLiveData.observe(activity) { curChapterId ->
                if (curChapterId != null && curChapterId == chapterId) {
                    log(" onObserve chapter_id=$chapterId")
                    WebViewUtil.notifyCourseNoteChanged(webView)
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据用户上一次的屏幕方向设置当前的方向
     */
    fun onPreCreate(activity: BaseActivity, extra: String?) {
        if (!isNoteScene(extra)) return

        val fixOrient = activity.launchOrient
        // Only 1 and 2 count as a saved orientation; 0 or any other value falls to the
        // screen-based choice.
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
            // The derived value is stored with putFixOrient as well as applied; a portrait screen
            // gives 1, a landscape one 2.
            activity.putFixOrient(orient)
            activity.applyFixOrient(orient)
        }
    }
}
