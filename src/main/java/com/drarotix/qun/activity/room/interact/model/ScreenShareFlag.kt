/*
 * Event payload whose isStart tells ScreenShareUtil to begin or end sharing.
 */
package com.drarotix.qun.activity.room.interact.model

data class ScreenShareFlag(
    val isStart: Boolean
)
