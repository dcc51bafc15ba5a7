@file:JvmName("IGetLiveModelKt")

package com.drarotix.qun.activity.live.widget

import android.app.Activity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel

//  在Activity和Fragment中找到直播的model。
fun Activity.getLiveModel(): EnterClassModel? {
    // Returns null when this Activity does not implement IGetLiveModel.
    return if (this is IGetLiveModel) {
         this.getModel()
    } else null
}

fun BaseFragment.getFragmentLiveModel(): EnterClassModel? {
    // Null while the fragment is detached from its Activity.
    val activity = this.activity?:return null
    return if (activity is IGetLiveModel) {
        activity.getModel()
    } else null
}

/**
 * Null unless this Activity implements OnTokenInvalid itself.
 */
fun Activity.getTokenInvalidListener(): OnTokenInvalid? {
    return if (this is OnTokenInvalid) {
        this
    } else null
}
