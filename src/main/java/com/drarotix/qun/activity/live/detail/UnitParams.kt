/*
 * Carries course, unit and qun ids plus a scene type between activities as a parcelable extra.
 */
package com.drarotix.qun.activity.live.detail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnitParams(
    var courseId: Long,
    var unitId: Long,
    var qunId: Long,
    var sceneType: Int
) : Parcelable {

    fun isSceneTypeTwo(): Boolean {
        return sceneType == 2
    }

}
