/*
 * Turns player error codes and action strings into calls on the IMediaPlayer error and info
 * listeners; nothing happens when the listener is null.
 */
package com.drarotix.qun.service.audioroom

import com.drarotix.qun.activity.room.widget.IMediaPlayer

class Exo2MediaTranslator {
	companion object {
		fun dispatchError(listener: IMediaPlayer.OnErrorListener?, mp: IMediaPlayer, errCode: Int) {
			if (listener == null) return
			// Each code maps to a fixed (what, extra) pair: errCode 2 calls onError(mp, 1, -1007).
			// Codes outside 0 to 3 fire no callback.
			when (errCode) {
				0 -> listener.onError(mp, 1, -1010)
				1 -> listener.onError(mp, 1, -1004)
				2 -> listener.onError(mp, 1, -1007)
				3 -> listener.onError(mp, 100, -110)
			}
		}

		fun dispatchInfo(listener: IMediaPlayer.OnInfoListener?, mp: IMediaPlayer, action: String, what: Int) {
			if (listener == null) return
			when (action) {
				"com.drarotix.qun.service.audio.Completion" -> {
				}
				"com.drarotix.qun.service.audio.BufferingUpdate" -> {
				}
				"com.drarotix.qun.service.audio.loading" -> {
					// Only the loading action reaches the listener, as onInfo(mp, 5001, what) for
					// what 1 or 0.
					when (what) {
						1 -> {
							listener.onInfo(mp, 5001, 1)
						}
						0 -> {
							listener.onInfo(mp, 5001, 0)
						}
					}
				}
				"com.drarotix.qun.service.audio.SeekComplete" -> {
				}
				"com.drarotix.qun.service.audio.error" -> {
				}
				"com.drarotix.qun.service.audio.destroy" -> {
				}
				"com.drarotix.qun.service.audio.Info" -> {
				}
				"com.drarotix.qun.service.audio.prepared" -> {
				}
			}
		}
	}
}
