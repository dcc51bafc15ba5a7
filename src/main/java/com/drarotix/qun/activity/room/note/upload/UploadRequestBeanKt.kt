/*
 * Shared constants: the video type string and the scene type codes.
 */
package com.drarotix.qun.activity.room.note.upload

const val TYPE_VIDEO = "video"

const val SCENE_FOR_11AA = 0

const val SCENE_FOR_11AB = 1

const val TYPE_FOR_COVER = 3
