package com.drarotix.qun.activity.room.report.score.analyse.entity

/**
 * items is untyped; consumers cast each element themselves.
 */
interface IAdapterSource<T> {
    val items: ArrayList<*>
    fun entity(): PageEntity?
}
