/*
 * Keeps six on/off switches for one lesson in one room, stored in a `SharedPreferences` file named
 * after both ids. Every switch defaults to true until `load` copies stored values over it, and
 * keys never saved stay true. `save` writes all six switches at once, so callers set the fields
 * and then save.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.content.Context
import androidx.core.content.edit

/**
 * 开关本地缓存
 */
class SwitcherCache(private val lessonId: Long, private val roomId: Long) {
    var micEnabled = true
    var cameraEnabled = true
    var frontEnabled = true
    var playbackEnabled = true
    var videoEnabled = true
    var boardEnabled = true

    /**
     * Each lesson and room pair gets its own file; for example, lesson 12 in room 3 uses
     * "lesson_switcher_12_3".
     */
    private fun getPrefsName() = "lesson_switcher_${lessonId}_${roomId}"

    fun load(context: Context) {
        val sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        micEnabled = sp.getBoolean("mic", true)
        cameraEnabled = sp.getBoolean("camera", true)
        frontEnabled = sp.getBoolean("front", true)
        playbackEnabled = sp.getBoolean("playback", true)
        videoEnabled = sp.getBoolean("video", true)
        boardEnabled = sp.getBoolean("board", true)
    }

    fun save(context: Context) {
        // The KTX `edit` block applies its changes asynchronously unless `commit = true` is
        // passed.
        context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit {
            putBoolean("mic", micEnabled)
            putBoolean("camera", cameraEnabled)
            putBoolean("front", frontEnabled)
            putBoolean("playback", playbackEnabled)
            putBoolean("video", videoEnabled)
            putBoolean("board", boardEnabled)
        }
    }
}
