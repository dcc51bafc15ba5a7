/*
 * Wraps a single flag marking a handout preview start or stop.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

data class PreviewHandoutFlag(val isStart: Boolean)
