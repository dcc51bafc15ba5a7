package com.drarotix.qun.activity.live.live.model

interface IActorSet {
    fun release()
    /**
     * Delegates to the dispatcher, so this set must have been registered for the others to be
     * reached.
     */
    fun releaseOthers() {
        ActorDispatcher.releaseOthers(this)
    }

    /** Hooks for the sets that rebuild or end their video on interaction; nothing by default. */
    fun reset() {}

    fun stopInteract() {}
}
