/*
 * Presenter with no state or members of its own; create only constructs a new instance.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

class FragmentRightPresenter(
) : FragmentRightInteract.IPresenter {

    companion object {

        fun create(): FragmentRightPresenter {
            return FragmentRightPresenter()
        }
    }

}
