/*
 * Drives a note page's bottom bar with three entries: share opens the course-point share screen,
 * export requests an exported file, and more opens a popup that switches delete mode. The export
 * path goes click, then requestExport, then ExportPointRequest. On success it builds shareInfo and
 * starts a download whose id is kept in downloadId. onDownloadFlagChanged matches that id and
 * opens the share dialog when the download completes. dataSource.canOperate sets the enabled or
 * greyed look and can block share and export. The bar shows only when the student may edit, and
 * updateBottomBar also requires the page to be live.
 */
package com.drarotix.qun.activity.room.note.control

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.qun.archives.widget.setLeftDrawable
import com.drarotix.qun.activity.room.note.model.ExportPointRequest
import com.drarotix.qun.activity.room.note.model.ExportPointRequest.ExportPointResponse
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog

/**
 * rootView's context is cast to Activity and BaseActivity for the popup, the export and the share
 * dialog. It must also implement IGetLiveModel for share and export to act.
 */
@StabilityInferred(parameters = 0)
class NoteFragmentBottomBarControl(private val rootView: View, private val studentEditable: Boolean) :
    View.OnClickListener {

    /**
     * Created on the first export and reused for every later one.
     */
    private var exportRequest: ExportPointRequest? = null
    private var morePopup: PopupWindow? = null
    private var menuButton: AppCompatTextView? = null
    /**
     * Holds the id returned by downloadFileTo. Download flags with any other trid are ignored.
     */
    private var downloadId = 0
    /**
     * Replaced on each successful export and read when the matching download completes.
     */
    private var shareInfo = ShareInfo()
    private var enterLayout: FrameLayout? = null
    private var exportLayout: FrameLayout? = null
    private var moreLayout: FrameLayout? = null
    private var shareButton: TextView? = null
    private var exportButton: TextView? = null
    private var thirdButton: TextView? = null
    private var exportingText: TextView? = null
    /**
     * The setter only restyles the two buttons. A null value gets the grey style, while onClick
     * blocks an action only when a data source is set and canOperate returns false.
     */
    var dataSource: DataSource? = null
        set(value) {
            field = value
            if (value?.canOperate() == true) {
                shareButton?.setTextColor(
                    ContextCompat.getColor(
                        rootView.context, R.color.txt_666666
                    )
                )
                shareButton?.setLeftDrawable(R.drawable.point_share_left)
                exportButton?.setTextColor(
                    ContextCompat.getColor(
                        rootView.context, R.color.txt_666666
                    )
                )
                exportButton?.setLeftDrawable(R.drawable.point_export_left)
            } else {
                shareButton?.setTextColor(ContextCompat.getColor(rootView.context, R.color.colorc1))
                shareButton?.setLeftDrawable(R.drawable.point_share_left_un)
                exportButton?.setTextColor(ContextCompat.getColor(rootView.context, R.color.colorc1))
                exportButton?.setLeftDrawable(R.drawable.point_export_left_un)
            }
        }
    /**
     * Switched from the popup and passed to listener. It also picks the popup button's label.
     */
    private var deleteMode = false
    /**
     * Applied to the container only when it is greater than 0.
     */
    var bottomMargin = 0

    /**
     * Example: live, editable, bottomMargin 48 gives the container a bottom margin of 48. When
     * either flag is false, the margin is reset to 0. When the bar is shown and bottomMargin is 0,
     * the container's margin is left unchanged.
     */
    fun updateBottomBar(isLive: Boolean, container: FrameLayout?) {
        rootView.visibility = if (isLive && studentEditable) View.VISIBLE else View.GONE
        if (isLive && studentEditable) {
            if (bottomMargin > 0 && container != null && container.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = container.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = bottomMargin
                container.layoutParams = lp
            }
        } else {
            if (container != null && container.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = container.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = 0
                container.layoutParams = lp
            }
        }
    }

    /**
     * This runs after the fields above are initialised. The bar starts hidden for non-editable
     * students, and updateBottomBar keeps it hidden for them.
     */
    init {
        exportingText = rootView.findViewById<TextView>(R.id.tv_exporting)
        enterLayout = rootView.findViewById<FrameLayout>(R.id.fl_01)
        exportLayout = rootView.findViewById<FrameLayout>(R.id.fl_02)
        moreLayout = rootView.findViewById<FrameLayout>(R.id.fl_03)
        enterLayout?.setOnClickListener(this)
        exportLayout?.setOnClickListener(this)
        moreLayout?.setOnClickListener(this)
        shareButton = rootView.findViewById<TextView>(R.id.btn_01)
        exportButton = rootView.findViewById<TextView>(R.id.btn_02)
        thirdButton = rootView.findViewById<TextView>(R.id.btn_03)
        if (!studentEditable) {
            rootView.visibility = View.GONE
        }
    }

    /**
     * Completed takes priority over the error code. Any other state of the matching download keeps
     * the exporting text visible.
     */
    fun onDownloadFlagChanged(flag: DownloadingFlag) {
        if (flag.trid == downloadId) {
            if (flag.isCompleted) {
                // Shares the file described by the most recent successful export.
                showShareDialog(shareInfo)
                hideExportingText()
            } else if (flag.error != 0) {
                ToastUtil.showToastById(com.drarotix.qun.R.string.download_fail)
                hideExportingText()
            } else {
                showExportingText()
            }
        }
    }

    /**
     * btn_menu_01 lives inside the popup, which registers this same listener when it is shown.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.fl_01) {
            if (dataSource != null) {
                // Only an explicit false from an existing data source blocks the action.
                if (dataSource?.canOperate() == false) return
            }
            val context = v?.context
            // Nothing happens if the context does not implement IGetLiveModel.
            if (context is IGetLiveModel) {
                val model = context.getModel()
                StartActivityUtils.shareCoursePoint(
                    context,
                    model.qunId,
                    model.chapterId,
                    model.courseId
                )
            }
        } else if (id == R.id.fl_02) {
            if (dataSource != null) {
                if (dataSource?.canOperate() == false) return
            }
            // The text is shown before the request. It is hidden by an API error or by the end of
            // the download.
            showExportingText()
            requestExport(1)
        } else if (id == R.id.fl_03) {
            showMorePopup()
        } else if (id == R.id.btn_menu_01) {
            // Toggling also relabels the button, closes the popup and notifies the listener, in
            // that order.
            deleteMode = !deleteMode
            menuButton?.setText(if (deleteMode) R.string.hide_point_delete else R.string.show_point_delete)
            morePopup?.dismiss()
            listener?.onDeleteModeChanged(deleteMode)
        }
    }

    private fun showMorePopup() {
        // A new popup is inflated on every click. The earlier reference in morePopup is simply
        // overwritten.
        val rawInflater = LayoutInflater.from(rootView.context as Activity)
        val contentView = rawInflater.inflate(R.layout.pop_window_point_student_more, null)
        // 创建PopupWindow对象
        val mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.animationStyle = R.style.showPopupAnimation
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = false
        morePopup = mPopupWindow
        // The -125 dp vertical offset places the popup upward from the bottom edge of the "more"
        // entry.
        mPopupWindow.showAsDropDown(
            moreLayout,
            0,
            -DensityUtil.dip2px(rootView.context as Activity, 125F)
        )
        // The button is looked up after the popup is shown, and its label is set from the current
        // deleteMode.
        menuButton = contentView.findViewById<AppCompatTextView>(R.id.btn_menu_01)
        menuButton?.setOnClickListener(this)
        menuButton?.setText(if (deleteMode) R.string.hide_point_delete else R.string.show_point_delete)
    }

    fun interface OnListener {
        fun onDeleteModeChanged(deleteMode: Boolean)
    }

    var listener: OnListener? = null

    /**
     * 分享导出文件
     */
    private fun showShareDialog(shareInfo: ShareInfo) {
        // Offers three targets in this fixed order.
        val list: MutableList<APPInfo> = ArrayList()
        list.add(APPInfo.QQ)
        list.add(APPInfo.WeChat)
        list.add(APPInfo.File)
        BottomShareDialog.show(rootView.context as BaseActivity, ArrayList(list), shareInfo, null)
    }

    private fun showExportingText() {
        if (null != exportingText) {
            exportingText!!.visibility = View.VISIBLE
        }
    }

    private fun hideExportingText() {
        if (null != exportingText) {
            exportingText!!.visibility = View.GONE
        }
    }

    private fun requestExport(exportType: Int) {
        if (rootView.context is IGetLiveModel) {
            // The chapter id of the live model is sent as the point id.
            val pointId = (rootView.context as IGetLiveModel).getModel().chapterId
            if (null == exportRequest) {
                exportRequest = ExportPointRequest(exportListener)
            }
            exportRequest?.exportPoint((rootView.context as BaseActivity), pointId, exportType)
        }
    }

    /**
     * Lazy, so it already exists when requestExport builds the request on the first export.
     */
    private val exportListener: BaseOnApiModelListener<ExportPointResponse> by lazy {
        object : BaseOnApiModelListener<ExportPointResponse>() {
            override fun onErrorMessage(
                mi: ExportPointResponse?,
                errorCode: Int,
                errorMessage: String?
            ) {
                super.onErrorMessage(mi, errorCode, errorMessage)
                hideExportingText()
            }

            /**
             * Each success starts a new download and replaces downloadId, so flags from an earlier
             * download no longer match.
             */
            override fun onSuccess(mi: ExportPointResponse) {
                shareInfo = ShareInfo()
                shareInfo.title = mi.fileName
                shareInfo.description = mi.fileName
                shareInfo.url = CdnFileIdUtil.buildFileUrl(mi.fileId, mi.fileName)
                shareInfo.filePath = FileUtils.resolvePath(
                    mi.fileId,
                    mi.fileName,
                    false
                )
                downloadId =
                    AppUtils.downloadFileTo(shareInfo.filePath, mi.fileId, mi.url)
                showExportingText()
            }
        }
    }

    /**
     * Tells the bar whether share and export are allowed.
     */
    interface DataSource {
        fun canOperate(): Boolean
    }
}
