/*
 * Describes one image for passing between components as a Parcelable, with its json payload, file
 * id, local path, remote url, user rotation and flags. The secondary constructor fills it from an
 * XImageData. It is a plain class, so equals, hashCode and toString are written out over all eight
 * fields, and null fields hash as 0.
 */
package com.drarotix.qun.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class XImageBean(
    var jsonStr: String?,
    var fileId: String?,
    var path: String?,
    var url: String?,
    var degreeByUser: Int,
    var isRaw: Boolean,
    var isBigEmoThumb: Boolean,
    var description: String
) : Parcelable {

    /**
     * Maps api to jsonStr, remotePath to url, userDegree to degreeByUser, useCache to
     * isBigEmoThumb and desc to description.
     */
    constructor(data: XImageData) : this(
        data.api, data.fileId, data.path, data.remotePath, data.userDegree,
        data.isRaw, data.useCache, data.desc
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XImageBean) return false

        if (jsonStr != other.jsonStr) return false
        if (fileId != other.fileId) return false
        if (path != other.path) return false
        if (url != other.url) return false
        if (degreeByUser != other.degreeByUser) return false
        if (isRaw != other.isRaw) return false
        if (isBigEmoThumb != other.isBigEmoThumb) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = jsonStr?.hashCode() ?: 0
        result = 31 * result + (fileId?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + degreeByUser
        result = 31 * result + isRaw.hashCode()
        result = 31 * result + isBigEmoThumb.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "XImageBean(jsonStr=$jsonStr, fileId=$fileId, path=$path, url=$url, degreeByUser=$degreeByUser, isRaw=$isRaw, isBigEmoThumb=$isBigEmoThumb, description=$description)"
    }


}
