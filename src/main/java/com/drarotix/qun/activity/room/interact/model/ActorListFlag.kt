/*
 * Wraps one integer action value in an immutable data class with an empty companion object.
 */
package com.drarotix.qun.activity.room.interact.model

data class ActorListFlag(val action: Int) {
    companion object
}
