/*
 * Event payload holding one integer state code; the source-retained State annotation performs no
 * runtime check.
 */
package com.drarotix.qun.activity.room.interact.constant

data class TeacherInterActState(@TeacherInterActState.Companion.State val state: Int) {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }
}
