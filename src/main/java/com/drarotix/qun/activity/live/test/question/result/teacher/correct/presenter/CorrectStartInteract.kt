/*
 * Declares the model, view and presenter contracts for the correcting start screen. The model
 * exposes the launch parameters and whether correcting may begin.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean

interface CorrectStartInteract {

    interface IModel {

        fun getItemBean(): ItemBean

        fun getQid(): Long

        fun getCourseId(): Long

        fun getChapterId(): Long

        /**
         * In CorrectStartModel this returns the state set through setState, not the launch scene
         * type.
         */
        fun getSceneType(): Int

        /**
         * 可纠正
         */
        fun canStart(): Boolean

        fun getPaperId(): Long

    }

    interface IView : BaseView {

    }

    interface IPresenter : BasePresenter {

        fun getModel(): IModel

        fun setState(state: Int)

        fun selectItem(qid: Int)
    }
}
