/*
 * Reaches the AddNoteHelper from an Activity, View or BaseFragment by resolving each to an
 * Activity; the result is null unless that Activity implements IAddNoteHelper.
 */
@file:JvmName("AddNoteHelperKt")

package com.drarotix.qun.activity.room.note.data

import android.app.Activity
import android.view.View
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.utils.BaseActivityUtils

fun Activity.findAddNoteHelper(): AddNoteHelper? {
    val ac = this as? IAddNoteHelper ?: return null
    return ac.getAddNoteHelper()
}

fun View.findAddNoteHelper(): AddNoteHelper? {
    val host = BaseActivityUtils.unwrapActivity(context) ?: return null
    return host.findAddNoteHelper()
}

fun BaseFragment.findAddNoteHelper(): AddNoteHelper? {
    val host = activity ?: return null
    return host.findAddNoteHelper()
}
