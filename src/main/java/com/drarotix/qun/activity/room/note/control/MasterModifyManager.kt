/*
 * Turns long-press actions on a chapter's timeline points (Remark or FinishAction) into server
 * requests. showMenu stores the mode and DataSource, builds menu options from the point's kind,
 * state and mode, and places the popup near the last touch on the list. Edit opens
 * EditNoteDialogFragment, while delete, recover and clear go through confirm dialogs to
 * ApiWorkflow requests whose results go to the caller's listeners. saveEditPoint posts an edited
 * point, and requestListener then queues a media upload through UpdateMediaManager when
 * buildDatumList returned a local file path. The menu actions read the mode field that showMenu
 * sets, so they depend on showMenu having run first for the current point.
 */
package com.drarotix.qun.activity.room.note.control

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.RemarkRole.Companion.isOwnRole101
import com.drarotix.qun.activity.room.note.data.DoubleNoteDataSourceImpl
import com.drarotix.qun.activity.room.note.edit.EditNoteDialogFragment
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.fromFragment
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.menu.PopupMenuArrowView
import com.drarotix.qun.widget.recycle.XnwBaseRecyclerView
import java.io.File
import java.util.Locale
import kotlin.math.max
import me.kareluo.ui.OptionMenu
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

/**
 * 课堂笔记（Remark / FinishAction）增删改与分段逻辑管理器。
 */
