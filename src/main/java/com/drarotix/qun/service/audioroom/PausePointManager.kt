/*
 * Pauses playback at a position near any pause point, unless the playing id equals ownId as a
 * string.
 */
package com.drarotix.qun.service.audioroom

import com.drarotix.qun.activity.room.point.data.PointUtil

class PausePointManager(private val ownId: Long,
						private val pausePoints: ArrayList<Number>) {
	fun shouldPause(id: String, position: Long): Boolean {
		if (id != ownId.toString()) {
			for (i in pausePoints) {
				if (PointUtil.isNear(position, i.toLong())) {
					return true
				}
			}
		}
		return false
	}

}
