/*
 * Keeps whiteboard drawing state in one process-wide object: stroke style, the current slice,
 * whether drawing is on, the stroke being edited and every request sent. publishBrush() builds the
 * current stroke and posts it on EventBus. previewDraw() and confirmDraw() post it again for
 * rendering or confirming, and flushDraw() sends it to the server through AddDrawRequest. The host
 * must fill activityRef and modelRef first, since enqueueRequest() drops a draw when either
 * reference is empty. filterDrawObjects() replays the sent requests so that clear and undo cancel
 * earlier strokes.
 */
package com.drarotix.qun.activity.live.live.board

import android.graphics.PointF
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference

object AddDrawManager {

    /**
     * Held weakly, so a destroyed activity or model stops new requests instead of being kept
     * alive.
     */
    var activityRef: WeakReference<BaseActivity?>? = null
    var modelRef: WeakReference<EnterClassModel?>? = null
    var lineColor = "#000000"
    var lineWidth = 9

    /**
     * 当前片段ID
     */
    var sliceId = 0

    /**
     * 当前画板是否可用
     */
    var isDrawEnabled = false

    /**
     * 已提交的绘制请求
     */
    private val pendingRequests = ArrayList<AddDrawRequest>()

    /**
     * 当前正在编辑的绘制
     */
    private var currentDraw: DrawObject? = null

    /**
     * Restores defaults and drops all sent requests; sliceId is left as it is.
     */
    fun reset() {
        activityRef = null
        modelRef = null
        lineColor = "#000000"
        lineWidth = 9
        isDrawEnabled = false
        pendingRequests.clear()
        currentDraw = null
    }


    /**
     * 发送更新画板事件，用于预览当前绘制
     */
    fun previewDraw() {
        if (currentDraw != null) {
            EventBusUtils.post(UpdateDraw(UpdateDraw.UPDATE_RENDER, currentDraw!!))
        }
    }

    /**
     * 发送确认画板事件
     */
    fun confirmDraw() {
        if (currentDraw != null) {
            EventBusUtils.post(UpdateDraw(UpdateDraw.UPDATE_CONFIRM, currentDraw!!))
        }
        // Both confirmDraw and flushDraw clear currentDraw, so if confirmDraw runs first, that
        // stroke is never sent.
        currentDraw = null
    }


    /**
     * 将当前编辑的提交到网络，并加入请求列表
     */
    fun flushDraw() {
        currentDraw?.let { enqueueRequest(it) }
        currentDraw = null
    }


    /**
     * 撤销操作，需要发送事件
     */
    fun undo() {
        // An undo is posted locally and also sent, so it is kept in pendingRequests, where
        // filterDrawObjects replays it.
        if (isDrawEnabled && sliceId != 0) {
            val draw = DrawObject().apply {
                type = "undo"
                slice_id = sliceId
            }
            EventBusUtils.post(UpdateDraw(UpdateDraw.UPDATE_UNDO, draw))
            enqueueRequest(draw)
        }
    }

    /**
     * 根据笔迹点生成DrawObject对象，并将其发送到EventBus上
     */
    fun publishBrush(list: List<PointF>) {
        if (isDrawEnabled && !list.isEmpty()) {
            // With no slice chosen, a debug toast is shown if the activity is still alive, and no
            // stroke is made.
            if (sliceId == 0) {
                //未选择片段时  不让画，
                activityRef?.get()?.let {
                    ToastUtil.showDebugToast(it.getString(R.string.str_qsyjyhzty))
                    return
                }
            } else {
                // Each call replaces the stroke being edited, so an earlier stroke not yet flushed
                // is lost.
                currentDraw = DrawObject().apply {
                    type = "brush"
                    line_color = AddDrawManager.lineColor
                    line_width = lineWidth
                    this.pointList = list
                    slice_id = sliceId
                }
                EventBusUtils.post(UpdateDraw(UpdateDraw.UPDATE_BRUSH, currentDraw!!))
            }
        }
    }

    /**
     * 将绘制提交给网络，并加入请求列表
     */
    private fun enqueueRequest(drawObject: DrawObject) {
        // The request is sent before it is stored; stored requests are only removed by reset().
        activityRef?.get()?.let { activity ->
            modelRef?.get()?.let { model ->
                AddDrawRequest(WeakReference(drawObject)).let {
                    it.send(activity, EnterClassBean(model))
                    pendingRequests.add(it)
                }
            }
        }
    }

    /**
     * 按清除、撤回操作过滤出有效的笔迹
     */
    @JvmStatic
    fun filterDrawObjects(list: List<AddDrawRequest>): List<DrawObject> {
        // Example: brush A, brush B, undo, brush C gives [A, C]; a later clear, then brush D,
        // gives [D]. Requests whose draw was already collected, or whose type is null, are
        // skipped.
        val filtered = ArrayList<DrawObject>()
        for (r in list) {
            r.weakReference.get()?.let { draw ->
                draw.type?.let { type ->
                    when (type) {
                            "clear" -> {  // 清除操作  需要将之前的所有笔迹一笔清除
                                filtered.clear()
                            }
                            "undo" -> {  // 撤回操作  移除最后一笔笔迹
                                if (filtered.size > 0)
                                    filtered.removeAt(filtered.size - 1)
                            }
                        // 笔迹需要加入到列表中
                        "brush", "stoke" -> filtered.add(draw)
                        else -> { }
                    }
                }
            }
        }
        return filtered
    }

    fun hasPendingDraws(): Boolean {
        // Checks the filtered list, so strokes cancelled by undo or clear do not count.
        return T.isNonEmptyList(filterDrawObjects(pendingRequests))
    }


    class UpdateDraw(val type: Int, val drawObject: DrawObject) {
        companion object {
            const val UPDATE_UNDO = 1
            const val UPDATE_RENDER = 0 // 绘制图画
            const val UPDATE_BRUSH = 1
            const val UPDATE_CONFIRM = 2 // 画板确认
        }
    }
}
