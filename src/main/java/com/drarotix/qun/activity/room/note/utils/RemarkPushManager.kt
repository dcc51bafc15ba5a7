/*
 * Applies server push messages to a list of PositionMs points that the caller shares with this
 * object. execPush first checks whether the JSON is a transcoding notice and, if it is, updates
 * the video of the matching Remark. Otherwise it parses the raw text into a RemarkAction, converts
 * its position using the host's live position, and either removes the remark by id or inserts or
 * replaces it at its ordered slot. The host activity comes from the fragment or from a weak
 * reference, and it also supplies the segment point list used to derive previewMs.
 */
package com.drarotix.qun.activity.room.note.utils

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.model.NoteDatum
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getVideoUrl
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.model.RemarkAction
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.widget.videoplay.VideoPlayUtil
import java.lang.ref.WeakReference
import org.json.JSONObject

class RemarkPushManager {

    /**
     * The caller's list itself is stored and edited in place, so the caller sees every insert and
     * removal.
     */
    private val remarkList: ArrayList<PositionMs>
    /**
     * Null when built from a fragment; the weak reference does not keep the activity alive.
     */
    private val activityRef: WeakReference<BaseActivity>?
    private val fragment: BaseFragment?

    constructor(
        remarkList: ArrayList<PositionMs>,
        activity: BaseActivity,
    ) {
        this.remarkList = remarkList
        activityRef = WeakReference(activity)
        fragment = null
    }

    constructor(
        remarkList: ArrayList<PositionMs>,
        fragment: BaseFragment,
    ) {
        this.remarkList = remarkList
        activityRef = null
        this.fragment = fragment
    }

    private fun insertAt(index: Int, item: Remark) {
        remarkList.add(index, item)
    }

    /**
     * Lookup is by id only. When the stored entry is at the same position, it is swapped at the
     * same index. Otherwise the old entry is removed before findInsertIndex runs, so it cannot
     * skew the index. Example: positions [1000, 5000, 9000] with the id at index 1 moved to 12000
     * gives [1000, 9000], then an insert at index 2.
     */
    private fun addOrModify(remark: Remark) {
        val pos = indexOfRemark(remark)
        val changePos: Int
        if (pos >= 0 && isSameRemark(remarkList[pos], remark)) {
            logDebug(" addOrModify replace ${pos}")
            remarkList.removeAt(pos)
            changePos = pos
        } else {
            if (pos >= 0) {
                remarkList.removeAt(pos)
            }
            changePos = findInsertIndex(remark.positionMs)
        }

        // The offset is taken from the nearest segment point at or before this remark. Example:
        // get()=10000 and a prior point with endMs=8000 and previewMs=6000 gives 10000-2000=8000.
        // With no prior point, previewMs equals positionMs.
        val prePoint = findRemarkAtOrBefore(remark.get())
        remark.previewMs = if (prePoint != null) {
            remark.get() - (prePoint.endMs - prePoint.previewMs)
        } else {
            remark.positionMs
        }
        SegmentDataSourceImpl.logMessage("remarkPush id=${remark.id} positionMs=${remark.positionMs} previewMs=${remark.previewMs}")
        insertAt(changePos, remark)
        logDebug(" addOrModify add position=${changePos} pos=$pos list.size=${remarkList.size} remark.previewMs=${remark.previewMs}")
    }

    /**
     * Assumes the point list is in ascending get() order. It returns the last point not after
     * positionMs and stops at the first later one. An empty list gives null.
     */
    private fun findRemarkAtOrBefore(positionMs: Long): Remark? {
        var result: Remark? = null
        getPointsList().forEach {
            if (it.get() <= positionMs) {
                result = it
            } else {
                return result
            }
        }
        return result
    }

    /**
     * Returns the first Remark with the same id, or -1; entries that are not Remark never match.
     */
    private fun indexOfRemark(remark: Remark): Int {
        remarkList.forEachIndexed { index, model ->
            if (model is Remark && model.id == remark.id) {
                return index
            }
        }
        return -1
    }

    /**
     * The fragment's activity is preferred. Returns null when the fragment is detached and there
     * is no reference, or when the referenced activity has been collected.
     */
    private fun getHostActivity(): Activity? {
        val frag = fragment
        if (frag != null && frag.activity != null) {
            return frag.activity
        }
        return if (activityRef != null) activityRef.get() else null
    }


    /**
     * Returns an empty list when there is no host or the host is not IGetPointsLiveData; only
     * Remark entries are copied.
     */
    private fun getPointsList(): ArrayList<Remark> {
        val list = ArrayList<Remark>()
        getHostActivity()?.let {
            if ((it is IGetPointsLiveData)) {
                it.getSegmentDataSource()?.getPointList()?.filterIsInstanceTo(list)
            }
        }
        return list
    }

    /**
     * Returns the index of the first Remark at the same position or the first entry after
     * positionMs, otherwise the list size. Example: [1000, 5000] with 3000 gives 1.
     */
    private fun findInsertIndex(positionMs: Long): Int {
        remarkList.forEachIndexed { index, model ->
            if (model is Remark && model.isSame(positionMs)) {
                return index
            }
            if (model.get() > positionMs) {
                return index
            }
        }
        return remarkList.size
    }

