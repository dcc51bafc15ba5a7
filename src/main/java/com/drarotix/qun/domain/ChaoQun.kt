/*
 * Holds one record's text fields (ids, name, icons, counts, notice, description) and integer
 * counters and flags; @Parcelize generates the Parcelable code so an instance can travel in an
 * Intent or Bundle.
 */
package com.drarotix.qun.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * As a data class, equals, hashCode and copy cover every constructor field, and since each field
 * has a default, a no-argument construction works.
 */
@Parcelize
data class ChaoQun(
    var qunId: String? = null,
    var qunName: String? = null,
    var homeIcon: String? = null,
    var qunIcon: String? = null,
    var qunNumber: String? = null,
    var weiboNumber: String? = null,
    var blogNumber: String? = null,
    var followStatus: String? = null,
    var description: String? = null, // 描述
    var notice: String? = null,
    var photo: String? = null,
    var photoNumber: String? = null,
    var notify: String? = null,
    var chatChannel: Int = 0,
    var unreadGroup: Int = 0,
    var unreadLog: Int = 0,
    var master: Int = 0,
    var uid: String? = null,

    /** 0：不是班级游客。1：是班级游客  */
    var isGuest: Int = 0
) : Parcelable
