package com.drarotix.qun.widget.compose.composerefreshlayout

enum class State {
    IDLE, // No interaction
    Dragging, // In the middle of a drag operation
    ReadyForAction, // Ready to signal the external world that a refresh should occur
    InProgress, // Currently loading
    Success, // Just finished the refresh
    Failed, // Just finished failed
    Resetting; // Animating your view back to the IDLE state

    /**
     * Resetting counts as idle because it only returns to IDLE.
     */
    fun isIdleOrResetting(): Boolean = this == Resetting || this == IDLE
}
