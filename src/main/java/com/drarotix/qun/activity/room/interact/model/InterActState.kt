/*
 * Declares an empty companion and a source-retention annotation Type, which is not kept in
 * compiled output.
 */
package com.drarotix.qun.activity.room.interact.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class InterActState {
    companion object {}


    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
