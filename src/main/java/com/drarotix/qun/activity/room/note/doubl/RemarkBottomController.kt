/*
 * Drives the bottom bar of a course-point screen. Each button reads the player position from the
 * fragment's media controller and asks ConflictHelper whether that position clashes. The click
 * stops there on a clash; otherwise it posts a save to "/v2/course/remark/save" or hands the work
 * to a listener. Every successful save calls mDataSource.requestList() so the list reloads. Export
 * runs in two steps: the server request yields a file id, a download starts, and
 * onDownloadFlagChanged must receive the host's download events so it can open the share dialog
 * once that download finishes.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.qun.archives.widget.setCompoundDrawableRes
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.control.AddRemarkResponse
import com.drarotix.qun.activity.room.note.data.JumpPointTempHelper
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.model.ExportPointRequest
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.point.handout.HandoutActivity
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.NoteBottomBarLayoutBinding
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import com.drarotix.qun.view.common.MenuDialog

/**
 * isTeacherMode picks the items in the "more" popup: teacher mode shows finish and handout and
 * hides share, and student mode does the reverse.
 */
class RemarkBottomController(
    private val fragment: BaseFragment,
    private val viewBind: NoteBottomBarLayoutBinding,
    private val mDataSource: SegmentDataSourceImpl,
    private val isTeacherMode: Boolean
) {
    /**
     * Built on the same mDataSource this controller reloads, so its checks and the save refreshes
     * share one data source.
     */
    private val conflictHelper = ConflictHelper(mDataSource)
    /**
     * A single instance that export success fills and onDownloadFlagChanged later shares, so a
     * newer export overwrites the earlier fields.
     */
    private val shareInfo: ShareInfo by lazy { ShareInfo() }

    /**
     * Stays 0 until a download starts; onSuccess treats any result of 0 or below as failure, and
     * onDownloadFlagChanged ignores flags whose trid differs from this value.
     */
    private var downloadId: Int = 0
    /**
     * Created on the first export menu and reused afterwards, so only the strings from that first
     * build are ever shown.
     */
    private var menuDialog: MenuDialog? = null
    private var jumpPointHelper: JumpPointTempHelper? = null

    private var playContinueView: AppCompatTextView? = null
    private var playContinueListener: OnClickBtnPlayContinueLsn? = null

    private var appendNoteListener: OnAppendNoteListener? = null

    private val exportListener: BaseOnApiModelListener<ExportPointRequest.ExportPointResponse> by lazy {
        object : BaseOnApiModelListener<ExportPointRequest.ExportPointResponse>() {
            /**
             * Any server error clears the "exporting" label, which btn_export checks before it
             * will open the export menu again.
             */
            override fun onErrorMessage(response: ExportPointRequest.ExportPointResponse?, code: Int, msg: String?) {
                super.onErrorMessage(response, code, msg)
                hideExportProgress()
            }

            override fun onSuccess(response: ExportPointRequest.ExportPointResponse) {
                shareInfo.title = response.fileName
                shareInfo.description = response.fileName
                // The share URL comes from the CDN file id, while the local path and the download
                // use the same id and name, so the finished file lands at shareInfo.filePath.
                shareInfo.url = CdnFileIdUtil.buildFileUrl(response.fileId, response.fileName)
                shareInfo.filePath = FileUtils.resolvePath(response.fileId, response.fileName, false)
                downloadId = AppUtils.downloadFileTo(shareInfo.filePath, response.fileId, response.url)
                // A positive id means the download was queued; for example, a return of 0 or -1
                // shows the failure toast and clears the label so the user can retry.
                if (downloadId > 0) {
                    showExportProgress()
                } else {
                    ToastUtil.showToastById(R.string.download_fail)
                    hideExportProgress()
                }
            }
        }
    }

    private val exportRequest: ExportPointRequest by lazy { ExportPointRequest(exportListener) }

    /**
     * One guard instance is consulted by all five bar buttons and by shareCourse.
     */
    private val clickGuard = TooFastUtil()

    /**
     * Only success is handled here, by reloading the list; failures get nothing beyond the base
     * listener's behaviour.
     */
    private val apiListener = object : BaseOnApiModelListener<AddRemarkResponse>() {
        override fun onSuccess(data: AddRemarkResponse) {
            mDataSource.requestList()
        }
    }

    init {
        viewBind.btnJump.setOnClickListener {
            if (clickGuard.isTooFast) return@setOnClickListener
            // Falls back to position 0 when the fragment has no media controller.
            val pos = fragment.getMediaControllerFromFragment()?.currentPosition ?: 0L
            if (conflictHelper.showRemarkConflict(pos)) return@setOnClickListener
            // Nothing is marked if no JumpPointTempHelper has been set.
            jumpPointHelper?.markPoint(pos)
        }
        viewBind.btnInsert.setOnClickListener {
            if (clickGuard.isTooFast) return@setOnClickListener
            val pos = fragment.getMediaControllerFromFragment()?.currentPosition ?: 0L
            // The helper returns a mixed result: false means no clash, so a plain remark is saved;
            // a Remark means the note is appended to that remark through the listener; any other
            // value leaves the click doing nothing.
            when (val result = conflictHelper.checkParaStartConflict(pos)) {
                false -> saveNormalRemark()
                is Remark -> notifyAppendNote(result)
            }
        }
        viewBind.btnPause.setOnClickListener {
            if (clickGuard.isTooFast) return@setOnClickListener
            val pos = fragment.getMediaControllerFromFragment()?.currentPosition ?: 0L
            // When the pause check reports true, the click stops without saving.
            if (conflictHelper.handlePauseConflict(pos)) return@setOnClickListener
            savePauseRemark()
        }
        viewBind.btnPara.setOnClickListener {
            if (clickGuard.isTooFast) return@setOnClickListener
            val pos = fragment.getMediaControllerFromFragment()?.currentPosition ?: 0L
            if (conflictHelper.showRemarkConflict(pos)) return@setOnClickListener
            saveStartRemark()
        }
        viewBind.btnMore.setOnClickListener {
            if (clickGuard.isTooFast) return@setOnClickListener
            showMorePopup()
        }
    }


    /**
     * A plain remark is type 8 with only chapter and time. The start and pause variants below add
     * start_status with weight 200 or pause_status with weight 12. chapter_id falls back to 0 when
     * no live model is found.
     */
    private fun saveNormalRemark() {
        val request = ApiEnqueue.Builder("/v2/course/remark/save")
        request.addLong("chapter_id", getLiveModel(fragment)?.chapterId ?: 0L)
        request.addInt("type", 8)
        request.addLong("msec", getCurrentMsec())
        // The cast requires the unwrapped host activity to be a BaseActivity; any other activity
        // throws here.
        ApiWorkflow.request(getHostActivity() as BaseActivity, request, apiListener, false)
    }

    private fun saveStartRemark() {
        val request = ApiEnqueue.Builder("/v2/course/remark/save")
        request.addLong("chapter_id", getLiveModel(fragment)?.chapterId ?: 0L)
        request.addInt("type", 8)
        request.addInt("start_status", 1)
        request.addInt("weight", 200)
        request.addLong("msec", getCurrentMsec())
        ApiWorkflow.request(getHostActivity() as BaseActivity, request, apiListener, false)
    }

    private fun savePauseRemark() {
        val request = ApiEnqueue.Builder("/v2/course/remark/save")
        request.addLong("chapter_id", getLiveModel(fragment)?.chapterId ?: 0L)
        request.addInt("type", 8)
        request.addInt("pause_status", 1)
        request.addInt("weight", 12)
        request.addLong("msec", getCurrentMsec())
        ApiWorkflow.request(getHostActivity() as BaseActivity, request, apiListener, false)
    }

    private fun notifyAppendNote(remark: Remark) {
        appendNoteListener?.onAppendNote(remark)
    }

    /**
     * Flips the shared LiveStatusSupplier flag first, then redraws the checkbox, then reports the
     * new value, so the listener sees the state after the toggle.
     */
    private fun togglePlayContinue(v: View) {
        val status = LiveStatusSupplier
        status.setContinuePlay(!status.getContinuePlay())
        updatePlayContinueIcon()
        playContinueListener?.onPlayContinueClick(v, status.getContinuePlay())
    }

    private fun getHostActivity(): Activity {
        return BaseActivityUtils.unwrapActivity(viewBind.root.context)
    }

    /**
     * Reads the player position again at save time and converts it, so the time sent is in
     * live-position terms, not raw player time.
     */
    private fun getCurrentMsec(): Long {
        return adjustPosition(fragment.getMediaControllerFromFragment()?.currentPosition ?: 0L)
    }

    /**
     * Negative times are clamped first; for example, -40 becomes 0 and is then converted, or sent
     * as 0 when the fragment has no live position.
     */
    private fun adjustPosition(msec: Long): Long {
        val pos = fragment.getLivePosition()
        return pos?.toLivePosition(msec.coerceAtLeast(0)) ?: msec.coerceAtLeast(0)
    }

    /**
     * Raw player time, unconverted; openHandout and finishSegment check against this value, and
     * only saveEndRemark converts it.
     */
    private fun getCurrentPosition(): Long {
        val mediaController = fragment.getMediaControllerFromFragment()
        return mediaController?.currentPosition ?: 0L
    }

    private fun openHandout() {
        val pos = getCurrentPosition()
        // The order matters: the after-finish check runs before the same-handout check, and each
        // shows its own toast and stops.
        if (conflictHelper.isAfterFinish(pos)) {
            conflictHelper.showHomeworkConflictToast()
            return
        }
        if (conflictHelper.hasSameHandout(pos)) {
            conflictHelper.showCrossFinishToast()
            return
        }
        // Without a live model the handout screen is not opened, and no message is shown.
        val bean = getLiveModel(fragment) ?: return
        val ctx = fragment.requireContext()
        HandoutActivity.start(ctx, EnterClassBean(bean), pos)
    }


    /**
     * The type comes from the menu row: position 0 sends 1 and position 1 sends 2.
     */
    private fun exportPoint(type: Int) {
        getLiveModel(fragment)?.also {
            exportRequest.exportPoint(getHostActivity() as BaseActivity, it.chapterId, type)
        }
    }

    /**
     * A second finish is refused outright; after that, any conflict at the position stops the
     * save, and the end remark is written only when both checks pass.
     */
    private fun finishSegment() {
        val pos = getCurrentPosition()
        if (conflictHelper.hasFinishAction()) {
            conflictHelper.showNoDuplicateToast()
            return
        }
        if (conflictHelper.checkConflict(pos)) return
        saveEndRemark(pos)
    }

    private fun shareCourse() {
        if (clickGuard.isTooFast) return
        // Sharing is refused with a toast while the shown list is empty.
        if (mDataSource.isShowListEmpty) {
            ToastUtil.showToastById(R.string.str_10_1_zwkfxdyd)
            return
        }
        getLiveModel(fragment)?.also { course ->
            StartActivityUtils.shareCoursePoint(
                fragment.context, course.qunId, course.chapterId, course.courseId
            )
        }
    }

    private fun showExportMenu() {
        val rs = viewBind.root.resources
        val data = ArrayList<String>()
        data.add(rs.getString(R.string.menu_export_normal))
        data.add(rs.getString(R.string.menu_export_plan))
        data.add(rs.getString(R.string.cancel))
        if (menuDialog == null) {
            menuDialog = MenuDialog(viewBind.root.context, data)
            menuDialog!!.myAdapter.setOnItemClickListener { _, position ->
                if (position == 0 || position == 1) {
                    showExportProgress()
                    exportPoint(position + 1)
                }
                menuDialog!!.dismiss()
            }
        }
        menuDialog!!.show()
    }

    /**
     * Inflates a fresh layout and PopupWindow on each call, so listeners and visibility are set up
     * again every time.
     */
    private fun showMorePopup() {
        val layout =
            LayoutInflater.from(getHostActivity()).inflate(R.layout.pop_window_point_more, null)
        val popupWindow =
            PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.showPopupAnimation
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false

        val shareView: View = layout.findViewById(R.id.btn_share)
        if (isTeacherMode) {
            shareView.visibility = View.GONE
        } else {
            shareView.setOnClickListener {
                popupWindow.dismiss()
                shareCourse()
            }
        }

        val finishView: View = layout.findViewById(R.id.btn_finish)
        if (isTeacherMode) {
            finishView.setOnClickListener {
                popupWindow.dismiss()
                finishSegment()
            }
        } else {
            finishView.visibility = View.GONE
        }

        val sliceView: View = layout.findViewById(R.id.btn_slice)
        if (isTeacherMode) {
            sliceView.setOnClickListener {
                popupWindow.dismiss()
                openHandout()
            }
        } else {
            sliceView.visibility = View.GONE
        }

        layout.findViewById<View>(R.id.btn_export).setOnClickListener {
            popupWindow.dismiss()
            // only one export at a time
            if (viewBind.tvExporting.visibility == View.GONE) {
                showExportMenu()
            }
        }

        val course = getLiveModel(fragment)
        // The continue-play row stays hidden by the layout unless the course is a double course;
        // playContinueView then points at this popup's row.
        if (course != null && course.isDoubleCourse()) {
            playContinueView = layout.findViewById(R.id.btn_mode_play_continue)
            playContinueView?.visibility = View.VISIBLE
            playContinueView?.setOnClickListener {
                togglePlayContinue(it)
                popupWindow.dismiss()
            }
            updatePlayContinueIcon()
        }

        // showAsDropDown places the popup below the bar, so shifting it up by the popup height
        // plus the bar height puts it just above. For example, a 120px bar and a 300px popup give
        // a y offset of -420.
        popupWindow.showAsDropDown(
            viewBind.root,
            viewBind.btnMore.left,
            -(ViewUtility.getViewHeight(layout) + viewBind.root.height)
        )
    }

    private fun showShareDialog(info: ShareInfo) {
        val appList = ArrayList<APPInfo>()
        appList.add(APPInfo.QQ)
        appList.add(APPInfo.WeChat)
        appList.add(APPInfo.File)
        BottomShareDialog.show(getHostActivity() as BaseActivity, appList, info, null)
    }

    /**
     * The drawable is loaded with the application context and sized to its intrinsic bounds, since
     * setCompoundDrawables draws nothing without bounds.
     */
    private fun updatePlayContinueIcon() {
        val context = Xnw.getInstance()
        val resId = if (LiveStatusSupplier.getContinuePlay()) {
            R.drawable.checkbox_sel
        } else {
            R.drawable.checkbox_nor
        }
        val drawable = ContextCompat.getDrawable(context, resId)
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        playContinueView?.setCompoundDrawables(drawable, null, null, null)
    }

    private fun showExportProgress() {
        viewBind.tvExporting.visibility = View.VISIBLE
    }

    private fun hideExportProgress() {
        viewBind.tvExporting.visibility = View.GONE
    }

    /**
     * An end remark is type 6 and converts the raw position passed in. Unlike the other saves, it
     * passes the fragment to ApiWorkflow rather than the host activity.
     */
    private fun saveEndRemark(pos: Long) {
        val request = ApiEnqueue.Builder("/v2/course/remark/save")
        request.addLong("chapter_id", getLiveModel(fragment)?.chapterId ?: 0L)
        request.addInt("type", 6)
        request.addLong("msec", adjustPosition(pos))
        ApiWorkflow.request(fragment, request, apiListener, false)
    }

    /**
     * The host must forward every download event here. Events for other downloads are ignored.
     * Completion is checked before error, so a completed flag opens sharing even if error is set;
     * otherwise any non-zero error shows a failure toast, and anything else keeps the label
     * visible.
     */
    fun onDownloadFlagChanged(flag: DownloadingFlag) {
        if (flag.trid != downloadId) return
        if (flag.isCompleted) {
            showShareDialog(shareInfo)
            hideExportProgress()
        } else if (flag.error != 0) {
            ToastUtil.showToastById(R.string.download_fail)
            hideExportProgress()
        } else {
            showExportProgress()
        }
    }

    /**
     * true shows the start-jump text and icon; false shows the end-jump text and icon.
     */
    fun updateJumpButton(canMark: Boolean) {
        val v = viewBind.btnJump
        if (canMark) {
            v.text = v.context.getString(R.string.str_8_9_kstg)
            v.setCompoundDrawableRes(R.drawable.point_start_jump)
        } else {
            v.text = v.context.getString(R.string.str_8_9_jstg)
            v.setCompoundDrawableRes(R.drawable.point_end_jump)
        }
    }

    interface OnClickBtnPlayContinueLsn {
        fun onPlayContinueClick(v: View, continuePlay: Boolean)
    }

    interface OnAppendNoteListener {
        fun onAppendNote(remark: Remark)
    }

    /**
     * Pass null to detach; insert clicks that hit an existing remark then do nothing.
     */
    fun setAppendNoteListener(listener: OnAppendNoteListener?) {
        this.appendNoteListener = listener
    }

    /**
     * With a null helper, the jump button still runs its conflict check but marks nothing.
     */
    fun setJumpPointHelper(helper: JumpPointTempHelper?) {
        this.jumpPointHelper = helper
    }

    /**
     * With a null listener, toggling still updates the shared flag and the icon.
     */
    fun setPlayContinueListener(l: OnClickBtnPlayContinueLsn?) {
        this.playContinueListener = l
    }
}
