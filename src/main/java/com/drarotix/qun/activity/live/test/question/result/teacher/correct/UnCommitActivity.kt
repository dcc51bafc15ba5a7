/*
 * Screen built from an UnCommitPresenter and UnCommitView pair. start packs exam, course and
 * question ids, a count and an optional keyword into a Bundle and launches this activity. onCreate
 * creates the presenter, builds the view around it and attaches the view. It then refreshes the
 * view and only after that starts the presenter.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct

import android.app.Activity
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit.UnCommitInteract
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit.UnCommitPresenter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit.UnCommitView
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T

class UnCommitActivity: BaseActivity() {
    private var presenter: UnCommitInteract.IPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uncommit)
        presenter = UnCommitPresenter(this)
        // presenter was assigned on the previous line, so the non-null assertion cannot fail here.
        val view = UnCommitView(this, presenter!!)
        presenter?.attachView(view)
        // The view refreshes before presenter.start(), keeping this order of the two calls.
        view.onRefresh()
        presenter?.start()
    }

    companion object {
        fun start(context: Activity, examId: Long, courseId: Long, qid: Long, keyword: String?, uncommitCount: Int) {
            val bundle = Bundle()
            bundle.putLong("examId", examId)
            bundle.putLong("courseId", courseId)
            bundle.putLong("qid", qid)
            bundle.putInt("uncommitCount", uncommitCount)
            // keyword is stored only when this check passes; otherwise the bundle has no "keyword"
            // entry at all.
            if (T.isNotEmpty(keyword)) {
                bundle.putString("keyword", keyword)
            }
            StartActivityUtils.startActivityWithBundle(context, bundle, UnCommitActivity::class.java)
        }
    }
}
