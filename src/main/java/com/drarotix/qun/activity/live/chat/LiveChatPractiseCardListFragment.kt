package com.drarotix.qun.activity.live.chat

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.adapter.LiveChatPractiseCardListAdapter
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.practice.PracticeContract
import com.drarotix.qun.activity.live.practice.PracticePresenterImpl
import com.drarotix.qun.model.IFragmentContext
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The practice tab of a lesson: the cards of the exams sent in the chat, as a list of its own
 * (in the chat itself PracticeViewInChat shows them). PracticePresenterImpl loads and marks the
 * cards; this fragment is its view.
 */
class LiveChatPractiseCardListFragment : BaseFragment(), PracticeContract.IView, IGetFragment {

    private var presenter: PracticePresenterImpl? = null
    private var adapter: LiveChatPractiseCardListAdapter? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var noPractiseView: View? = null
    private var emptyTeacherView: View? = null
    private var notInLessonView: View? = null

    private val fragmentContext = IFragmentContext { activity as? BaseActivity }

    override fun getFragmentContext(): IFragmentContext = fragmentContext

    override val fragmentHolder: IGetFragment
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        presenter = PracticePresenterImpl(this, arguments ?: Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_chat_practise_card_list, container, false)
        rootView = view
        noPractiseView = view.findViewById(R.id.tv_no_practise)
        emptyTeacherView = view.findViewById(R.id.tv_empty_teacher)
        notInLessonView = view.findViewById(R.id.tv_not_in_lesson)
        val list: RecyclerView = view.findViewById(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(view.context)
        val listAdapter = LiveChatPractiseCardListAdapter(view.context)
        presenter?.let {
            listAdapter.setDelegate(it.adapterDelegate)
            listAdapter.setItemClickListener(it.itemClickListener)
            listAdapter.setPracticeListener(it.clickPracticeListener)
        }
        list.adapter = listAdapter
        recyclerView = list
        adapter = listAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.refreshLayout()
        presenter?.requestPracticeList(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
    }

    /** Lets go of the presenter (and its event bus registration) when the tab is dropped. */
    fun clearReferences() {
        EventBusUtils.unregister(this)
        presenter?.release()
        presenter = null
    }

    /** An exam opened from the chat is marked read on its card too. */
    fun showExamData(data: ChatExamData) {
        presenter?.markExamRead(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveChatPractiseListFlag) {
        val json = flag.json
        if (json == null) {
            presenter?.requestPracticeList(true)
        } else {
            presenter?.addQuestion(json)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SubmitAnswerSuccessFlag) {
        presenter?.onSubmitAnswerSuccess(flag)
    }

    // region PracticeContract.IView
    override fun setPractiseVisible(visible: Boolean) {
        rootView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isPractiseVisible(): Boolean = rootView?.visibility == View.VISIBLE

    private fun showOnly(shown: View?) {
        for (v in arrayOf(recyclerView, noPractiseView, emptyTeacherView, notInLessonView)) {
            v?.visibility = if (v === shown) View.VISIBLE else View.GONE
        }
    }

    override fun showPractiseList() = showOnly(recyclerView)

    override fun showEmptyTeacher() = showOnly(emptyTeacherView)

    override fun showNoPractise() = showOnly(noPractiseView)

    override fun showNotInLesson() = showOnly(notInLessonView)

    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun showTeacherPanel() = notifyDataChanged()

    override fun showStudentPanel() = notifyDataChanged()

    override fun hidePractise() = setPractiseVisible(false)

    override fun scrollToPosition(index: Int) {
        if (index >= 0) recyclerView?.scrollToPosition(index)
    }

    override fun setCurrentIndex(index: Int) = scrollToPosition(index)

    override fun getChatListener(): OnChatFragmentInteractionListener? =
        activity as? OnChatFragmentInteractionListener
    // endregion

    companion object {
        @JvmStatic
        fun newInstance(isLiving: Boolean): LiveChatPractiseCardListFragment {
            val fragment = LiveChatPractiseCardListFragment()
            fragment.arguments = Bundle().apply { putBoolean("is_living", isLiving) }
            return fragment
        }

        /**
         * A student answered (the "chat_answer" push): the practice tabs of [activity] reload
         * their cards, whose answer counts show in answer mode (master teacher) only.
         */
        @JvmStatic
        fun updatePractiseCard(activity: Activity?, model: EnterClassModel?, json: JSONObject) {
            if (model == null || !(model.isMaster && model.isTeacher)) return
            val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
            for (fragment in fm.fragments) {
                if (fragment is LiveChatPractiseCardListFragment) {
                    fragment.presenter?.requestPracticeList(true)
                }
            }
        }
    }
}
