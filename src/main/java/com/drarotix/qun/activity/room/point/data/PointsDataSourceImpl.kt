/*
 * Collects a room's points from a segment source reached through the activity, splits them into
 * handout points, pause actions, an optional finish action and remarks, and gives a merged,
 * position-sorted list to the registered callback on the UI thread. In the data path, the
 * constructor observes the source's state, a state of 10 runs applyResponse, and the results are
 * sent to the callback and to AudioBackPresenter2. The jump-result callback and both API listeners
 * call reset, which asks the source to reload, so each of them leads to another pass through
 * onChanged. Jump queries are delegated to JumpPointsDataSourceImpl.
 */
package com.drarotix.qun.activity.room.point.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.IJumpSegment
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.control.MasterModifyManager
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.MultiMediaPlayHelper
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 1)
class PointsDataSourceImpl(
    activity: BaseActivity,
    private val roomId: Long,
    private val livePosition: ILivePosition?,
    owner: LifecycleOwner,
) : PointsDataSource {
    /**
     * Returns the backing list itself, not a copy, and it holds every item of the last response,
     * including deleted and non-remark entries.
     */
    val remarks: ArrayList<Remark> get() = allRemarks
    override val finishAction: FinishAction? get() = _finishAction
    private var pauseCallback: PausePointsDataSourceCallback? = null
    private val jumpPoints: JumpPointsDataSourceImpl
    /**
     * Read once from jumpPoints at construction and not reassigned in this class.
     */
    private var jumpReady: Boolean
    private val playHelper = MultiMediaPlayHelper(RoomPlaySupplier.videoList)
    /**
     * Held weakly, so segmentSource becomes null and adjustPosition falls back to the raw position
     * once the activity is gone.
     */
    private val activityRef = WeakReference(activity)
    private val _pointList = arrayListOf<PositionMs>()
    private val _pauseActions = arrayListOf<PositionMs>()
    /**
     * Ids of pause actions already handed out by getPauseAction; setSkipped keeps the list free of
     * duplicates.
     */
    private val _skippedPointIds = arrayListOf<Long>()
    private val allRemarks = arrayListOf<Remark>()
    private var _finishAction: FinishAction? = null
    private var _callback: PointsDataSourceCallback? = null
    /**
     * On success it refreshes the edit dialog, tells the pause callback, and then reloads the
     * points.
     */
    private val mRequestPauseListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(response: ApiResponse) {
            MasterModifyManager.refreshEditDialog(activity)
            pauseCallback?.onPauseReached()
            reset()
        }
    }
    private val mListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(response: ApiResponse) {
            reset()
        }
    }

    init {
        // Nothing is observed when the activity does not implement IGetPointsLiveData, so the
        // callback never fires.
        segmentSource?.stateLiveData?.observe(owner) { onChanged(it) }
        jumpPoints = JumpPointsDataSourceImpl(activity, roomId)
            .apply {
                setCallback(object : CallbackJumpPoint {
                    override fun onResult(result: Boolean) {
                        reset()
                    }
                })
            }
        jumpReady = jumpPoints.isEnabled
    }

    /**
     * This is resolved again on every access, so it always follows the activity that is currently
     * referenced.
     */
    private val segmentSource get() = activityRef.get()?.fromActivity()
    /**
     * A fresh merged list is built on each read, and the stable sort keeps handouts, then finish,
     * then remarks at equal positions; handouts at 5000 ms, a remark at 2000 ms and a finish at
     * 9000 ms give 2000, 5000, 9000.
     */
    private val list: ArrayList<PositionMs>
        get() {
            val list = arrayListOf<PositionMs>().also { it.addAll(_pointList) }
            val finish = _finishAction
            if (finish != null) list.add(finish)
            list.addAll(remarks)
            if (list.size > 1) list.sortBy { it.get() }
            return list
        }

    override fun reset() {
        // Only a reload is requested here; new data arrives later through onChanged.
        segmentSource?.requestList()
    }

    override fun registerCallback(callback: PointsDataSourceCallback) {
        _callback = callback
    }

    override fun findJumpSegment(ms: Long) = jumpPoints.findJumpSegment(ms)

    override fun containsPosition(ms: Long): Boolean = jumpPoints.containsPosition(ms)

    override fun findRemark(ms: Long): Remark? {
        // The position goes through the activity's live-position mapping before matching, so
        // remark positions are compared in that time base.
        val position = adjustPosition(ms)
        for (item in remarks) {
            if (item.isSame(position)
                && !item.isDeleted
                && item.isRemark()
            ) {
                return item
            }
        }
        return null
    }

    override fun requestJump(jumpPoint: IJumpSegment) {
        jumpPoints.requestJump(jumpPoint)
    }

    /**
     * Every pause is unmarked, so each one can be returned again by getPauseAction.
     */
    override fun release() {
        jumpPoints.clearJumped()
        for (pause in _pauseActions) {
            setSkipped(pause as IPauseAction, false)
        }
    }

    /**
     * The first unskipped pause at ms is returned and marked, so a second call at the same ms
     * returns null until release.
     */
    override fun getPauseAction(ms: Long): IPauseAction? {
        for (pause in _pauseActions) {
            val action = pause as IPauseAction
            if (!isSkipped(action) && action.isSame(ms)) {
                setSkipped(action, true)
                return action
            }
        }
        return null
    }

    fun isSkipped(point: PointId): Boolean {
        val id = point.pointId
        return _skippedPointIds.contains(id)
    }

    fun setSkipped(point: PointId, skipped: Boolean) {
        val id = point.pointId
        if (skipped) {
            if (!isSkipped(point)) {
                _skippedPointIds.add(id)
            }
        } else {
            if (isSkipped(point)) {
                _skippedPointIds.remove(id)
            }
        }
    }

    override fun setCallback(callback: CallbackJumpPoint) {
        jumpPoints.setCallback(callback)
    }

    private fun onChanged(value: Int?) {
        // Any other state value is ignored.
        if (value == 10) {
            val list = applyResponse(segmentSource!!)
            val activity = activityRef.get()
            if (activity != null) {
                // The callback is delivered through runOnUiThread; it is dropped if the activity
                // has been collected.
                activity.runOnUiThread { notifyCallback(list) }
            }
        }
    }

    /**
     * A null response returns an empty list and leaves all earlier state in place. Pause actions
     * must be stored and the finish action set before publishPausePositions, and the returned list
     * reads the updated fields.
     */
    private fun applyResponse(source: SegmentDataSourceImpl): ArrayList<PositionMs> {
        val response = source.pointListResponse ?: return arrayListOf()
        val pauseList = arrayListOf<Remark>()
        for (item in response.infoList) {
            val remark = item as Remark
            val pause = remark.remark
            // A pause must have a remark, be flagged isPause and not be deleted.
            if (pause != null && pause.isPause && !remark.isDeleted) {
                pauseList.add(remark)
            }
        }
        _pointList.clear()
        _pointList.addAll(response.handoutList)
        _pauseActions.clear()
        _pauseActions.addAll(pauseList)
        buildPauseProgress()
        val end = response.endPoint
        // An end point with an id of zero or less means there is no finish action.
        _finishAction = if (end == null || end.id <= 0) null else end
        allRemarks.clear()
        allRemarks.addAll(response.infoList)
        // Assumes the source's point list is an ArrayList of IJumpSegment.
        val segments = source.getPointList() as ArrayList<IJumpSegment>
        jumpPoints.setSegments(segments)
        publishPausePositions()
        return list
    }

    private fun buildPauseProgress() {
        val progressList = arrayListOf<Float>()
        for (pause in _pauseActions) {
            val action = pause as IPauseAction
            if (action.get() < 0) continue
            // Progress is position times 1000 divided by the player's total duration; negative
            // positions are skipped.
            val progress = action.get() * 1000f / playHelper.totalDuration
            progressList.add(progress)
        }
    }

    /**
     * Positions are sent in pause-list order, with the finish position last and no sorting, keyed
     * by roomId.
     */
    private fun publishPausePositions() {
        val positions = arrayListOf<Long>()
        for (pause in _pauseActions) {
            positions.add((pause as IPauseAction).get())
        }
        if (_finishAction != null) {
            positions.add(_finishAction!!.positionMs)
        }
        AudioBackPresenter2.setPointList(roomId, positions)
    }

    private fun notifyCallback(list: ArrayList<PositionMs>) {
        _callback?.onPointsLoaded(list)
    }

    /**
     * When no activity or no live position is available, ms is returned unchanged.
     */
    private fun adjustPosition(ms: Long): Long {
        val activity = activityRef.get()
        if (activity != null) {
            val position = activity.getLivePosition()
            if (position != null) {
                return position.toLivePosition(ms)
            }
        }
        return ms
    }
}
