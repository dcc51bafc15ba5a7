/*
 * Holds one note media upload request: local path, media type, state and progress; isVideo checks
 * that the type equals "video".
 */
package com.drarotix.qun.activity.room.note

import com.drarotix.qun.activity.room.model.NoteDatum

data class UploadRequestBean(
    val id: Long,
    val chapterId: Long,
    val autoPlay: Int,
    var local: String,
    @NoteDatum.Companion.DatumType var localType: String,
    @VideoState var state: Int = 0,
    var progress: Int = 0
) {
    fun isVideo(): Boolean {
        return localType == "video"
    }
}
