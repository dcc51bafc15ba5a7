/*
 * One remark's pending screenshot upload, kept as JSON by the upload manager.
 */
package com.drarotix.qun.activity.room.note

import androidx.annotation.Keep

@Keep
data class UpdateProgress(
    val remark: Remark,
    var local: String,
    var chapterId: String,
    val note2MyId: Long = 0,
    @Companion.State
    var state: Int = STATE_WAIT
) {
    companion object{
        @Retention(AnnotationRetention.RUNTIME)
        annotation class State

        const val STATE_WAIT = 1
        const val STATE_UPLOADING = 2
        const val STATE_SUCC = 3
        const val STATE_FAILED = 4
    }
}
