/*
 * Looks up the current chapter from an activity that implements IGetChapterItem, or from a
 * fragment via its host; otherwise returns null.
 */
@file:JvmName("IGetChapterItemKt")

package com.drarotix.qun.activity.room.model

import android.app.Activity
import com.drarotix.qun.activity.base.BaseFragment

fun Activity.chapterItemOfActivity(): ChapterItem? =  (this as? IGetChapterItem)?.getChapterItem()

fun BaseFragment.chapterItemOfFragment(): ChapterItem? = this.activity?.chapterItemOfActivity()
