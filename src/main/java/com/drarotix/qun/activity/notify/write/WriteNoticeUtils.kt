/*
 * Routes each way of creating a notice to one of four editor activities, based on the item type,
 * the multi-select flag, whether it starts inside a qun, and the qun id.
 */
package com.drarotix.qun.activity.notify.write

import android.content.Context

object WriteNoticeUtils {

    /**
     * 通知的全部新建方式，单入口
     * @param context Context
     * @param itemType 类型
     * @param isMultiSel 是否多选
     * @param isFromQun 是否来自班级中
     * @param qunId 班级id
     */
    @JvmStatic
    fun openNoticeEditor(context: Context, itemType: Int, isMultiSel: Boolean, isFromQun: Boolean, qunId: Long) {
        // Branches are tried in order; for example itemType 1 with isMultiSel false, or itemType 0
        // with qunId 0, falls through to the portal normal editor.
        when {
            itemType == 2 && isFromQun -> AddNoticeInClassActivity.startWithQid(context, qunId)
            itemType == 2 && !isFromQun -> AddClassesNoticeActivity.startFromPortal(context)
            itemType == 1 && isMultiSel -> AddSchoolNoticeActivity.startFromPortal(context)
            itemType == 0 && qunId > 0 -> AddNormalNoticeActivity.startWithQid(context, qunId)
            else -> AddNormalNoticeActivity.startFromPortal(context)
        }
    }

    @JvmStatic
    fun openNoticeEditorInQun(context: Context, qunId: Long, itemType: Int) {
        // Always passes isMultiSel false and isFromQun true, so type 2 opens the in-class editor
        // and type 1 falls to the portal normal editor.
        openNoticeEditor(context, itemType, false, true, qunId)
    }
}
