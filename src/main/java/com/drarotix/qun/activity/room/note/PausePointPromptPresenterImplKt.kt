/*
 * Returns the activity's presenter when it implements IGetPausePromptPresenter, otherwise null, so
 * callers need no cast.
 */
@file:JvmName("PausePointPromptPresenterImplKt")

package com.drarotix.qun.activity.room.note

import android.app.Activity

fun Activity.getPausePromptPresenter(): PausePointPromptPresenterImpl? {
    return if (this is IGetPausePromptPresenter) {
        getPausePointPromptPresenter()
    } else {
        null
    }
}
