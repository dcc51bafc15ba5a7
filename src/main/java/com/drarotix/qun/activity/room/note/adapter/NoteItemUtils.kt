/*
 * Builds the time label and thumbnail URL shown for a Remark note. formatPositionLabel picks the
 * remark's previewMs or positionMs according to the hosting activity, its live model and the data
 * source. It then formats that value and adds a pre-lesson prefix for negative offsets. formatTime
 * makes the same call without a data source.
 */
package com.drarotix.qun.activity.room.note.adapter

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getVideoBean
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlActivity
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.T
import kotlin.math.abs

object NoteItemUtils {

    fun formatTime(context: Context, remark: Remark?): String {
        return formatPositionLabel(context, remark, null)
    }

    fun formatPositionLabel(context: Context, remark: Remark?, source: NoteAdapterDataSource?): String {
        var result = ""
        // An empty string is returned when remark is null or when the context does not unwrap to
        // an activity.
        remark ?: return result
        val act = BaseActivityUtils.unwrapActivity(context) ?: return result
        // positionMs is kept only for a double course shown neither in landscape nor in
        // RemoteControlActivity, or for a master in show mode twenty or twenty-one; every other
        // case uses previewMs.
        var offset = remark.positionMs
        var isDouble = false
        var model: EnterClassModel? = null
        if (act is IGetLiveModel) {
            model = act.getModel()
            isDouble = model.isDoubleCourse()
        }

        //双师课横屏、遥控页或数据源横屏时使用预览时间
        if ((isDouble && act is BaseActivity && act.isLandScape) || act is RemoteControlActivity || source?.isLandScape == true) {
            offset = remark.previewMs
        } else if (!isDouble) {
            offset = remark.previewMs
        }
        // Runs after the landscape check, so it overrides that check. A null model, as when the
        // activity is not IGetLiveModel, skips this step.
        if (act is ShowModeLiveData.IGetLiveData && model != null && model.isMaster) {
            val showLiveData = act.getShowModeLiveData()
            if ((showLiveData?.isModeTwenty == true) || (showLiveData?.isModeTwentyOne == true)) {
                offset = remark.positionMs
            }
        }
        // A negative offset means the time falls before the lesson. The label gets the pre-lesson
        // prefix and the absolute offset.
        if (offset < 0) {
            result = act.getString(R.string.pre_lesson)
            offset = abs(offset)
        }
        // Example: a previewMs of -90000 gives the pre-lesson text followed by the formatted 90000
        // ms.
        val timeStr = MediaUtil.formatDurationRounded(offset, true)
        result = if (T.isNotEmpty(result)) {
            "$result$timeStr"
        } else {
            timeStr
        }
        return result
    }

    /**
     * Returns null when remark is null or has no video bean; otherwise it returns the video's show
     * thumbnail.
     */
    fun getThumbUrl(remark: Remark?): String? {
        var thumbUrl: String? = null
        if (remark != null) {
            val video = remark.getVideoBean()
            if (video != null) {
                thumbUrl = video.getShowThumb()
            }
        }
        return thumbUrl
    }
}
