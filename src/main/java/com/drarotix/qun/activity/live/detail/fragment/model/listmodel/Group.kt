/*
 * Groups optional ItemBean entries under one type string and phase number.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel

data class Group(
    var type: String = "",
    var phase: Int = 0,
    var itemBeans: ArrayList<ItemBean>? = null,
)
