/*
 * SharedPreferences file name and key prefixes for stored upload lists.
 */
package com.drarotix.qun.activity.room.note

internal const val UPDATE_REMARK_SP_NAME = "xnw_note_upload"
internal const val TAG_FAILED = "failed"
internal const val TAG_UPLOADING = "uploading"
