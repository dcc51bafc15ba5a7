package com.drarotix.qun.activity.live

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a lesson is opened for besides the lesson itself: a note (noteId) or another user's notes
 * (otherUid), the tab to show first ("note" ...), and a task with its action.
 */
@Parcelize
data class InputExtra(
    var noteId: Long = 0,
    var otherUid: Long = 0,
    var tabs: String? = null,
    var taskId: Int = 0,
    var action: String? = null
) : Parcelable
