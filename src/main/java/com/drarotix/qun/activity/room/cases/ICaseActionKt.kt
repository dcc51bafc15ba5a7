/*
 * Check whether an activity, or a fragment's host activity, implements ICaseAction; a detached
 * fragment gives false.
 */
@file:JvmName("ICaseActionKt")

package com.drarotix.qun.activity.room.cases

import android.app.Activity
import androidx.fragment.app.Fragment

fun Activity.isCaseActivity(): Boolean {
    return this is ICaseAction
}

fun Fragment.isCaseFragment(): Boolean {
    return activity is ICaseAction
}
