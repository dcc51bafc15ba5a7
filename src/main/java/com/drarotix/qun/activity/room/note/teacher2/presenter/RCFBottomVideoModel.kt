/*
 * Keeps video upload entries in a SparseArray ordered by key and applies the same rules as the
 * image model. Writers lock on this model, findNextReady and collectGroup choose what to commit
 * next, applyDegree records the degree and commit flag, and the count and state queries decide
 * when a batch has ended.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.util.SparseArray

import com.drarotix.qun.activity.room.note.teacher2.model.VideoUploadBean
import com.drarotix.qun.utils.ValueUtil

/**
 * 视频上传底部栏数据模型（与 [RCFBottomModel] 对应，承载 [VideoUploadBean]）。
 */
class RCFBottomVideoModel {

    /**
     * Keys are the ints passed to putBean; index order is ascending key order.
     */
    private val beans = SparseArray<VideoUploadBean>()

    fun clearIfIdle() {
        if (isIdle()) beans.clear()
    }

    /**
     * Fills degree outward from the target while neighbouring entries share its groupId; for
     * example groupIds 4,4,6 with the target at index 0 set only indexes 0 and 1.
     */
    fun setDegreeForGroup(targetWe: Int, degree: Int) {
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

    /**
     * First finished, uncommitted entry by key; a negative degree is rewritten to 0 before it is
     * returned.
     */
    fun findNextReady(): VideoUploadBean? {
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
     * Gathers finished, uncommitted entries of target's group anywhere in the array; if none,
     * returns a list holding only target, and null when target is null or not finished.
     */
    fun collectGroup(target: VideoUploadBean?): ArrayList<VideoUploadBean>? {
        if (target == null || !target.isDone) return null
        val gid = target.groupId
        val list = ArrayList<VideoUploadBean>()
        val size = beans.size()
        for (i in 0 until size) {
            val b = beans.valueAt(i)
            if (b.groupId == gid && b.isDone && !b.isCommitted) {
                list.add(b)
            }
        }
        if (!ValueUtil.isNonEmptyArrayList(list)) list.add(target)
        return list
    }

    fun getBean(key: Int): VideoUploadBean? = beans.get(key, null)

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

    fun isIdle(): Boolean {
        for (i in 0 until beans.size()) {
            val b = beans.valueAt(i)
            if (b.isWaiting || b.isUploading || b.isFailed) return false
        }
        return true
    }

    /**
     * False when empty; failed entries count as settled here, whereas isIdle treats them as not
     * idle and returns true when empty.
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

    fun hasUploading(): Boolean {
        synchronized(this) {
            for (i in 0 until beans.size()) {
                val b = beans.valueAt(i)
                if (b != null && b.isUploading) return true
            }
        }
        return false
    }

    fun discardOrMarkFailed(remove: Boolean) {
        // Reverse order keeps removeAt from skipping entries; with remove false, committed and
        // finished entries keep their status and the rest become status 2.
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

    /**
     * Nothing happens for degree 0 or less; lookup uses each bean's position, and the loop stops
     * at the first position not in the array, leaving later beans uncommitted.
     */
    fun applyDegree(list: ArrayList<VideoUploadBean>, degree: Int) {
        if (degree <= 0) return
        for (b in list) {
            val bean = beans.get(b.position, null) ?: return
            bean.degree = degree
            bean.isCommitted = true
        }
    }

    fun markFailed(key: Int) {
        synchronized(this) {
            getBean(key)?.status = 2
        }
    }

    fun putBean(key: Int, bean: VideoUploadBean) {
        synchronized(this) {
            beans.put(key, bean)
        }
    }

    /**
     * Copies status, paths, file id, commit flag and progress from the source; a missing key or
     * null source changes nothing.
     */
    fun updateBean(key: Int, from: VideoUploadBean?) {
        synchronized(this) {
            getBean(key)?.copyFrom(from)
        }
    }

    fun setProgress(key: Int, progress: Int) {
        synchronized(this) {
            getBean(key)?.progress = progress
        }
    }

    fun getBeanAt(index: Int): VideoUploadBean = beans.valueAt(index)
}
