/*
 * Keeps a list of jump segments and the ids already jumped, so that playback finds the segment
 * covering a position only once. It also turns a jump request into remote remark saves: the first
 * save creates the end remark through endPointListener. The second save either links the segment's
 * existing point to that remark or creates a start remark pointing at it, and addListener reports
 * the result to the callback.
 */
package com.drarotix.qun.activity.room.point.data

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.IJumpSegment
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.control.AddRemarkResponse
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import kotlin.math.max

/**
 * chapterId is sent with every save; activity supplies the live-position mapping and the request
 * context.
 */
class JumpPointsDataSourceImpl(private val activity: BaseActivity, private val chapterId: Long) :
    JumpPointsDataSource {
    /** 已跳过的点的id */
    private val jumpedIds = ArrayList<Long>()

    /** 用来记录跳转消息, 如果是时间段，起点到终点 */
    private val segments = ArrayList<IJumpSegment>()

    /** 跳转点callback */
    private var callback: CallbackJumpPoint? = null

    /** 是否正在发送请求 */
    private var requesting = false
    var isEnabled: Boolean = true
        set(value) {
            // 设置的值被忽略
        }

    /** 结束点的远程请求callback */
    private val endPointListener = object : BaseOnApiModelListener<AddRemarkResponse>() {

        // Id of the segment being jumped; a value of zero or less means a start remark must be
        // created rather than updated.
        private var pointId: Long = 0
        // Start position, already mapped to live time, used when a new start remark is created.
        private var msec: Long = 0

        fun setPointId(pointId: Long) {
            this.pointId = pointId
        }

        fun setMsec(msec: Long) {
            this.msec = msec
        }

        // requesting stays set here because a second save follows, and addListener clears it.
        override fun onSuccess(response: AddRemarkResponse) {
            val remark = response.remark ?: return
            val pointId = remark.id
            // A positive id updates that point to go to the new end remark; otherwise a start
            // remark is saved at msec with goto_id set to the new remark.
            if (this.pointId > 0) {
                updateRemark(this.pointId, pointId)
            } else {
                sendRemarkWithGoto(this.msec, pointId)
            }
        }

        override fun onErrorMessage(response: AddRemarkResponse?, apiCode: Int, msg: String?) {
            super.onErrorMessage(response, apiCode, msg)
            // Clearing the flag lets a later requestJump run, and the chain stops without the
            // second save.
            requesting = false
            callback?.onResult(false)
        }

    }

    /** 添加笔记的远程请求callback */
    private val addListener = object : BaseOnApiModelListener<ApiResponse>() {

        override fun onSuccess(response: ApiResponse) {
            // Ends the two-step chain started by requestJump.
            requesting = false
            callback?.onResult(true)
        }

        override fun onErrorMessage(response: ApiResponse?, apiCode: Int, msg: String?) {
            super.onErrorMessage(response, apiCode, msg)
            requesting = false
            callback?.onResult(false)
        }
    }

    @Synchronized
    override fun requestJump(jumpPoint: IJumpSegment) {
        // Only one chain runs at a time; a call made while one is pending is dropped without any
        // callback.
        if (requesting) {
            return
        }

        requesting = true

        val activityLiveUtil = activity.getLivePosition()

        // Without a live-position mapping, the segment's own times are used unchanged.
        val start = activityLiveUtil?.toLivePosition(jumpPoint.startMs) ?: jumpPoint.startMs
        val end = activity.getLivePosition()?.toLivePosition(jumpPoint.endMs) ?: jumpPoint.endMs

        // The listener state must be set before sendRemark, because its onSuccess reads that state
        // to choose the second request.
        endPointListener.setPointId(jumpPoint.pointId)
        endPointListener.setMsec(start)
        sendRemark(end)
    }

    /** 发送结束点备注 type是8 */
    private fun sendRemark(newMsec: Long) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.add("chapter_id", chapterId)
        builder.add("type", REMARK_TYPE)
        // Clamped so the end remark is never placed before the live start.
        val msec = adjustMsec(newMsec)

        builder.add("msec", msec)
        builder.add("weight", 110)
        ApiWorkflow.request(activity, builder, endPointListener, false)
    }

    /** 发送结束点备注 type是8 */
    private fun sendRemarkWithGoto(newMsec: Long, pointId: Long) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.add("chapter_id", chapterId)
        builder.add("type", REMARK_TYPE)

        val msec = adjustMsec(newMsec)
        builder.add("msec", msec)
        builder.add("goto_id", pointId)
        builder.add("weight", 100)
        ApiWorkflow.request(activity, builder, addListener, false)
    }

    /** 位置不小于直播起点对应的位置 */
    private fun adjustMsec(msec: Long): Long {
        // Example: if the live start maps 0 to 30000, then 12000 becomes 30000 and 45000 stays;
        // with no mapping, negative values become 0.
        val position = activity.getLivePosition()
        return max(msec, position?.toLivePosition(0L) ?: 0L)
    }

    private fun updateRemark(id: Long, pointId: Long) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.add("chapter_id", chapterId)
        // Sending the existing id makes the save update that remark's goto_id; no type, msec or
        // weight is sent.
        builder.add("id", id)
        builder.add("goto_id", pointId)
        ApiWorkflow.request(activity, builder, addListener, false)
    }

    /**
     * Assumes segments are sorted by startMs. Ends are inclusive, and a found segment is marked
     * jumped, so it is returned only once until clearJumped. Example: with segments 1000..2000 and
     * 5000..6000, position 1500 returns the first; a second call at 1500 skips it and returns null
     * at 5000.
     */
    override fun findJumpSegment(position: Long): IJumpSegment? {
        if (!isEnabled) return null
        for (it in segments) {
            if (isJumped(it) || it.isDeleted) continue
            // The first segment still in play that starts after position ends the search early.
            if (position < it.startMs) {
                return null
            }
            if (position in it.startMs..it.endMs) {
                setJumped(it, true)
                return it
            }
        }
        return null
    }

    override fun setCallback(callback: CallbackJumpPoint) {
        this.callback = callback
    }

    override fun containsPosition(position: Long): Boolean {
        // Unlike findJumpSegment, this ignores isEnabled, jumped ids and deleted segments, relying
        // only on each segment's contain.
        segments.forEach {
            if (it.contain(position)) return true
        }
        return false
    }

    /** 是否已经跳过 */
    fun isJumped(point: PointId): Boolean {
        return jumpedIds.contains(point.pointId)
    }

    /** 设置跳跃点 */
    fun setSegments(segments: ArrayList<IJumpSegment>) {
        // The given list is copied, so later changes to it don't affect this source; jumped ids
        // are kept.
        this.segments.clear()
        this.segments.addAll(segments)
    }

    /** 清空已跳过的点 */
    fun clearJumped() {
        jumpedIds.clear()
    }

    /** 设置是否已经跳过 */
    fun setJumped(point: PointId, jumped: Boolean) {
        val id = point.pointId
        // These guards keep jumpedIds free of duplicates, so a single remove fully clears a point.
        if (jumped && !isJumped(point)) {
            jumpedIds.add(id)
        } else if (!jumped && isJumped(point)) {
            jumpedIds.remove(id)
        }
    }

    companion object {
        private const val REMARK_TYPE = 8
    }
}
