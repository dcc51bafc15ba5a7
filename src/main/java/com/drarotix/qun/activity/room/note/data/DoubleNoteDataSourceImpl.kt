/*
 * Supplies the notes list for a lesson from a local remarks list, the segment data source and
 * pushes. On construction it registers for pushes and observes the segment state; when that value
 * becomes 10, it reloads the notes in the background and replaces remarks on the UI thread.
 * RemarkPushManager edits the same remarks list, so push updates and reloads share one list.
 * getRemarkList builds a new list on each call, choosing its source by mode. Pushes keep arriving
 * until unregisterPush runs, which also happens on a push that arrives after the activity starts
 * finishing.
 */
package com.drarotix.qun.activity.room.note.data

import androidx.lifecycle.Observer
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.IJumpSegment
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.note.utils.RemarkPushManager
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.point.data.fromFragment
import com.drarotix.qun.engine.push.PushDataMgr
import org.json.JSONObject

class DoubleNoteDataSourceImpl(
    private val fragment: BaseFragment,
    private val callback: NoteDataContract.ICallback
) : NoteDataContract.IDoubleDataSource {
    //外部一些监听
    interface DataSourceExt

    /**
     * The default 21 falls into the else branch of getRemarkList.
     */
    private var mode = 21

    //导出开关
    private var exportEnabled = false

    /**
     * Shared by reference with RemarkPushManager, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private val remarks = arrayListOf<PositionMs>()

    //外部一些监听
    private var dataSourceExt: DataSourceExt? = null


    //备注的推送处理类
    private val remarkPushManager: RemarkPushManager = RemarkPushManager(remarks, fragment)

    init {
        //注册推送监听
        PushDataMgr.addLiveShowListener(this)
        //----处理segment的状态
        fragment.fromFragment()?.stateLiveData?.observe(fragment.viewLifecycleOwner, Observer {
            if (it == 10) {
                loadData()
            }
        })
    }

    //查询备注列表
    private fun loadExportList(segmentSource: SegmentDataSourceImpl): List<PositionMs> {
        val response = segmentSource.pointListResponse
        // True only when enableExport is 1; a null response gives false.
        exportEnabled = response?.enableExport == 1
        return segmentSource.getNotes(4)
    }

    //加载数据
    fun loadData() {
        // If the fragment or its activity is gone by the time the query ends, remarks are left
        // unchanged.
        fragment.fromFragment()?.executeInBackground {
            // 查询完毕->切换到主线程，更新列表
            val list = loadExportList(fragment.fromFragment() ?: return@executeInBackground)
            fragment.activity?.runOnUiThread {
                replaceRemarks(list)
            }
        }
    }

    //刷新备注列表
    private fun replaceRemarks(list: List<PositionMs>) {
        remarks.clear()
        remarks.addAll(list)
        callback.onDataChanged()
    }

    //分段加载
    fun refreshSegment() {
        fragment.fromFragment()?.requestList()
    }

    //处理推送
    override fun onPushMessage(raw: String, json: JSONObject) {
        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            unregisterPush()
            return
        }

        val result = remarkPushManager.execPush(raw, json)
        when (result) {
            -1 -> {
                //刷新分段
                refreshSegment()
            }

            0 -> {
                activity.runOnUiThread {
                    //更新界面
                    callback.onDataChanged()
                }
            }

            //其它不作任何处理
            else -> {}
        }
    }

    /**
     * Matches by converted position and returns only an undeleted item that is a remark.
     */
    private fun findRemark(msec: Long): Remark? {
        val livePosition = toLocalPosition(msec)
        return remarks.find {
            it is Remark && it.isSame(livePosition) && !it.isDeleted && it.isRemark()
        } as? Remark
    }

    override fun onRawPush(raw: String, json: JSONObject) {

    }

    /**
     * Falls back to msec unchanged when there is no live position.
     */
    private fun toLocalPosition(msec: Long): Long = fragment.getLivePosition()?.toLivePosition(msec)
        ?: msec

    override fun getRemarkList(): ArrayList<PositionMs> {
        val list = arrayListOf<PositionMs>()
        val notes = when (mode) {
            20 -> {
                remarks
            }

            10 -> {
                fragment.fromFragment()?.getNotes(2)
            }

            else -> {
                fragment.fromFragment()?.getNotes(1)
            }
        } ?: arrayListOf()

        if (mode != 10) {
            list.addAll(notes)
            return list
        }

        // In mode 10 with no finish action, every note is returned unfiltered.
        val finish = fragment.fromFragment()?.finishAction ?: let {
            list.addAll(notes)
            return list
        }
        notes.forEach {
            // Strict comparison: with finish at 60000 and notes at 30000, 60000 and 90000, only
            // 30000 is kept.
            if (it.get() < finish.positionMs) {
                list.add(it)
            }
        }
        //主播才添加下课点
        if (getModel().isMaster) {
            list.add(finish)
        }
        return list
    }

    override fun getModel(): EnterClassModel {
        // A default model is returned when none is found, so callers never get null.
        return fragment.getLiveModel() ?: EnterClassModel()
    }

    /**
     * Does not notify; the new mode applies on the next getRemarkList call.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    //导出数据源
    fun getExportList(): ArrayList<IJumpSegment> {
        return ArrayList<IJumpSegment>(NoteUtils.filterJumpStartRemarks(remarks))
    }

    fun unregisterPush() {
        PushDataMgr.removeLiveShowListener(this)
    }

    fun setDataSourceExt(dataSourceExt: DataSourceExt?) {
        this.dataSourceExt = dataSourceExt
    }

    fun isRemarksEmpty(): Boolean {
        return remarks.isEmpty()
    }

    //当前时间段是否有备注
    fun isDuplicateRemark(id: Long, msec: Long): Boolean {
        val remark = findRemark(msec)
        //有备注 && 不是同一个
        return remark != null && remark.id != id
    }
}
