/*
 * Stores one JSON snapshot per gid in its own SharedPreferences file and exposes it through two
 * content URIs. tb_snapshot supports query, insert and delete. tb_invalid supports only update,
 * which sets a flag that makes query return null. Each operation needs a gid above zero, and the
 * overridden data methods are synchronized on the provider instance.
 */
package com.drarotix.qun.service.audioroom

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class SnapshotContentProvider : ContentProvider() {
	private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

	init {
		uriMatcher.addURI(authority, stable, 1)
		uriMatcher.addURI(authority, invalid, 2)
	}

	override fun onCreate() = true

	override fun getType(uri: Uri): String? {
		return when (uriMatcher.match(uri)) {
			1 -> "vnd.android.cursor.dir/tb_snapshot"
			2 -> "vnd.android.cursor.dir/tb_invalid"
			else -> null
		}
	}

	@Synchronized
	override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
		val gid = parseGid(selectionArgs)
		// The selection string is ignored. Only selectionArgs[0] picks the file, and the cursor
		// carries a single row (gid, json).
		if (gid > 0 && 1 == uriMatcher.match(uri)) {
			val json = readJson(gid)
			if (json != null) {
				val cursor = MatrixCursor(SnapshotContentProvider.projection)
				val arr = arrayOfNulls<Any>(SnapshotContentProvider.projection.size)
				arr[0] = gid
				arr[1] = json
				cursor.addRow(arr)
				doLog("query $gid $json")
				return cursor
			}
		}
		return null
	}

	@Synchronized
	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		if (values != null) {
			// values must contain gid, or the !! throws instead of returning null.
			val gid = values.getAsLong("gid")!!
			if (gid > 0 && 1 == uriMatcher.match(uri)) {
				val context = context
				if (null != context) {
					val prefs = context.getSharedPreferences(prefsName(gid), Context.MODE_PRIVATE)
					val editor = prefs.edit()
					val json = values.getAsString("json")
					// An empty json leaves any stored json in place, yet the call still returns
					// uri. insert never clears the invalid flag, so after invalidate new data
					// stays hidden until delete.
					if (json!!.isNotEmpty()) {
						editor.putString(keyJson, json)
					}
					editor.apply()
					doLog("insert $gid $json")
					return uri
				}
			}
		}
		doLog("insert failed")
		return null
	}

	@Synchronized
	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
		var ret = 0
		val gid = parseGid(selectionArgs)
		// delete reports 1 whenever gid and URI match, even if no file existed.
		if (gid > 0 && 1 == uriMatcher.match(uri)) {
			resetPrefs(gid)
			ret = 1
		}
		return ret
	}

	@Synchronized
	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
		val gid = parseGid(selectionArgs)
		if (gid > 0 && 2 == uriMatcher.match(uri)) {
			val context = context
			if (null != context) {
				val prefs = context.getSharedPreferences(prefsName(gid), Context.MODE_PRIVATE)
				val editor = prefs.edit()
				editor.putBoolean(keyInvalid, true)
				editor.apply()
				doLog("update $gid invalid")
				return 1
			}
		}
		doLog("update failed")
		return 0
	}

	private fun parseGid(args: Array<String>?): Long {
		// A null or empty args gives 0, which every caller rejects. A non-numeric first argument
		// makes toLong throw.
		return if (args != null && args.size > 0) args[0].toLong() else 0
	}

	private fun prefsName(gid: Long)= "audio_room_snapshot_current$gid"

	private fun readJson(gid: Long): String? {
		val context = context
		if (null != context) {
			val prefs = context.getSharedPreferences(prefsName(gid), Context.MODE_PRIVATE)
			doLog("load $gid $context")
			// Once the flag is set, the json stays in the file but is not returned.
			if (!prefs.getBoolean(keyInvalid, false)) {
				return prefs.getString(keyJson, null)
			}
		}
		return null
	}

	private fun resetPrefs(gid: Long) {
		val context = context
		if (null != context) {
			val prefs = context.getSharedPreferences(prefsName(gid), Context.MODE_PRIVATE)
			val editor = prefs.edit()
			// clear drops both json and the invalid flag, so a later insert becomes readable
			// again.
			editor.clear()
			editor.apply()
			doLog("reset $gid $context")
		}
	}

	companion object {
		private const val stable = "tb_snapshot"
		private const val invalid = "tb_invalid"
		private const val authority = "com.drarotix.qun.audio.snapshot"
		private const val keyJson = "json"
		private const val keyInvalid = "invalid"
		val snapshotUri = Uri.parse("content://$authority/$stable")
		val invalidUri = Uri.parse("content://$authority/$invalid")
		val projection = arrayOf("gid", "json")

		/**
		 * Intentionally empty, so every doLog call in the provider produces no output.
		 */
		private fun doLog(s: String) {}
	}
}
