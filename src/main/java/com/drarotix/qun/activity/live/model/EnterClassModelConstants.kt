@file:JvmName("EnterClassModelKt")

package com.drarotix.qun.activity.live.model

/** 双创直播 */
const val SCENE_TYPE_DOUBLE = 2
