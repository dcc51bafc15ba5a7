/*
 * Carries a landscape lock from launcher to activity: putOrientExtra sets "orient" to 2 for live
 * classrooms, and applyFixedOrientation, called on the started activity, reads it back.
 */
package com.drarotix.qun.activity.room.live.utils

import android.content.Intent
import android.content.pm.ActivityInfo
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel

object OrientUtil {
    
    fun putOrientExtra(intent: Intent, model: EnterClassModel) {
        if (model.isLiveClassroom()) {
            intent.putExtra("orient", 2)
        }
    }

    fun BaseActivity.applyFixedOrientation() {
        // A missing extra reads as 0, so the orientation is left as it was.
        val orient = intent.getIntExtra("orient", 0)
        if (orient == 2) {
            setFixOrientation()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
}
