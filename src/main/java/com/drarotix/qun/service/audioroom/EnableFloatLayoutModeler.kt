/*
 * Keeps weakly held targets that block the floating audio view. AudioBackPresenter2 adds and
 * removes them and reads allFinished before showing the view.
 */
package com.drarotix.qun.service.audioroom

import com.drarotix.qun.activity.base.BaseActivity
import java.lang.ref.WeakReference

class EnableFloatLayoutModeler {
    /**
     * Cleared references and finishing activities are pruned only when allFinished is read.
     */
    private val weakRefs = ArrayList<WeakReference<Any>>()

    // True when no live target blocks the float view; cleared and finishing entries are dropped
    val allFinished: Boolean
        get() {
            val iterator = weakRefs.iterator()
            while (iterator.hasNext()) {
                val reference = iterator.next()
                if (null == reference.get()) {
                    iterator.remove()
                } else if (reference.get() is BaseActivity) {
                    val activity = reference.get() as BaseActivity
                    if (activity.isFinishing) {
                        iterator.remove()
                    } else {
                        return false
                    }
                } else {
                    // A live target that is not an activity blocks the view until it is removed
                    // explicitly.
                    return false
                }
            }
            return true
        }

    fun addTarget(target: Any) {
        for (reference in weakRefs) {
            // A target equal to one already held is not added twice.
            if (target == reference.get()) {
                return
            }
        }
        weakRefs.add(WeakReference(target))
    }

    fun removeTarget(target: Any) {
        val iterator = weakRefs.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            // Every entry equal to the target is removed.
            if (target == reference.get()) {
                iterator.remove()
            }
        }
    }
}
