/*
 * Swaps the host fragment's frame_qun_content container between a NormalItemFragment for the
 * regular list and an ActivitiesProductionListFragment for an activity channel, reading data and
 * labels from the shared ContentEntity. Each show method clears the reference to the other
 * fragment, so only one of currentFragment and activitiesFragment is set after a switch. The other
 * methods act on whichever one is set. Sort, mode and search events from the item fragment come
 * back through eventListener, and search goes on to the ICallback.
 */
package com.drarotix.qun.activity.qun.content

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.model.CourseClassTransactionData
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListFragment
import com.drarotix.qun.activity.qun.ItemFragment
import com.drarotix.qun.activity.qun.NormalItemFragment
import com.drarotix.qun.activity.qun.WaterfallItemFragment
import com.drarotix.qun.datadefine.QunLabelData

@StabilityInferred(parameters = 0)
class ChildManager(
  private val fragment: BaseFragment,
  private val type: Int,
  private val entity: ContentEntity,
  private val requestListener: ItemFragment.OnRequestListener,
  private val callback: ICallback,
) {
  private var currentFragment: ItemFragment? = null
  private var activitiesFragment: ActivitiesProductionListFragment? = null
  /**
   * Passed with every rebind in refreshList and changed only through setLoadingMore.
   */
  private var isLoadingMore = false

  interface ICallback {
    fun onAction()
  }

  fun setLoadingMore(v: Boolean) {
    isLoadingMore = v
  }

  fun getQunId(): Long = entity.getQunId()

  private fun bindRequestListener() {
    currentFragment?.setRequestListener(requestListener)
  }

  fun refreshList(labels: List<QunLabelData>? = null) {
    // Labels passed in take priority, and null falls back to the entity's selected labels. Nothing
    // happens while the activities list is shown, because currentFragment is null then.
    currentFragment?.bindItems(labels ?: entity.mSelectedLabels, isLoadingMore)
  }

  fun reloadNormal() {
    (currentFragment as? NormalItemFragment)?.onSendSuccess()
  }

  /**
   * A NormalItemFragment gets onSendFailed and a WaterfallItemFragment reloads. Anything else,
   * including the activities list, is ignored.
   */
  fun refresh() {
    when (val frag = currentFragment) {
      is NormalItemFragment -> frag.onSendFailed()
      is WaterfallItemFragment -> frag.onRefresh()
      else -> {}
    }
  }

  fun showActivitiesList(data: QunLabelData) {
    val ft = fragment.childFragmentManager.beginTransaction()
    activitiesFragment = ActivitiesProductionListFragment.newInstance(
      getQunId(), data.id.toLong(), data.extra,
    )
    activitiesFragment!!.setChildFragment()
    bindRequestListener()
    ft.replace(R.id.frame_qun_content, activitiesFragment!!)
    ft.commitAllowingStateLoss()
    // With this null, refreshList, refresh and reloadNormal do nothing, and the next
    // showItemFragment builds a new NormalItemFragment.
    currentFragment = null
  }

  fun showItemFragment(change: Boolean) {
    // An existing normal list is rebound only for course class data; otherwise the call returns
    // early and activitiesFragment keeps its value.
    if (currentFragment is NormalItemFragment) {
      if (entity.data !is CourseClassTransactionData) return
    }
    val ft = fragment.childFragmentManager.beginTransaction()
    // Only a NormalItemFragment is ever created here. An existing fragment of any kind is rebound
    // in place, and the transaction is then committed with no operations.
    if (currentFragment == null) {
      currentFragment = NormalItemFragment.newInstance(
        entity.data, entity.mSelectedLabels, change,
      )
      currentFragment!!.setEventListener(eventListener)
      bindRequestListener()
      ft.replace(R.id.frame_qun_content, currentFragment!!)
      ft.commitAllowingStateLoss()
    } else {
      currentFragment!!.bindData(entity.data, entity.mSelectedLabels, change)
      ft.commitAllowingStateLoss()
    }
    activitiesFragment = null
  }

  /**
   * Reloads an open activities list by channel, or opens one. The label id goes through
   * String.toLong, so a non-numeric id throws NumberFormatException.
   */
  fun filterByLabel(first: QunLabelData) {
    if (activitiesFragment != null) {
      activitiesFragment!!.reloadByChannel(first.id.toLong())
    } else {
      showActivitiesList(first)
    }
  }

  /**
   * Attached only to fragments created in showItemFragment. Sort and mode changes act only when a
   * waterfall list is current, passing change true for sort and false for mode.
   */
  private val eventListener = object : ItemFragment.MyEventListener {
    override fun onShown() {}
    override fun onSortRequested() {
      if (currentFragment is WaterfallItemFragment) {
        showItemFragment(true)
      }
    }
    override fun onHidden() {}
    override fun onModeChanged() {
      if (currentFragment is WaterfallItemFragment) {
        showItemFragment(false)
      }
    }
    override fun onSearch() {
      callback.onAction()
    }
  }
}
