/*
 * Bundles an album's identity, its group, the viewer's role flags and editable album settings into
 * a Parcelable, so it can pass between Android components.
 */
package com.drarotix.qun.activity.qun.photoalbum

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QunAlbumInput(
    val albumId: Int,
    var albumName: String?,
    val qunId: Int,
    val qunName: String?,
    var isQunMaster: Boolean,
    var isCreator: Boolean,
    var parentName: String?,
    var description: String?,
    var coverUrl: String?,
    var forbidRt: Int,
    var readonly: Int,
    var fwId: Long
) : Parcelable
