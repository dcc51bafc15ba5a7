package com.drarotix.qun.activity.room.utils

import android.content.Context
import com.drarotix.qun.Xnw

/**
 * Keeps the user's "continue playing" (连续播放) choice of the replay across starts.
 */
object ContinuePlaySharedPreferencesUtil {
    private const val PREFS_NAME = "continue_play"
    private const val KEY_CONTINUE_PLAY = "continue_play"

    private fun prefs() = Xnw.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveContinuePlay(continuePlay: Boolean) {
        prefs().edit().putBoolean(KEY_CONTINUE_PLAY, continuePlay).apply()
    }

    @JvmStatic
    fun getContinuePlay(): Boolean = prefs().getBoolean(KEY_CONTINUE_PLAY, false)
}
