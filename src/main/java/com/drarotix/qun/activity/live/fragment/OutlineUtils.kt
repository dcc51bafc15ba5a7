/*
 * Decides whether an outline chapter may be opened, and sends the user to the matching screen.
 * canOpenChapter runs an ordered chain of checks: payment, exam time, AI windows, ordered release,
 * replay expiry and live state. Most refusals show a toast. isPlainCourse reuses those predicates
 * without any user context. filterAvailableItems and the isSame* comparators work on chapter and
 * unit lists, while the jump helpers build parameters and start an activity or workflow. The
 * object keeps no state; the exam checks read the device clock, but jumpToChapter compares against
 * OnlineData's server time.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.pay.PayActivity
import com.drarotix.qun.activity.classCenter.pay.model.PayAfterAction
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.JumpDatumListWorkflow
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity
import com.drarotix.qun.activity.live.detail.UnitExamListActivity
import com.drarotix.qun.activity.live.detail.UnitParams
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.model.hasAiWindow
import com.drarotix.qun.activity.room.model.hasNextSegment
import com.drarotix.qun.activity.room.model.isAiChapter
import com.drarotix.qun.activity.room.model.isBeforeStartWindow
import com.drarotix.qun.activity.room.model.isEndedWithoutReplay
import com.drarotix.qun.activity.room.model.isInAiOpenWindow
import com.drarotix.qun.activity.room.model.isInAiTime
import com.drarotix.qun.activity.room.model.isNotStartedYet
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.model.isPureAi
import com.drarotix.qun.activity.room.model.isReplayAvailableLive
import com.drarotix.qun.activity.room.model.isReplayExpired
import com.drarotix.qun.activity.room.model.isUpcoming
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.date.DateUtil
import java.util.IllegalFormatException

/** 目录页相关的工具方法。 */
object OutlineUtils {

    /**
     * Masters pass at once; others must fall inside [startTime, replayEndTime), both in seconds
     * and scaled to milliseconds. A zero startTime skips the not-open check, but a zero
     * replayEndTime gives offMs 0, so the second check then refuses.
     */
    private fun checkExamTime(ctx: Context, isMaster: Boolean, item: ChapterItem): Boolean {
        if (isMaster) return true
        val nowMs = System.currentTimeMillis()
        val onMs = item.startTime * 1000L
        val offMs = item.replayEndTime * 1000L
        if (onMs > 0 && nowMs < onMs) {
            AppUtils.showShortToastRes(ctx, R.string.str_exam_not_open)
            return false
        }
        if (nowMs >= offMs && !isMaster) {
            AppUtils.showShortToastRes(ctx, R.string.str_exam_invalid)
            return false
        }
        return true
    }

    /**
     * 判断章节能否打开；不能打开时多数情况会提示原因。
     */
    fun canOpenChapter(ctx: Context, chapterItem: ChapterItem, isMaster: Boolean, canWatchLive: Boolean): Boolean {
        // Unpaid chapters with no trial (allowTest 0) are blocked before any other rule. The toast
        // asks to buy the whole series when singleBuy is 0, or the single chapter otherwise.
        if (!chapterItem.isPaid() && chapterItem.allowTest == 0) {
            ToastUtil.showToastRes(if (chapterItem.singleBuy == 0) R.string.str_pls_buy_serial else R.string.str_pls_buy)
            return false
        }
        // Exam chapters are decided only by the time window; none of the AI or live checks below
        // are reached.
        if (LearnMethod.isExam(chapterItem.learnMethod)) {
            return checkExamTime(ctx, isMaster, chapterItem)
        }
        // An AI window that is open now admits the chapter at once, skipping the expiry and
        // live-state checks below.
        if (chapterItem.hasAiWindow() && (chapterItem.isInAiOpenWindow() || chapterItem.isInAiTime())) return true
        if (chapterItem.isAiChapter() && chapterItem.isBeforeStartWindow()) {
            AppUtils.showShortToastRes(ctx, R.string.str_before_reach); return false
        }
        // Ordered-release chapters that are still upcoming block only non-masters.
        if (LearnMethod.isOrder(chapterItem) && chapterItem.isUpcoming() && !isMaster) {
            AppUtils.showShortToastRes(ctx, R.string.str_before_reach); return false
        }
        // With an expired replay, a live chapter needs both canWatchLive and master rights; any
        // other chapter needs only master rights.
        if (chapterItem.isReplayExpired()) {
            if (LearnMethod.isLive(chapterItem)) {
                if (!canWatchLive || !isMaster) {
                    AppUtils.showShortToastRes(ctx, R.string.str_invalid)
                    return false
                }
            } else if (!isMaster) {
                AppUtils.showShortToastRes(ctx, R.string.str_invalid)
                return false
            }
        }
        if (LearnMethod.isLive(chapterItem) && LiveStateUtil.miss(chapterItem.liveStatus)) {
            AppUtils.showShortToastRes(ctx, R.string.str_class_absence)
            return false
        }
        // This refusal and the one on the next line return false without showing a toast.
        if (chapterItem.isBeforeStartWindow() && LearnMethod.isLive(chapterItem)) return false
        if (chapterItem.isReplayAvailableLive()) return false
        // When the chapter ended without a replay, it says "not started" if another segment
        // follows, otherwise the ended message.
        if (chapterItem.isEndedWithoutReplay() && LearnMethod.isLive(chapterItem)) {
            AppUtils.showShortToastRes(ctx, if (chapterItem.hasNextSegment()) R.string.str_not_start else R.string.zbyjs_str)
            return false
        }
        // Anything that reaches this point passed every check and may open.
        return true
    }

