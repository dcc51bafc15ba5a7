/*
 * Holds the landscape chat input panel, a FrameLayout inside a parent layout, together with the
 * root layout, data source and copy-photo listener that the companion accessors expose to the
 * keyboard listener and text watcher. Hiding takes the panel out of view and out of its parent,
 * then closes the soft keyboard through the data source's activity.
 */
package com.drarotix.qun.activity.live.chat.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarotix.qun.utils.SoftInputUtil

/**
 * 横屏键盘
 */
class EditChatTextLandscapeDialog {

    private var panelView: FrameLayout? = null

    private var rootLayout: LinearLayout? = null
    private var parentLayout: FrameLayout? = null
    private var dataSource: DataSource? = null

    private var copyPhotoListener: EditTextDialog.OnCopyPhotoListener? = null

    /**
     * 移除面板
     */
    fun removePanel() {
        // Children are cleared and the panel set to GONE before detaching, so the panel is emptied
        // even when no parent layout is set.
        if (panelView != null) {
            panelView!!.removeAllViews()
            panelView!!.visibility = View.GONE
        }
        if (parentLayout != null) {
            parentLayout!!.removeView(panelView)
        }
    }

    /**
     * 隐藏面板
     */
    fun hidePanel() {
        panelView?.visibility = View.GONE
        removePanel()
        // The soft keyboard is closed only when the data source supplies an activity.
        if (dataSource?.getActivity() != null) {
            SoftInputUtil.hideSoftInputFromView(dataSource?.getActivity(), panelView!!)
        }
    }

    /**
     * 取面板是否显示
     */
    val isPanelVisible: Boolean
        get() = if (panelView != null) { //拿到根面板来判断是否显示
            // Returns false when no panel is set, and otherwise true only while the panel is
            // VISIBLE; after hidePanel it is GONE, so this reads false.
            panelView!!.visibility == View.VISIBLE
        } else false

    interface DataSource {
        fun getActivity(): Activity?
    }

    /**
     * These accessors give the keyboard listener and text watcher read access to private fields
     * they could not otherwise reach.
     */
    companion object {
        fun getDataSource(dialog: EditChatTextLandscapeDialog): DataSource?{
            return dialog.dataSource
        }
        fun getRootLayout(dialog: EditChatTextLandscapeDialog): LinearLayout?{
            return dialog.rootLayout
        }
        fun getCopyPhotoListener(dialog: EditChatTextLandscapeDialog): EditTextDialog.OnCopyPhotoListener?{
            return dialog.copyPhotoListener
        }
    }
}
