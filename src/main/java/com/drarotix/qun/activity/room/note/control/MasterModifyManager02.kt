/*
 * Edits the time points of a replay. showEditMenu offers two actions on a selected item: delete
 * via showActionDialog, or move via pickProgress and SelectProgressDialog. A move is applied
 * through dispatchPointAction, which validates the target time against the activity's segment data
 * and then sends a save request. A delete goes to the server or, for a Remark, to the
 * MasterModifyManager. Every request uses mListener, whose success only asks the IDataSource to
 * reload. Requests return silently unless the activity implements IGetLiveModel, and saves also
 * need IGetLivePosition.
 */
package com.drarotix.qun.activity.room.note.control

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.Handout
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.PointId
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

class MasterModifyManager02(
    val dataSource: IDataSource,
    private val manager: MasterModifyManager?,
) {
    /**
     * Holds the item passed to showProgressPicker; nothing here clears it.
     */
    var selectedAny: Any? = null
    /**
     * Set by updateRemarkLocal to the list's own instance whose id matches the remark being
     * deleted.
     */
    private var selectedRemark: Remark? = null

    fun showEditMenu(ac: BaseActivity, any: Any) {
        MyAlertDialog.Builder(ac)
            .setItems(R.array.array_8_9_scxgsj) { dialog, item ->
                when (item) {
                    0 -> {
                        // Only PointId items can be deleted; for any other item this choice just
                        // closes the menu.
                        if (any is PointId) {
                            showActionDialog(ac, any)
                        }
                    }

                    1 -> {
                        pickProgress(ac, any)
                    }
                }
                // The menu closes after either choice.
                dialog?.dismiss()
            }
            .create()
            .show()
    }

    private fun pickProgress(ac: BaseActivity, any: Any) {
        // Returns silently unless the activity exposes a media controller; a missing controller
        // gives a total of 0.
        if (ac !is IGetMediaController) return
        val mediaController: IMediaController? = ac.getPlayController()
        val totalTime = mediaController?.duration ?: 0L
        showProgressPicker(ac, any, totalTime)
    }

    private fun showActionDialog(ac: BaseActivity, id: PointId) {
        // The confirmation text differs for FinishAction points.
        val msgId = if (id is FinishAction) {
            R.string.XNW_QuickLogActivity_16
        } else {
            R.string.XNW_QuickLogActivity_6
        }
        val dialog = MyAlertDialog.Builder(ac)
            .setMessage(msgId)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                if (id is Remark) {
                    updateRemarkLocal(id)
                } else {
                    deleteRemark(ac, id.pointId)
                }
            }
            .setNegativeButton(R.string.str_cancel, null)
            .create()
        dialog.show()
    }

    private fun showProgressPicker(ac: BaseActivity, any: Any, totalTime: Long) {
        selectedAny = any
        // The picker starts at the item's own time if it has one, else at 0.
        val positionMs = if (any is PositionMs) any.get() else 0L
        SelectProgressDialog.newInstance(positionMs, totalTime).show(ac.supportFragmentManager, "Edit")
    }

    private fun updateRemarkLocal(remark: Remark) {
        val list = dataSource.points
        val size = list?.size ?: 0
        // Scans the whole list, so with duplicate ids the last match wins; a null list counts as
        // empty.
        for (i in 0 until size) {
            val p = list?.get(i)
            if (p is Remark && p.id == remark.id) {
                selectedRemark = p
            }
        }
        // If manager is null nothing is deleted, though selectedRemark is still set.
        manager?.deleteRemark(remark)
    }

    private fun saveRemarkMsec(ac: BaseActivity, positionMs: Long) {
        if (ac !is IGetLiveModel) return
        val model = ac.getModel()
        if (ac !is IGetLivePosition) return
        val live = ac.getLivePositionProvider()
        // Creates a new point at positionMs, with no id sent, unlike updateRemarkTime, which sends
        // the id of an existing remark.
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", model.chapterId)
        builder.addInt("type", 6)
        if (live != null) {
            // With a provider the time is converted to the live time base; otherwise the player
            // time is sent as is.
            builder.addLong("msec", live.toLivePosition(positionMs))
        } else {
            builder.addLong("msec", positionMs)
        }
        ApiWorkflow.request(ac, builder, mListener, false)
    }

    /**
     * 删除评论
     */
    fun deleteRemark(ac: BaseActivity, remarkId: Long) {
        if (ac !is IGetLiveModel) return
        val model = ac.getModel()
        val builder = ApiEnqueue.Builder("/v2/course/video/remark/del")
        builder.addLong("chapter_id", model.chapterId)
        builder.addLong("id", remarkId)
        ApiWorkflow.request(ac, builder, mListener, false)
    }

    /**
     * 同一时间只能有一个环节　务必处理本点　但非本点的可以改
     */
    fun dispatchPointAction(activity: BaseActivity?, positionMs: Long, any: Any) {
        // Checks run in order. No item except a FinishAction may go after the finish action,
        // nothing may land on an existing remark, and a Handout may not share a time with another
        // handout. Remarks and handouts are then moved by id, and a FinishAction is created only
        // after the boundary checks. Any other item ends with no request and no message.
        if (activity !is IGetPointsLiveData) return
        val segmentDataSource: SegmentDataSourceImpl = activity.getSegmentDataSource() ?: return
        var destroyPt = false
        if (any !is FinishAction) {
            if (segmentDataSource.isAfterFinishAction(positionMs)) {
                showUnknownError()
                return
            }
        } else {
            // destroyPt marks a FinishAction, which skips the after-finish check but must still
            // pass checkSegmentBoundary.
            destroyPt = true
        }
        if (segmentDataSource.containsRemarkAt(positionMs)) {
            showOverlapError()
            return
        }
        if (any is Handout) {
            if (segmentDataSource.containsHandoutAt(positionMs)) {
                showEmptyError() // 任务单和讲义不能同一时间位置
            } else {
                updateRemarkTime(activity, any.id, 0, positionMs)
            }
        } else if (any is Remark) {
            updateRemarkTime(activity, any.id, 0, positionMs)
        } else {
            if (destroyPt) {
                if (!checkSegmentBoundary(segmentDataSource, positionMs)) {
                    saveRemarkMsec(activity, positionMs)
                }
            }
        }
    }

    /**
     * Returns true when the position is rejected, after showing the matching toast. For example, 0
     * is rejected with the start error, and any existing point after positionMs rejects it with
     * the last error.
     */
    private fun checkSegmentBoundary(segmentDataSource: SegmentDataSourceImpl, positionMs: Long): Boolean {
        if (positionMs == 0L) {
            showStartError()
            return true
        }
        if (segmentDataSource.containsRemarkAt(positionMs)) {
            showEndError()
            return true
        }
        if (segmentDataSource.isExistPointAfterPositionMs(positionMs)) {
            showUnknownError()
            return true
        }
        return false
    }

    private fun showOverlapError() {
        ToastUtil.showDebugToast(Xnw.getInstance().getString(R.string.str_8_9_yyddqjct))
    }

    private fun showEmptyError() {
        ToastUtil.showDebugToast(Xnw.getInstance().getString(R.string.str_9_1_jysjct))
    }

    private fun showStartError() {
        ToastUtil.showDebugToast(Xnw.getInstance().getString(R.string.str_9_4_jsdbxdykssj))
    }

    private fun showEndError() {
        ToastUtil.showDebugToast(Xnw.getInstance().getString(R.string.str_9_4_jsdbnztgqj))
    }

    private fun showUnknownError() {
        ToastUtil.showDebugToast(Xnw.getInstance().getString(R.string.str_9_4_jsdzhbnydd))
    }

    /**
     * 保存评论
     */
    private fun updateRemarkTime(activity: BaseActivity, remarkId: Long, examId: Long, msec: Long) {
        if (activity !is IGetLiveModel) return
        val model = activity.getModel()
        if (activity !is IGetLivePosition) return
        val live = activity.getLivePositionProvider()
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", model.chapterId)
        builder.addLong("id", remarkId)
        if (live != null) {
            builder.addLong("msec", live.toLivePosition(msec))
        } else {
            builder.addLong("msec", msec)
        }
        // exam_id is sent only for positive ids; 0 leaves it out of the request.
        if (examId > 0) {
            builder.addLong("exam_id", examId)
        }
        ApiWorkflow.request(activity, builder, mListener, false)
    }

    private val mListener: BaseOnApiModelListener<ApiResponse> = object : BaseOnApiModelListener<ApiResponse>() {
        // Only success is handled here; errors fall back to the base listener's behaviour.
        override fun onSuccess(response: ApiResponse) {
            dataSource.onDataChanged()
        }
    }

    interface IDataSource {
        /**
         * May be null; updateRemarkLocal then finds no match.
         */
        val points: ArrayList<PositionMs>?
        fun onDataChanged()
    }
}
