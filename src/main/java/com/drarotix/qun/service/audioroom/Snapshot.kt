/*
 * Holds a list item's playback position, cover and speed, and persists it per gid as JSON through
 * SnapshotContentProvider. save inserts only valid snapshots. load queries the provider and falls
 * back to an empty Snapshot. invalidate flags the stored entry, so later loads get that empty
 * default.
 */
package com.drarotix.qun.service.audioroom

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.xson.Xson

@Keep
data class Snapshot(var listId: Long = 0,
					var id: Long = 0,
					var currentMills: Int = 0,
					var coverUrl: String = "",
					var speed: Float = 1.0f,) {
	fun isValid(): Boolean {
		// Both ids must be positive, so the default Snapshot() that load returns on a miss is
		// never valid.
		return id > 0 && listId > 0
	}

	@SuppressLint("ApplySharedPref")
	fun save(context: Context, gid: Long) {
		if (isValid()) {
			val values = ContentValues()
			values.put("gid", gid)
			values.put("json", Xson().toJson2(this))
			val uri = context.contentResolver.insert(SnapshotContentProvider.snapshotUri, values)
			debugLog("save $gid $this $context return $uri ")
		} else {
			debugLog("save $gid not valid $context")
		}
	}

	companion object {
		private fun debugLog(s: String) {
			if (AppLife.isLogEnabled().not()) return
			Log.d("snapshot", "$s AudioRoomService ")
		}

		fun load(context: Context, gid: Long): Snapshot {
			debugLog("load $gid $context")
			val contentResolver = context.contentResolver
			contentResolver.query(SnapshotContentProvider.snapshotUri, SnapshotContentProvider.projection, "gid=?", arrayOf(gid.toString()), null, null)?.use {
				if (it.moveToFirst()) {
					// Index 1 is the json column of the provider's projection (gid, json).
					val json = it.getString(1)
					val snapshot = Xson().fromJsonClass(json, Snapshot::class.java)
					if (snapshot != null) {
						debugLog("load $gid > $snapshot")
						return snapshot
					}
				}
			}
			// Reached when the cursor is null or empty, or when the JSON does not parse.
			return Snapshot()
		}

		fun invalidate(context: Context, gid: Long) {
			val uri = context.contentResolver.update(SnapshotContentProvider.invalidUri, null, "gid=?", arrayOf(gid.toString()))
			debugLog("setInvalidFlag $gid $context return $uri")
		}
	}
}
