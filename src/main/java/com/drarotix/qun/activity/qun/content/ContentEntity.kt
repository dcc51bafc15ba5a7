package com.drarotix.qun.activity.qun.content

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.qun.model.QunContentTransactionData
import com.drarotix.qun.datadefine.QunLabelData

/**
 * Shared mutable state for the label bar, filter tags and child fragment; callers mutate the lists
 * in place, so they must not be replaced.
 */
@StabilityInferred(parameters = 0)
data class ContentEntity(
  var data: QunContentTransactionData? = null,
  val mSelectedLabels: MutableList<QunLabelData>,
  val mLabels: MutableList<QunLabelData> = ArrayList(),
  var canReadWeiboLabel: Boolean = true,
  var needSelectDefaultTarget: Int = -1,
  val mShowLabels: ArrayList<QunLabelData> = ArrayList(),
  var weiboLabel: QunLabelData = QunLabelData().apply { id = "weibo" },
) {

  // Returns 0 when no transaction data is set.
  fun getQunId(): Long = data?.qid ?: 0

  // Records the tab to select later, then drops the label so it is not applied again.
  fun resetTarget() {
    needSelectDefaultTarget = indexOfTarget()
    data?.label = null
  }

  fun clearLabelSelection() {
    for (label in mShowLabels) {
      label.isExpanded = false
    }
  }

  // Index in mShowLabels of the label carried by the transaction data, preferring its extra id
  fun indexOfTarget(): Int {
    val target = data?.label ?: return -1
    val targetId = if (Macro.isNotEmptyString(target.extra)) target.extra else target.id
    if (mShowLabels.isNotEmpty() && Macro.isNotEmptyString(targetId)) {
      for (i in 0 until mShowLabels.size) {
        if (targetId == mShowLabels[i].id) return i
      }
    }
    return -1
  }

  // With two selected labels the second one is the sub-label, so it wins; any other count gives
  // null.
  fun getSelectedLabel(): QunLabelData? = when (mSelectedLabels.size) {
    1 -> mSelectedLabels[0]
    2 -> mSelectedLabels[1]
    else -> null
  }

  // The "all" entry goes first and is expanded unless the first selection is an activity label.
  fun rebuildShowLabels() {
    mShowLabels.clear()
    if (canReadWeiboLabel) {
      val all = QunLabelData().apply {
        isExpanded = mSelectedLabels.isEmpty() || !mSelectedLabels[0].activityFlag
        name = Xnw.getInstance().getResources().getString(R.string.all)
        id = "xnwa_all"
        channelId = id // isAllChannel reads the channel id
        isAll = true
      }
      mShowLabels.add(0, all)
    }
    mShowLabels.addAll(mLabels)
  }

  fun isSelectedLabelVisible(): Boolean = getSelectedLabel()?.activityFlag ?: false

  fun hasTwoSelectedLabels(): Boolean = isSelectedLabelVisible() && mSelectedLabels.size == 2

  fun isShowLabelsEmpty(): Boolean = mShowLabels.isEmpty()

  // Index 1 is the first label after "all", which rebuildShowLabels places at 0. Without "all" the
  // first label is tab 0, which the rebuilt tabs select on their own, so no target is set.
  fun selectDefaultTarget() {
    if (canReadWeiboLabel && mSelectedLabels.isNotEmpty() && mSelectedLabels[0].activityFlag) {
      needSelectDefaultTarget = 1
    }
  }
}