    private fun isSameRemark(
        ms: PositionMs,
        remark: Remark,
    ): Boolean = ms is Remark && remark.isSame(ms.positionMs)


    /**
     * Returns null on a parse failure, a missing payload or point, or an unknown payload type;
     * "point.1" maps to 1 and "remove_point" to 2.
     */
    private fun parseRemarkAction(str: String): RemarkAction? {
        val remarkPushBean = Xson().fromJsonClass(str, RemarkPushBean::class.java)
        if (remarkPushBean == null) {
            return null
        }
        val payload: PayloadBean? = remarkPushBean.payload
        if (payload == null) {
            return null
        }
        val remark = payload.remark ?: return null
        val action = when (payload.type) {
            "point.1" -> {
                1
            }
            "remove_point" -> {
                2
            }
            else -> return null
        }
        if (getHostActivity() != null) {
            getHostActivity()!!.getLivePosition()?.let {
                // Only applied when the host reports a live position; otherwise the pushed
                // position is kept as sent.
                remark.positionMs = it.toReplayPosition(remark.positionMs)
            }
        }
        return RemarkAction(action, remark)
    }

    /**
     * Does nothing when no Remark with this id is present.
     */
    private fun removeRemark(remark: Remark) {
        val pos = indexOfRemark(remark)
        if (pos >= 0) {
            logDebug("remove ${remarkList[pos]}")
            remarkList.removeAt(pos)
        }
    }

    /**
     * Returns 1 for non-transcoding messages so execPush goes on to parse them. Returns 0 once the
     * first Remark whose video URL equals the resolved file id is updated, and -1 when none match.
     */
    private fun handleTranscoding(obj: JSONObject): Int {
        if ("transcoding" != obj.optString("type")) {
            return 1
        } else {
            val hostFileId = obj.optString("from_fileid")
            val fromFileId = UpdateMediaManager.resolveFileId(hostFileId)
            remarkList.forEach {
                if (it is Remark && fromFileId == it.getVideoUrl()) {
                    updateVideoState(it, obj)
                    return 0
                }
            }
            return -1
        }
    }

    /**
     * A remark with no video first gets a video datum keyed by from_fileid, so the status below
     * has somewhere to go. With status 1, the URL is set (720 quality goes to url720p), the status
     * becomes 1 and the upload bean state becomes 3. Otherwise only a video still at status 0
     * becomes 2, with bean state 4.
     */
    private fun updateVideoState(
        remark: Remark,
        obj: JSONObject,
    ) {
        val remarkBean = remark.remark ?: return
        val hostFileId = obj.optString("from_fileid")
        if (remarkBean.getVideo() == null) {
            val list = java.util.ArrayList<NoteDatum>()
            val datum = NoteDatum("video")
            datum.fileId = hostFileId
            val video = LessonVideoBean("", 0, hostFileId)
            datum.video = video
            list.add(datum)
            remarkBean.list = list
        }
        val video = remarkBean.getVideo()
        if (video != null) {
            val status1 = obj.optInt("status") == 1
            val targetFileId = obj.optString("target_fileid")
            // Falls back to "1.mp4" when the video has no file name.
            val url = VideoPlayUtil.buildVideoUrl(targetFileId, video.fileName ?: "1.mp4")
            if (status1) {
                if (obj.optInt("quality") == 720) {
                    video.url720p = url
                } else {
                    video.url = url
                }
            }

            if (status1) {
                video.status = 1
                val bean = UpdateMediaManager.findBean(remark.id)
                bean?.state = 3

            } else if (video.status == 0) {
                video.status = 2
                UpdateMediaManager.findBean(remark.id)?.state = 4
            }
        }
        logDebug("updateState id=${remark.id} " + this + " ")
    }

    /**
     * Returns 0 when handled, -1 when a transcoding notice matched no remark, and 1 when the
     * message was not recognised.
     */
    fun execPush(
        raw: String,
        json: JSONObject,
    ): Int {
        val state = handleTranscoding(json)
        if (state < 1) {
            logDebug("execPush transcoding $state raw=$raw")
            return state
        }
        val action = parseRemarkAction(raw)
        if (action != null) {
            logDebug("execPush $action  raw=$raw")
            if (action.isActionTwo) {
                removeRemark(action.remark)
            } else {
                // own remarks with weight 100 or 110 are not added from a push
                if (action.remark.isMy() && action.remark.getWeight() == 100) {
                } else if (action.remark.isMy() && action.remark.getWeight() == 110) {
                } else {
                    addOrModify(action.remark)
                }

            }
            // Still 0 when an own remark was skipped above.
            return 0
        }
        return 1
    }

    @Keep
    data class RemarkPushBean(
        val type: String,
        val payload: PayloadBean,
    )

    @Keep
    data class PayloadBean(
        val type: String,
        val uid: Long,
        @SerializedName("chapter_id")
        val chapterId: Long,
        @SerializedName("point")
        val remark: Remark?,
    )

    companion object {
        /**
         * Writes to both logcat and SdLogUtils under the same tag.
         */
        fun logDebug(s: String) {
            Log.d("RemarkPush", s)
            SdLogUtils.d("RemarkPush", s)
        }
    }
}
