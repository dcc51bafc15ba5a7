/*
 * Holds only a source-retained marker annotation Type and an empty companion.
 */
package com.drarotix.qun.activity.live.interact

class InterActState {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    companion object
}
