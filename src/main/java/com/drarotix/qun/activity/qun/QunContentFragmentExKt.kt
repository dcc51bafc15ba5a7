/*
 * Extension functions on QunContentFragment that tie the label data held in its content to the
 * label view controller, the filter controller, the listener and the child manager. setLabelList
 * replaces the label list and rebuilds the shown labels. When a default target is pending, it also
 * posts a tab selection to run later.
 */
package com.drarotix.qun.activity.qun

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.dialog.WriteDialogMgr
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T

fun QunContentFragment.setLabelsVisible(b: Boolean) {
    labelViewController?.applyFilter(b)
    filterController?.setVisible(false)
    listener?.onDataLoaded()
}

fun QunContentFragment.openLabelOrWriteDialog(
    qunPermission: QunPermission,
    bean: QunBean?
) {
    val list = content.mSelectedLabels
    val qunId = content.getQunId()
    // The compose screen gets the selection only when more than one label is selected, or when the
    // single selected label is not the all-channel one. An empty selection, or just the
    // all-channel label, opens the write dialog instead.
    if (list.isNotEmpty() && (list.size > 1 || !list[0].isAllChannel)) {
        StartActivityUtils.openWriteWeiboWithSelectedList(context, qunId, list, false)
    } else {
        WriteDialogMgr(activity, qunId, null, qunPermission, bean).show()
    }
}

fun QunContentFragment.refreshIfNeeded() {
    if (content.isShowLabelsEmpty()) {
        content.rebuildShowLabels()
        clearLabelSelection()
        content.resetTarget()
    }
    val logUnread = UnreadMgr.getQunLogUnread(context, content.getQunId())
    // The child list is refreshed only when the unread log count for this qun is positive.
    if (logUnread > 0) childManager.refresh()
}

fun QunContentFragment.hideLabelPanels() {
    filterController?.setVisible(false)
    labelViewController?.applyFilter(false)
    listener!!.onDataLoaded()
}

fun QunContentFragment.clearLabelSelection() {
    labelViewController?.updateLabelData()
    filterController?.updateTags()
}

fun QunContentFragment.updateLabelList() {
    labelViewController?.setViewVisible(Macro.isNotEmptyList(content.mLabels))
    childManager.setLoadingMore(false)
}

fun QunContentFragment.setLabelList(
    weiboLabel: QunLabelData, labels: List<QunLabelData>,
    canReadWeiboLabel: Boolean
) {
    content.weiboLabel = weiboLabel
    labelViewController?.setViewVisible(Macro.isNotEmptyList(labels))
    // With an empty list, mLabels is cleared and the method returns early, so canReadWeiboLabel
    // and the current selection keep their old values.
    if (!T.isNonEmptyList(labels)) {
        content.mLabels.clear()
        return
    }

    content.canReadWeiboLabel = canReadWeiboLabel
    content.mLabels.clear()
    content.mLabels.addAll(labels)
    content.rebuildShowLabels()
    clearLabelSelection()
    if (content.needSelectDefaultTarget > 0) {
        // The tab selection is posted to the view's message queue, so it runs after the current
        // work finishes. If the view is null, nothing is scheduled.
        view?.post {
            relayoutLabels()
        }
    }
}

private fun QunContentFragment.relayoutLabels() {
    labelViewController?.selectPendingTab()
}
