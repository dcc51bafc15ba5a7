/*
 * Data class whose generated equals, hashCode and toString cover account and rotate.
 */
package com.drarotix.qun.activity.live.live.model

data class NeActorRotate(private val account: String, private var rotate: Int)
