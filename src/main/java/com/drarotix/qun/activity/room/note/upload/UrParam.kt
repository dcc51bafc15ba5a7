/*
 * Pairs an id with an optional scene type used by the requesters' matches checks.
 */
package com.drarotix.qun.activity.room.note.upload

data class UrParam (val id: Long, val sceneType: Int?)
