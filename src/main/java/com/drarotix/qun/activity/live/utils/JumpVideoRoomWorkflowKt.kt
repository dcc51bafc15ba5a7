/*
 * Copies a chapter's manager and owner flags, title, cover and learn method into an
 * EnterClassModel and always allows screen recording. It then builds a video list from the
 * chapter's items and hands that list to RoomPlaySupplier with the model.
 */
@file:JvmName("JumpVideoRoomWorkflowKt")

package com.drarotix.qun.activity.live.utils

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isCourseManager
import com.drarotix.qun.activity.room.model.isCourseOwner
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier

fun EnterClassModel.fillEnterClassModel(chapterItem: ChapterItem) {
    isMaster = chapterItem.isCourseManager()
    isTeacher = chapterItem.isCourseOwner()
    title = chapterItem.title
    courseCover = chapterItem.cover
    learnMethod=chapterItem.learnMethod
    isAllowRecordScreen=true
    val itemList = arrayListOf<LiveVideoItem>()
    chapterItem.itemList?.forEach { it->
        val ( _, _, type, _, _, _, _, _, _, videoItemJSON) = it
        // Only "video" items with video data are kept. Items of other types, and a null item list,
        // add nothing.
        if ("video" == type&& videoItemJSON!=null) {
            itemList.add(LiveVideoItem().apply {
                // The same URL fills both the 480p and 720p fields.
                video_480p_url = videoItemJSON.url
                video_720p_url = videoItemJSON.url
                duration = videoItemJSON.duration
            })
        }
    }
    RoomPlaySupplier.setupFromModel(this,itemList)
}
