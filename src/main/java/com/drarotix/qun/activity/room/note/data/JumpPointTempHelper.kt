package com.drarotix.qun.activity.room.note.data

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.RemarkBean
import com.drarotix.qun.activity.room.note.control.AddRemarkResponse
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.point.data.CallbackJumpPoint
import com.drarotix.qun.activity.room.point.data.JumpPointsDataSource
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

/**
 * 标 A 点跳转功能的临时 remark 管理。
 * 负责：临时 remark 的创建、与列表的合并、收到响应后的更新与移除。
 */
class JumpPointTempHelper(
    private val jumpPointDataSource: JumpPointsDataSource,
    private val callback: ICallback,
    private val pointType: Int
) {
    /**
     * Implemented by the owner so this helper can report a new temporary A-point and any later
     * change to it without holding a view reference.
     */
    interface ICallback {
        fun onTempRemarkCreated(remark: Remark)
        fun onChanged()
    }

    private var tempRemark: Remark? = null
    private fun setTempRemark(remark: Remark?) {
        tempRemark = remark
    }

    init {
        // The data source reports each jump result here; only a completed B-point clears the
        // temporary remark, so a failed or A-only result keeps the pending A-point alive.
        jumpPointDataSource.setCallback(object : CallbackJumpPoint {
            override fun onResult(isB: Boolean) {
                if (isB) {
                    setTempRemark(null)
                    callback.onChanged()
                }
            }
        })
    }

    /**
     * 标记 A/B 点：无临时 remark 时标 A 并创建临时 remark；已有时标 B 并请求跳转。
     * @return true 表示创建了临时 remark（已通过 callback.onTempRemarkCreated 通知）
     */
    fun markPoint(positionMs: Long): Boolean {
        // A position that already holds a point cannot become an A or B point, and this check runs
        // before the A/B branch so neither is created there.
        if (jumpPointDataSource.containsPosition(positionMs)) {
            ToastUtil.showToastById(R.string.str_10_1_bbaacc)
            return false
        }
        val temp = tempRemark
        if (temp == null) {
            val remark = Remark(
                0L, positionMs, OnlineData.Companion.getUid().toInt(), 8, "remark", 1, 0L,
                pointType, RemarkBean(0, 100, 0)
            )
            // An end of -1 marks the A-point as still open until the B-point is chosen.
            remark.endMs = -1L
            remark.setTempJumpStart()
            tempRemark = remark
            callback.onTempRemarkCreated(remark)
            return true
        }
        // B must lie strictly after A: with A at 5000 ms, a B of 5000 ms or earlier is rejected
        // and the temporary remark is kept.
        if (temp.positionMs >= positionMs) {
            ToastUtil.showToastById(R.string.str_8_9_kssjxyjssj)
            return false
        }
        temp.endMs = positionMs
        // Returns false even though B was set; the temporary remark is cleared only when the data
        // source's callback reports the B result.
        jumpPointDataSource.requestJump(temp)
        return false
    }

    /**
     * 将临时 remark（若有）合并进 list。
     * 若列表中有同 id 的 Remark：将其标记为临时起点并据此更新 temp；否则按 get() 升序插入（遇到 purpose > 0 的 Remark 时插在其前）。
     */
    fun mergeTempRemark(list: ArrayList<PositionMs>) {
        val temp = tempRemark ?: return
        // Guards against inserting the same temporary remark twice when the list is merged again.
        if (list.contains(temp)) return
        val size = list.size
        // With zero or one item there is no ordering to honour, so the temp simply goes last.
        if (size <= 1) {
            list.add(temp)
            return
        }
        // The scan starts at index 1, so the first item is never compared and the temp is never
        // placed before it.
        for (index in 1 until size) {
            val item = list[index]
            if (item is Remark && (item.id > 0 && item.id == temp.id)) {
                item.setTempJumpStart()
                // Keeps the temp only if the list item accepted the jump-start mark; otherwise the
                // pending A-point is dropped.
                tempRemark = if (item.isTempJumpStart()) item else null
                return
            }
            // Items with purpose > 0 always end the sorted part, so the temp lands before them
            // even if its position is larger.
            if (item.get() > temp.get() || (item is Remark && item.purpose > 0)) {
                list.add(index, temp)
                return
            }
        }
        list.add(temp)
    }

    fun hasTempRemark(): Boolean = tempRemark != null

    /**
     * 若 point 是与 temp 同 pointId 的 IDoublePoint，则移除 temp。
     * @return true 表示移除了 temp
     */
    fun removeMatching(point: PositionMs): Boolean {
        if (point is IDoublePoint) {
            if (tempRemark != null && (point.pointId == tempRemark!!.pointId)) {
                tempRemark = null
                return true
            }
        }
        return false
    }

    /**
     * 若 point 不是 IDoublePoint，或是与 temp 同 pointId 的 IDoublePoint：
     * remark 为已有 end 的跳转起点时清除 temp 并返回 true，否则以 remark 替换 temp 并返回 false。
     * 其余情况返回 false。
     */
    fun onRemarkUpdated(point: PositionMs, remark: Remark): Boolean {
        // A non-double point always passes; a double point passes only when it matches the current
        // temp's pointId, and with no temp it never matches.
        if (point is IDoublePoint && (tempRemark == null || point.pointId != tempRemark!!.pointId)) {
            return false
        }
        // A jump start that already has an end id is a completed pair, so nothing stays pending.
        if (remark.isJumpStart() && remark.endId > 0) {
            tempRemark = null
            return true
        }
        tempRemark = remark
        return false
    }

    /**
     * 收到网络响应 JSON 时调用。point 匹配条件同 onRemarkUpdated，解析 AddRemarkResponse 中的 remark 后交给 onRemarkUpdated。
     * 不匹配或无 remark 时返回 false。
     */
    fun onRemarkResponse(point: PositionMs, json: JSONObject): Boolean {
        // Checked before parsing so a response for another point is not deserialized at all.
        if (point is IDoublePoint && (tempRemark == null || point.pointId != tempRemark!!.pointId)) {
            return false
        }
        val res = Xson().fromJsonClass(json.toString(), AddRemarkResponse::class.java)
        val r = res?.remark ?: return false
        return onRemarkUpdated(point, r)
    }
}
