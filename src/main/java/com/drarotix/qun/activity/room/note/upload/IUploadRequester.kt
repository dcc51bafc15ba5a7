/*
 * Declares the strategy that UpdateMediaManager tries in order, and turns a bean into the UrParam
 * tag those strategies match against.
 */
package com.drarotix.qun.activity.room.note.upload

import com.drarotix.qun.engine.cdn.CdnUploader

interface IUploadRequester<T> {
    fun matches(tag: T, bean: UploadRequestBean): Boolean
    fun createUploader(bean: UploadRequestBean): CdnUploader?
}

fun UploadRequestBean.toUrParam(): UrParam {
    return UrParam(id, sceneType)
}