class MasterModifyManager(
    private val fragment: BaseFragment,
    private val chapterId: Long,
    private val dismissListener: PopupWindow.OnDismissListener?,
    private val updateListener: OnWorkflowListener,
    private val deleteListener: OnWorkflowListener,
    private val doubleNoteDataSource: DoubleNoteDataSourceImpl? = null
) {
    /**
     * Supplies the list whose last touch-down point positions the popup; showMenu only uses it
     * when the list is an XnwBaseRecyclerView.
     */
    interface DataSource {
        fun getRecyclerView(): RecyclerView?
    }

    /**
     * Called instead of opening the edit dialog when the course is a double course and the current
     * mode is positive.
     */
    interface OnModifyListener {
        fun onModifyRequested()
    }

    /**
     * Popup currently shown; showMenu replaces it after dismissing the old one, and the dismiss
     * callback clears it.
     */
    private var popupMenu: PopupMenuArrowView? = null
    /**
     * Used only by prepareRemark; while it is null the prepare request is not sent at all.
     */
    private var prepareListener: OnWorkflowListener? = null
    private var courseInfoListener: OnWorkflowListener? = null
    /**
     * saveRemark reports clears of both homework and design remarks through this listener.
     */
    private var homeWorkListener: OnWorkflowListener? = null
    /**
     * Receives the result of clearing a teaching-rethink remark in saveRemark.
     */
    private var rethinkListener: OnWorkflowListener? = null
    private var extraListener: OnWorkflowListener? = null
    private var modifyListener: OnModifyListener? = null

    private var dataSource: DataSource? = null
    /**
     * Stays -1 until showMenu sets it. A value of 22 switches the menu labels and makes clear call
     * prepareRemark, 50 adds part=2 to deletes, and any positive value in a double course diverts
     * editing to modifyListener.
     */
    private var mode: Int = -1

    /**
     * Resolved on every access through requireActivity, so it throws when the fragment is not
     * attached; the cast expects a BaseActivity host.
     */
    private val activity: BaseActivity
        get() = fragment.requireActivity() as BaseActivity

    /**
     * Forwards the dismissal to the caller's listener and drops the reference so a later showMenu
     * does not try to dismiss a popup that is already gone.
     */
    private val onDismissCallback = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            dismissListener?.onDismiss()
            popupMenu = null
        }
    }

    /** 编辑回调：写入编辑点 + 检测是否替换 remark 图/视频 */
    private val requestListener = object : OnWorkflowListener() {
        // Set by saveEditPoint from buildDatumList's return before each request; non-empty only
        // when a local file still has to be uploaded. One shared instance serves every save, so a
        // second save overwrites it.
        private var remarkImagePath: String? = null
        // Decides on success whether the pending path is uploaded as an image or as a video.
        private var editPoint: EditPoint? = null

        fun setEditPoint(point: EditPoint?) {
            editPoint = point
        }

        fun setRemarkImagePath(path: String?) {
            remarkImagePath = path
        }

        // Failures go to updateListener after base handling; the pending path is left as is and
        // the next save overwrites it.
        override fun onFailedInUiThread(json: JSONObject?, errorCode: Int, message: String?) {
            super.onFailedInUiThread(json, errorCode, message)
            updateListener.onFailedInUiThread(json, errorCode, message)
        }

        // Runs off the UI thread. It parses the saved remark from the response so the upload is
        // keyed by the server's remark id, which a newly created point only gets here.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            val remarkJson = json.optJSONObject("remark")
            val path = remarkImagePath
            // An upload is queued only when there is a local path and the response carries a
            // remark object; otherwise success just passes through.
            if (!path.isNullOrEmpty() && remarkJson != null) {
                val remark = Xson().fromJsonType(remarkJson.toString(), Remark::class.java)
                if (remark != null) {
                    // The autoplay flag comes from the server's remark, not from the edit point.
                    val autoPlayInt = if (remark.isAutoPlay()) 1 else 0
                    val e = editPoint
                    // A null editPoint, or one without hasImage, falls through to the video
                    // branch.
                    if (e != null && e.hasImage) {
                        remark.setLocalImageV1(path, chapterId)
                    } else {
                        remark.setLocalVideo(path, chapterId, autoPlayInt)
                    }
                    val bean = if (e != null && e.hasImage) {
                        // Image upload: empty video path, type "image", and the single local image
                        // wrapped as XImageData.
                        UploadRequestBean(
                            remark.id,
                            chapterId,
                            autoPlayInt,
                            "",
                            "image",
                            0,
                            null,
                            mutableListOf(XImageData(path))
                        )
                    } else {
                        // Video upload passes the local path as the video path.
                        UploadRequestBean(
                            remark.id,
                            chapterId,
                            autoPlayInt,
                            path,
                            "video"
                        )
                    }
                    UpdateMediaManager.start(bean)
                }
            }
            Thread.sleep(1000)
        }

        // Notifies the caller, clears the pending path, then dismisses any open edit dialog
        // through refreshEditDialog.
        override fun onSuccessInUiThread(json: JSONObject) {
            updateListener.onSuccessInUiThread(json)
            remarkImagePath = null
            refreshEditDialog(activity)
        }
    }

    private fun showEditDialog(ps: PositionMs) {
        // Forced landscape is turned into sensor portrait before anything else, even when the
        // method then returns early.
        lockOrientation()
        val model = getLiveModel(fragment) ?: return
        // Double course with a positive mode hands editing to modifyListener and shows no dialog;
        // without a listener nothing happens.
        if (model.isDoubleCourse() && mode > 0) {
            modifyListener?.onModifyRequested()
            return
        }
        // Extra content is allowed unless the course is audio-only without a handout.
        val hasExtra = !LearnMethod.isAudio(model) || RoomBoardSupplier.hasHandout()
        val hasQuestion = model.examCount > 0
        // Deletion from the dialog is only offered for non-double courses viewed by a non-master.
        val canDelete = !model.isDoubleCourse() && !model.isMaster
        // The "edit" tag is what refreshEditDialog looks up; the excluded ranges come from
        // getSegmentRanges so the dialog sees the free intervals.
        EditNoteDialogFragment.newInstance(
            NoteUtils.toEditPoint(ps),
            hasExtra,
            getExcludedRanges(ps),
            hasQuestion,
            !model.isLiveMode,
            canDelete
        ).show(activity.supportFragmentManager, "edit")
    }

    /**
     * Sends the same id and content_type as deleteRemark to the recover endpoint, and reports
     * through deleteListener with the point as tag; other PositionMs types send nothing.
     */
    private fun recoverDeletedPoint(ps: PositionMs) {
        val builder = ApiEnqueue.Builder("/v2/course/video/recover_deleted_sys_point")
        builder.addLong("chapter_id", chapterId)
        when (ps) {
            is Remark -> {
                builder.addLong("id", ps.id)
                builder.addString("content_type", ps.contentType)
            }
            is FinishAction -> {
                builder.addLong("id", ps.id)
                builder.addString("content_type", "finish")
            }
            else -> return
        }
        deleteListener.setTag(ps)
        ApiWorkflow.request(fragment, builder, deleteListener)
    }

    /**
     * Only the two landscape settings are switched; portrait or unspecified orientations are left
     * unchanged.
     */
    private fun lockOrientation() {
        val a = activity
        if (a.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            a.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * Returns only a restore item for a deleted remark, otherwise up to two items: an edit or
     * input item, then delete or clear. Example: a FinishAction gives modify plus delete when mode
     * is -1, but only modify when mode is 22, because the mode-22 clear branch needs a Remark.
     */
    private fun buildMenuOptions(ps: PositionMs): ArrayList<OptionMenu> {
        val out = ArrayList<OptionMenu>()
        val isRemark = ps is Remark
        if (isRemark && (ps as Remark).isDeleted) {
            // The value 14 matches the restore case in showMenu's click handler.
            val m = OptionMenu(R.string.XNW_JournalDetailActivity_9)
            m.b(14)
            out.add(m)
            return out
        }
        // The edit entry exists only for remarks passing isRemark or isPause, or for a
        // FinishAction; other remark kinds get none.
        if (isRemark && ((ps as Remark).isRemark() || (ps as Remark).isPause()) ||
            ps is FinishAction) {
            // In mode 22 the label reads input until the remark has prepared content and upload; a
            // FinishAction always reads modify.
            val resId = if (mode == 22) {
                if (ps !is Remark || ps.hasPrepareContentAndUpload()) R.string.modify_tip else R.string.input
            } else {
                if (ps is Remark && (ps.isCourseInfo() || ps.isHomeWork() || ps.isTeachingRethink() || ps.isDesign())) {
                    if (ps.hasContent()) R.string.modify_tip else R.string.input
                } else {
                    R.string.modify_tip
                }
            }
            val m = OptionMenu(resId)
            m.b(15)
            out.add(m)
        }
        // Outside mode 22 the four content kinds are cleared instead of deleted, and only once
        // they have content; every other point gets delete.
        if (mode != 22) {
            if (isRemark && ((ps as Remark).isCourseInfo() || ps.isHomeWork() || ps.isTeachingRethink() || ps.isDesign())) {
                if ((ps as Remark).hasContent()) {
                    val m = OptionMenu(R.string.menu_clear2)
                    m.b(16)
                    out.add(m)
                }
            } else {
                val m = OptionMenu(R.string.menu_delete)
                m.b(13)
                out.add(m)
            }
        } else if (ps is Remark && ps.hasPrepareContentAndUpload()) {
            val m = OptionMenu(R.string.menu_clear)
            m.b(16)
            out.add(m)
        }
        return out
    }

    /**
     * Maps a media position to a live position through the fragment's getLivePosition; when that
     * is null the value is returned unchanged.
     */
    private fun toAdjustedPosition(position: Long): Long {
        val pos = fragment.getLivePosition()
        return pos?.toLivePosition(position) ?: position
    }

    private fun getExcludedRanges(exclude: PositionMs): LongArray {
        return computeExcludedRanges(exclude)
    }

    private fun computeExcludedRanges(exclude: PositionMs): LongArray {
        return getSegmentRanges(fragment, exclude)
    }

    /**
     * An existing point (id > 0) is updated by id, while a new point sends type 8 instead. The
     * datum list is built, and the local path handed to requestListener, before the request starts
     * so the background callback can see it.
     */
    fun saveEditPoint(editPoint: EditPoint) {
        val listener = requestListener
        listener.setEditPoint(editPoint)
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", chapterId)
        if (editPoint.id > 0) {
            builder.addLong("id", editPoint.id)
        } else {
            builder.addInt("type", 8)
        }
        builder.addString("content", editPoint.text)
        builder.addLong("msec", toAdjustedPosition(editPoint.mediaMs))
        builder.addInt("weight", editPoint.weight)
        builder.addInt("auto_disp", if (editPoint.isAutoShow) 1 else 0)
        builder.addInt("pause_status", if (editPoint.pauseStatus) 1 else 0)
        // Pause text and countdown are only sent when pausing is on.
        if (editPoint.pauseStatus) {
            builder.addString("pause_content", editPoint.pauseContent)
            builder.addString("pause_second", editPoint.pauseCountDown)
        }
        // Clamped to at least 0, so an endId of -1 is sent as 0.
        builder.addLong("goto_id", max(0L, editPoint.endId))
        // Sends 0 for a resource-up remark, otherwise 1.
        builder.addInt("datum_position", if (editPoint.isResUpRemark) 0 else 1)
        val examId = (editPoint.examEditBean)?.id ?: 0L
        if (examId > 0) {
            builder.addLong("exam_id", examId)
        }
        val imgPath = buildDatumList(builder, editPoint)
        listener.setRemarkImagePath(imgPath)
        // The activity, not the fragment, owns this request, unlike the other requests here.
        ApiWorkflow.request(fragment.requireActivity(), builder, listener)
    }

    fun setPrepareListener(l: OnWorkflowListener?) { prepareListener = l }
    fun setCourseInfoListener(l: OnWorkflowListener?) { courseInfoListener = l }
    fun setExtraListener(l: OnWorkflowListener?) { extraListener = l }
    fun setHomeWorkListener(l: OnWorkflowListener?) { homeWorkListener = l }
    fun setRethinkListener(l: OnWorkflowListener?) { rethinkListener = l }
    fun setOnModifyListener(l: OnModifyListener?) { modifyListener = l }

    /**
     * The DataSource is stored even when ps is null, but the mode is only updated for a real
     * point; no popup is shown when no option applies.
     */
    fun showMenu(itemView: View, ps: PositionMs?, mode: Int, ds: DataSource?) {
        this.dataSource = ds
        if (ps == null) return
        this.mode = mode

        val options = buildMenuOptions(ps)
        if (options.isEmpty()) return

        val menu = PopupMenuArrowView(activity)
        menu.setMenuItems(options)
        // 菜单 id：13 删除，14 恢复，15 编辑，16 清空
        menu.setOnMenuClickListener { _, option ->
            when (option.a()) {
                13 -> confirmDelete(ps)
                14 -> recoverDeletedPoint(ps)
                15 -> showEditDialog(ps)
                16 -> clearRemark(ps)
            }
            true
        }
        menu.setOnDismissListener(onDismissCallback)
        // Anchors to the list using the last touch-down point; falls back to show(itemView) when
        // the list is not an XnwBaseRecyclerView or the touch or size values are not valid.
        val recyclerView = dataSource?.getRecyclerView() as? XnwBaseRecyclerView
        if (recyclerView != null) {
            val x = recyclerView.touchDownX
            val y = recyclerView.touchDownY
            val w = recyclerView.width
            val h = recyclerView.height
            if (x >= 0 && y >= 0 && w > 0 && h > 0) {
                // Half the menu width centers the popup on the list: the x offset is w/2 -
                // menuWidth. If the menu has not been laid out it is measured, and if it is still
                // zero a fixed 50dp half width and 54dp height are used.
                var menuWidth = menu.width / 2
                var menuHeight = menu.height
                if (menuWidth <= 0) {
                    menu.measureContent(menu.contentView)
                    menuWidth = menu.contentView.measuredWidth / 2
                    menuHeight = menu.contentView.measuredHeight
                }
                if (menuWidth <= 0) {
                    menuWidth = DensityUtil.dip2px(itemView.context, 50f)
                    menuHeight = DensityUtil.dip2px(itemView.context, 54f)
                }
                // Drop-down offsets count from the anchor's bottom, so y - h reaches the touch
                // row. Example: h=1000, menuHeight=100, y=300 gives top=-700, bottom=-800 ≥ -1000,
                // so the menu sits above the touch; y=50 gives bottom=-1050 and it stays at -950,
                // below the touch.
                var top = y - h
                val bottom = top - menuHeight
                // 上方放不下时显示在触点下方
                if (bottom < -h) {
                    menu.setArrowState(true, true)
                } else {
                    menu.setArrowState(true, false)
                    top = bottom
                }
                menu.showAsDropDown(recyclerView, w / 2 - menuWidth, top)
            } else {
                menu.show(itemView)
            }
        } else {
            menu.show(itemView)
        }
        // The old popup is dismissed before the new reference is stored, so the old popup's
        // dismiss callback, which nulls popupMenu, cannot wipe the new one if it runs during
        // dismiss.
        val old = popupMenu
        if (old != null && old.isShowing) {
            old.dismiss()
        }
        popupMenu = menu
    }

    /**
     * With mode -1, none of the mode-22, mode-50 or positive-mode branches apply.
     */
    fun showMenuWithoutMode(itemView: View, ps: PositionMs?, ds: DataSource?) {
        showMenu(itemView, ps, -1, ds)
    }

    /**
     * Without a double-note data source no overlap is ever reported.
     */
    fun isOverlapping(positionMs: Long, endMs: Long): Boolean {
        return doubleNoteDataSource?.isDuplicateRemark(positionMs, endMs) ?: false
    }

    /**
     * Resets the prepared content to empty with an empty datum list; nothing is sent without
     * prepareListener.
     */
    private fun prepareRemark(remark: Remark) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/prepare")
        builder.addLong("remark_id", remark.id)
        builder.addString("preparing_content", "")
        builder.addString("datum_list", "[]")
        prepareListener?.setTag(remark)
        prepareListener?.let { ApiWorkflow.request(fragment, builder, it) }
    }

    /**
     * Works only on Remark. Mode 22 takes priority over the remark's kind, and a remark of none of
     * the four kinds outside mode 22 just closes the dialog with no request.
     */
    private fun clearRemark(ps: PositionMs) {
        if (ps !is Remark) return
        val dlg = MyAlertDialog.Builder(fragment.activity).apply {
            setMessage(R.string.str_confirm_clear)
            setNegativeButton(R.string.cancel) { di, _ ->
                di?.dismiss()
            }
            setPositiveButton(R.string.confirm) { di, _ ->
                if (mode == 22) {
                    prepareRemark(ps)
                } else if (ps.isCourseInfo()) {
                    saveRemark(ps)
                } else if (ps.isHomeWork()) {
                    saveRemark(ps)
                } else if (ps.isDesign()) {
                    saveRemark(ps)
                } else if (ps.isTeachingRethink()) {
                    saveRemark(ps)
                }
                di?.dismiss()
            }
        }
        dlg.create().show()
    }

    /**
     * Clears by saving empty content and an empty datum list under the remark's own purpose; kinds
     * without a matching listener send nothing.
     */
    private fun saveRemark(remark: Remark) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", chapterId)
        builder.addLong("id", remark.id)
        builder.addInt("purpose", remark.purpose)
        builder.addInt("type", 8)
        builder.addString("content", "")
        builder.addString("datum_list", "[]")
        val listener = when {
            remark.isTeachingRethink() -> rethinkListener
            remark.isCourseInfo() -> courseInfoListener
            remark.isHomeWork() -> homeWorkListener
            remark.isDesign() -> homeWorkListener
            else -> null
        }
        listener?.setTag(remark)
        listener?.let { ApiWorkflow.request(fragment, builder, it) }
    }

    /**
     * The message depends on isOwnRole101. For a temporary jump start no request is made;
     * deleteListener gets success with an empty JSON object and no tag set on this path.
     */
    private fun confirmDelete(ps: PositionMs) {
        val dlg = MyAlertDialog.Builder(fragment.activity).apply {
            setMessage(if (ps is Remark && ps.isOwnRole101) R.string.str_confirm_delete else R.string.str_delete_note)
            setNegativeButton(R.string.cancel) { di, _ ->
                di?.dismiss()
            }
            setPositiveButton(R.string.confirm) { di, _ ->
                if (ps is Remark && (ps as Remark).isTempJumpStart()) {
                    deleteListener.onSuccessInUiThread(JSONObject())
                } else {
                    deleteRemark(ps)
                }
                di?.dismiss()
            }
        }
        dlg.create().show()
    }

    /**
     * Mode 50 adds part=2 for remarks. The tag is set before the request so the callback can tell
     * which point was removed; other PositionMs types return without a request.
     */
    fun deleteRemark(ps: PositionMs) {
        val builder = ApiEnqueue.Builder("/v2/course/video/remark/del")
        builder.addLong("chapter_id", chapterId)
        when (ps) {
            is Remark -> {
                builder.addLong("id", ps.id)
                builder.addString("content_type", ps.contentType)
                if (mode == 50) {
                    builder.addInt("part", 2)
                }
            }
            is FinishAction -> {
                builder.addLong("id", ps.id)
                builder.addString("content_type", "finish")
            }
            else -> return
        }
        deleteListener.setTag(ps)
        ApiWorkflow.request(fragment, builder, deleteListener)
    }

    companion object {

        private fun addEmptyDatumList(builder: ApiEnqueue.Builder) {
            builder.addString("datum_list", "[]")
        }

        /**
         * Used when the video file exists locally; the empty fileid leaves the file to the upload
         * that requestListener starts after the save.
         */
        private fun addVideoDatum(builder: ApiEnqueue.Builder, autoPlay: Boolean) {
            val stringer = JSONStringer()
            stringer.array()
            stringer.`object`()
            stringer.key("type").value("video")
            stringer.key("fileid").value("")
            stringer.key("auto_play").value(if (autoPlay) 1L else 0L)
            stringer.endObject()
            stringer.endArray()
            builder.addString("datum_list", stringer.toString())
        }

        /**
         * The array stays empty without an exam; a JSON error is only printed and the stringer's
         * text is still sent.
         */
        private fun addQuestionDatum(builder: ApiEnqueue.Builder, editPoint: EditPoint) {
            val stringer = JSONStringer()
            try {
                stringer.array()
                val exam = editPoint.examEditBean
                if (exam != null) {
                    stringer.`object`()
                    stringer.key("type").value("question")
                    stringer.key("question_id").value(exam.id)
                    stringer.endObject()
                }
                stringer.endArray()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            builder.addString("datum_list", stringer.toString())
        }

        /**
         * An empty link yields an empty array, though buildDatumList only calls this with a
         * non-empty link.
         */
        private fun addLinkDatum(builder: ApiEnqueue.Builder, editPoint: EditPoint) {
            val stringer = JSONStringer()
            try {
                stringer.array()
                if (editPoint.link.isNotEmpty()) {
                    stringer.`object`()
                    stringer.key("type").value("link")
                    stringer.key("url").value(editPoint.link)
                    stringer.key("auto_play").value(if (editPoint.isAutoPlay) 1L else 0L)
                    stringer.endObject()
                }
                stringer.endArray()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            builder.addString("datum_list", stringer.toString())
        }

        /**
         * Returns the local path when the video url names an existing file, so it gets uploaded. A
         * remote video with a fileId sends full metadata and returns "", and with neither no
         * datum_list is added.
         */
        private fun addLessonVideoDatum(builder: ApiEnqueue.Builder, editPoint: EditPoint): String {
            val video = editPoint.videoBean
            if (video?.url.isNullOrEmpty()) return ""
            val localFile = File(editPoint.videoBean!!.url)
            if (localFile.exists()) {
                addVideoDatum(builder, editPoint.isAutoPlay)
                return editPoint.videoBean!!.url ?: ""
            }
            editPoint.videoBean?.let { v ->
                val fileId = v.fileId
                if (!fileId.isNullOrEmpty()) {
                    addUploadVideoDatum(builder, v, editPoint.isAutoPlay)
                }
            }
            return ""
        }

        /**
         * Always returns "", since a screenshot with a file id needs no upload.
         */
        fun addScreenshotDatum(builder: ApiEnqueue.Builder, imageFileId: String): String {
            val stringer = JSONStringer()
            try {
                stringer.array()
                if (imageFileId.isNotEmpty()) {
                    stringer.`object`()
                    stringer.key("type").value("screenshot")
                    stringer.key("fileid").value(imageFileId)
                    stringer.endObject()
                }
                stringer.endArray()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            builder.addString("datum_list", stringer.toString())
            return ""
        }

        fun addImageDatum(builder: ApiEnqueue.Builder, image: String): String {
            // An http(s) image is reduced to a file id through CqObjectUtils.extractJsonFromUrl;
            // any other string is taken as the id itself.
            val imageFileId = (if (image.lowercase(Locale.ROOT).startsWith("http")) {
                CqObjectUtils.extractJsonFromUrl(image)
            } else {
                image
            })!!
            if (image.isEmpty()) return ""
            // A braced id is sent as is. A local file that exists sends the fixed braced id shown
            // and returns its path for upload; anything else adds no datum_list and returns "".
            return if (CqObjectUtils.isBracedId(imageFileId)) {
                addScreenshotDatum(builder, imageFileId)
            } else if (File(image).exists()) {
                addScreenshotDatum(builder, "{A69E15D9-CA61-8C19-17A3-F90ACCA46757}")
                image
            } else {
                ""
            }
        }

        /** 返回需上传的本地文件路径，或空 */
        fun buildDatumList(builder: ApiEnqueue.Builder, editPoint: EditPoint): String {
            val exam = editPoint.examEditBean
            // Priority order: exam, link, image, video, audio, game. Only the first match sets
            // datum_list; audio and game add none.
            return when {
                exam != null -> {
                    addQuestionDatum(builder, editPoint)
                    ""
                }
                editPoint.link.isNotEmpty() -> {
                    addLinkDatum(builder, editPoint)
                    ""
                }
                editPoint.imagePath.isNotEmpty() && editPoint.hasImage -> {
                    addImageDatum(builder, editPoint.imagePath)
                }
                editPoint.videoBean != null -> {
                    addLessonVideoDatum(builder, editPoint)
                }
                editPoint.audioBean != null -> {
                    ""
                }
                editPoint.gameBean != null -> {
                    ""
                }
                else -> {
                    // A point with no media sends an empty list, and for an existing point any
                    // pending upload task for its id is removed through removeTask(id, 1).
                    addEmptyDatumList(builder)
                    if (editPoint.id > 0) {
                        UpdateMediaManager.removeTask(editPoint.id, 1)
                    }
                    ""
                }
            }
        }

        /**
         * Finds the dialog by the "edit" tag used in showEditDialog and dismisses it; does nothing
         * if it is not shown.
         */
        fun refreshEditDialog(activity: BaseActivity) {
            (activity.supportFragmentManager.findFragmentByTag("edit") as? EditNoteDialogFragment)?.dismiss()
        }

        /**
         * Full metadata for a video that already has a file id; the caller checks fileId first,
         * and a missing filename or thumb is sent as an empty string.
         */
        private fun addUploadVideoDatum(builder: ApiEnqueue.Builder, video: LessonVideoBean, autoPlay: Boolean) {
            val stringer = JSONStringer()
            stringer.array()
            stringer.`object`()
            stringer.key("type").value("video")
            stringer.key("duration").value(video.duration)
            stringer.key("filesize").value(video.fileSize)
            stringer.key("fileid").value(video.fileId!!)
            stringer.key("filename").value(video.fileName ?: "")
            stringer.key("thumb").value(video.thumb ?: "")
            stringer.key("auto_play").value(if (autoPlay) 1L else 0L)
            stringer.endObject()
            stringer.endArray()
            builder.addString("datum_list", stringer.toString())
        }

        /**
         * Returns the first non-deleted remark whose endId equals the given id, which is the jump
         * start pairing with that end; every element is cast to Remark.
         */
        private fun findRemarkByEndId(endId: Long, list: ArrayList<*>): Remark? {
            for (model in list) {
                val r = model as Remark
                if (!r.isDeleted && r.endId == endId) return r
            }
            return null
        }

        /**
         * 计算可编辑的时间区间（跳过已有的跳转段），结果按起止成对排列。
         */
        fun getSegmentRanges(fragment: BaseFragment, exclude: PositionMs): LongArray {
            // Returns an empty array when the point list is missing. Otherwise it walks the
            // remarks in [left, right) and, at each jump start, closes a free range at its
            // position and moves the left edge to its endMs. Example: total 100000, no finish, a
            // jump start at 20000 ending 30000 and a plain remark at 50000 give [0, 20000, 30000,
            // 100000].
            val pointListResponse = fragment.fromFragment()?.pointListResponse ?: return longArrayOf()
            val list = pointListResponse.infoList ?: return longArrayOf()
            val finish = fragment.fromFragment()?.finishAction
            var leftLimit: Long
            var rightLimit: Long
            // Editing a jump end: the range starts at its paired start (0 if there is none) and
            // ends at its own endMs if it is also a jump start, else at the finish time or the
            // total duration.
            if (exclude is Remark && exclude.isJumpRealEnd()) {
                val startRemark = findRemarkByEndId(exclude.id, list)
                leftLimit = startRemark?.positionMs ?: 0L
                rightLimit = if (exclude.isJumpRealStart()) exclude.endMs
                else if (finish != null) finish.get()
                else RoomPlaySupplier.getTotalDuration()
            } else if (exclude is Remark && exclude.isJumpRealStart()) {
                // A jump start alone may move anywhere from 0 up to its own end.
                leftLimit = 0L
                rightLimit = exclude.endMs
            } else {
                // Any other point spans the whole timeline up to the finish time, or the total
                // duration when there is no finish.
                rightLimit = finish?.get() ?: RoomPlaySupplier.getTotalDuration()
                leftLimit = 0L
            }
            val segmentBounds = ArrayList<Long>()
            for (model1 in list) {
                val item = model1 as Remark
                if (item.positionMs >= leftLimit && item.positionMs < rightLimit && !item.isDeleted) {
                    // The edited point and its jump partner are skipped so its own jump does not
                    // split the range it is moving in.
                    if (exclude is Remark && item.id == exclude.id) continue
                    if (exclude is Remark && item.endId == exclude.id) continue
                    if (item.isJumpStart()) {
                        segmentBounds.add(leftLimit)
                        segmentBounds.add(item.positionMs)
                        leftLimit = item.endMs
                    }
                }
            }
            // The last pair closes the final free range at the right limit, so the array always
            // holds an even number of values.
            segmentBounds.add(leftLimit)
            segmentBounds.add(rightLimit)
            return segmentBounds.toLongArray()
        }
    }
}
