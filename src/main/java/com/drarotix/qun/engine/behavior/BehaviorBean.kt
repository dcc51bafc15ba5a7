/*
 * A Parcelable record of one behavior: six identifying strings plus a value. The six-argument
 * constructor leaves value empty; those six fields are what upsertBehavior matches rows on.
 */
package com.drarotix.qun.engine.behavior

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BehaviorBean(
        var xid: String = "",
        var type: String = "",
        var srcXid: String = "",
        var srcType: String = "",
        var rootXid: String = "",
        var rootType: String = "",
        var value: String = ""
) : Parcelable {

    constructor(
            xid: String,
            type: String,
            srcXid: String,
            srcType: String,
            rootXid: String,
            rootType: String
    ):this(
    xid,
    type,
    srcXid,
    srcType,
    rootXid,
    rootType,""
    )
}
