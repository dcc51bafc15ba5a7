/*
 * Loads a replay's full drawing list page by page from the playback_board_list endpoint, then
 * answers time-based queries over it. start() requests page 1, and each successful page is
 * appended to drawObjects, with the next page requested until the count reaches the server's
 * total. At that point boardObjects is rebuilt from the main_board and main_video switch records.
 * snapshotAt and typeAt stop at the first entry later than the requested time, so they depend on
 * both lists being in ascending liveMs order. Failed requests are retried, at most three times
 * across the whole load.
 */
package com.drarotix.qun.activity.room.replay.board

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

// 加载、Object， 以及 提取到 Snapshot 和 Flag
class DrawListDataSourceImpl(private val fragment: BaseFragment) : DrawListDataSource {
    /**
     * Every object received so far, in page order; queries return nothing until the first page
     * arrives.
     */
    private val drawObjects = ArrayList<DrawObject>()
    /**
     * Filled only once every page has arrived, so typeAt and typeAtSameTime return "" until then.
     */
    private val boardObjects = ArrayList<DrawObject>()

    /**
     * Page number sent with the next request; it starts at 1 and is incremented before each
     * follow-up request.
     */
    private var page = 1
    private var allLoaded = false
    /**
     * Never reset, so the three retries are shared by all pages of one load.
     */
    private var retryCount = 0

    private val listener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // A response without draw_list ends paging without a next request, and boardObjects
            // stays unchanged.
            val array = json.optJSONArray("draw_list") ?: return
            // A missing total reads as 0, so loading completes after the first page.
            val total = json.optInt("total")
            val objectList = ArrayList<DrawObject>().apply {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let {
                        add(DrawObject(it))
                    }
                }
            }
            drawObjects.addAll(objectList)
            // Example: total 250 with CAPACITY 100 requests pages 1, 2 and 3, and after page 3
            // size is 250, so paging stops.
            if (drawObjects.size < total) {
                page++
                requestBoardList()
            } else {
                allLoaded = true
                // Cleared first so that a repeated completion does not duplicate switch records.
                boardObjects.clear()
                boardObjects.addAll(filterMainBoard(drawObjects))
            }
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            // 失败时最多重试 3 次
            if (retryCount < 3) {
                retryCount++
                requestBoardList()
            }
        }
    }

    // 重放最后一页的笔画：clear 清空，undo 撤销最后一笔
    private fun replayStrokes(list: List<DrawObject>): List<DrawObject> {
        return ArrayList<DrawObject>().apply {
            if (list.isNotEmpty()) {
                val last = list[list.size - 1]
                list.forEach {
                    if (it.slice_id == last.slice_id) {
                        when (it.type) {
                            "brush", "stoke" -> add(it)
                            "clear" -> clear()
                            "undo" -> if (size > 0) removeAt(size - 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the switch records between board and video, in their original order.
     */
    private fun filterMainBoard(list: List<DrawObject>): List<DrawObject> {
        return ArrayList<DrawObject>().apply {
            if (list.isNotEmpty()) {
                list.forEach {
                    if (it.type == "main_board" || it.type == "main_video") {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Without an attached activity or a live model it returns without requesting, so paging or a
     * pending retry simply ends.
     */
    private fun requestBoardList() {
        val ctx = fragment.activity ?: return
        val model = getLiveModel(ctx) ?: return
        val url = "/v1/live/playback_board_list"
        val builder = ApiEnqueue.Builder(url).run {
            addLong("qid", model.qunId)
            addLong("course_id", model.courseId)
            addLong("chapter_id", model.chapterId)
            addString("token", model.token)
            addInt("msec", 0)
            addInt("page", page)
            addInt("limit", CAPACITY)
            this
        }
        ApiWorkflow.request(ctx, builder, listener, false)
    }

    /**
     * Collects every object with liveMs <= timeMs. The latest handout object supplies the handout,
     * and the latest object with a non-empty fileid supplies the slice's fileid and id.
     */
    fun snapshotAt(timeMs: Long): DrawSecondModel {
        val drawList = arrayListOf<DrawObject>()
        var lastSlice: Slice? = null
        var handout: Handout? = null
        for (drawObject in drawObjects) {
            if (drawObject.liveMs <= timeMs) {
                drawList.add(drawObject)
                if (drawObject.type == "handout") {
                    handout = drawObject.handout
                }
                val fileid = drawObject.fileid
                if (fileid.isNotEmpty()) {
                    // One Slice instance is reused and overwritten, so after the loop it holds the
                    // values of the most recent object carrying a fileid.
                    lastSlice = (lastSlice ?: Slice()).apply {
                        this.fileid = drawObject.fileid
                        id = drawObject.slice_id
                    }
                }
            } else {
                break
            }
        }
        val boardList = replayStrokes(drawList)
        return DrawSecondModel(drawList, boardList, handout, lastSlice)
    }

    // snapshot time <= timeMs
    fun typeAt(timeMs: Long): String {
        var type = ""
        for (drawObject in boardObjects) {
            if (drawObject.liveMs <= timeMs) {
                type = drawObject.type
            } else {
                break
            }
        }
        return type
    }
    /**
     * Returns the type of the first switch record that isSame accepts for timeMs, or "" if none
     * does.
     */
    fun typeAtSameTime(timeMs: Long): String {
        for (drawObject in boardObjects) {
            if (drawObject.isSame(timeMs)) {
                return drawObject.type
            }
        }
        return ""
    }

    /**
     * Stays true until a page with objects has arrived.
     */
    fun hasNoDrawObjects(): Boolean {
        return drawObjects.isEmpty()
    }

    fun hasNoBoardObjects(): Boolean {
        return boardObjects.isEmpty()
    }

    /**
     * Loading runs asynchronously; results arrive only through listener.
     */
    fun start() {
        requestBoardList()
    }

    companion object {
        /**
         * Sent as limit, the number of objects requested per page.
         */
        const val CAPACITY = 100
    }
}
