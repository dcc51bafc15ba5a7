package com.drarotix.qun.activity.live.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Makes a small view (a seek bar) easier to hit: its parent passes touches that land up to
 * `size` dp around it on to it.
 */
object AmplifyViewUtil {

    @JvmStatic
    fun amplify(view: View?, size: Int) {
        val target = view ?: return
        val parent = target.parent as? View ?: return
        parent.post {
            val extra = (size * target.resources.displayMetrics.density).toInt()
            val rect = Rect()
            target.getHitRect(rect)
            rect.top -= extra
            rect.bottom += extra
            rect.left -= extra
            rect.right += extra
            parent.touchDelegate = TouchDelegate(rect, target)
        }
    }
}
