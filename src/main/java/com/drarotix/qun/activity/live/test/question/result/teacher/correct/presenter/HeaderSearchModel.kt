/*
 * Holds the last submitted search keyword for HeaderSearchPresenter; the presenter reference
 * passed in is stored but never read here.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

class HeaderSearchModel(private val rootPresenter: HeaderSearchPresenter): HeaderSearchBarInteract.IModel {

    // 搜索关键字
    private var query: String? = null

    fun getQuery(): String? {
        return query
    }

    fun setQuery(query: String?) {
        this.query = query
    }
}
