/*
 * Keeps display text for one qunId and checks whether it equals the current user id and whether a
 * valid Snapshot is stored for it.
 */
package com.drarotix.qun.service.audioroom

import android.content.Context
import com.drarotix.qun.engine.online.OnlineData

class FloatLayoutWorkModel(private val qunId: Long) {
	var text: String = ""

	val isOwner: Boolean
		get() = qunId == OnlineData.getCurrentUid()

	fun hasValidSnapshot(context: Context): Boolean {
		return Snapshot.load(context, qunId).isValid()
	}
}
