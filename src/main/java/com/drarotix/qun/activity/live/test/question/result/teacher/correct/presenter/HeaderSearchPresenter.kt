/*
 * Sits between the search bar view and the left fragment. isSearchShowing() asks the view for 4
 * whether its search layout is visible. submitSearch() first stores the query in its model, then
 * passes the stored value to the search() method of the left fragment presenter for 30.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderSearchPresenter(private val activityContext: ICorrectActivityContext?)
    : HeaderSearchBarInteract.IPresenter {

    private val model: HeaderSearchModel = HeaderSearchModel(this)

    override fun isSearchShowing(): Boolean? {
        // When there is no context or no view, the result is null, not false.
        val view = activityContext?.getView(4)
                as HeaderSearchBarInteract.IView?
        return view?.isSearchViewVisible()
    }

    override fun submitSearch(query: String?) {
        // The left presenter receives the value read back from the model, so the model always
        // holds the last query that was sent.
        model.setQuery(query)
        val presenter = activityContext?.getPresenter(30)
                as FragmentLeftInteract.IPresenter?
        presenter?.search(model.getQuery())
    }

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderSearchPresenter {
            return HeaderSearchPresenter(context)
        }
    }
}
