package com.drarotix.qun.activity.live.model

import android.content.Context
import com.drarotix.qun.service.audioroom.JumpChapterBundle
import com.google.gson.Gson

/**
 * The chapter that the audio room plays last is kept in one preferences file, so that the float
 * view can reopen it after the screen is gone.
 */
private const val PREFS_NAME = "chapter_bundle"
private const val KEY_CHAPTER_BUNDLE = "ChapterBundle"
private const val KEY_JUMP_CHAPTER_BUNDLE = "JumpChapterBundle"

private fun prefs(context: Context) =
    context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

fun ChapterBundle.save(context: Context) {
    prefs(context).edit().putString(KEY_CHAPTER_BUNDLE, Gson().toJson(this)).apply()
}

/** The saved bundle, or this one when nothing was saved. */
fun ChapterBundle.load(context: Context): ChapterBundle {
    val json = prefs(context).getString(KEY_CHAPTER_BUNDLE, null) ?: return this
    return try {
        Gson().fromJson(json, ChapterBundle::class.java) ?: this
    } catch (e: Exception) {
        this
    }
}

fun JumpChapterBundle.save(context: Context) {
    prefs(context).edit().putString(KEY_JUMP_CHAPTER_BUNDLE, Gson().toJson(this)).apply()
}

/** The saved bundle, or this one when nothing was saved. */
fun JumpChapterBundle.load(context: Context): JumpChapterBundle {
    val json = prefs(context).getString(KEY_JUMP_CHAPTER_BUNDLE, null) ?: return this
    return try {
        Gson().fromJson(json, JumpChapterBundle::class.java) ?: this
    } catch (e: Exception) {
        this
    }
}
