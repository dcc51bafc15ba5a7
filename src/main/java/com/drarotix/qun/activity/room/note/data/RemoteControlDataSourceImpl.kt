/*
 * Double-point counterpart of the note data source, holding its activity through a WeakReference
 * so the activity can still be collected. Construction registers for pushes. If a segment source
 * already exists, it is observed so that state 10 starts a background reload. That reload copies
 * doublePoints and swaps them into remarks on the UI thread. Pushes pass through a
 * RemarkPushManager sharing remarks: -1 refetches the segment list, and 0 notifies the callback.
 * getRemarkList reads notes straight from the segment source, not from remarks.
 */
package com.drarotix.qun.activity.room.note.data

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.cases.isCaseActivity
import com.drarotix.qun.activity.room.note.utils.RemarkPushManager
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.engine.push.PushDataMgr
import java.lang.ref.WeakReference
import org.json.JSONObject

class RemoteControlDataSourceImpl(
    activity: BaseActivity,
    private val callback: NoteDataContract.ICallback
) : NoteDataContract.IDoubleDataSource {

    /**
     * Every use goes through activityRef.get(); once the activity is collected, reloads and pushes
     * do nothing and getModel returns a default.
     */
    private val activityRef = WeakReference(activity)
    private val remarks = ArrayList<PositionMs>()
    private val pushManager = RemarkPushManager(remarks, activity)

    init {
        PushDataMgr.addLiveShowListener(this)
        // Observed with the activity's lifecycle, and only if the segment source exists at
        // construction; a source that appears later is never observed.
        segmentDataSource?.stateLiveData?.observe(activity) {
            if (it == 10) requestReload()
        }
    }

    private val segmentDataSource: SegmentDataSourceImpl?
        get() = (activityRef.get() as? IGetPointsLiveData)?.getSegmentDataSource()

    private fun collectRemarks(sds: SegmentDataSourceImpl): ArrayList<PositionMs> {
        // Snapshot of doublePoints taken on the background thread before being handed to the UI
        // thread.
        return ArrayList<PositionMs>(sds.doublePoints)
    }

    private fun loadRemarks() {
        val sds = segmentDataSource ?: return
        val list = collectRemarks(sds)
        activityRef.get()?.runOnUiThread { applyRemarks(list) }
    }

    private fun applyRemarks(list: ArrayList<PositionMs>) {
        remarks.clear()
        remarks.addAll(list)
        notifyChanged()
    }

    override fun getRemarkList(): ArrayList<PositionMs> {
        return ArrayList<PositionMs>().apply {
            // Case activities ask for getNotes(2), others getNotes(6); a missing activity or
            // source yields an empty list, and each call returns a new list.
            val list = activityRef.get()
                ?.let {
                    if (it.isCaseActivity()) {
                        segmentDataSource?.getNotes(2)
                    } else segmentDataSource?.getNotes(6)
                }
            addAll(list ?: emptyList())
        }
    }

    override fun getModel(): EnterClassModel {
        // Falls back to a new EnterClassModel when the activity is gone or getLiveModel gives
        // null, so callers never receive null.
        activityRef.get()?.let { getLiveModel(it) }?.let {
            return it
        }
        return EnterClassModel()
    }

    fun unregisterPush() {
        PushDataMgr.removeLiveShowListener(this)
    }

    fun reloadSegment() {
        segmentDataSource?.requestList()
    }

    fun requestReload() {
        segmentDataSource?.executeInBackground { loadRemarks() }
    }

    private fun notifyChanged() {
        callback.onDataChanged()
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    override fun onPushMessage(raw: String, json: JSONObject) {
        val activity = activityRef.get() ?: return
        // A finishing activity unregisters on its first push, so the listener does not outlive it.
        if (activity.isFinishing) {
            unregisterPush()
            return
        }
        when (pushManager.execPush(raw, json)) {
            -1 -> reloadSegment()
            0 -> activity.runOnUiThread { notifyChanged() }
        }
    }
}
