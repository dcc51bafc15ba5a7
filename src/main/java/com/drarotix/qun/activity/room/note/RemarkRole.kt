/*
 * Adds extension properties on Remark that test role against 101, 102 or 103, plus Own variants
 * that also require uid, as a Long, to equal OnlineData.getUserId().
 */
package com.drarotix.qun.activity.room.note

import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.engine.online.OnlineData

class RemarkRole {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        private annotation class RoleType

        val Remark.isRole102: Boolean
            get() = role == 102

        val Remark.isOwnRole102: Boolean
            get() = uid.toLong() == OnlineData.getUserId() && isRole102

        val Remark.isRole101: Boolean
            get() = role == 101

        val Remark.isOwnRole101: Boolean
            get() = uid.toLong() == OnlineData.getUserId() && isRole101

        val Remark.isRole103: Boolean
            get() = role == 103

        val Remark.isOwnRole103: Boolean
            get() = uid.toLong() == OnlineData.getUserId() && isRole103
    }
}
