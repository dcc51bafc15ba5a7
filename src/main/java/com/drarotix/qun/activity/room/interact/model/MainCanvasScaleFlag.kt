/*
 * Carries one mutable flag telling whether the main canvas fills.
 */
package com.drarotix.qun.activity.room.interact.model

data class MainCanvasScaleFlag(var isFill: Boolean)
