/*
 * Lets an adapter fetch its item list and the page's PageEntity, which may be null.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

interface IAdapterSource<T> {
    fun getItems(): ArrayList<T>
    fun entity(): PageEntity?
}
