/*
 * Shared LiveData holding the video view's on-screen rectangle and a reference corner, both in
 * global window coordinates. refreshCoord measures after layout and posts the result
 * asynchronously. Observers hand each received value to alignGuide, which pins a ConstraintLayout
 * guideline to that corner. clear posts null, which alignGuide ignores.
 */
package com.drarotix.qun.activity.room.live.livedata

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

object CoordLiveData : MutableLiveData<LiveCoord>() {
    /**
     * Nothing is posted when the video view is not VISIBLE or has no visible area, so observers
     * keep the last coordinate.
     */
    private fun postCoord(videoView: View, relativeView: View) {
        if (videoView.visibility == View.VISIBLE) {
            val liveCoord = LiveCoord(Rect(), Point())
            if (!videoView.getGlobalVisibleRect(liveCoord.videoRect)) {
                return
            }
            val relativeRect = Rect()
            relativeView.getGlobalVisibleRect(relativeRect)
            // The point is the relative view's bottom-right corner, for example right 800 and
            // bottom 450.
            liveCoord.point.x = relativeRect.right
            liveCoord.point.y = relativeRect.bottom
            postValue(liveCoord)
        }
    }

    fun clear() {
        postValue(null)
    }

    fun refreshCoord(rectView: View, leftTopView: View) {
        // Posting to the view's queue lets the measurement run after the pending layout pass
        // instead of reading stale bounds.
        rectView.post {
            postCoord(rectView, leftTopView)
        }
    }

    fun alignGuide(coord: LiveCoord?, rootView: View, guide: View) {
        if (null == coord) {
            return
        }
        if (coord.videoRect.width() == 0) return
        val rect = Rect()
        rootView.getGlobalVisibleRect(rect)
        if (rect.width() == 0) return
        val params = guide.layoutParams as ConstraintLayout.LayoutParams? ?: return
        // guideEnd is measured from the root's right edge: a root right of 1080 and point.x of 800
        // put the guide 280px from the right.
        params.guideEnd = rect.right - coord.point.x
        guide.layoutParams = params
    }
}
