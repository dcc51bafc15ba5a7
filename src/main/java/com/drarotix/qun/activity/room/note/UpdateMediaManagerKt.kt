/*
 * Holds the task state codes, the log tag and the preference file name that UpdateMediaManager
 * uses.
 */
package com.drarotix.qun.activity.room.note

internal const val STATE_FAILED = 4
internal const val STATE_READY_TO_SAVE = 1
internal const val STATE_UPLOADING = 2
internal const val STATE_SAVING = 3
internal const val TAG = "UpdatePM"
internal const val Share_Tag = "xnw_note_upload"
