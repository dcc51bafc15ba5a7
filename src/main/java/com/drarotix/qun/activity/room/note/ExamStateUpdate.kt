/*
 * Event carrying a classroom exercise state; the State IntDef limits lint-checked values to -1 or
 * 1.
 */
package com.drarotix.qun.activity.room.note

import androidx.annotation.IntDef

/**
 * 更新课堂练习状态
 */
data class ExamStateUpdate(@State val state: Int) {
    companion object {
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(-1, 1)
        annotation class State {
        }
    }
}
