/*
 * Binds one chapter row in a course chapter list, choosing which time, status, validity, price and
 * icon views show. The choice depends on the chapter's learnMethod, liveStatus, payment state and
 * timestamps. bind resets the views that toggle and sets the cover. bindByLearnMethod then sends
 * the row to exactly one of three branches: live or replay status, cycle and validity info, or
 * exam-window text. After that bind sets the title, learn status, highlight colour, price and
 * icons, and the renew button. Last comes the AI segment progress, which can overwrite the time,
 * status and validity chosen before it. Every ChapterItem timestamp is multiplied by 1000 before
 * comparison with System.currentTimeMillis, so the timestamps are treated as seconds.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.CreateOrder
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.qun.archives.widget.setDrawable
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.getLearnIconRes
import com.drarotix.qun.activity.room.model.isAiChapter
import com.drarotix.qun.activity.room.model.isInAiOpenWindow
import com.drarotix.qun.activity.room.model.isLiveEnded
import com.drarotix.qun.activity.room.model.isLiveNoReplay
import com.drarotix.qun.activity.room.model.isLiveOrPaused
import com.drarotix.qun.activity.room.model.isNotStartedYet
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.model.isReplayAvailableLive
import com.drarotix.qun.activity.room.model.isReplayOngoing
import com.drarotix.qun.activity.room.model.isReplayOver
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.date.DateUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import java.util.Date

class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val icon: AsyncImageView = itemView.findViewById(R.id.iv_icon)
    private val flagFree: View = itemView.findViewById(R.id.iv_flag_free)
    private val number: AppCompatTextView = itemView.findViewById(R.id.tvNumber)
    private val name: AppCompatTextView = itemView.findViewById(R.id.tv_name)
    private val learnStatus: AppCompatTextView = itemView.findViewById(R.id.tv_learn_status)
    private val time: AppCompatTextView = itemView.findViewById(R.id.tv_time)
    private val verticalLine: View = itemView.findViewById(R.id.tvVerticalLine)
    private val ingIcon: ImageView = itemView.findViewById(R.id.ivIng)
    private val validity: AppCompatTextView = itemView.findViewById(R.id.tvValidity)
    private val state: AppCompatTextView = itemView.findViewById(R.id.tvState)
    private val playIcon: ImageView = itemView.findViewById(R.id.ivPlay)
    private val clockIcon: ImageView = itemView.findViewById(R.id.ivClock)
    private val fileIcon: ImageView = itemView.findViewById(R.id.ivFile)
    private val price: AppCompatTextView = itemView.findViewById(R.id.tvPrice)
    private val line: View = itemView.findViewById(R.id.vLine)
    private val countText: TextView = itemView.findViewById(R.id.tvCount)
    private val renewLayout: View = itemView.findViewById(R.id.layout_chapter_renew)
    private val countLayout: View = itemView.findViewById(R.id.layout_count)
    private val segmentCount: TextView = itemView.findViewById(R.id.tv_count)
    private val segmentLine: View = itemView.findViewById(R.id.tv_line)
    private val plan: TextView = itemView.findViewById(R.id.tv_plan)

    /**
     * Holders are recycled, so every bind starts by hiding the views that branches toggle.
     * chapterType is passed on as bindByLearnMethod's dialogType, and from there it reaches
     * bindReplayState. The separate dialogType parameter here is used only for price visibility.
     */
    @SuppressLint("SetTextI18n")
    fun bind(context: Context, models: ArrayList<ChapterItem>, dialogType: Int, position: Int, bundle: ChapterBundle, isLive: Boolean, chapterType: Int) {
        val model = models[position]
        resetViews()

        bindCover(model)
        bindByLearnMethod(context, model, bundle.isMaster, isLive, chapterType, bundle)

        number.text = "${model.seq}. "
        name.text = model.title
        bindLearnStatus(learnStatus, model)

        // The chapter whose id equals bundle.chapterId is drawn in the orange highlight colour,
        // and all other chapters in the default text colour.
        val color = ContextCompat.getColor(context, if (model.id == bundle.chapterId) R.color.bg_ffaa33 else R.color.txt_313131)
        number.setTextColor(color)
        name.setTextColor(color)

        // Price visibility is decided from the position in the full list as well, because the
        // divider is hidden on the last row.
        bindPriceVisibility(models, dialogType, position, bundle.isMaster)
        // 课程列表续费：showRecharge=1时才显示
        if(model.showRecharge == 1) {
            renewLayout.visibility = View.VISIBLE
            val tvPrice = renewLayout.findViewById<TextView>(R.id.tv_price)
            tvPrice.text = model.price?:""
            renewLayout.setOnClickListener {
                EventBusUtils.post(
                    CreateOrder(
                        model.id,
                        "course_chapter",
                        true
                    )
                )
            }
        } else {
            // The click listener is cleared so that a recycled row without renewal does not still
            // post an order for a chapter shown earlier.
            renewLayout.visibility = View.GONE
            renewLayout.setOnClickListener(null)
        }
        // This runs last on purpose. For AI chapters in a bundle with modelType 1, it replaces the
        // time, status and validity output of the learn-method branch.
        bindSegmentProgress(model,bundle,context)
    }


    /**
     * Only these six views are reset. The learn status, price, icons and divider are each set
     * explicitly on every bind elsewhere.
     */
    private fun resetViews() {
        time.visibility = View.GONE
        verticalLine.visibility = View.GONE
        ingIcon.visibility = View.GONE
        validity.visibility = View.GONE
        countText.visibility = View.GONE
        state.visibility = View.GONE
    }

    /**
     * Methods 7, 8, 10 and 11 show cycle and validity info, unless the chapter is an AI chapter
     * and bundle.modelType is not 1; then they get the replay status instead. Method 9 gets the
     * exam-window text, and every other method gets the replay status. For example, learnMethod 8
     * with isAiChapter true and modelType 1 goes to bindCycleInfo.
     */
    private fun bindByLearnMethod(
        context: Context,
        item: ChapterItem,
        isMaster: Boolean,
        isLive: Boolean,
        dialogType: Int,
        bundle: ChapterBundle,
    ) {
        when (item.learnMethod) {
            7, 8, 10, 11 -> if (item.isAiChapter() && bundle.modelType != 1) {
                bindReplayState(context, item, isMaster, isLive, dialogType)
            } else {
                bindCycleInfo(context, item, isMaster)
            }
            9 -> bindSingleSegment(context, item, isMaster)
            else -> bindReplayState(context, item, isMaster, isLive, dialogType)
        }
    }

    /**
     * A non-blank cover is loaded as a picture. Otherwise the row falls back to the icon resource
     * that getLearnIconRes picks for the chapter.
     */
    private fun bindCover(item: ChapterItem) {
        if (!item.cover.isNullOrBlank()) {
            icon.setPicture(item.cover)
        } else {
            icon.setImageResource(item.getLearnIconRes())
        }
    }

    /**
     * The label shows only when showLearnStatus is 1 and learnStatus is not 0. A value of 2 shows
     * "complete" disabled with an icon, and any other non-zero value shows "learning" enabled with
     * no drawable. When hidden the label is INVISIBLE rather than GONE, so the row keeps its
     * space.
     */
    private fun bindLearnStatus(statusView: AppCompatTextView, item: ChapterItem) {
        if (item.showLearnStatus == 1 && item.learnStatus != 0) {
            if (item.learnStatus == 2) {
                statusView.setText(R.string.learn_complete)
                statusView.isEnabled = false
                statusView.setDrawable(R.drawable.icon_learn_complete)
            } else {
                statusView.setText(R.string.learning)
                statusView.isEnabled = true
                statusView.setCompoundDrawables(null, null, null, null)
            }
        } else {
            statusView.visibility = View.INVISIBLE
            return
        }
        statusView.visibility = View.VISIBLE
    }

    /**
     * Master and non-master rows use different status rules. For a master, the status follows only
     * the time window, through resolveTimeText and resolveTimeColor, and a submission count is
     * added. For others, it follows the learner's own submission, through resolveSubmitText and
     * resolveSubmitColor. Both colour helpers already return resolved colour ints, so setTextColor
     * receives them directly.
     */
    private fun bindExamTimes(context: Context, item: ChapterItem, isMaster: Boolean) {
        if (isMaster) {
            val time = formatTimeRange(context, item)
            val timeStatus = resolveTimeText(context, item)
            val color = resolveTimeColor(context, item)
            this.time.text = time
            this.time.visibility = View.VISIBLE
            verticalLine.visibility = if (timeStatus.isNotEmpty()) View.VISIBLE else View.GONE
            state.text = timeStatus
            state.setTextColor(color)
            state.visibility = View.VISIBLE
            val exam = context.getString(R.string.str_exam_count).format(item.submitCount)
            countText.text = " | $exam"
            // The submission count shows when startTime is 0 or the start has already passed. If
            // startTime lies in the future, it stays hidden.
            countText.visibility = if (item.startTime * 1000 > 0 && System.currentTimeMillis() > item.startTime * 1000 || item.startTime * 1000 == 0L) View.VISIBLE else View.GONE
        } else {
            val time = formatTimeRange(context, item)
            val statusText = resolveSubmitText(context, item)
            val color = resolveSubmitColor(context, item)
            this.time.text = time
            this.time.visibility = View.VISIBLE
            verticalLine.visibility = if (statusText.isNotEmpty()) View.VISIBLE else View.GONE
            state.text = statusText
            state.setTextColor(color)
            state.visibility = View.VISIBLE
        }
    }

    private fun bindSingleSegment(context: Context, item: ChapterItem, isMaster: Boolean) {
        resetViews()
        bindExamTimes(context, item, isMaster)
        bindValidity(context, item, isMaster)
    }

    /**
     * The validity line is built from up to two parts. The first is the answer time limit, added
     * only when a start is set and there is no end. An answerTime of 0 gives the "limitless" text;
     * 30 gives "30" followed by the minute string. The second, for non-masters with a positive
     * replayEndTime, is a valid-until date. If both exist they are joined with " |  ". If neither
     * applies, the view is hidden.
     */
    private fun bindValidity(context: Context, item: ChapterItem, isMaster: Boolean) {
        var show = false
        var validityStr = ""
        if (item.startTime > 0 && item.endTime == 0L) {
            show = true
            validityStr = if (item.answerTime == 0L) context.getString(R.string.exam_limitless)
            else item.answerTime.toString() + context.getString(R.string.str_minute)
        }

        if (!isMaster && item.replayEndTime > 0) {
            val replayEnd = "${context.getString(R.string.str_valid_until)}${TimeUtil.formatTime(item.replayEndTime, "yyyy.MM.dd")}"
            validityStr = if (show) "$validityStr |  $replayEnd" else replayEnd
            show = true
        }

        this.validity.visibility = if (show) View.VISIBLE else View.GONE
        this.validity.text = validityStr
    }

    /**
     * The time text depends on startTime. A startTime of 0 or less gives "0" plus the minute
     * string. A start in the current year uses the month-to-minute format followed by "-" and the
     * end's HH:mm. A start in another year uses the XNW_TimeUtil_1 format with no end time.
     */
    private fun bindTimeStatus(context: Context, item: ChapterItem) {
        val start = TimeUtil.isThisYear(item.startTime * 1000)
        val startTime = if (item.startTime <= 0) "0" + context.getString(R.string.str_minute) else if (start)
            TimeUtil.formatTime(item.startTime, context.getString(R.string.fmt_month2minute))
        else TimeUtil.formatTime(item.startTime, context.getString(R.string.XNW_TimeUtil_1))
        val endTime = TimeUtil.formatTimeHM(item.endTime)
        val time = if (start) "$startTime-$endTime" else startTime

        // liveStatus 1 and 4 both count as in progress and show the ongoing icon. For 2, the
        // replay checks run in order, and the first match decides the text. Unknown values give
        // empty grey text.
        val (statusText, statusColor) = when (item.liveStatus) {
            0 -> if (item.isNotStartedYet()) context.getString(R.string.exam_is_open) to R.color.txt_ffaa33
            else context.getString(R.string.exam_not_start) to R.color.gray_9b
            1 -> {
                ingIcon.visibility = View.VISIBLE
                context.getString(R.string.lesson_on) to R.color.txt_ffaa33
            }
            2 -> {
                val text = when {
                    item.isReplayOver() -> context.getString(R.string.str_invalid)
                    item.isLiveNoReplay() -> context.getString(R.string.str_over)
                    item.isReplayOngoing() -> context.getString(R.string.enable_replay)
                    item.isReplayAvailableLive() -> context.getString(R.string.str_play_back_wait)
                    else -> ""
                }
                text to R.color.gray_9b
            }
            3 -> context.getString(R.string.str_class_absence) to R.color.gray_9b
            4 -> {
                ingIcon.visibility = View.VISIBLE
                context.getString(R.string.lesson_on) to R.color.txt_ffaa33
            }
            else -> "" to R.color.gray_9b
        }

        this.time.visibility = View.VISIBLE
        this.time.text = time
        // The vertical separator between time and status shows only when there is status text to
        // separate.
        verticalLine.visibility = if (statusText.isEmpty()) View.GONE else View.VISIBLE
        state.visibility = View.VISIBLE
        state.text = statusText
        state.setTextColor(ContextCompat.getColor(context, statusColor))
    }

    /**
     * Used when isLive is true. Time comes preformatted in startTimeStr, and liveStatus 2 and 3
     * both read as "over". verticalLine is not touched here, so it stays GONE from resetViews.
     */
    private fun bindLiveStatus(context: Context, item: ChapterItem) {
        val (statusText, statusColor) = when (item.liveStatus) {
            0 -> if (item.isNotStartedYet()) context.getString(R.string.exam_is_open) to R.color.txt_ffaa33
            else context.getString(R.string.exam_not_start) to R.color.gray_9b
            1 -> {
                ingIcon.visibility = View.VISIBLE
                context.getString(R.string.lesson_on) to R.color.txt_ffaa33
            }
            2, 3 -> {
                context.getString(R.string.str_over) to R.color.gray_9b
            }
            4 -> {
                ingIcon.visibility = View.VISIBLE
                context.getString(R.string.lesson_on) to R.color.txt_ffaa33
            }
            else -> "" to R.color.gray_9b
        }

        time.visibility = View.VISIBLE
        time.text = item.startTimeStr
        state.visibility = View.VISIBLE
        state.text = statusText
        state.setTextColor(ContextCompat.getColor(context, statusColor))
    }

    /**
     * For rows that are not live and whose replay is running or finished, the validity line
     * depends on payment. When the row is paid or dialogType is 0, it shows the valid-until date,
     * hidden for masters. When the row is unpaid and dialogType is 1, it shows the duration and
     * the validity cycle instead. An unpaid row with any other dialogType keeps only the time
     * status.
     */
    @SuppressLint("SetTextI18n")
    private fun bindReplayState(context: Context, item: ChapterItem, isMaster: Boolean, isLive: Boolean, dialogType: Int) {
        resetViews()
        if (isLive) {
            bindLiveStatus(context, item)
        } else {
            bindTimeStatus(context, item)

            if (item.isReplayOngoing() || item.isReplayOver()) {
                val paid = item.isPaid()
                if (paid || dialogType == 0) {
                    val replayEnd = "${context.getString(R.string.str_valid_until)}${TimeUtil.formatTime(item.replayEndTime, "yyyy.MM.dd")}"
                    validity.visibility = if (isMaster) View.GONE else View.VISIBLE
                    validity.text = replayEnd
                    return
                }
                if (!item.isPaid() && dialogType == 1) {
                    // Resetting here hides the time and status that bindTimeStatus has just shown,
                    // so this row displays only the duration and cycle line.
                    resetViews()
                    val allMinute = TimeUtil.formatMinutes(item.duration).toString() + context.getString(R.string.str_minute)
                    val validStr =
                        "${context.getString(R.string.time_cycle)}${item.validDays}${context.getString(R.string.xcion_day)}"
                    validity.visibility = View.VISIBLE
                    validity.text = "$allMinute  |  $validStr"
                    return
                }
            }
        }
    }


    /**
     * Builds the validity line for cycle-style chapters. The validity part (tempTime) comes from
     * the start time, the paid state or validDays. The main part (allTime) is the duration text,
     * or for MATERIAL chapters the material state.
     */
    private fun bindCycleInfo(context: Context, item: ChapterItem, isMaster: Boolean) {
        resetViews()
        var tempTime = ""

        // Only a startTime above 10000 counts as a real start here. A value between 1 and 10000
        // falls through to the paid or unpaid branches, yet the MATERIAL check below still treats
        // it as started because it tests startTime > 0.
        if (item.startTime > 10000) {
            // 有真实开课时间：都显示“开学时间 xxx”
            val firstTimeStr = if (TimeUtil.isThisYear(item.startTime * 1000)) {
                val timeStr = TimeUtil.formatTime(item.startTime, context.getString(R.string.first_play_time))
                timeStr
            } else {
                TimeUtil.formatTime(item.startTime, context.getString(R.string.first_play_time_1))
            }
            time.visibility = View.VISIBLE
            time.text = firstTimeStr
            tempTime = validUntilText(context, item)
        } else if (item.isPaid()) {
            // 无开课时间但已拥有时显示有效期
            tempTime = validUntilText(context, item)
        } else {
            // Unpaid with no real start: the cycle label followed directly by validDays.
            tempTime = "${context.getString(R.string.time_cycle)}${item.validDays}"
        }
        val durStr = TimeUtil.formatMinutes(item.duration).toString() + context.getString(R.string.str_minute)
        var allTime = durStr
        if (item.learnMethod == LearnMethod.MATERIAL) {
            val hasDatum: Boolean = item.hasDatum()
            if (item.startTime > 0) {
                // 已有开课时间：master 不显示，非 master 显示有效期
                allTime = if (isMaster) {
                    ""
                } else {
                    tempTime
                }
            } else {
                // 暂未设置开课时间，根据是否上传资料显示不同信息
                if (hasDatum) {
                    allTime = itemView.getContext().getString(R.string.exam_not_limit)
                    // Tags are null when material exists and false when the row waits for an
                    // upload. Non-material rows also get null, so a recycled view never keeps an
                    // old tag.
                    fileIcon.setTag(null)
                    itemView.setTag(null)
                    // 非 master 追加有效期
                    if (!isMaster) {
                        allTime += "  |  $tempTime"
                    }
                } else {
                    allTime = itemView.getContext().getString(R.string.exam_wait_update)
                    fileIcon.setTag(hasDatum)
                    itemView.setTag(hasDatum)
                }
            }
        } else {
            fileIcon.setTag(null)
            itemView.setTag(null)
        }
        validity.visibility = View.VISIBLE
        // 非 master 按“课时  |  有效期”拼接；learnMethod 为 11 时 allTime 已是完整文案
        validity.text = if (isMaster || tempTime.isEmpty() || item.learnMethod == LearnMethod.MATERIAL) {
            allTime
        } else "$allTime  |  $tempTime"
    }

    /**
     * Returns "" when replayEndTime is 0 or less. Callers treat the empty string as having no
     * validity part.
     */
    private fun validUntilText(context: Context, item: ChapterItem): String {
        return if (item.replayEndTime > 0) {
            val endStr = TimeUtil.formatTime(item.replayEndTime, "yyyy.MM.dd")
            "${context.getString(R.string.str_valid_until)}$endStr"
        } else {
            ""
        }
    }

    /**
     * The price shows only when dialogType is -1, the chapter is unpaid and singleBuy is 1. The
     * clock shows for non-masters whose chapter is neither paid nor allowTest 1, or whose replay
     * is over. The play icon shows for masters or for paid and trial rows, unless the price shows
     * or learnMethod is 11. The free flag marks unpaid rows with allowTest 2.
     */
    private fun bindPriceVisibility(models: ArrayList<ChapterItem>, dialogType: Int, position: Int, isMaster: Boolean) {
        val model = models[position]
        val hasDatum = model.hasDatum()
        fileIcon.visibility = if (hasDatum) View.VISIBLE else View.GONE

        val showPriceHint = dialogType == -1 && !model.isPaid() && model.singleBuy == 1
        price.text = "￥ ${model.price}"
        price.visibility = if (showPriceHint) View.VISIBLE else View.GONE
        val isMemberOrAllowTest = !isMaster && (model.isPaid() || model.allowTest == 1) && !model.isReplayOver()
        clockIcon.visibility = if (isMaster || isMemberOrAllowTest) View.GONE else View.VISIBLE
        playIcon.visibility = if ((isMaster || isMemberOrAllowTest) && !showPriceHint && model.learnMethod != 11) View.VISIBLE else View.GONE
        flagFree.visibility = if (!model.isPaid() && model.allowTest == 2) View.VISIBLE else View.GONE

        // The divider is hidden under the last row. A single-item list is covered too, because its
        // only row is also the last one.
        if (models.size == 1 || position == models.size - 1) {
            line.visibility = View.INVISIBLE
        } else {
            line.visibility = View.VISIBLE
        }
    }

    /**
     * Applies only when bundle.modelType is 1 and the chapter's isAI is 1; otherwise the segment
     * count layout is hidden. Validity is hidden, and the time text is replaced only when
     * startTime is positive. The time view's visibility is left as the earlier branch set it. The
     * status text is chosen in this order: open window; ended with a next segment scheduled;
     * ended; live; not started.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSegmentProgress(
        model: ChapterItem,
        bundle: ChapterBundle,
        context: Context
    ) {
        if (bundle.modelType == 1 && model.isAI == 1) {
            validity.visibility = View.GONE
            if (model.startTime > 0) {
                time.text = TimeUtil.formatTime(model.startTime, context.getString(R.string.str_9_9_zzz7))
                verticalLine.visibility = View.VISIBLE
            }
            ingIcon.visibility = if (model.isLiveOrPaused()) View.VISIBLE else View.GONE
            state.visibility = View.VISIBLE
            val isTimeRangeActive = model.isInAiOpenWindow() || model.isLiveOrPaused()
            state.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isTimeRangeActive) R.color.txt_ffaa33 else R.color.gray_9b
                )
            )
            val next = model.nextSegment
            state.text = when {
                model.isInAiOpenWindow() -> context.getString(R.string.exam_is_open)
                // When the next segment starts today, only its HH:mm is put into the str_9_9_zzz4
                // template. Otherwise the date format from str_9_9_zzz6 is put into str_9_9_zzz5.
                model.isLiveEnded() && next != null && next.startTime > 0 -> {
                    val d: Date = Date(next.startTime * 1000)
                    if (DateUtil.isToday(d)) {
                        String.format(
                            context.getString(R.string.str_9_9_zzz4),
                            DateUtil.format2(d, "HH:mm")
                        )
                    } else {
                        String.format(
                            context.getString(R.string.str_9_9_zzz5),
                            DateUtil.format2(d, context.getString(R.string.str_9_9_zzz6))
                        )
                    }
                }
                model.isLiveEnded() -> context.getString(R.string.str_over)
                model.isLiveOrPaused() -> context.getString(R.string.lesson_on)
                else -> context.getString(R.string.exam_not_start)
            }
            countLayout.visibility = View.VISIBLE
            segmentCount.text = String.format(
                context.getString(R.string.str_9_9_xxcs),
                model.segmentLearnNum,
                model.segmentTotal
            )
            // The learned/total count and its separator show only for non-masters, and only when
            // segmentTotal is non-zero. The text is still set in every case.
            if (!bundle.isMaster && model.segmentTotal != 0) {
                segmentCount.visibility = View.VISIBLE
                segmentLine.visibility = View.VISIBLE
            } else {
                segmentCount.visibility = View.GONE
                segmentLine.visibility = View.GONE
            }
            // The chapter is stored on the plan view so that code using getPlan can read it from
            // the tag.
            plan.tag = model
        } else {
            countLayout.visibility = View.GONE
        }
    }

    /**
     * Returns orange while now lies strictly inside a start–end window, or after the start when
     * there is no end; otherwise grey. For example, with start set, end 0 and the start already
     * passed, the result is orange.
     */
    private fun resolveTimeColor(context: Context, item: ChapterItem): Int {
        val start = item.startTime * 1000
        val end = item.endTime * 1000
        val now = System.currentTimeMillis()
        var color = ContextCompat.getColor(context, R.color.gray_9b)
        if (start > 0 && end > 0 && now > start && now < end) {
            color = ContextCompat.getColor(context, R.color.txt_ffaa33)
        }
        if (start > 0 && end == 0L && now > start) {
            color = ContextCompat.getColor(context, R.color.txt_ffaa33)
        }
        return color
    }

    /**
     * Both times set gives "start-HH:mm". Only a start gives the start followed by the open-state
     * text. Both 0 gives the "not limited" text. An end without a start gives "".
     */
    private fun formatTimeRange(context: Context, item: ChapterItem) = when {
        item.startTime > 0 && item.endTime > 0 -> "${
            TimeUtil.formatTime(
                item.startTime,
                context.getString(R.string.fmt_month2minute)
            )
        }-${TimeUtil.formatTimeHM(item.endTime)}"
        item.startTime > 0 && item.endTime == 0L -> "${
            TimeUtil.formatTime(
                item.startTime,
                context.getString(R.string.fmt_month2minute)
            )
        } ${context.getString(R.string.str_open_state)}"
        item.startTime == 0L && item.endTime == 0L -> context.getString(R.string.exam_not_limit)
        else -> ""
    }

    /**
     * Orange only while the exam is unsubmitted and open. For exams without an end, the window
     * closes at replayEndTime rather than endTime.
     */
    private fun resolveSubmitColor(context: Context, item: ChapterItem): Int {
        val start = item.startTime * 1000
        val end = item.endTime * 1000
        val now = System.currentTimeMillis()
        var color = ContextCompat.getColor(context, R.color.gray_9b)

        if (start > 0 && end > 0 && now > start && now < end && item.isSubmit == 0) {
            color = ContextCompat.getColor(context, R.color.txt_ffaa33)
        }
        if (start > 0 && end == 0L && now > start && now < item.replayEndTime * 1000 && item.isSubmit == 0) {
            color = ContextCompat.getColor(context, R.color.txt_ffaa33)
        }
        return color
    }

    /**
     * The checks return early, in this order. A future start gives "not started". A bounded window
     * gives open or closed. An open-ended exam past its start gives open. Anything else returns
     * "". For example, startTime 0 returns "", and so does a start equal to now with end 0,
     * because the comparison is strict.
     */
    private fun resolveTimeText(context: Context, item: ChapterItem): String {
        val start = item.startTime * 1000
        val end = item.endTime * 1000
        val now = System.currentTimeMillis()
        var status = ""
        if (start > 0 && now < start) {
            return context.getString(R.string.exam_not_start)
        }
        if (start > 0 && end > 0) {
            if (start <= now && now < end) {
                return context.getString(R.string.exam_is_open)
            } else if (now >= end) {
                return context.getString(R.string.exam_is_close)
            }
        }

        if (start > 0 && end == 0L && now > start) {
            return context.getString(R.string.exam_is_open)
        }

        return status
    }

    /**
     * Cases are chosen by which timestamps are set. Inside each case, expiry (paid and past
     * replayEndTime) is checked first, so an expired paid exam reads "invalid" even if it was
     * submitted. For example, with both times set, now past the end, isSubmit 1 and unpaid, the
     * "over" case needs isSubmit 0 and the start and open cases fail. The text is therefore
     * "submitted".
     */
    private fun resolveSubmitText(context: Context, item: ChapterItem): String {
        return when {
            item.startTime > 0 && item.endTime > 0 -> when {
                item.isPaid() && System.currentTimeMillis() > item.replayEndTime * 1000 -> context.getString(
                    R.string.str_invalid
                )
                System.currentTimeMillis() > item.endTime * 1000 && item.isSubmit == 0 -> context.getString(R.string.str_over)
                System.currentTimeMillis() < item.startTime * 1000 -> context.getString(R.string.exam_not_start)
                item.startTime * 1000 <= System.currentTimeMillis() && System.currentTimeMillis() < item.endTime * 1000 -> context.getString(
                    R.string.exam_is_open
                )
                item.isSubmit == 1 -> context.getString(R.string.str_submitted)

                else -> ""
            }
            item.startTime == 0L && item.endTime == 0L -> when {
                item.isPaid() && System.currentTimeMillis() > item.replayEndTime * 1000 -> context.getString(
                    R.string.str_invalid
                )
                item.isSubmit == 1 -> context.getString(R.string.str_submitted)
                else -> ""
            }
            item.startTime > 0 && item.endTime == 0L -> {
                when {
                    item.isPaid() && System.currentTimeMillis() > item.replayEndTime * 1000 -> context.getString(
                        R.string.str_invalid
                    )
                    System.currentTimeMillis() < item.startTime * 1000 -> context.getString(R.string.exam_not_start)
                    item.isSubmit == 1 -> context.getString(R.string.str_submitted)
                    else -> context.getString(R.string.exam_is_open)
                }
            }

            else -> ""
        }
    }

    interface PriceOnClickListener {
        fun onPriceClick(item: View?, gType: Int, position: Int)
    }

    interface FileOnClickListener {
        fun onFileClick(item: View?, gType: Int, position: Int)
    }

    fun getNumber() = number

    fun getName() = name

    fun getFileIcon() = fileIcon

    fun getPrice() = price

    fun getPlan() = plan
}
