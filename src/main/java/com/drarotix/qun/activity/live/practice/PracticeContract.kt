/*
 * Defines the view, presenter and model roles for the in-chat practice question panel. The
 * presenter fetches and tracks questions, tells the view which panel state to show and feeds the
 * list adapters through delegates. The model exposes the class entry data that those requests use.
 */
package com.drarotix.qun.activity.live.practice

import android.view.View
import com.drarotix.qun.activity.live.chat.IGetFragment
import com.drarotix.qun.activity.live.chat.adapter.LiveChatPractiseCardListAdapter
import com.drarotix.qun.activity.live.chat.adapter.PractiseLandscapeAdapter
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import org.json.JSONObject

interface PracticeContract {

    interface IView {
        val fragmentHolder: IGetFragment

        fun setPractiseVisible(visible: Boolean)

        fun showPractiseList()

        fun showEmptyTeacher()

        fun notifyDataChanged()

        fun showTeacherPanel()

        fun showStudentPanel()

        fun hidePractise()

        fun scrollToPosition(index: Int)

        fun setCurrentIndex(index: Int)

        fun showNoPractise()

        fun showNotInLesson()

        /**
         * May return null, and PracticePresenterImpl.refreshPanel does nothing in that case.
         */
        fun getView(): View?

        fun getChatListener(): OnChatFragmentInteractionListener?

        fun isPractiseVisible(): Boolean
    }

    interface IPresenter {
        fun refreshLayout()

        fun addQuestion(jsonObject: JSONObject)

        fun requestPracticeList(showLoading: Boolean)

        fun onSubmitAnswerSuccess(flag: SubmitAnswerSuccessFlag?)

        fun refreshPanel(contentView: View?)

        fun markExamRead(data: ChatExamData?)

        val itemClickListener: OnItemClickListener

        val landscapeAdapterDelegate: PractiseLandscapeAdapter.AdapterDelegate

        val adapterDelegate: LiveChatPractiseCardListAdapter.AdapterDelegate

        /**
         * Chooses between the teacher-style and student-style panels, and between showEmptyTeacher
         * and showNoPractise when no questions are visible.
         */
        val isLandscape: Boolean

        val clickPracticeListener: OnClickPracticeListener

        /**
         * Must be called when the presenter is discarded, so that the EventBus registration made
         * in PracticePresenterImpl's init is undone.
         */
        fun release()
    }

    interface IModel {
        val enterClassModel: EnterClassModel
    }
}
