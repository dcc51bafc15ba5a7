/*
 * Contract for the search bar: the view reports whether its search layout is showing, the
 * presenter passes that on as a nullable answer, and the presenter also accepts submitted query
 * text.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

interface HeaderSearchBarInteract {
    interface IModel{

    }

    interface IPresenter: BasePresenter {

        // true表示搜索布局显示，false表示搜索布局隐藏，null表示获取失败
        fun isSearchShowing(): Boolean?

        fun submitSearch(query: String?)
    }

    interface IView: BaseView {

        // true表示搜索布局显示，false表示搜索布局隐藏
        fun isSearchViewVisible(): Boolean

    }
}
