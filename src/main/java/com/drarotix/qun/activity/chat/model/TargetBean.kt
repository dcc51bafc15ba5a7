/*
 * Groups a gid, a type and an id; the data class compares and hashes all three.
 */
package com.drarotix.qun.activity.chat.model

data class TargetBean(
    private var gid: Long,
    private var type: Int,
    private var id: Long
)
