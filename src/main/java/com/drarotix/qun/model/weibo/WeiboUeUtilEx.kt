/*
 * Adds boolean checks to weibo beans, each reading one field or matching it against a fixed set of
 * codes; isForwardAlbumCard builds on isRt, and isLongContent builds on isHighBlog.
 */
@file:JvmName("WeiboUeUtilKt")

package com.drarotix.qun.model.weibo

import com.drarotix.qun.engine.online.OnlineData

fun MyWeiboBean.amAuthor(): Boolean {
    return uid == OnlineData.currentUid()
}

fun WeiboBean.isBlogFamily(): Boolean {
    return when (this.type) {
        -1, 0, 19, 22 -> true
        else -> false
    }
}

fun MyWeiboBean.isForwardAlbumCard(): Boolean {
    return isRt() && rtWeibo.type == 8
}

fun WeiboBean.isHighBlog(): Boolean {
    return type == 22
}

fun WeiboBean.isLongContent(): Boolean {
    // A negative status returns false before format is read, so format 5 with status -1 is not
    // long.
    if (status < 0)
        return false
    return when (this.format) {
        5,
        6,
        8 -> true
        else -> this.isHighBlog()
    }
}

fun MyWeiboBean.isRt(): Boolean {
    return rtWeibo != null
}

fun MyWeiboBean.isTop(): Boolean {
    return isTop == 1
}

fun MyWeiboBean.isVote(): Boolean {
    return vote != null
}
