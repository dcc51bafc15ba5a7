/*
 * Routes taps and long presses on note list rows to the matching edit dialog, based on the row
 * Remark's purpose and an action code. DataSource supplies the row item, the host fragment whose
 * parent fragment manager shows the dialogs, and the class model with its chapter id and exam
 * count. After a dialog saves, the dispatcher writes the Remark back through updateRemark and
 * calls onAction. Rows with purpose above 0 open the prepare or summary dialog. Purpose 0 rows
 * open the remark editor or the prepare dialog, depending on the action.
 */
package com.drarotix.qun.activity.room.note.dialog

import android.view.View
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.PrepareBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.resetDatumMedia
import com.drarotix.qun.activity.room.note.control.AddRemarkResponse
import com.drarotix.qun.activity.room.note.control.MasterModifyManager
import com.drarotix.qun.activity.room.note.edit.EditPrepareDialogFragment
import com.drarotix.qun.activity.room.note.edit.EditRemarkDialogFragment
import com.drarotix.qun.activity.room.note.edit.EditSummaryDialogFragment
import com.drarotix.qun.activity.room.point.data.fromFragment
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

/**
 * 笔记对话框分发：按 remark 的 purpose 与操作码打开对应的编辑对话框。
 */
class DoubleNoteDialogDispatcher(
    val dataSource: DataSource?,
    val actionListener: OnDialogActionListener?
) : IDispatcher {

    /**
     * Called only from the dialogs' save callbacks, always with isSaved true, using the position
     * and action that opened the dialog.
     */
    interface OnDialogActionListener {
        fun onAction(position: Int, action: Int, isSaved: Boolean)
    }

    interface DataSource {
        val fragment: BaseFragment?
        val model: EnterClassModel?
        fun getItem(position: Int): Any?
        fun updateRemark(position: Int, remark: Remark)
    }

    override fun onItemClick(view: View?, position: Int, action: Int) {
        // Returns without doing anything when there is no data source or the item is null.
        val remark = dataSource?.getItem(position) as Remark? ?: return

        // For purpose above 0, only purpose 1 with action 22 opens prepare; any other pair, such
        // as purpose 2 with action 1, opens the summary dialog.
        if (remark.purpose > 0) {
            // 汇总/目标：单击打开编辑
            if (remark.purpose == 1 && action == 22) {
                jumpPrepare(remark, position, action)
            } else {
                showSummaryDialog(remark, position, action)
            }
            return
        }

        // For purpose 0, actions 1, 50 and 21 go to the remark editor and 22 goes to prepare; any
        // other code is ignored.
        when (action) {
            1, 50, 21 -> {
                dispatchEdit(remark, position, action)
            }
            22 -> {
                jumpPrepare(remark, position, action)
            }
        }
    }

    override fun onItemLongClick(view: View?, position: Int, action: Int) {
        val item = dataSource?.getItem(position) ?: return

        // The type is checked before purpose is read; the branch follows the same rule as the
        // click path.
        if (item is Remark && item.purpose > 0) {
            // 汇总/目标：长按打开编辑
            if (item.purpose == 1 && action == 22) {
                jumpPrepare(item, position, action)
            } else {
                showSummaryDialog(item, position, action)
            }
            return
        }

        // Unlike the click path, actions 2 to 5 open the summary dialog, and 50 opens the editor
        // with canDelete true.
        when (action) {
            1, 21 -> {
                dispatchEdit(item as Remark, position, action)
            }

            22 ->
                jumpPrepare(item as Remark, position, action)

            2, 3, 4, 5 ->
                showSummaryDialog(item as Remark, position, action)

            50 ->
                showEditDialog(item as Remark, position, action)
        }
    }

    override fun editRemark(remark: Remark) {
        // Position 1 and action 1 are fixed, and canDelete is true; these are the values that
        // updateRemark and onAction receive after a save.
        showEditDialog(remark, 1, 1)
    }

    /**
     * 编辑草稿(purpose==0)：操作码为 50 或未暂停时以 canDelete=true 打开，
     * 暂停的笔记以 canDelete=false 打开。
     */
    private fun dispatchEdit(remark: Remark, position: Int, action: Int) {
        if (action == 50) {
            jumpEdit(remark, position, action, true)
            return
        }
        if (remark.isPause()) {
            jumpEdit(remark, position, action, false)
        } else {
            jumpEdit(remark, position, action, true)
        }
    }

    private fun jumpPrepare(remark: Remark, position: Int, action: Int) {
        // The prepare dialog needs the host fragment; without it nothing opens.
        val fm = dataSource?.fragment?.parentFragmentManager ?: return
        val dlg = EditPrepareDialogFragment.newInstance(EditPrepareDialogFragment.toPrepareParam(remark))
        dlg.setListener(object : EditPrepareDialogFragment.Companion.OnListener {
            override fun onPrepareLoaded(bean: PrepareBean) {
                // The loaded bean is stored on the same Remark object, which is then written back
                // at its original position.
                remark.prepare = bean
                dataSource?.updateRemark(position, remark)
                actionListener?.onAction(position, action, true)
            }
        })
        dlg.show(fm, "edit_prepare")
    }

    private fun showSummaryDialog(remark: Remark, position: Int, action: Int) {
        val fm = dataSource?.fragment?.parentFragmentManager ?: return
        // The summary dialog needs the model's chapterId; if the model or the id is missing,
        // nothing opens.
        val jump = dataSource?.model?.chapterId ?: return
        val data = EditSummaryDialogFragment.buildSummary(remark, jump)
        val dlg = EditSummaryDialogFragment.newInstance(data)
        dlg.setListener(object : EditSummaryDialogFragment.Companion.OnListener {
            // The Remark returned by the dialog, not the one passed in, is written back.
            override fun onSaved(remark: Remark) {
                dataSource?.updateRemark(position, remark)
                actionListener?.onAction(position, action, true)
            }
        })
        dlg.show(fm, "edit_summary")
    }

    private fun showEditDialog(remark: Remark, position: Int, action: Int) {
        jumpEdit(remark, position, action, true)
    }

    private fun jumpEdit(remark: Remark, position: Int, action: Int, canDelete: Boolean) {
        val ds = dataSource ?: return
        val fragment = ds.fragment ?: return
        val fm = fragment.parentFragmentManager
        val jump = ds.model?.chapterId ?: return
        // Converts the remark into the editor's input with the chapter id, using the extension
        // from the dialog's companion.
        val editRemark = EditRemarkDialogFragment.run { remark.toEditRemark(jump) }
        // Segment ranges from MasterModifyManager and whether the class has any exams are passed
        // into the editor along with canDelete.
        val segments = MasterModifyManager.getSegmentRanges(fragment, remark)
        val hasExam = ds.model?.examCount!! > 0
        val dlg = EditRemarkDialogFragment.newInstance(editRemark, segments, hasExam, canDelete)
        dlg.setListener(object : EditRemarkDialogFragment.Companion.IListener {
            override fun onRemarkSaved(echo: JSONObject) {
                // 临时跳转起点：用服务端返回的 remark 替换当前行
                if (remark.isTempJumpStart()) {
                    val resp: AddRemarkResponse? = Xson().fromJsonClass(
                        echo.toString(), AddRemarkResponse::class.java
                    )
                    val realRemark = resp?.remark
                    if (realRemark != null) {
                        realRemark.resetDatumMedia()
                        realRemark.setTempJumpStart()
                        dataSource?.updateRemark(position, realRemark)
                    }
                }
                actionListener?.onAction(position, action, true)
            }

            // Reports a conflict only when another note sits at startMs. A note whose id equals
            // excludeRemarkId does not count, and when fromFragment yields nothing, no conflict is
            // reported.
            override fun hasTimeConflict(startMs: Long, excludeRemarkId: Long): Boolean {
                // 同一时间点已有其他笔记时视为冲突
                val impl = fragment.fromFragment() ?: return false
                val conflict = impl.findRemarkAt(startMs)
                return conflict != null && conflict.id != excludeRemarkId
            }
        })
        dlg.show(fm, "edit_v2")
    }
}
