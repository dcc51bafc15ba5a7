/*
 * Shows a full-screen, untitled dialog for resolving a conflict while adding, with three buttons:
 * cancel, save share and save mine. The owner registers a CallBack through setCallBack before the
 * dialog is shown. Each save button calls the matching callback method and then dismisses the
 * dialog. Cancel only dismisses.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment

/**
 * 添加点冲突时的选择对话框
 */
class AddConflictDialogFragment : BaseDialogFragment() {
    /**
     * 回调接口：当保存选择时触发
     */
    interface CallBack {
        /** 用户选择“保存我的”时 */
        fun onSaveMy()

        /** 用户选择“保存分享”时 */
        fun onSaveShare()
    }

    /**
     * Stays null until setCallBack is called; while it is null, the save buttons dismiss the
     * dialog without notifying anyone.
     */
    private var callBack: CallBack? = null

    /**
     * 设置回调
     */
    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = dialog
        // The title feature has to be requested before the dialog's content is set, so this is
        // done here while the view is being built rather than later in onStart.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialog2: Dialog? = this.dialog
        // Tapping outside the dialog does not close it.
        dialog2?.setCanceledOnTouchOutside(false)
        return inflater.inflate(
            R.layout.dialog_fragment_add_point_conflict,
            container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // The window is sized and styled in onStart because by then the dialog and its window
        // exist, and the earlier settings would not apply.
        val dialog = dialog
        if (dialog != null) {
            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogWindow?.attributes = lp
            // With a transparent background and both dimensions set to MATCH_PARENT, the default
            // dialog frame disappears and only the inflated layout is visible across the whole
            // window.
            dialogWindow?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three ids must exist in the inflated layout; if one is missing, findViewById returns
        // null and setting its listener throws.
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<View>(R.id.btn_save_share).setOnClickListener { onSaveShareClick(it) }
        view.findViewById<View>(R.id.btn_save_my).setOnClickListener { onSaveMyClick(it) }
    }

    /**
     * 用户取消
     */
    private fun onCancelClick(view: View) {
        // Closes the dialog without calling the callback, so the owner is never told about a
        // cancel.
        dismiss()
    }

    /**
     * 保存分享：通知回调并关闭
     */
    private fun onSaveShareClick(view: View) {
        // Callback runs before dismiss(), so the owner acts while the dialog is still attached.
        callBack?.onSaveShare()
        dismiss()
    }

    /**
     * 保存我的：通知回调并关闭
     */
    private fun onSaveMyClick(view: View) {
        callBack?.onSaveMy()
        dismiss()
    }
}
