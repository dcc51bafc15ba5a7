/*
 * Pairs a section label with the entries listed under it, one section of the code picker.
 */
package com.drarotix.qun.activity.login.code

import com.drarotix.qun.activity.login3.code.ChildBean

data class GroupBean(
    val lable: String,
    val list: List<ChildBean>
)
