/*
 * Drives the middle note list. start lazily creates a data source wired to a callback, and each
 * data change pushes the source, an empty flag and a redraw to the middle view, which is found
 * through the attached global view. Upload progress redraws the list when the uploaded remark is
 * present. Sharing posts a remark with ids from the global entity, and a click opens the remark's
 * first video attachment.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.note.data.RemoteControlDataSourceImpl
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.video.VideoPlayActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

/**
 * 遥控笔记 Middle Presenter 实现
 */
class RCFMiddlePresenterImpl(
    activity: BaseActivity,
    val globalPresenter: RCFContract.IGlobalPresenter?
) : RCFBasePresenterImpl(activity), RCFContract.IMiddlePresenter {

    private var dataSource: RemoteControlDataSourceImpl? = null

    /**
     * Sets the source again on every change, then marks the list empty when the remark list is
     * null or has no items. All view calls are skipped if no middle view is found.
     */
    private val mCallback = object : NoteDataContract.ICallback {
        override fun onDataChanged() {
            val middleView = findMiddleView()
            middleView?.setDataSource(dataSource)
            // 更新 empty state
            val isEmpty = dataSource?.getRemarkList().isNullOrEmpty()
            middleView?.updateEmptyState(isEmpty, true)
            middleView?.notifyDataChanged()
        }
    }

    private fun findMiddleView(): RCFContract.IMiddleView? {
        // Returns null when no view is attached or the attached view is not a global view. The
        // entry at key 2 must be an IMiddleView, which is how RCFGlobalViewImpl registers it.
        val globalView = view?.let { it as? RCFContract.IGlobalView }
        return globalView?.getView(2) as RCFContract.IMiddleView?
    }

    override fun start() {
        // 初始化数据源并加载数据
        if (dataSource == null) {
            // Created once per presenter, so repeated start calls reuse the source and only reload
            // its segment.
            dataSource = RemoteControlDataSourceImpl(activity, mCallback)
        }
        dataSource?.reloadSegment()
    }

    override fun onUploadProgress(progress: UploadRequestBean) {
        // 上传进度回调，id相同时刷新列表
        if (progress.state == 3) {
            // 刷新指定 remark
            refreshRemark(progress.id)
        }
    }

    private fun refreshRemark(remarkId: Long) {
        // 列表中存在该 remark 时刷新视图
        val list = dataSource?.getRemarkList()
        list?.let {
            // Scans from the end and stops at the first match; the whole list is redrawn rather
            // than a single row.
            for (i in it.size - 1 downTo 0) {
                val item = it[i]
                if (item is Remark && remarkId == item.id) {
                    val middleView = findMiddleView()
                    middleView?.notifyDataChanged()
                    break
                }
            }
        }
    }

    override fun onSharePoint(progress: PositionMs) {
        // 分享点调用接口
        sharePoint(progress)
    }

    private val onShareListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
        }

        override fun onFailedInUiThread(obj: JSONObject?, code: Int, msg: String?) {
        }
    }

    private fun sharePoint(progress: PositionMs) {
        val ele = progress
        if (globalPresenter != null && ele is Remark) {
            val item = ele as Remark
            val builder = ApiEnqueue.Builder("/v1/live/share_point")
            // Missing ids fall back to 0, and an empty content type is sent as an empty string.
            builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
            builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
            builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
            builder.addLong("id", item.id)
            builder.addString("content_type", if (ValueUtil.isNotEmpty(item.contentType)) item.contentType else "")
            ApiWorkflow.request(activity, builder, onShareListener, false)
        }
    }

    override fun onPositionClick(progress: PositionMs) {
        // 位置点击可进行播放视频
        val ele = progress as? Remark ?: return
        val remark = ele.remark ?: return
        if (ValueUtil.isNonEmptyArrayList(remark.list)) {
            // 只处理第一个视频
            for (item in remark.list!!) {
                if (item.type == "video") {
                    val url = item.video?.url
                    val originId = item.video?.fileId
                    // A video with neither a url nor a file id is not opened, yet the loop still
                    // ends at that first video item.
                    if (ValueUtil.isNotEmpty(url) || ValueUtil.isNotEmpty(originId)) {
                        VideoPlayActivity.startWithBean(activity, item.video!!)
                    }
                    break
                }
            }
        }
    }
}
