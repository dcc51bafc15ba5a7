/*
 * Registers each actor set once, holding it only weakly so a collected set simply stops being
 * found. releaseOthers calls release on every other live set, and unregister drops the matching
 * reference.
 */
package com.drarotix.qun.activity.live.live.model

import java.lang.ref.WeakReference

// Keeps weak references to registered actor sets so that one of them can release all the others
object ActorDispatcher {
    private val actorRefs = ArrayList<WeakReference<IActorSet>>()

    private fun findReference(t: IActorSet): WeakReference<IActorSet>? {
        actorRefs.forEach {
            // Matching uses == (equals), and a cleared reference yields null, so it never matches
            // a live set.
            if (it.get() == t) return it
        }
        return null
    }

    fun register(player: IActorSet) {
        if (findReference(player) == null) {
            val ref = WeakReference(player)
            actorRefs.add(ref)
        }
    }

    fun releaseOthers(player: IActorSet) {
        for (reference in actorRefs) {
            val another = reference.get()
            // Cleared references are skipped but stay in the list until unregister removes them.
            if (another != null && another != player) {
                another.release()
            }
        }
    }

    fun unregister(player: IActorSet) {
        val ref = findReference(player)
        if (ref != null) {
            actorRefs.remove(ref)
        }
    }
}
