/*
 * Shows the activity's cover image while CastStateLiveData reports casting and hides it (GONE)
 * otherwise.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import androidx.lifecycle.Observer
import android.view.View

import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData

object ChapterVideoActivityExpandCast {
    fun observeCastState(activity: ChapterVideoActivity) {
        // The observer follows the activity's lifecycle, and each call registers another observer,
        // so call this once per activity instance.
        CastStateLiveData.observe(activity, Observer { isCasting->
            if (isCasting!!) {
                activity.coverImage.visibility = View.VISIBLE
            } else {
                activity.coverImage.visibility = View.GONE
            }
        })
    }
}
