/*
 * Finds the playback controller by going from a fragment to its host activity and asking that
 * activity, if it implements IGetMediaController; each step returns null when its cast fails.
 */
@file:JvmName("IGetMediaControllerKt")

package com.drarotix.qun.activity.room.replay.widget

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.base.BaseFragment

fun BaseFragment.getMediaControllerFromFragment(): IMediaController?{
    val aty=activity as? FragmentActivity?:return null
    return aty.getMediaControllerFromActivity()
}

fun Activity.getMediaControllerFromActivity(): IMediaController?{
    val aty=(this as? IGetMediaController?)?:return null
    return aty.getPlayController()
}
