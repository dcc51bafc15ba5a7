@file:JvmName("IGetLiveModelKt")

package com.drarotix.qun.activity.live.widget

import android.app.Activity
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel

//  在Activity和Fragment中找到直播的model。
fun Activity.getLiveModel(): EnterClassModel? {
    // Returns null when this Activity does not implement IGetLiveModel.
    return if (this is IGetLiveModel) {
         this.getModel()
    } else null
}

/** The live model of the Activity that holds this fragment. */
fun Fragment.getLiveModel(): EnterClassModel? = activity?.getLiveModel()

/** The live model of an Activity, a fragment or a context that leads to one; null otherwise. */
fun getLiveModel(source: Any?): EnterClassModel? {
    return when (source) {
        is IGetLiveModel -> source.getModel()
        is Activity -> source.getLiveModel()
        is Fragment -> source.getLiveModel()
        is ContextWrapper -> getLiveModel(source.baseContext)
        else -> null
    }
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
