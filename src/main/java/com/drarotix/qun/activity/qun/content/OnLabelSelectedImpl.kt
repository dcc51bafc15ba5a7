/*
 * Turns tab choices into changes to entity.mSelectedLabels and the shown labels' isExpanded flags.
 * Entering or leaving a two-label selection switches the content between the activities list and
 * the normal list. A list refresh and onDataLoaded are then posted to the label view, unless a
 * pending default target says this choice comes too early.
 */
package com.drarotix.qun.activity.qun.content

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.qun.OnFragmentInteractionListener
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.utils.BeanCloneUtil
import com.drarotix.qun.view.label.LabelView
import com.drarotix.qun.view.label.OnLabelTabSelectedListener

@StabilityInferred(parameters = 0)
class OnLabelSelectedImpl(
  private val entity: ContentEntity,
  labelView: LabelView,
  private val childManager: ChildManager,
  private val interactionListener: OnFragmentInteractionListener,
) : OnLabelTabSelectedListener(labelView) {

  /**
   * True when the second label of a pair is chosen directly and has no extra. It counts as
   * unselected, so the choice is handled again.
   */
  private fun isPairedLabel(data: QunLabelData): Boolean {
    val labels = entity.mSelectedLabels
    return labels.size == 2 && !Macro.isNotEmptyString(data.extra) && data.id == labels[1].id
  }

  private fun isLabelSelected(data: QunLabelData?): Boolean {
    // A null choice means "all", which counts as selected only when nothing is selected.
    if (data == null) return entity.mSelectedLabels.isEmpty()
    if (isPairedLabel(data)) return false
    return entity.mSelectedLabels.any { it.id == data.id }
  }

  private fun clearSelection() {
    entity.mSelectedLabels.clear()
    entity.clearLabelSelection()
  }

  private fun selectLabel(data: QunLabelData) {
    entity.mSelectedLabels.clear()
    // The deep copy lets the selection be marked expanded without changing the shown label. In
    // mShowLabels only labels with the chosen id end up expanded.
    val label = BeanCloneUtil.deepCopy(data) as QunLabelData?
    if (label != null) {
      label.isExpanded = true
      entity.mSelectedLabels.add(label)
      if (Macro.isNotEmptyArrayList(entity.mShowLabels)) {
        for (i in 0 until entity.mShowLabels.size) {
          val dta = entity.mShowLabels[i]
          dta.isExpanded = dta.id == data.id
        }
      }
      if (Macro.isNotEmptyString(data.extra)) {
        val second = QunLabelData()
        second.id = data.extra
        second.name = data.extraName
        second.isExpanded = true
        entity.mSelectedLabels.add(second)
      }
    }
  }

  override fun onLabelChosen(data: QunLabelData?) {
    if (isLabelSelected(data)) return
    val wasTwoLabels = entity.hasTwoSelectedLabels()
    val oldLabels = entity.mSelectedLabels
    if (data == null || data.isAllChannel) {
      clearSelection()
    } else {
      selectLabel(data)
    }
    if (entity.hasTwoSelectedLabels()) {
      childManager.filterByLabel(oldLabels[0])
    } else if (wasTwoLabels) {
      childManager.showItemFragment(false)
    }
    val labelVisible = entity.isSelectedLabelVisible()
    val expectedTarget = entity.needSelectDefaultTarget
    // With a pending target, skip when an activity label is chosen but the target is not 1, or
    // when the selection is now empty and the target is 1. For example, target 1 plus a choice of
    // "all" returns here.
    if (expectedTarget >= 0 &&
      (if (labelVisible) expectedTarget != 1 else oldLabels.isEmpty() && expectedTarget == 1)
    ) {
      return
    }
    // Deferred to the view's message queue. If labelView is null, nothing is refreshed.
    labelView?.post {
      childManager.refreshList()
      interactionListener.onDataLoaded()
    }
  }
}
