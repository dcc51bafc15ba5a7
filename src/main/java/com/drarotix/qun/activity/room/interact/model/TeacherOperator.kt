/*
 * Empty holder class with a source-retained Type annotation and an empty companion object.
 */
package com.drarotix.qun.activity.room.interact.model

class TeacherOperator {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    companion object
}