    /** 不需要 isMaster/canWatchLive 参数的判定：命中任一限制条件即返回 false */
    fun isPlainCourse(chapterItem: ChapterItem): Boolean {
        // Returns true only when none of these rules match, and it never shows a toast. Unlike
        // canOpenChapter, it rejects every AI chapter, every live chapter and every ordered-audio
        // chapter, whatever their windows.
        if (!chapterItem.isPaid() && chapterItem.allowTest == 0) return false
        if (LearnMethod.isExam(chapterItem.learnMethod)) return false
        if (LearnMethod.isOrderAudio(chapterItem.learnMethod)) return false
        if (chapterItem.hasAiWindow() && (chapterItem.isInAiOpenWindow() || chapterItem.isInAiTime())) return false
        if (chapterItem.isAiChapter()) return false
        if (LearnMethod.isOrder(chapterItem) && chapterItem.isUpcoming()) return false
        if (chapterItem.isReplayExpired()) return false
        if (LearnMethod.isLive(chapterItem)) return false
        if (chapterItem.isReplayAvailableLive()) return false
        return true
    }

    /** 过滤列表中当前可操作的章节（保持原有顺序） */
    fun filterAvailableItems(list: ArrayList<ChapterItem>, allowUnpaid: Boolean): ArrayList<ChapterItem> {
        // Builds a new list in input order; chapters that are neither live nor exam are always
        // dropped.
        val result = arrayListOf<ChapterItem>()
        for (obj in list) {
            val item = obj as ChapterItem
            if (LearnMethod.isLive(item)) {
                // A live chapter is kept while it is living, paused, or not yet started.
                if (item.liveStatus == LiveStateUtil.State.LIVING || item.liveStatus == LiveStateUtil.State.PAUSE || item.isNotStartedYet()) {
                    result.add(item)
                }
            } else if (LearnMethod.isExam(item.learnMethod) &&
                    (allowUnpaid || item.isPaid == 1)) {
                // Exams need isPaid == 1 unless allowUnpaid is set; the raw field is read here,
                // not the isPaid() extension.
                val currentTimeMillis = System.currentTimeMillis()
                val startTime = item.startTime * 1000L
                val endTime = item.endTime * 1000L
                // With both times set, the inclusive range applies; for example, start 100 s and
                // end 200 s keep the exam from 100000 ms to 200000 ms.
                if (startTime > 0 && endTime > 0 && currentTimeMillis in startTime..endTime) {
                    result.add(item)
                }
                // An exam with no end time is kept only on the day it starts, after it starts, and
                // while isSubmit is 0. This branch and the one above cannot both match, so no item
                // is added twice.
                if (startTime > 0 && endTime == 0L) {
                    if (DateUtil.isSameDay(startTime, currentTimeMillis) && System.currentTimeMillis() >= startTime
                            && item.isSubmit == 0) {
                        result.add(item)
                    }
                }
            }
        }
        return result
    }

