/*
 * Connects the label tab bar to its listeners and keeps it in step with ContentEntity. Tab data
 * comes from mShowLabels, the expanded tab from the selected label, and a pending target tab index
 * is used once and then cleared. tagMgrVisible is taken from the view's isTabChanged after the
 * first data load, and after that only setTagMgrVisible changes it.
 */
package com.drarotix.qun.activity.qun.content

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.label.FilterLevelOneLabelAdapter
import com.drarotix.qun.view.label.LabelView
import com.drarotix.qun.view.label.OnLabelTabSelectedListener
import com.drarotix.qun.view.label.OnLabelViewListener
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class LabelViewController(
    private val entity: ContentEntity,
    bar: LabelView,
    mLabelViewListener: OnLabelViewListener,
    mOnLabelTabSelectedListener: OnLabelTabSelectedListener,
    mMultiFilterListener: FilterLevelOneLabelAdapter.OnMultiFilterListener,
) {
    private val labelView: LabelView = bar

    private var tagMgrVisible = false

    init {
        labelView.setOnOptionClickListener(mLabelViewListener)
        labelView.setTagMgrVisibility(View.VISIBLE)
        labelView.setOnTabSelectedListener(mOnLabelTabSelectedListener)
        labelView.setOnMultiFilterListener(mMultiFilterListener)
        // Runs before isTabChanged is read, so the flag is taken once labels are loaded.
        updateLabelData()
        tagMgrVisible = labelView.isTabChanged
    }

    fun applyFilter(notify: Boolean) {
        // getSelectedLabel gives the second label when two are selected, the only one when one is,
        // and null otherwise.
        labelView.setExpanded(entity.getSelectedLabel(), notify)
    }

    fun isTagMgrVisible(): Boolean = tagMgrVisible

    fun updateLabelData() {
        labelView.setData(entity.mShowLabels)
    }

    fun resetLabelView() {
        labelView.selectFirstTab()
    }

    fun selectPendingTab() {
        // -1 means nothing is pending. Resetting after use means a target of 1 from
        // selectDefaultTarget picks tab 1, the first label after "all", exactly once, and the next
        // call does nothing.
        if (entity.needSelectDefaultTarget >= 0) {
            labelView.setSelectTargetTab(entity.needSelectDefaultTarget)
            entity.needSelectDefaultTarget = -1
        }
    }

    fun setTagMgrVisible(v: Boolean) {
        tagMgrVisible = v
    }

    fun setViewVisible(visible: Boolean) {
        ViewUtility.setVisible(labelView, visible)
    }

    fun applyJson(obj: JSONObject?) {
        // Filter JSON is applied only when it is present and the view reports the filter as
        // confirmed. The view's filter is then reset.
        if (obj != null && labelView.isFilterConfirmed()) {
            labelView.setFilterData(obj)
            labelView.resetFilter()
        }
    }
}
