/*
 * Prepares lesson note remarks for playback and editing. It links jump segments by resolving each
 * remark's end time and start id, and fills in preview times with earlier jump lengths removed. It
 * drops points hidden inside jump segments or contained in other remarks, and feeds the remaining
 * times into a seek bar data source by point type. It also attaches exam items parsed from JSON,
 * and builds edit models and picture viewer input from remarks. The object holds no fields; every
 * helper mutates or filters the Remark and PositionMs objects passed in.
 */
package com.drarotix.qun.activity.room.note.utils

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils
import com.drarotix.qun.activity.room.model.ExamItemBean
import com.drarotix.qun.activity.room.model.IJumpSegment
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.model.getVideoUrl
import com.drarotix.qun.activity.room.model.isJumpEndOnly
import com.drarotix.qun.activity.room.model.isJumpStartOnly
import com.drarotix.qun.activity.room.note.NotePictureActivity
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.edit.buildExamEditList
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.activity.room.star.util.StarChangeUtils
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONArray

object NoteUtils {
     /**
      * Mode 3 is used for the double layout and 1 otherwise; remarks whose remark data is null are
      * skipped.
      */
     fun setImageModes(list: List<Remark>, isDouble: Boolean) {
        val mode = 1.let {
            if (isDouble) 3 else it
        }
        list.forEach {
            it.remark?.imageMode = mode
        }
    }

    /**
     * Pairs each remark with the JSON object at the same index, so nothing is attached unless both
     * have the same length. Each datum of type question becomes an ExamItemBean on the item at the
     * same index in the remark's own datum list.
     */
    fun buildExamList(context: Context?, list: ArrayList<Remark>, array: JSONArray?) {
        if (T.isNonEmptyArrayList(list) &&
                T.isNonEmptyJsonArray(array)) {
            if (array != null && list.size == array.length()) {
                var questionIndex = 1
                (0 until list.size).forEach {
                    val remark = list[it]
                    val json = array.optJSONObject(it)
                    val array = json?.optJSONObject("remark")?.optJSONArray("datum_list")
                    array?.let { datumList ->
                        if (array.length() > 0) {
                            (0 until datumList.length()).forEach(action = {
                                val optJSONObject = array.optJSONObject(it)
                                if (optJSONObject.optString("type") == "question") {
                                    val extraParam = LiveChatUtils.ExtraParam(context)
                                    extraParam.checkShow = true
                                    // The counter runs across all remarks rather than per remark,
                                    // and questionNum is overwritten for every question, so a
                                    // remark keeps the number of its last one: remarks with 2 and
                                    // then 1 questions get 2 and 3.
                                    remark.questionNum = questionIndex
                                    questionIndex++
                                    val mid = SJ.getLong(optJSONObject, "mid")
                                    val questionJson = optJSONObject.optJSONObject("question")
                                    val question = SJ.getJSONObject(questionJson, "question")
                                    val id = SJ.getInt(question, "id")
                                    val title = SJ.optString(question, "title")
                                    val type = SJ.getInt(question, "type")
                                    val examItemBean = ExamItemBean(id, mid, title, type)
                                    remark.remark?.list?.let { datumItemList ->
                                        datumItemList[it]?.let {
                                            it.exam = examItemBean
                                        }
                                    }
                                }
                            })
                        }
                    }

                }

            }
        }
    }

     /**
      * Each end point is looked up by pointId among all entries, so the full list must be passed.
      */
     fun resolveEndPoints(list:ArrayList<Remark>){
        list.forEach { remark1:Remark ->
            resolveEndMs(remark1,list)
        }
    }

     /**
      * Each previewMs is the position minus the lengths of the jump segments before it, as
      * computed by excludeJumpSegments.
      */
     fun fillPreviewMillis(list: List<PositionMs>, jumpFilterList: List<IJumpSegment>) {
        list.forEach {
            it.previewMs = excludeJumpSegments(it.get(), jumpFilterList)
            SegmentDataSourceImpl.logMessage("fillPreviewMillis positionMs=${it.get()} previewMs=${it.previewMs}")
        }
    }

