package com.drarotix.qun.activity.qun.tabmember

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.drarotix.qun.activity.userinfo.model.Member

/**
 * Member category model for the member lists.
 *
 * Fields:
 * - category: category type
 * - categoryRes: string resource ID for group label
 * - sort: sort mode applied next (0=名称, 1=序号, 2=星级)
 * - members: loaded members
 * - isExpand: whether this category is expanded
 * - memberCount: expected total member count
 */
@Parcelize
data class MemberCategory(
    var category: Int = 0,
    var categoryRes: Int = 0,
    var sort: Int = 0,
    var members: ArrayList<Member> = arrayListOf(),
    var isExpand: Boolean = false,
    var memberCount: Int = 0
) : Parcelable {
    /**
     * Shows whichever is larger, the server-reported total or the members already loaded, so a
     * stale or zero count never hides loaded rows; for example, count 0 with 3 loaded shows 3.
     */
    val displayCount: Int
        get() = maxOf(memberCount, members.size)

    /**
     * An empty companion object, kept so extension members can attach to the type.
     */
    companion object
}
