/*
 * Pages the chat of a playback by time in seconds, tracking a span still wanted (planRange) and a
 * span already loaded (totalRange). requestRange, requestEarlier and requestResume widen the plan
 * or simply call the callback's triggerRequest. run then loops, fetching pages of up to 60
 * messages backward or forward from the edges of the loaded span until neither direction is open.
 * handleResponse adds the parsed messages through the callback, and a short page sets hasFirst or
 * hasLast. updateTotalSecond then grows totalRange from the callback's list and trims that list
 * past MAX_PLAYBACK_CHAT_COUNT.
 */
package com.drarotix.qun.activity.room.chat.task

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Only isRequesting is atomic; the ranges and flags are plain fields read and written both by the
 * request methods and by run.
 */
class RequestLimitRunnable(
    private val model: EnterClassModel,
    private val source: ICallback,
) : Runnable {
    /**
     * Bridge to the chat screen: triggerRequest is called when the plan widens or a resume is
     * asked for, getChatList is the live list this class reads and trims from its front, and
     * onRequestStart and onRequestFinished bracket each network call in run.
     */
    interface ICallback {
        fun triggerRequest()

        fun getRecyclerView(): XAutoScrollLiveChatRecyclerView?

        fun getChatList(): ArrayList<ChatBaseData>

        fun addChats(list: ArrayList<ChatBaseData>)

        /**
         * Called only before handling the first response, when nothing is loaded and neither end
         * is known.
         */
        fun showHeadLoading() {}

        fun onRequestStart() {}

        fun onRequestFinished()
    }

    companion object {
        /**
         * Slack added past upper edges, so a position counts as covered only if the next 12
         * seconds are covered too.
         */
        const val RANGE_LIMIT = 12L // seconds
        const val NONE = 8640000000L // marks an unset bound
        /**
         * Once the list grows past this size and no earlier page is planned, the oldest entries
         * are dropped.
         */
        const val MAX_PLAYBACK_CHAT_COUNT = 12000

        fun log(text: String) {
            Log.d("RequestLimit", text)
            SdLogUtils.writeLog("RequestLimit", "\r\n $text")
        }
    }

    /**
     * Inclusive span of seconds; a bound equal to NONE means unset, and any unset bound makes the
     * whole range invalid.
     */
    class SecondRange(
        var lower: Long,
        var upper: Long,
    ) {
        /**
         * An invalid range contains nothing, so (100, NONE) does not contain 150.
         */
        fun contains(second: Long): Boolean {
            if (isInvalid()) {
                return false
            }
            if (isBelowLower(second)) {
                return false
            }
            if (isAboveUpper(second)) {
                return false
            }
            return true
        }

        fun isInvalid(): Boolean {
            if (lower == NONE && upper == NONE) {
                return true
            }
            if (lower == NONE) {
                return true
            }
            if (upper == NONE) {
                return true
            }
            // Example: lower 200 with upper 100 is invalid, while lower 5 with upper 5 is a
            // one-second range.
            return upper < lower
        }

        private fun isAboveUpper(second: Long): Boolean =
            when (upper) {
                NONE -> false
                else -> second > upper
            }

        private fun isBelowLower(second: Long): Boolean =
            when (lower) {
                NONE -> false
                else -> second < lower
            }

        fun reset() {
            lower = NONE
            upper = NONE
        }

        override fun toString(): String = "SecondRange(lower=$lower, upper=$upper)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SecondRange) return false

            if (lower != other.lower) return false
            if (upper != other.upper) return false

            return true
        }

        override fun hashCode(): Int {
            var result = lower.hashCode()
            result = 31 * result + upper.hashCode()
            return result
        }
    }

    /**
     * Each becomes true when a backward or forward page returns fewer than 60 messages, meaning
     * that end of the chat is loaded.
     */
    private var hasFirst = false
    private var hasLast = false
    /**
     * Set for each request in run and cleared in its finally block; while it is set, new triggers
     * are skipped and a second run loop exits at once.
     */
    private val isRequesting = AtomicBoolean(false)
    private val planRange = SecondRange(lower = NONE, upper = NONE)
    private val totalRange = SecondRange(lower = NONE, upper = NONE)

    /**
     * Drops the loaded-range state when the second lies outside both the loaded span (with
     * RANGE_LIMIT slack above) and the plan. Example: total 100..200, plan 90..212, second 500
     * makes the plan 499..512 and returns true; second 205 is inside 100..212 and changes nothing.
     */
    private fun checkReset(second: Long): Boolean {
        if (hasFirst && hasLast) {
            return false
        }
        if (totalRange.isInvalid()) {
            return false
        }
        if (SecondRange(
                lower = totalRange.lower,
                upper = totalRange.upper + RANGE_LIMIT
            ).contains(second)
        ) {
            return false
        }
        if (planRange.contains(second)) {
            return false
        }
        log("checkReset reset")
        totalRange.reset()
        hasFirst = false
        hasLast = false

        planRange.lower = second - 1
        planRange.upper = second + RANGE_LIMIT
        return true
    }

    /**
     * True when the loaded span does not cover both the second and the second RANGE_LIMIT later.
     * Example: total 100..200 and msec 195000 check 195 and 207; 207 is above 200, so a request is
     * needed.
     */
    fun needsRequest(msec: Long): Boolean {
        val second = msec / 1000
        if (totalRange.isInvalid()) {
            return true
        }
        if (!totalRange.contains(second)) {
            return true
        }
        if (!totalRange.contains(second + RANGE_LIMIT)) {
            return true
        }
        return false
    }

    /**
     * Widens planRange to cover the span and triggers a fetch when anything changed. Example: with
     * nothing loaded, start 30000 ms and end 45000 ms give plan 30..57, because needsRequest is
     * true for an invalid total.
     */
    fun requestRange(mseStart: Long, mseEnd: Long) {
        val startSecond = mseStart / 1000
        log("request ($startSecond , $mseEnd)")
        // Checked against the end second; a reset already counts as a change even if the bounds
        // below stay as they are.
        var isChanged = checkReset(mseEnd / 1000)
        // With both ends loaded all messages are present, so nothing is planned.
        if (hasFirst && hasLast) {
            return
        }
        if (planRange.lower == NONE || planRange.lower > startSecond) {
            // needsRequest divides its argument by 1000, so it is given the start in ms.
            val needsRequest = needsRequest(mseStart)
            if (needsRequest) {
                planRange.lower = startSecond
                isChanged = true
            }
        }
        // mseEnd is converted to seconds before RANGE_LIMIT seconds are added to the upper
        // bound.
        val upper = mseEnd / 1000 + RANGE_LIMIT
        if (planRange.upper < upper || planRange.upper == NONE) {
            val needsRequest = needsRequest(upper * 1000)
            if (needsRequest) {
                planRange.upper = upper
                isChanged = true
            }
        }
        // A request in flight is not retriggered; its run loop sees the widened plan on its next
        // pass.
        if (!isRequesting.get() && isChanged) {
            source.triggerRequest()
        } else {
            log("request isChanged=$isChanged ")
        }
    }

    fun requestResume() {
        log("requestResume")
        // Triggers without touching the plan or checking isRequesting.
        source.triggerRequest()
    }

    /**
     * Plans RANGE_LIMIT seconds before the loaded start and returns false only when the start is
     * already loaded. With nothing loaded, getTotalLower gives 0, so the plan's lower edge becomes
     * -12.
     */
    fun requestEarlier(): Boolean {
        if (hasFirst) {
            return false
        }
        planRange.lower = getTotalLower() - RANGE_LIMIT
        if (!isRequesting.get()) {
            source.triggerRequest()
        }
        return true
    }

    /**
     * Grows totalRange to the first and last replay times in the list and to the requested second.
     * min works because an unset lower is NONE, above any real second; an unset upper is replaced
     * rather than maxed, since NONE would win. Example: list 120..180 s, total unset, secondParam
     * 181 gives total 120..181.
     */
    private fun updateTotalSecond(secondParam: Long) {
        if (source.getChatList().isNotEmpty()) {
            totalRange.lower = min(source.getChatList()[0].replayMs / 1000, totalRange.lower)
            val upper = source.getChatList().last()
            val upperSecond = upper.replayMs / 1000
            totalRange.upper =
                if (totalRange.upper != NONE) {
                    max(upperSecond, totalRange.upper)
                } else {
                    upperSecond
                }
        }
        totalRange.lower = min(secondParam, totalRange.lower)
        // If the list is empty and upper is still NONE, max keeps NONE, so the range stays
        // invalid.
        totalRange.upper = max(secondParam, totalRange.upper)
        log("updateTotalSecond source.size=${source.getChatList().size} total=$totalRange secondParam=$secondParam ")
        if (source.getChatList().size > MAX_PLAYBACK_CHAT_COUNT) {
            log(" over size ")
            // Trimming waits until no earlier page is planned.
            if (!canRequestEarlier()) {
                val size = source.getChatList().size - MAX_PLAYBACK_CHAT_COUNT
                // Removes from the front, where the earliest replay times sit; 12060 entries lose
                // 60.
                for (i in 1..size) {
                    source.getChatList().removeFirst()
                }

                planRange.lower = NONE
                totalRange.lower = source.getChatList()[0].replayMs / 1000
                // The start is no longer loaded, so it can be fetched again.
                hasFirst = false
                log(" after over size totalSecondRange=$totalRange")
            }
        }
    }

    /**
     * Blocks on the network and on Thread.sleep, so it must not run on the main thread. It loops
     * until neither direction is open, another request is in flight, or both ends are loaded.
     */
    override fun run() {
        while (canRequestEarlier() || canRequestLater()) {
            if (isRequesting.get()) {
                log(" run when isRequesting")
                break
            }
            if (hasFirst && hasLast) {
                log(" run isHasFirst=$hasFirst isHasLast=$hasLast")
                break
            }
            isRequesting.set(true)
            try {
                log(" run 10 plan=$planRange total=$totalRange isHasFirst=$hasFirst isHasLast=$hasLast")
                val url = "/v1/live/playback_chat_list"
                val gid = OnlineData.getCurrentGidFor().toString()
                val map = HashMap<String, String>()
                map.put("qid", model.qunId.toString())
                map.put("course_id", model.courseId.toString())
                map.put("chapter_id", model.chapterId.toString())
                map.put("token", model.token)
                map.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getApp()))
                var isHistory = false
                // Captured before the response changes the ranges.
                val isFirstLoad = totalRange.isInvalid() && !hasFirst && !hasLast
                // Picks one direction per pass. With nothing loaded it pages backward from just
                // past the plan's upper edge, or forward from that edge once the start is known.
                // Otherwise it pages backward from the loaded lower edge, then forward from the
                // loaded upper edge. limit -60 goes with the backward cases, and isFuture marks
                // the forward ones.
                val isFuture =
                    if (totalRange.isInvalid() && planRange.upper != NONE && !hasFirst) {
                        map.put("msec", ((planRange.upper + 1) * 1000).toString())
                        map.put("limit", "-60")
                        false
                    } else if (totalRange.isInvalid() && planRange.upper != NONE && hasFirst && !hasLast) {
                        map.put("msec", (planRange.upper * 1000).toString())
                        map.put("limit", "60")
                        true
                    } else if (canRequestEarlier() && !hasFirst) {
                        map.put("msec", ((getTotalLower() + 1) * 1000).toString())
                        map.put("limit", "-60")
                        isHistory = true
                        false
                    } else if (canRequestLater()) {
                        map.put("msec", (getTotalUpper() * 1000).toString())
                        map.put("limit", "60")
                        true
                    } else {
                        log("run skip isHasFirst=$hasFirst isHasLast=$hasLast")
                        // Leaves run entirely; the finally block still clears isRequesting.
                        return
                    }
                map["page"] = "1"
                log(" run 20 map=${map.filterKeys { it != "token" }}")
                source.onRequestStart()
                val response = WeiBoData.sendRequestWithParams(gid, url, map)
                // Stops waiting at once when there is no recycler view.
                while (true) {
                    val isScrolling =
                        source.getRecyclerView()?.isAutoScrolling ?: break
                    if (!isScrolling) {
                        break
                    }
                    // 有动画情况下， 等待滚动动画结束
                    log("run isScrolling...")
                    Thread.sleep(1000)
                }
                if (isFirstLoad) {
                    source.showHeadLoading()
                }
                val newCount = handleResponse(response, isFuture)
                // The request point joins totalRange, so a backward page from plan upper 57 (msec
                // 58000) extends the total to 58.
                val requestSecond = map["msec"]!!.toLong() / 1000
                updateTotalSecond(requestSecond)
                source.onRequestFinished()
                // Clearing the edge of a closed direction lets the loop condition end.
                if (!canRequestEarlier()) {
                    planRange.lower = NONE
                }
                if (!canRequestLater()) {
                    planRange.upper = NONE
                }
                // Only backward pages touch the view: a history page with new items scrolls to
                // index newCount, and pull refresh stays enabled until the start is loaded.
                if (!isFuture) {
                    source.getRecyclerView()?.run {
                        post {
                            if (isHistory && newCount > 0) {
                                scrollToPosition(newCount)
                                log(" run scrollToPosition newCount=$newCount")
                            }
                            onLoadMore()
                            setPullRefreshEnabled(!hasFirst)
                        }
                    }
                }
                log(" run 30 plan=$planRange total=$totalRange newCount=$newCount")
            } finally {
                isRequesting.set(false)
            }
        }
    }

    /**
     * Parses one page and returns how many items the list grew by. Empty responses, error codes
     * and caught parse exceptions return 0.
     */
    fun handleResponse(
        response: String?,
        isFuture: Boolean,
    ): Int {
        var newCount = 0
        try {
            if (T.isNotEmpty(response)) {
                val result = JSONObject(response!!)
                val code = result.optInt("errcode", -99)
                if (code == 0) {
                    val jchat_list = SJ.getJSONArray(result, "chat_list") ?: JSONArray()
                    // Fewer than 60 items means that end is reached. The loaded bound is then set
                    // just inside NONE (NONE - 1 or -NONE), so the range counts as valid yet
                    // covers every later or earlier second.
                    if (jchat_list.length() < 60) {
                        log("get len=${jchat_list.length()} isRequestFuture=$isFuture")
                        if (isFuture) {
                            hasLast = true
                            planRange.upper = NONE
                            totalRange.upper = NONE - 1
                        } else {
                            hasFirst = true
                            planRange.lower = NONE
                            totalRange.lower = -NONE
                        }
                    } else {
                        val lowerSecond = SJ.getInt(jchat_list.getJSONObject(0), "msec")
                        val upperSecond =
                            SJ.getInt(jchat_list.getJSONObject(jchat_list.length() - 1), "msec")
                        log("get low=$lowerSecond up=$upperSecond len=${jchat_list.length()} isRequestFuture=$isFuture")
                    }
                    if (jchat_list.length() == 0) {
                        return 0
                    }
                    val originCount = source.getChatList().size
                    addChatList(jchat_list)
                    newCount = source.getChatList().size - originCount
                } else if (code == 10000) {
                    // Error 10000 clears the whole plan.
                    planRange.reset()
                    log("get errcode=$code $response")
                } else {
                    log("get errcode=$code $response")
                }
            }
        } catch (e: NullPointerException) {
        } catch (e: JSONException) {
        }
        return newCount
    }

    /**
     * Parsed messages are passed on only when parsing yields at least one; the view's context may
     * be null.
     */
    private fun addChatList(chatList: JSONArray) {
        val context = source.getRecyclerView()?.context
        @Suppress("UNCHECKED_CAST")
        val mapChatList = LiveChatManagerBase.parseMessages(chatList, context) as ArrayList<ChatBaseData>
        if (mapChatList.isEmpty()) {
            return
        }
        source.addChats(mapChatList)
    }

    /**
     * Unset bounds read as 0 when building request points.
     */
    private fun getTotalUpper(): Long =
        when (totalRange.upper) {
            NONE -> 0L
            else -> totalRange.upper
        }

    fun getTotalLower(): Long =
        when (totalRange.lower) {
            NONE -> 0L
            else -> totalRange.lower
        }

    private fun canRequestLater(): Boolean {
        // Later pages stay open while the plan's upper edge is set and reaches the loaded upper
        // edge, and the end is not loaded.
        var result = (totalRange.isInvalid() || planRange.upper >= totalRange.upper)
        if (planRange.upper == NONE) {
            result = false
        }
        result = result && !hasLast
        return result
    }

    private fun canRequestEarlier(): Boolean {
        // Earlier pages stay open while the plan's lower edge is set and reaches the loaded lower
        // edge, and the start is not loaded.
        var result = (totalRange.isInvalid() || planRange.lower <= totalRange.lower)
        if (planRange.lower == NONE) {
            result = false
        }
        result = result && !hasFirst
        return result
    }

    /**
     * Raises the loaded upper edge only while the plan is invalid, that is, while no fetch is
     * planned.
     */
    fun extendTotal(upper: Long) {
        if (planRange.isInvalid()) {
            totalRange.upper = max(upper, totalRange.upper)
        }
    }
}
