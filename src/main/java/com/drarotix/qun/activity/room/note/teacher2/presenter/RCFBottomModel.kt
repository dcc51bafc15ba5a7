/*
 * Tracks image upload entries in a SparseArray keyed by int, so index order is ascending key
 * order. putBean, updateBean, setProgress and markFailed change entries while holding the lock on
 * this model. findNextReady picks the first finished, uncommitted entry, collectGroup gathers its
 * group, and applyDegree stores the degree and marks those entries committed. isIdle, isAllSettled
 * and the counters read the same array, and clearIfIdle or discardOrMarkFailed end a batch.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.util.SparseArray

import com.drarotix.qun.activity.room.note.teacher2.model.ImageBean
import com.drarotix.qun.utils.ValueUtil

/**
 * 底部栏图片数据模型（ImageBean 的集合 + 分组 degree 写入 +
 * 待上传筛选 + 终态判断）。
 */
class RCFBottomModel {

    /**
     * Keyed by the int passed to putBean; SparseArray keeps keys sorted, which setDegreeForGroup
     * and findNextReady rely on for neighbour and first-match order.
     */
    private val beans = SparseArray<ImageBean>()

    // ── 生命周期 ──────────────────────────────────────────────────────────────

    /** 仅在没有等待、上传中或失败的项时清空。 */
    fun clearIfIdle() {
        if (isIdle()) beans.clear()
    }

    // ── 分组工具 ──────────────────────────────────────────────────────────────

    /**
     * 把 degree 写给与目标相邻且 groupId 相同的所有 ImageBean。
     * 找到目标 bean 后，向前 + 向后扩散直到遇到 groupId 变化（依赖 SparseArray 按 key 有序）。
     */
    fun setDegreeForGroup(targetWe: Int, degree: Int) {
        // Example: keys 1,2,3,4 with groupIds 5,5,5,7 and target 2 give idx 1; the backward loop
        // sets indexes 1 and 0, the forward loop sets index 2 and stops at index 3. A same-group
        // entry beyond a different group is not reached.
        if (degree <= 0) return
        val target = beans.get(targetWe, null) ?: return
        val targetGid = target.groupId
        val idx = beans.indexOfKey(targetWe)
        if (idx < 0) return
        var i = idx
        while (i >= 0) {
            val b = beans.valueAt(i)
            if (b.groupId != targetGid) break
            b.degree = degree
            i--
        }
        val size = beans.size()
        i = idx + 1
        while (i < size) {
            val b = beans.valueAt(i)
            if (b.groupId != targetGid) break
            b.degree = degree
            i++
        }
    }

    // ── item 调度 ─────────────────────────────────────────────────────────────

    /**
     * 发现下一个待提交的 ImageBean（未 commit 且 isDone）。
     * 副作用：若 degree < 0 则写成 0。
     */
    fun findNextReady(): ImageBean? {
        // Scans in ascending key order, so the lowest-keyed finished, uncommitted entry wins, and
        // callers never get a negative degree back.
        val size = beans.size()
        for (i in 0 until size) {
            val b = beans.valueAt(i)
            if (!b.isCommitted && b.isDone) {
                if (b.degree >= 0) return b
                if (b.degree < 0) {
                    b.degree = 0
                    return b
                }
            }
        }
        return null
    }

    /**
     * 收集与 target 同组、已完成且未 commit 的 ImageBean；若一个也没有，列表只含 target。
     * target 为空或未完成时返回 null。
     */
    fun collectGroup(target: ImageBean?): ArrayList<ImageBean>? {
        if (target == null || !target.isDone) return null
        val gid = target.groupId
        val list = ArrayList<ImageBean>()
        val size = beans.size()
        for (i in 0 until size) {
            val b = beans.valueAt(i)
            // The target itself matches here when it is stored and uncommitted, so the
            // single-target fallback below happens when target is already committed or not in the
            // model; unlike setDegreeForGroup, members need not be adjacent.
            if (b.groupId == gid && b.isDone && !b.isCommitted) {
                list.add(b)
            }
        }
        if (!ValueUtil.isNonEmptyArrayList(list)) list.add(target)
        return list
    }

    // ── 查询 ──────────────────────────────────────────────────────────────────

    fun getBean(key: Int): ImageBean? = beans.get(key, null)

    fun count(): Int = beans.size()

    fun countFailed(): Int {
        var n = 0
        for (i in 0 until beans.size()) {
            if (beans.valueAt(i).isFailed) n++
        }
        return n
    }

    fun countDone(): Int {
        var n = 0
        for (i in 0 until beans.size()) {
            if (beans.valueAt(i).isDone) n++
        }
        return n
    }

    /**
     * An empty model counts as idle; any waiting, uploading or failed entry makes it false, so one
     * failed entry keeps clearIfIdle from clearing.
     */
    fun isIdle(): Boolean {
        for (i in 0 until beans.size()) {
            val b = beans.valueAt(i)
            if (b.isWaiting || b.isUploading || b.isFailed) return false
        }
        return true
    }

    /**
     * Unlike isIdle, failed entries count as settled, but an empty model returns false.
     */
    fun isAllSettled(): Boolean {
        if (beans.size() <= 0) return false
        for (i in 0 until beans.size()) {
            val b = beans.valueAt(i) ?: continue
            if (b.isWaiting || b.isUploading) return false
        }
        return true
    }

    fun hasFailed(): Boolean {
        for (i in 0 until beans.size()) {
            if (beans.valueAt(i).isFailed) return true
        }
        return false
    }

    /** 是否有 item 正在传输。 */
    fun hasUploading(): Boolean {
        synchronized(this) {
            for (i in 0 until beans.size()) {
                val b = beans.valueAt(i)
                if (b != null && b.isUploading) return true
            }
        }
        return false
    }

    // ── 删除 / 标记失败 ───────────────────────────────────────────────────────

    /** remove=true 删除未 commit 的项；remove=false 将未 commit 且未完成的项标为失败。 */
    fun discardOrMarkFailed(remove: Boolean) {
        // Walks from the last index down so removeAt does not shift entries not yet visited;
        // committed entries are left alone, and finished ones keep status 3 when marking.
        for (i in beans.size() - 1 downTo 0) {
            val b = beans.valueAt(i)
            if (!b.isCommitted) {
                if (remove) {
                    beans.removeAt(i)
                } else if (b.status != 3) {
                    b.status = 2
                }
            }
        }
    }

    /** callback 回写 degree，标注 ImageBean 为已 commit。 */
    fun applyDegree(list: ArrayList<ImageBean>, degree: Int) {
        if (degree <= 0) return
        for (b in list) {
            // Looks up by each bean's position, so an entry is found only when position equals its
            // key in the array.
            val bean = beans.get(b.position, null) ?: return // 视为 discard
            bean.degree = degree
            bean.isCommitted = true
        }
    }

    // ── CRUD ──────────────────────────────────────────────────────────────────

    fun markFailed(key: Int) {
        synchronized(this) {
            val b = getBean(key)
            if (b != null) b.status = 2
        }
    }

    /**
     * Replaces any entry already stored under key.
     */
    fun putBean(key: Int, bean: ImageBean) {
        synchronized(this) {
            beans.put(key, bean)
        }
    }

    fun updateBean(key: Int, from: ImageBean?) {
        synchronized(this) {
            getBean(key)?.copyFrom(from)
        }
    }

    fun setProgress(key: Int, progress: Int) {
        synchronized(this) {
            val b = getBean(key)
            if (b != null) b.progress = progress
        }
    }

    fun getBeanAt(index: Int): ImageBean = beans.valueAt(index)
}
