/*
 * Keeps the constructor's isFree flag as a read-only enabled state.
 */
package com.drarotix.qun.activity.room.interact.model

class InteractMode(isFree: Boolean) {

    private var mEnabled: Boolean = isFree

    fun isEnabled(): Boolean {
        return mEnabled
    }
}
