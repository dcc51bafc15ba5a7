/*
 * Runs the audio replay screen. On creation it registers the chapter's audio tracks for playback,
 * and start shows the cover and requests the board drawing list. Either board callback calls
 * loadContent, which hides the slide panel when there is no handout, or else requests the handout,
 * whose slices are merged with board image IDs into fileIds. selectIndex is the one path that
 * moves currentIndex and updates the view; it is reached from the handout callback, previous/next
 * and playback progress.
 */
package com.drarotix.qun.activity.room.replay.audio

import android.view.View

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.point.data.PointUtil
import com.drarotix.qun.activity.room.replay.audio.AudioContract.IPresenter
import com.drarotix.qun.activity.room.replay.audio.AudioContract.IView
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener

import org.json.JSONObject

class AudioPresenterImpl internal constructor(
    private val activity: BaseActivity,
    val view: IView,
    private val model: EnterClassModel,
    private val chapter: ChapterItem
) : IPresenter {
    /**
     * Ordered slide file IDs: handout slices first, then board image IDs not already present;
     * currentIndex indexes into it and is -1 until a slide is selected.
     */
    private val fileIds: MutableList<String> = ArrayList()
    private var currentIndex = -1
    /**
     * Board drawing objects from the last successful board-list response, cleared and refilled on
     * each success.
     */
    private val drawObjects: MutableList<DrawObject> = ArrayList()

    /**
     * Scans in list order, skipping objects drawn after time, and returns the first image object
     * that PointUtil.isNear reports as near time, or null.
     */
    fun imageFileIdAt(time: Long): String? {
        for (`object` in drawObjects) {
            if (`object`.liveMs > time) {
                continue
            }
            if (PointUtil.isNear(
                    `object`.liveMs,
                    time
                ) && `object`.type == "image"
            ) {
                return `object`.fileid
            }
        }
        return null
    }

    /**
     * 动态滑块ID
     */
    val currentFileId: String?
        get() = if (currentIndex > -1 && fileIds.size > currentIndex) fileIds[currentIndex] else null

    /**
     * Registers one playback item per chapter audio, with the same URL in both quality fields; a
     * null audio list registers an empty list.
     */
    init {
        val videos: ArrayList<LiveVideoItem> = ArrayList()
        val audioList = chapter.audioList
        if (null != audioList) {
            for (audioBean in audioList) {
                val liveVideoItem = LiveVideoItem()
                liveVideoItem.video_480p_url = audioBean.url
                liveVideoItem.video_720p_url = audioBean.url
                liveVideoItem.duration = audioBean.duration
                videos.add(liveVideoItem)
            }
        }
        RoomPlaySupplier.setupFromModel(model, videos)
    }

    private fun collectImageFileIds(objects: List<DrawObject>): MutableList<String> {
        val fileIds: MutableList<String> = ArrayList()
        for (i in objects) {
            if (i.type == "image") {
                fileIds.add(i.fileid)
            }
        }
        return fileIds
    }

    /**
     * 获取内容详情
     */
    private fun loadContent() {
        // Without a handout the panel is hidden and board image IDs are only appended; selectIndex
        // is not called here, so currentIndex stays -1.
        if (isHandoutEmpty) {
            view.setPanelVisibility(View.GONE)
            for (fileId in collectImageFileIds(drawObjects)) {
                if (!fileIds.contains(fileId)) {
                    fileIds.add(fileId)
                }
            }
        } else {
            // The non-null assertion holds because isHandoutEmpty returned false.
            requestHandout(chapter.handout!!.id)
        }
    }

    private val boardListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(obj: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(obj, code, msg)
            // A failed board request still continues the chain, with drawObjects left as they
            // were.
            loadContent()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            drawObjects.clear()
            // A missing draw_list leaves drawObjects empty; null array entries are skipped.
            val array = json.optJSONArray("draw_list")
            if (array != null) {
                for (i in 0 until array.length()) {
                    val jsonObject = array.optJSONObject(i)
                    if (jsonObject != null) {
                        drawObjects.add(DrawObject(jsonObject))
                    }
                }
            }
            loadContent()
        }
    }

    private fun requestBoardList() {
        val builder = ApiEnqueue.Builder("/v1/live/playback_board_list")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        // Only the first page of up to 100 drawing objects, from time 0, is requested.
        builder.addInt("msec", 0)
            .addInt("page", 1)
            .addInt("limit", 100)
        ApiWorkflow.request(activity, builder, boardListener, false)
    }

    /**
     * 初始化。
     */
    fun start() {
        showCover()
        // The handout request is issued only from the board callbacks, so drawObjects are loaded
        // before slides are merged.
        requestBoardList()
    }

    val isHandoutEmpty: Boolean
        get() {
            val handout = chapter.handout
            // A handout whose id is 0 counts as no handout.
            return (null == handout) || (0 == handout.id)
        }
    private val handoutListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val handout = Handout(json)
            // An empty slice list returns early, leaving fileIds, the selection and panel
            // visibility untouched.
            if (handout.list!!.isEmpty()) {
                return
            }
            // Example: slices [a, b] and board images [b, c] give fileIds [a, b, c], and
            // selectIndex(0) then shows progress 1/3.
            fileIds.clear()
            for (slice in handout.list!!) {
                fileIds.add(slice.fileid)
            }
            val objectFileIds = collectImageFileIds(drawObjects)
            for (fileId in objectFileIds) {
                if (!fileIds.contains(fileId)) {
                    fileIds.add(fileId)
                }
            }
            //默认展示第一张图片
            selectIndex(0)
            view.setPanelVisibility(View.VISIBLE)
            RoomBoardSupplier.setHandout(handout)
        }
    }

    /**
     * 获取文稿详情
     * @param handoutId 话单目录ID
     */
    private fun requestHandout(handoutId: Int) {
        val builder = ApiEnqueue.Builder("/v1/live/preview_audio_handout")
        builder.addLong("qid", model.qunId)
            .addLong("course_id", model.courseId)
            .addLong("chapter_id", model.chapterId)
            .addInt("handout_id", handoutId)
        ApiWorkflow.request(
            activity, builder,
            handoutListener, false,
            false, false
        )
    }

    private fun selectIndex(index: Int) {
        // Out-of-range indexes are ignored, including -1 from a failed lookup or a step past
        // either end, so previous at the first slide does nothing.
        if (index in fileIds.indices) {
            currentIndex = index
            view.showCurrentFileId(fileIds[index])
            // Progress is 1-based: index 1 of 3 shows 2/3.
            view.showProgress((index + 1).toString() + "/" + fileIds.size)
        }
    }

    fun playPrevious() {
        selectIndex(currentIndex - 1)
    }

    fun playNext() {
        selectIndex(currentIndex + 1)
    }

    /**
     * 当前播放进度，单位：毫秒
     * @param currentTime
     */
    fun onPlaybackProgress(currentTime: Long) {
        if (!drawObjects.isEmpty()) {
            val fileId = imageFileIdAt(currentTime)
            if (null != fileId) {
                // An image that is not in fileIds yields -1, which selectIndex ignores.
                val index = fileIds.indexOf(fileId)
                selectIndex(index)
            }
        }
    }

    /**
     * 展示封面图
     */
    fun showCover() {
        // Falls back to the course cover when the chapter cover is an empty string.
        val cover:String = chapter.cover.ifEmpty { model.courseCover }
        view.showCover(cover)
    }
}
