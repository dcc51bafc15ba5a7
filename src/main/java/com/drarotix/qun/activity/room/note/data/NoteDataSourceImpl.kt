/*
 * Keeps the fragment's remark list in step with the activity's segment data source and with live
 * pushes. A reload runs on the segment source's background executor and collects either all
 * playable remarks or only the upload list. It then replaces remarks on the UI thread, syncs the
 * add-note helper and notifies the callback. Pushes go through a RemarkPushManager that holds this
 * same remarks list: a result of -1 refetches the segment list, and 0 only notifies. The push
 * listener is added on construction and stays until unregisterPush runs, which also happens on the
 * first push after the activity starts finishing.
 */
package com.drarotix.qun.activity.room.note.data

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.note.utils.RemarkPushManager
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.engine.push.PushDataMgr
import org.json.JSONObject

class NoteDataSourceImpl(
    private val fragment: BaseFragment,
    private val callback: NoteDataContract.ICallback
) : NoteDataContract.IDataSource {

    /**
     * When true, a reload takes getPlayableRemarks() instead of getUploadRemarkList(); set it
     * before requestReload so the next load uses it.
     */
    private var useAllPoints = false

    /** 当前显示的 remark 列表 */
    private val remarks = ArrayList<PositionMs>()

    /** 处理 remark 推送 */
    private val pushManager = RemarkPushManager(getRemarks(), fragment)

    init {
        // Every instance registers with PushDataMgr here and stays registered until unregisterPush
        // is called.
        PushDataMgr.addLiveShowListener(this)
    }

    /**
     * Looked up afresh on each access; null when the fragment has no activity or the activity is
     * not IGetPointsLiveData, and then reload, bind and restore do nothing.
     */
    private val segmentDataSource: SegmentDataSourceImpl?
        get() {
            val requireActivity = fragment.activity ?: return null
            return if (requireActivity is IGetPointsLiveData) {
                requireActivity.getSegmentDataSource()
            } else null
        }

    fun getRemarks() = remarks

    /**
     * 监听分段数据状态，值为 10 时 requestReload；并将 showMode 设为 10
     */
    fun bindShowModeLiveData() {
        // Uses the view lifecycle owner, so this may only be called once the fragment's view
        // exists; state 10 starts a background reload.
        segmentDataSource?.stateLiveData?.observe(fragment.viewLifecycleOwner) {
            if (it == 10) requestReload()
        }
        fragment.activity?.let { it.showModeLiveData?.setMode(10) }
    }

    fun collectRemarks(sds: SegmentDataSourceImpl): ArrayList<PositionMs> {
        // Builds a new list on each call, so the background thread never touches remarks itself.
        return ArrayList<PositionMs>().apply {
            if (useAllPoints) {
                addAll(sds.getPlayableRemarks())
            } else {
                addAll(sds.getUploadRemarkList())
            }
        }
    }

    /** 取消推送监听 */
    fun unregisterPush() {
        PushDataMgr.removeLiveShowListener(this)
    }

    fun reloadSegment() {
        segmentDataSource?.requestList()
    }

    fun setUseAllPoints(useAllPoints: Boolean) {
        this.useAllPoints = useAllPoints
    }

    fun requestReload() {
        segmentDataSource?.executeInBackground { loadRemarks() }
    }

    private fun loadRemarks() {
        // Runs on the background executor of the same data source; the fragment may have detached
        // meanwhile, in which case there is nothing to load.
        val sds = segmentDataSource ?: return
        val list = collectRemarks(sds)
        // Only the UI thread writes remarks; if the activity is gone by now, the loaded list is
        // dropped.
        fragment.activity?.runOnUiThread { applyRemarks(list) }
    }

    private fun applyRemarks(list: ArrayList<PositionMs>) {
        // 同步给 AddNoteHelper
        fragment.findAddNoteHelper()?.updateShowList(list)
        // Items are copied into the existing list rather than swapping the list, so pushManager,
        // which holds this list, keeps seeing the current remarks.
        remarks.clear()
        remarks.addAll(list)
        // 通知数据已变化
        callback.onDataChanged()
    }

    /** 恢复后若 remarks 为空则 requestReload */
    fun restoreRemarks(): Boolean {
        // Returns false when there is no segment source or it has no JSON cache; only with a cache
        // does an empty list trigger a reload.
        val ok = segmentDataSource?.getJsonCache() != null
        if (ok && getRemarks().isEmpty()) requestReload()
        return ok
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    override fun onPushMessage(raw: String, json: JSONObject) {
        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            unregisterPush()
            return
        }
        // Any other result of execPush leaves the list and the callback untouched.
        when (pushManager.execPush(raw, json)) {
            -1 -> reloadSegment()
            0 -> activity.runOnUiThread { callback.onDataChanged() }
        }
    }

}
