/*
 * Tracks live BaseActivity instances through weak references, so the set never keeps an activity
 * alive. Lookups compare the referenced object, so adding the same activity twice stores only one
 * reference. pruneAndIsEmpty drops cleared references before reporting whether any activity
 * remains.
 */
package com.drarotix.qun.service.audioroom

import androidx.collection.ArraySet
import com.drarotix.qun.activity.base.BaseActivity
import java.lang.ref.WeakReference

class ActivitiesHelper {

  private val activities = ArraySet<WeakReference<BaseActivity>>()

  fun addActivity(activity: BaseActivity) {
    findReference(activity) ?: activities.add(WeakReference(activity))
  }

  fun removeActivity(activity: BaseActivity) {
    findReference(activity)?.let {
      activities.remove(it)
    }
  }

  fun pruneAndIsEmpty(): Boolean {
    val it: MutableIterator<WeakReference<BaseActivity>> = activities.iterator()
    while (it.hasNext()) {
      val currentReference = it.next()
      if (currentReference.get() == null) {
        it.remove()
      }
    }

    return activities.isEmpty()
  }

  private fun findReference(activity: BaseActivity): WeakReference<BaseActivity>? {
    for (i in activities) {
      if (i.get() == activity) {
        return i
      }
    }
    return null
  }
}
