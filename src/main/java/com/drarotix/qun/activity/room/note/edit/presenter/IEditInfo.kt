package com.drarotix.qun.activity.room.note.edit.presenter

import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.controller.ApiEnqueue

/**
 * A part of the note editor that adds its fields to the save request, may queue an upload, and
 * tells whether the user changed it.
 */
interface IEditInfo {
    fun fillUploadBuilder(builder: ApiEnqueue.Builder)

    fun buildUploadRequest(): UploadRequestBean?

    fun isChanged(): Boolean
}
