/*
 * Checks a proposed time position, in milliseconds, against the segment data in the shared
 * SegmentDataSourceImpl and shows a toast for the first rule it breaks. The checking methods show
 * their own toast before returning true, so callers only need to stop on true. hasFinishAction,
 * isAfterFinish and hasSameHandout only answer the question, leaving the caller to choose one of
 * the public show methods. The helper keeps no state of its own, and every answer reads the source
 * at the moment of the call.
 */
package com.drarotix.qun.activity.room.note.doubl

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.Handout
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.utils.ToastUtil

/**
 * 冲突检测工具类
 * 负责检测各种数据冲突（重叠、跨结束、备注冲突等）
 */
class ConflictHelper(private val source: SegmentDataSourceImpl) {

    /**
     * 是否早于最后一个双点时间
     */
    private fun isBeforeLastPoint(positionMs: Long): Boolean {
        // Treats last() as the latest double point; for example, with points at 1000 and 5000, a
        // position of 3000 gives 5000 > 3000, which is true.
        val doublePoints = source.doublePoints
        if (doublePoints.isEmpty()) return false
        val lastPointMs = doublePoints.last().get()
        // The comparison is strict, so a position equal to the last point is not "before": 5000
        // against 5000 gives false.
        return lastPointMs > positionMs
    }

    /**
     * 指定时间是否命中任意备注范围
     */
    private fun containsRemark(positionMs: Long): Boolean {
        // Scans in list order and stops at the first remark whose range contains the position.
        for (remark in source.getPointList()) {
            if (remark.contain(positionMs)) {
                return true
            }
        }
        return false
    }

    // ==================== Toast 工具方法 ====================

    /**
     * 不能重叠
     */
    private fun showOverlapToast() {
        ToastUtil.show(R.string.str_9_4_jsdbnztgqj)
    }

    /**
     * 位置为起点时的提示
     */
    private fun showStartTimeToast() {
        ToastUtil.show(R.string.str_9_4_jsdbxdykssj)
    }

    /**
     * 根据备注类型显示对应的冲突提示
     */
    private fun showRemarkConflictToast(remark: Remark) {
        when {
            remark.isParaStart() -> ToastUtil.show(R.string.conflict_para_start)
            remark.isPause() -> ToastUtil.show(R.string.str_conflict_pause_group)
            else -> ToastUtil.show(R.string.str_conflict_remark)
        }
    }

    /**
     * 检查时刻冲突
     * @return true 表示发生冲突，false 表示无冲突
     */
    fun checkConflict(positionMs: Long): Boolean {
        // The order matters: zero is checked first, then remark overlap, then double points, so a
        // position that breaks several rules shows only the first matching toast.
        if (positionMs == 0L) {
            showStartTimeToast()
            return true
        }
        if (containsRemark(positionMs)) {
            showOverlapToast()
            return true
        }
        if (isBeforeLastPoint(positionMs)) {
            showHomeworkConflictToast()
            return true
        }
        return false
    }

    /**
     * 跨竖线提示
     */
    fun showCrossFinishToast() {
        ToastUtil.show(R.string.str_9_1_cfcrjy)
    }

    /**
     * 是否已有作业提交（即是否存在竖线）
     */
    fun hasFinishAction(): Boolean = source.finishAction != null

    /**
     * 判断指定时间点是否晚于作业提交点（跨竖线）
     * @return true 表示跨竖线，false 表示无冲突
     */
    fun isAfterFinish(newMs: Long): Boolean {
        // With no finish action there is no line to cross, so any position passes.
        val finish = source.finishAction ?: return false
        // Strict comparison: with the finish at 8000, a position of 8000 gives false and 8001
        // gives true.
        return newMs > finish.get()
    }

    /**
     * 检查指定时间点是否已有相同的讲义
     */
    fun hasSameHandout(positionMs: Long): Boolean {
        // filterIsInstance keeps only Handout entries, so elements of any other type in
        // handoutList are skipped.
        for (handout in source.handoutList.filterIsInstance<Handout>()) {
            if (handout.isSame(positionMs)) {
                return true
            }
        }
        return false
    }

    /**
     * 检查指定位置是否与备注冲突（用于暂停、段落等）
     * @return 如果冲突，显示对应的 Toast 并返回 true
     */
    fun showRemarkConflict(positionMs: Long): Boolean {
        // Any remark at the position counts as a conflict; only the toast changes with its type,
        // and a paragraph start takes precedence over a pause.
        val conflictingRemark = source.findRemarkAt(positionMs)
        if (conflictingRemark != null) {
            showRemarkConflictToast(conflictingRemark)
            return true
        }
        return false
    }

    /**
     * 检查暂停操作的特殊冲突（复合检查）
     * @return true 表示冲突已处理，false 表示无冲突
     */
    fun handlePauseConflict(positionMs: Long): Boolean {
        val conflictingRemark = source.findRemarkAt(positionMs)
        if (conflictingRemark != null) {
            // Only paragraph starts and pauses block a pause; any other remark type at the
            // position falls through to false with no toast.
            when {
                conflictingRemark.isParaStart() -> {
                    ToastUtil.show(R.string.conflict_para_start)
                    return true
                }
                conflictingRemark.isPause() -> {
                    ToastUtil.show(R.string.str_conflict_pause)
                    return true
                }
            }
        }
        return false
    }

    /**
     * 检查段落起点冲突（复合检查）
     * @return 冲突时显示 Toast 并返回 true；该位置无备注时返回 false；否则返回该位置的暂停备注
     */
    fun checkParaStartConflict(positionMs: Long): Any {
        // The Any result has three forms: true after a toast, false for an empty position, or the
        // Remark itself. Callers must check its type.
        val conflictingRemark = source.findRemarkAt(positionMs)
        if (conflictingRemark != null) {
            when {
                conflictingRemark.isParaStart() -> {
                    ToastUtil.show(R.string.conflict_para_start)
                    return true
                }
                // Cases are tested in order: a paragraph start, then any remark that is not a
                // pause, then a pause group; each of these is blocked.
                !conflictingRemark.isPause() -> {
                    ToastUtil.show(R.string.str_conflict_remark)
                    return true
                }
                conflictingRemark.isPauseGroup() -> {
                    ToastUtil.show(R.string.str_conflict_pause_group)
                    return true
                }
            }
            // Only a pause that is neither a paragraph start nor a group reaches this line, and it
            // is returned so the caller can act on it.
            return conflictingRemark
        }
        return false
    }

    /**
     * 禁止重复插入
     */
    fun showNoDuplicateToast() {
        ToastUtil.show(R.string.str_9_4_zdktjygjsd)
    }

    /**
     * 与作业冲突的提示
     */
    fun showHomeworkConflictToast() {
        ToastUtil.show(R.string.str_9_4_jsdzhbnydd)
    }

}
