/*
 * Counts open multi-color requests in an atomic counter and, while any are open, tags the back
 * button so that its icon switches to back_tlp.
 */
package com.drarotix.qun.activity.h5.scene

import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import java.util.concurrent.atomic.AtomicInteger

object SceneMultiColor {
    private val multiColorCount = AtomicInteger()

    fun applyMultiColor(activity: BaseActivity) {
        val ivClose = activity.findViewById<ImageView>(R.id.iv_back)
        if (isMultiColorActive()) {
            ivClose.tag = "multi_color"
        }
        // The tag stays on the view, so once it is set the icon is swapped on later calls even
        // after the count drops to 0.
        if (ivClose.tag == "multi_color") {
            activity.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.back_tlp)
        }
    }

    fun releaseMultiColor() {
        multiColorCount.decrementAndGet()
    }

    fun acquireMultiColor() {
        multiColorCount.incrementAndGet()
    }

    /**
     * Two acquires and one release leave 1, which still counts as active.
     */
    fun isMultiColorActive() = multiColorCount.toInt() > 0

    fun resetMultiColor() {
        multiColorCount.set(0)
    }
}
