/*
 * Handles /play/audio_list URLs by fetching a module's chapter list and opening the free playlist
 * screen at a chosen chapter. handle stores the activity, module id, start index and reset flag in
 * fields. The response callback in loadChapterList reads these fields later, so they must be set
 * before the request runs. Every chapter is marked paid with learn method 8 before the list is
 * passed on.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.free.FreeListActivity
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import kotlin.math.min

class FreeAudio : ISchemeItem {
    /**
     * Set on every handle call, even when the path does not match.
     */
    private lateinit var activity: Activity
    /**
     * Set only on a matching URL, from "id" with "0" as the default; buildEnterClassModel converts
     * it with toLong.
     */
    private lateinit var mid: String
    private var index = 0
    private var reset = true

    override fun handle(context: Activity, url: String): Boolean {
        activity = context
        val uri = Uri.parse(url)
        if ("/play/audio_list" == uri.path) {
            mid = uri.getQueryParameter("id") ?: "0"
            val idx = uri.getQueryParameter("idx") ?: "0"
            // A non-numeric "idx" selects index 0, as a missing one does.
            index = idx.toIntOrNull() ?: 0
            // Any reset value other than "0", including a missing one, counts as a reset; only "0"
            // lets the request use the temporary cache.
            reset = uri.getQueryParameter("reset") != "0"
            loadChapterList(mid)
            return true
        }
        return false
    }

    fun loadChapterList(mid: String) {
        val builder = ApiEnqueue.Builder("/v2/app/custom/index/module/chapter/list")
        builder.addString("mid", mid)
        if (!reset) {
            builder.enableTempCache()
        }
        // The stored activity is cast to BaseActivity for the request, and results are handled
        // only in onSuccess.
        ApiWorkflow.request(activity as BaseActivity, builder, object : BaseOnApiModelListener<ResponseBean>() {
            override fun onSuccess(responseBean: ResponseBean) {
                responseBean.apply {
                    // Clamps the index to the last chapter, e.g. idx 5 with 3 chapters selects
                    // index 2. An empty list opens nothing, and a negative index selects index 0.
                    if (list.isEmpty()) return@apply
                    index = min(index, list.size - 1).coerceAtLeast(0)
                    val id = list[index].id
                    var currentChapter: ChapterItem? = null
                    // Marks every chapter as paid with learn method 8 and keeps the chapter whose
                    // id equals the selected one; with duplicate ids, the last match wins.
                    list.forEach {
                        it.isPaid = 1
                        if (it.id == id) {
                            currentChapter = it
                        }
                        it.learnMethod = 8
                    }

                    currentChapter?.let { item ->
                        val bean = buildEnterClassModel(item)
                        FreeListActivity.start(activity, bean, list, item)
                    }
                }
            }
        })
    }

    /**
     * The course id comes from mid and the chapter id from the item. Role 1 makes the user both
     * teacher and master, role 4 master only, and a missing course bean counts as role 0.
     */
    private fun buildEnterClassModel(item: ChapterItem): EnterClassModel {
        val courseBean = item.courseBean
        val role = courseBean?.role ?: 0
        val model = EnterClassModel()
        model.qunId = 0
        model.courseId = mid.toLong()
        model.chapterId = item.id.toLong()
        model.isMaster = role == 1 || role == 4
        model.isTeacher = role == 1
        model.isAllowRecordScreen = true
        model.courseCover = item.cover
        model.learnMethod = 8
        return model
    }

    /**
     * Gson maps "chapter_list" into this response and exposes it as list, and equality, hash and
     * text all depend only on that list.
     */
    class ResponseBean : ApiResponse() {
        @SerializedName("chapter_list")
        private lateinit var chapterList: ArrayList<ChapterItem>

        val list: ArrayList<ChapterItem> get() = chapterList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseBean) return false
            return chapterList == other.chapterList
        }

        override fun hashCode(): Int = chapterList.hashCode()

        override fun toString(): String = "ResponseBean(list=$chapterList)"
    }
}