     /**
      * Expects segments ordered by get(), since the loop stops at the first segment not before the
      * position. A segment with negative length, or longer than the time still left, is not
      * subtracted. Example: position 10000 with segments at get() 2000 spanning 2000–5000 and at
      * 6000 spanning 6000–7000 gives 10000 - 3000 - 1000 = 6000. Zero or negative positions come
      * back unchanged.
      */
     private fun excludeJumpSegments(positionMs: Long, list: List<IJumpSegment>): Long {
        if (positionMs <= 0) return positionMs
        var previewMs = positionMs
        for (segment in list) {
            if (positionMs <= segment.get()) break
            val duration = segment.endMs - segment.startMs
            if (duration >= 0 && duration <= previewMs) previewMs -= duration
        }
        return previewMs
    }

    /**
     * Reads the endId values that resolveEndPoints may have reset to 0, so whether that ran first
     * changes which links are found.
     */
    fun resolveStartPoints(list: ArrayList<Remark>){
        list.forEach { remark1 ->
            resolveStartId(remark1,list)
        }
    }

    /**
     * A point is dropped only when it lies strictly between a segment's startMs and endMs; points
     * on a boundary, and a segment compared with itself, are kept. A null segment list returns the
     * input list itself, not a copy.
     */
    fun removePositionsInJumps(list1: List<IJumpSegment>?, list: List<PositionMs>): List<PositionMs> {
        if (list1 == null) return list
        val result = ArrayList<PositionMs>()
        for (point in list) {
            var inJump = false
            for (segment in list1) {
                if (segment.startMs < point.get() && segment != point && point.get() < segment.endMs) {
                    inJump = true
                    break
                }
            }
            if (!inJump) {
                result.add(point)
            }
        }
        return result
    }

    /**
     * Keeps a remark unless another remark, compared by equals, contains both its startMs and its
     * endMs. A null or empty input gives a new empty list.
     */
    fun removeContainedRemarks(list1: ArrayList<Remark>?): List<Remark> {
        val result = ArrayList<Remark>()
        if (list1.isNullOrEmpty()) {
            return result
        }

        for (remark in list1) {
            var isContained = false
            for (other in list1) {
                if (other != remark && other.contain(remark.startMs) && other.contain(remark.endMs)) {
                    isContained = true
                    break
                }
            }
            if (!isContained) {
                result.add(remark)
            }
        }
        return result
    }

