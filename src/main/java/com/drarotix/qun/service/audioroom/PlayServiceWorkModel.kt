/*
 * Tracks playing state for one qunId and whether the current user id matches it.
 */
package com.drarotix.qun.service.audioroom

import com.drarotix.qun.engine.online.OnlineData

class PlayServiceWorkModel(private val qunId: Long) {
	var isPlaying: Boolean = false

	val isOwner: Boolean
		get() = qunId == OnlineData.getCurrentUid()
}
