/*
 * Declares only a source-retained State annotation, nested in a companion object.
 */
package com.drarotix.qun.activity.room.interact.view

class StateBarConst {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class State

    }
}