     /**
      * Only Remark items with purpose <= 0 are drawn, and only if they are not deleted, not real
      * jump start or end points, and not strictly inside a jump segment. Jump bounds of type 5 are
      * added only in position mode.
      */
     fun fillSeekBarData(dataSource: SeekBarDataSource, list: List<Any?>, list1: List<IJumpSegment>?, usePosition: Boolean) {
        val weightHelper = WeightHelper()
        val normalList = ArrayList<Long>()
        val pauseList = ArrayList<Long>()
        list.forEach {
            when (it) {
                is Remark -> {
                    if (it.purpose <= 0) {
                        // usePosition picks raw media time; otherwise the preview time filled by
                        // fillPreviewMillis is used.
                        val timeMs = if (usePosition) it.positionMs else it.previewMs
                        if (!it.isDeleted && !it.isJumpRealStart() && !it.isJumpRealEnd()) {
                            if (!isInJumpSegmentExclusive(timeMs, list1)) {
                                // Weight is checked before pause, so a weighted pause point goes
                                // only to WeightHelper.
                                if (it.getDatumWeight() > 0) {
                                    weightHelper.bindRemark(timeMs, it)
                                } else if (it.isPause()) {
                                    pauseList.add(timeMs)
                                } else {
                                    normalList.add(timeMs)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Normal and pause lists are passed to setPoints only when non-empty, while type 5 is set
        // even when its list is empty.
        dataSource.clear()
        // point types: 3 normal points, 1 pause points, 5 jump segment bounds
        if (normalList.isNotEmpty()) {
            dataSource.setPoints(3, normalList)
        }
        if (pauseList.isNotEmpty()) {
            dataSource.setPoints(1, pauseList)
        }
        weightHelper.applyTo(dataSource)

        if (usePosition)  {
            val jumpList = ArrayList<Long>()
            list1?.forEach {
                // Segments with endMs <= 0 are left out; each kept segment adds its start and its
                // end as two entries.
                if (!it.isDeleted && it.endMs > 0) {
                    jumpList.add(it.startMs)
                    jumpList.add(it.endMs)
                }
            }
            dataSource.setPoints(5, jumpList)
        }
    }

    /**
     * Long.MIN_VALUE marks a remark with no end point. Because forEach is inline, the return
     * inside it leaves this whole function, so the first remark with a matching pointId wins. The
     * check after the loop is reached only when nothing matched. A deleted or missing target
     * clears endId to 0.
     */
    private fun resolveEndMs(remark: Remark, list: ArrayList<Remark>) {
        // 普通的不用算 endMs
        if (remark.endId <= 0) {
            remark.endMs = Long.MIN_VALUE
            return
        }
        var find = false
        list.forEach { candidate ->
            if (candidate.pointId == remark.endId) {
                if (candidate.isDeleted) {
                    remark.endId = 0
                    remark.endMs = Long.MIN_VALUE
                } else {
                    remark.endMs = candidate.get()
                }
                find = true
                return
            }
        }
        if (!find) {
            remark.endId = 0
            remark.endMs = Long.MIN_VALUE
        }
    }

    /**
     * Only jump ends get a start id: the first non-deleted remark whose endId equals this remark's
     * id. This matches by id, whereas resolveEndMs matches endId against pointId. The return
     * inside forEach exits the function, and with no match startId is reset to 0.
     */
    private fun resolveStartId(remark: Remark, list: ArrayList<Remark>) {
        if (!remark.isJumpEnd()) {
            remark.startId = 0
        } else {
            var find = false
            list.forEach { candidate ->
                if (candidate.endId == remark.id && !candidate.isDeleted) {
                    remark.startId = candidate.id
                    find = true
                    return
                }
            }
            if (!find) {
                remark.startId = 0
            }
        }
    }

    /**
     * Both bounds are exclusive, so a time equal to startMs or endMs is outside; a null list means
     * no segment.
     */
    private fun isInJumpSegmentExclusive(timeMs: Long, list: List<IJumpSegment>?): Boolean {
        list?.let {
            for (segment in list) {
                if (segment.startMs < timeMs && timeMs < segment.endMs) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns non-deleted remarks whose get() lies in [realStartMs, realEndMs], skipping the
     * remark with the given pointId and skipping jump starts. Jump starts are gathered as the loop
     * goes, so a remark is hidden only by non-deleted jump starts earlier in the list.
     */
    fun collectRemarksInRange(
            realStartMs: Long,
            list: ArrayList<Remark>,
            pointId: Long,
            realEndMs: Long
    ): ArrayList<Remark> {
        val result = arrayListOf<Remark>()
        val segments = arrayListOf<Remark>()
        for (remark in list) {
            if (remark.pointId == pointId) {
                continue
            }

            if (remark.isJumpStart()) {
                if (!remark.isDeleted) {
                    segments.add(remark)
                }
            } else {
                val positionMs = remark.get()
                if (realStartMs <= positionMs && positionMs <= realEndMs) {
                    if (!remark.isDeleted && !isInJumpSegment(remark.get(), segments)) {
                        result.add(remark)
                    }
                }
            }
        }
        return result
    }

    /**
     * Start is inclusive and end exclusive, unlike isInJumpSegmentExclusive: a position equal to
     * startMs counts as inside.
     */
    private fun isInJumpSegment(positionMs: Long, list: List<IJumpSegment>?): Boolean {
        list?.let {
            for (segment in list) {
                if (segment.startMs <= positionMs && positionMs < segment.endMs) {
                    return true
                }
            }
        }
        return false
    }

    fun isImageShown(element: Remark, isDouble: Boolean): Boolean {
        if (isDouble && element.hasShownImage()) {
            return true
        }
        if (!isDouble && element.hasShownImageSingle()) {
            return true
        }
        return false
    }

    /**
     * FinishAction keeps only id, time and text, and other non-Remark types get a placeholder with
     * id -1. A remark's video comes from getVideo() or else from a non-empty video URL, and is
     * null for non-video remarks.
     */
    fun toEditPoint(ps: PositionMs): EditPoint {
        when (ps) {
            is FinishAction -> {
                return EditPoint(
                        id = ps.id,
                        mediaMs = ps.positionMs,
                        text = ps.content,
                        weight = -1,
                        isAutoShow = false,
                        isAutoPlay = false,
                        isResUpRemark = false,
                        pauseStatus = false,
                        pauseContent = "",
                        pauseCountDown = "",
                        endId = -1,
                        endMs = -1,
                        isJumpEnd = false,
                        imagePath = "",
                        link = "",
                        videoBean = null,
                        audioBean = null,
                        gameBean = null,
                        examEditBean = null
                )
            }
            is Remark -> {
                val video = if (ps.isVideo()) {
                    ps.getVideo() ?: ps.getVideoUrl()?.let {
                        if (it.isNotEmpty()) {
                            LessonVideoBean(it)
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }

                return EditPoint(
                        id = ps.id,
                        mediaMs = ps.positionMs,
                        text = ps.getContent(),
                        weight = if (ps.isJumpStartOnly() || ps.isJumpEndOnly()) {
                            ps.getDatumWeight()
                        } else {
                            ps.getWeight()
                        },
                        isAutoShow = ps.isAutoDisplay(),
                        isAutoPlay = ps.isAutoPlay(),
                        isResUpRemark = !ps.isShowTextTop(),
                        pauseStatus = ps.isPause(),
                        pauseContent = ps.remark?.pauseContent ?: "",
                        pauseCountDown = ps.remark?.countDownSecond ?: "",
                        endId = ps.endId,
                        endMs = ps.endMs,
                        isJumpEnd = ps.isJumpEnd(),
                        imagePath = ps.getFirstImage()?.toValue() ?: "",
                        link = ps.getLink(),
                        videoBean = video,
                        audioBean = ps.getAudio(),
                        gameBean = ps.getGame(),
                        examEditBean = ps.buildExamEditList()?.let { it[0] }
                )
            }
            else -> {
                return EditPoint(
                        id = -1,
                        mediaMs = -1,
                        text = "",
                        weight = -1,
                        isAutoShow = false,
                        isAutoPlay = false,
                        isResUpRemark = false,
                        pauseStatus = false,
                        pauseContent = "",
                        pauseCountDown = "",
                        endId = -1,
                        endMs = -1,
                        isJumpEnd = false,
                        imagePath = "",
                        link = "",
                        videoBean = null,
                        audioBean = null,
                        gameBean = null,
                        examEditBean = null
                )
            }
        }
    }

    /**
     * Reward types 350 to 352 get the formatted encouragement text with the star value. Any other
     * type shows the dialog with an empty string. The star change, with timeMs, is saved from the
     * callback passed to showStarDialog.
     */
    fun showStarReward(context: Context, starBean: StarBean, timeMs: Long) {
        val star: String = when (starBean.rewardType) {
            350, 351, 352 -> context.getString(R.string.star_encourage_partin).format(starBean.rewardStarValue)
            else -> ""
        }
        AnimationStarUtils.showStarDialog(context, star
         ){
            StarChangeUtils.saveStarChange(starBean, -1, timeMs);
        }
    }

    /**
     * The viewer gets only the remarks that show an image in the current layout. index is the
     * given remark's position, matched by id, in that filtered list; it stays 0 when the remark is
     * absent. The last argument is true for the single layout.
     */
    fun buildPictureInput(
            list: ArrayList<*>,
            isDouble: Boolean,
            remark: Remark,
            showPlay: Boolean,
            position: Int = 0,
    ): NotePictureActivity.Companion.ActivityInput {
        val imageList = filterShownImageRemarks(list, isDouble)

        var index = 0
        val remarks = ArrayList<Remark>().apply {
            imageList.forEach {
                val item = it as Remark
                if (item.id == remark.id) {
                    index = this.size
                }
                add(item)
            }
        }
        return NotePictureActivity.Companion.ActivityInput(
            remarks,
            showPlay,
            index, position, !isDouble
        )
    }

    /**
     * Keeps only Remark elements whose image is shown for the given layout; elements of any other
     * type are dropped.
     */
    private fun filterShownImageRemarks(remarks: List<*>?, isDouble: Boolean): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        if (T.isNonEmptyList(remarks)) {
            remarks!!.forEach {
                if (it is Remark) {
                    if (isImageShown(it, isDouble)) {
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    /**
     * Returns non-deleted jump start remarks in list order, ignoring elements that are not Remark.
     */
    fun filterJumpStartRemarks(list: ArrayList<*>): ArrayList<Remark> {
        val result = arrayListOf<Remark>()
        list.forEach{
            if (it is Remark) {
                if (it.isJumpStart() && !it.isDeleted) {
                    result.add(it)
                }
            }
        }
        return result
    }
}
