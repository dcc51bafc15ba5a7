/*
 * Fragment whose view and presenter live in slot 30 of the ICorrectActivityContext passed to
 * newInstance. It registers with EventBus in onCreate and inflates its layout with the attached
 * context. In onViewCreated it fetches the slot's view and presenter, attaches the layout root,
 * and starts the view before the presenter. A StuListFlag with listType 0 clears and refreshes the
 * presenter. onDestroy releases slot 30, drops the context and unregisters.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.result.teacher.StuListFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.FragmentLeftInteract
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.FragmentLeftView
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankByTeacherFragment : BaseFragment() {

    private var activityContext: ICorrectActivityContext? = null
    private var attachedContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    companion object {
        /**
         * activityContext is set only here, not saved in arguments, so a fragment recreated by the
         * system has none and all slot lookups and releases are skipped.
         */
        fun newInstance(context: ICorrectActivityContext): RankByTeacherFragment {
            val frag = RankByTeacherFragment()
            frag.activityContext = context
            return frag
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the attached context instead of the supplied inflater, and falls back to
        // super when onAttach has not run.
        attachedContext?.run {
            return LayoutInflater.from(this).inflate(R.layout.fragment_rank_by_teacher, container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 30 is the cache slot holding this fragment's view and presenter
        activityContext?.release(30)
        activityContext = null
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: StuListFlag) {
        // Only listType 0 triggers a reload; any other value is ignored.
        if (flag.listType == 0) {
            (activityContext?.getPresenter(30) as FragmentLeftInteract.IPresenter?)?.run {
                clear()
                onRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val iView = activityContext?.getView(30) as FragmentLeftInteract.IView?
        val iPresenter = activityContext?.getPresenter(30) as FragmentLeftInteract.IPresenter?
        if (iView is FragmentLeftView) {
            // Only a FragmentLeftView receives the inflated root; other IView implementations are
            // started without it.
            iView.attach(view, true)
        }
        iView?.start()
        iPresenter?.start()

    }

}