    /**
     * Compares by position, so the same chapters in a different order count as different. Only id,
     * liveStatus, isPaid and showRecharge are compared; changes to other fields are ignored.
     */
    fun isSameCourseList(courseList: ArrayList<ChapterItem>, list: ArrayList<ChapterItem>): Boolean {
        if (courseList.size != list.size) return false
        for (i in courseList.indices) {
            if (courseList[i].id != list[i].id) return false
            if (courseList[i].liveStatus != list[i].liveStatus) return false
            if (courseList[i].isPaid != list[i].isPaid) return false
            if (courseList[i].showRecharge != list[i].showRecharge) return false
        }
        return true
    }

    /**
     * Same rule as isSameCourseList at unit level, plus a positional comparison of each unit's
     * nested chapter list.
     */
    fun isSameUnitList(unitList: List<ChapterUnit>, list: ArrayList<ChapterUnit>): Boolean {
        if (unitList.size != list.size) return false
        for (i in unitList.indices) {
            if (unitList[i].id != list[i].id) return false
            if (unitList[i].isPaid != list[i].isPaid) return false
            if (unitList[i].showRecharge != list[i].showRecharge) return false
            if (!isSameCourseList(unitList[i].list, list[i].list)) return false
        }
        return true
    }

    /** 跳转章节：learnMethod 为 11 时校验是否未到时间，再创建 JumpDatumListWorkflow 执行跳转 */
    fun jumpToChapter(context: BaseActivity, chapterItem: ChapterItem, chapterBundle: ChapterBundle) {
        val liveStatus = chapterItem.liveStatus
        // Material chapters are blocked for non-masters while still upcoming; masters go straight
        // on.
        if (chapterItem.learnMethod == LearnMethod.MATERIAL) {
            val isMaster = chapterBundle.isMaster
            if (chapterItem.isUpcoming() && !isMaster) {
                AppUtils.showShortToastRes(context, R.string.str_before_reach)
                return
            }
        }
        // The !! turns a null parse result into a NullPointerException instead of a silent return.
        val params = LessonParams.parse(
            chapterBundle.courseId,
            chapterItem.id,
            chapterBundle.qid,
            chapterItem.learnMethod,
            chapterItem.isPureAi()
        )!!
        params.sceneType = chapterBundle.sceneType
        // Only non-masters can be read-only. A live chapter stays read-only until it is ended or
        // missed. Any other chapter is read-only while its start time, in seconds, is later than
        // server time; for example, startTime 1000 against a server time of 900000 ms, or 900 s,
        // is read-only.
        val readOnly = !chapterBundle.isMaster && if (LearnMethod.isLive(chapterItem.learnMethod))
            chapterItem.liveStatus != LiveStateUtil.State.END && chapterItem.liveStatus != LiveStateUtil.State.MISS
        else
            chapterItem.startTime > 0 && chapterItem.startTime > OnlineData.getServerTime() / 1000
        JumpDatumListWorkflow(context, params, liveStatus, readOnly, chapterBundle.isMaster).load()
    }

    /** 按订单状态跳转：状态为 7 或 10 时进入支付成功页，否则进入支付页 */
    fun OrderBean.handlePayResult(activity: BaseActivity, qid: String) {
        // An order with recharge == 1 returns with the "back" action; every other order uses
        // "default".
        val action = PayAfterAction(if (recharge == 1) "back" else "default", null)
        when (status) {
            // For statuses 7 and 10 the success page opens only when handlePaidCourse returns
            // true; otherwise nothing happens. Every other status opens the pay screen.
            7, 10 -> if (LivePaySuccessActivity.handlePaidCourse(this)) {
                LivePaySuccessActivity.startWithQid(activity, qid, ctime, order_code, "0", "live_course", action)
            }
            else -> PayActivity.startWithAction(activity, this, true, 0, action)
        }
    }

    /** 跳转单元试卷列表 */
    fun openUnitExam(ctx: Context, unit: ChapterUnit, chapterBundle: ChapterBundle) {
        try {
            // A NumberFormatException from these conversions is caught and ignored, so no screen
            // opens and no message appears.
            val params = UnitParams(
                chapterBundle.courseId.toLong(),
                unit.id.toLong(),
                chapterBundle.qid.toLong(),
                chapterBundle.sceneType
            )
            UnitExamListActivity.start(ctx, params, chapterBundle.isMaster)
        } catch (e: NumberFormatException) {
        } catch (e: IllegalFormatException) {
        }
    }

}
