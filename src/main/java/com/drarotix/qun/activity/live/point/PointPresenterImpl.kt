/*
 * Holds the jump-point list of one chapter, edits it in response to the fragment, and syncs it
 * with the server's segment list. Loading fetches the list in seconds, stores it in milliseconds
 * and hands the same mList instance to the view. Each press or bound edit is checked against
 * neighbouring points, and the result is an insert, an extension, an error toast, or a cover
 * proposal that needs confirming. Every change that closes, moves or removes a range re-renders
 * the list and posts all closed points back in seconds. addMode, currentPoint and dirty are state
 * shared between these steps.
 */
package com.drarotix.qun.activity.live.point

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.cache.FirstStore
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class PointPresenterImpl(private val context: BaseActivity, private val chapterId: String, val iView: PointContract.View) : PointContract.Presenter {

    /**
     * This list is shared with the adapter, so it is changed in place and never replaced. It stays
     * sorted by beginSecond, times are in milliseconds, and endSecond -1 marks an open point.
     */
    private val mList = ArrayList<JumpPoint>()

    /**
     * True when no point is open, so a press inserts a point. False means a press extends
     * currentPoint. Set only in updateAddMode.
     */
    private var addMode = true

    /**
     * The open point that the next press closes, set by insertNewPoint or by an empty load.
     */
    private var currentPoint: JumpPoint? = null

    /**
     * Becomes true on the first press or save, and hasUnfinishedPoint reports nothing before then.
     */
    private var dirty: Boolean = false

    private val getPointRangeListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(response: ResponseBean) {
            for (jumpPoint in response.list) {
                // Seconds are turned into milliseconds, for example 12 becomes 12000.
                jumpPoint.beginSecond = jumpPoint.beginSecond * 1000
                jumpPoint.endSecond = jumpPoint.endSecond * 1000
            }

            mList.clear()
            mList.addAll(response.list)
            // An empty chapter gets an open point starting at 0. updateAddMode then sets addMode
            // to false, so the first press closes that point.
            if (mList.size == 0) {
                currentPoint = JumpPoint(0, -1)
                mList.add(currentPoint!!)
            }

            iView.setPoints(mList)
            maybeShowFirstEnterTip()
        }
    }

    override fun loadPoints() {
        fetchSegmentList()
    }

    override fun onJumpToTime(currentTime: Long) {
        if (addMode) {
            insertNewPoint(currentTime)
        } else {
            extendCurrentPoint(currentTime)
        }

        dirty = true
    }

    fun fetchSegmentList() {
        val builder = ApiEnqueue.Builder("/v2/course/video/get_segment_list")
        builder.put("chapter_id", chapterId)
        ApiWorkflow.request(context, builder, getPointRangeListener)
    }

    private fun maybeShowFirstEnterTip() {
        val key = "teacher_point" + Xnw.getUid()
        // The key includes the user id, so the tip appears once for each user.
        if (FirstStore.getFlag(key)) {
            iView.showFirstEnter()
            FirstStore.setFlag(key, false)
        }
    }

    fun savePoints() {
        dirty = true

        iView.hidePoints()
        val builder = ApiEnqueue.Builder("/v2/course/video/set_segment_list")
        builder.put("chapter_id", chapterId)

        val list = ArrayList<JumpPoint>()
        for (p in mList) {
            // Open points are left out, and bounds are turned back into whole seconds, for example
            // [12500, 20000] becomes [12, 20].
            if (p.endSecond != -1L) {
                list.add(JumpPoint(p.beginSecond / 1000, p.endSecond / 1000))
            }
        }
        builder.put("segment_list_str", Gson().toJson(list))
        // No listener is passed, so the outcome of the save is not seen here.
        ApiWorkflow.request(context, builder)
    }

    fun updateAddMode() {
        var allDone = true
        for (i in 0 until mList.size) {
            var p = mList.get(i)
            if (p.endSecond == -1L) {
                allDone = false
                break
            }
        }
        addMode = allDone
        iView.setPointsEnabled(addMode)
    }

    /**
     * 扩展当前的区间
     * 可能会碰到其他的区间，要判断
     */
    fun extendCurrentPoint(currentTime: Long) {
        val currentPoint = this.currentPoint ?: return

        // 点击时间位于当前的开始时间之前
        if (currentTime <= currentPoint.beginSecond) {
            iView.dismissPoints()
            return
        }

        // 时间已经覆盖到其他的区间了
        if (isTimeCovered(currentPoint, currentTime)) {
            iView.clearPoints()
            return
        }

        // 推到后面的区间
        if (canMoveBound(currentPoint, addMode, currentTime)) {
            iView.showPoint(JumpPoint(currentPoint.beginSecond, currentTime))
            return
        }

        // 扩展当前区间
        currentPoint.endSecond = currentTime
        iView.setPoints(mList)

        savePoints()
    }

    /**
     * 插入新的区间
     * 可能刚好点到其他的区间，要判断
     */
    fun insertNewPoint(currentTime: Long) {
        // 点击的时间已经到了其他区间了
        var insertPosition = mList.size
        // This relies on mList being sorted. For [5000,8000],[20000,30000], a time of 12000 stops
        // at index 1, while 25000 hits the second range and is rejected.
        for (i in 0 until mList.size) {
            val point = mList[i]
            // 点击的位置已经有区间了
            if (currentTime >= point.beginSecond && currentTime <= point.endSecond) {
                iView.clearPoints()
                return
            }

            // 已经插到某区间的前面了
            if (currentTime < point.beginSecond) {
                insertPosition = i
                break
            }
        }

        // 点击的时间没有碰上除自己之外的其他区间
        this.currentPoint = JumpPoint(currentTime, -1)
        mList.add(insertPosition, currentPoint!!)
        iView.setPoints(mList)
        iView.setPointIndex(insertPosition)
    }

    fun updatePointBound(jumpPoint: JumpPoint, isStart: Boolean, progressInMillis: Long) {
        // 未结束的区间只修改开始时间
        if (jumpPoint.endSecond == -1L) {
            jumpPoint.beginSecond = progressInMillis
            iView.setPoints(mList)
            return
        }

        // For [10000,20000], moving the start to 25000 is wrong, and moving the end to 10000 is
        // wrong because the end must be greater than the start.
        val wrongStart = isStart && progressInMillis > jumpPoint.endSecond
        val wrongEnd = !isStart && progressInMillis <= jumpPoint.beginSecond

        // 开始不能大于结尾，结尾不能小于开始
        if (wrongStart || wrongEnd) {
            iView.dismissPoints()
            return
        }

        // 时间已经覆盖到其他的区间了
        if (isTimeCovered(jumpPoint, progressInMillis)) {
            iView.clearPoints()
            return
        }

        // 推动到其他区间
        if (canMoveBound(jumpPoint, isStart, progressInMillis)) {
            if (isStart) {
                iView.showPoint(JumpPoint(progressInMillis, jumpPoint.endSecond))
            } else {
                iView.showPoint(JumpPoint(jumpPoint.beginSecond, progressInMillis))
            }
            return
        }

        if (isStart) {
            jumpPoint.beginSecond = progressInMillis
        } else {
            jumpPoint.endSecond = progressInMillis
        }

        iView.setPoints(mList)
        savePoints()
    }

    /**
     * The point being edited is skipped. Open points never match a non-negative time, because
     * their end is -1.
     */
    fun isTimeCovered(point: JumpPoint, currentTime: Long): Boolean {
        for (i in 0 until mList.size) {
            val p = mList.get(i)
            if (p != point) {
                if (currentTime >= p.beginSecond && currentTime <= p.endSecond) {
                    return true
                }
            }
        }
        return false
    }

    fun hasUnfinishedPoint(): Boolean {
        if (!dirty) {
            return false
        }

        val iterator = mList.iterator()
        while (iterator.hasNext()) {
            val p = iterator.next()
            if (p.endSecond == -1L) {
                return true
            }
        }

        return false
    }

    fun canMoveBound(jumpPoint: JumpPoint, isStart: Boolean, time: Long): Boolean {
        // A bound is pushed past a neighbour only when it lands beyond that neighbour's whole
        // range, so the neighbour would be swallowed. A time inside the neighbour is already
        // caught by isTimeCovered.
        val pos = mList.indexOf(jumpPoint)
        if (isStart) {
            if (pos > 0) {
                val pre = mList[pos - 1]
                if (time < pre.beginSecond) {
                    return true
                }
            }
        } else {
            if (pos < mList.size - 1) {
                val next = mList.get(pos + 1)
                if (time > next.endSecond) {
                    return true
                }
            }
        }
        return false
    }

    override fun coverPoint(jumpPoint: JumpPoint) {
        val iterator = mList.iterator()
        while (iterator.hasNext()) {
            val point = iterator.next()
            // Each point lying inside the new range is removed, including the point being edited
            // and any open point whose start is inside. For [10000,35000], both [10000,-1] and
            // [20000,30000] go.
            if (point.beginSecond >= jumpPoint.beginSecond && point.endSecond <= jumpPoint.endSecond) {
                iterator.remove()
            }
        }
        mList.add(jumpPoint)

        if (mList.size > 1) {
            // Adding at the end breaks the ordering, so the list is sorted again before the view
            // and canMoveBound use neighbours.
            mList.sortBy { it.beginSecond }
        }

        iView.setPoints(mList)
        savePoints()
    }

    override fun removePoint(index: Int) {
        // index is a row position in the adapter, which is valid only because the adapter shows
        // this same list in the same order.
        mList.removeAt(index)
        iView.setPoints(mList)
        savePoints()
    }

    /**
     * The server's "segment_list" fills list, which defaults to empty when the key is absent.
     */
    data class ResponseBean(@SerializedName("segment_list")
                            var list: List<JumpPoint> = ArrayList()) : ApiResponse()

}
