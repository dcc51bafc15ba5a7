package com.drarotix.qun.activity.login.code

/**
 * One section header label and the rows listed under it.
 */
data class GroupBean(
    val lable: String,
    val list: List<ChildBean>
)
