/*
 * Shows a teacher the per-question analysis of one exam, one question at a time, with a sort menu
 * and previous/next buttons. Once the view exists it reads the exam id from the model of presenter
 * 100 and requests the analysis through GetExamAnalysisDataSource. The callback replaces the list
 * and sorts it. Every sort or move ends in showCurrentQuestion, which stops voice playback, sets
 * which buttons are enabled and puts a type-specific child fragment into content_layout. Loading
 * and release both depend on the context passed to newInstance.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.GetExamAnalysisDataSource
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.LinkLineFragment
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.CorrectStartInteract
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.activity.main.util.PopupWindowPlus
import com.drarotix.qun.protocol.VoicePlayManager

class AnalysisFragment: BaseFragment(),
    LastNextLayout.LastNextInterface {
    /**
     * Set only by newInstance and cleared in onDestroy; while it is null, loadAnalysisData does
     * nothing.
     */
    private var activityContext: ICorrectActivityContext? = null
    private var examId = 0
    private var activity: Activity? = null
    private var dataSource: GetExamAnalysisDataSource? = null
    /**
     * Index into questions of the shown question; onLast and onNext clamp it, and every sort
     * resets it to 0.
     */
    private var position = 0
    private var questions: ArrayList<Question> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(context: ICorrectActivityContext?): AnalysisFragment {
            return AnalysisFragment().apply {
                activityContext = context
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is cached here so that onCreateView can inflate with it.
        activity = getActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = activity

        // If no activity was cached, the base class supplies the view instead of the analysis
        // layout.
        return if (null != context) {
            LayoutInflater.from(context).inflate(R.layout.fragment_analysis, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paused audio is stopped too, so no voice from a child page outlives this fragment.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop()
        }
        // Passes 31 to the activity context before the reference is dropped.
        activityContext?.release(31)
        activityContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lastNestLayout: LastNextLayout = view.findViewById(R.id.layout_last_next)
        lastNestLayout.lastTxt?.setText(R.string.str_last_q)
        lastNestLayout.nextTxt?.setText(R.string.str_next_q)
        lastNestLayout.setLastNextInterface(this)
        val sortTv: TextView = view.findViewById(R.id.tv_sort)
        sortTv.setOnClickListener {
            showSortPopup()
        }
        // Loading starts only after the view exists, because the callback's showCurrentQuestion
        // needs the view to update buttons and host the child page.
        loadAnalysisData()
    }

    private fun loadAnalysisData() {
        // The presenter is looked up with key 100 and cast; if it or its model is missing, no
        // request is made and the page stays empty.
        val presenter = activityContext?.getPresenter(100) as CorrectStartInteract.IPresenter?
        if (null != presenter) {
            val model = presenter.getModel()
            if (null != model) {
                examId = model.getItemBean().livePaperExam.id
                // The callback is attached before the request is sent, so the result can always
                // reach it.
                dataSource = GetExamAnalysisDataSource(context as BaseActivity).apply {
                    callBack = dataSourceCallback
                }
                dataSource?.requestExamAnalysis(examId)
            }
        }
    }

    private val dataSourceCallback = object: GetExamAnalysisDataSource.CallBack {
        override fun onAnalysisLoaded(list: ArrayList<Question>) {
            questions.clear()
            questions.addAll(list)
            // The first order shown is by ascending correct rate, starting at the first question.
            sortByRateAscending()
        }
    }

    override fun onLast() {
        // The index is decremented first and then clamped, so pressing previous on question 0
        // leaves it at 0 and redraws nothing.
        position--
        if (position < 0) {
            position = 0
            return
        }
        showCurrentQuestion()
    }

    private fun updateLastButton() {
        val view = view ?: return
        val lastNestLayout: LastNextLayout = view.findViewById(R.id.layout_last_next) ?: return
        lastNestLayout.lastTxt!!.apply {
            // Disabled on the first question, and also whenever the list holds exactly one
            // question.
            this.isEnabled = (position > 0 && questions.size != 1)
        }
    }

    override fun onNext() {
        // With 5 questions at position 4, this makes 5, which is clamped back to 4 before
        // returning without a redraw.
        position++
        if (position >= questions.size) {
            position = questions.size - 1
            return
        }
        showCurrentQuestion()
    }

    private fun updateNextButton() {
        val view = view ?: return
        val lastNestLayout: LastNextLayout = view.findViewById(R.id.layout_last_next) ?: return
        lastNestLayout.nextTxt!!.apply {
            this.isEnabled = (position < questions.size - 1)
        }
    }

    @SuppressLint("InflateParams")
    private fun showSortPopup() {
        // The popup is anchored to the sort label; each of its three options rewrites that label,
        // re-sorts the list and closes the popup.
        val sortTv = requireView().findViewById<TextView>(R.id.tv_sort)
        val sortListView = LayoutInflater.from(context).inflate(R.layout.dialog_analysis_select_sort_way, null)
        val popupWindowPlus = PopupWindowPlus(requireActivity(), sortListView, sortTv)

        sortListView.findViewById<View>(R.id.tv_sort_01).setOnClickListener {
            sortTv.setText(R.string.str_9_10_azqlsx)
            sortByRateAscending()
            popupWindowPlus.dismiss()
        }

        sortListView.findViewById<View>(R.id.tv_sort_02).setOnClickListener {
            sortTv.setText(R.string.str_9_10_athsx)
            sortByNumber()
            popupWindowPlus.dismiss()
        }

        sortListView.findViewById<View>(R.id.tv_sort_03).setOnClickListener {
            sortTv.setText(R.string.str_9_10_azqljx)
            sortByRateDescending()
            popupWindowPlus.dismiss()
        }
        popupWindowPlus.show()
    }

    // 安正确率升序排列
    private fun sortByRateAscending() {
        // Questions with right_percent_valid 0 go after every valid one and are ordered among
        // themselves by label number; valid ones go by right_percent, lowest first. For example,
        // valid 80, valid 40, invalid #3 and invalid #1 become 40, 80, #1, #3.
        questions.sortWith(Comparator  { a, b ->
            if (a.right_percent_valid == 0 && b.right_percent_valid==0) {
                return@Comparator a.questionLabel!!.getNumber().compareTo (b.questionLabel!!.getNumber())
            } else if (a.right_percent_valid == 0 || b.right_percent_valid == 0) {
                return@Comparator if (a.right_percent_valid == 0) 1 else -1
            }

            return@Comparator a.right_percent.compareTo(b.right_percent)
        })
        position = 0
        showCurrentQuestion()
    }

    // 按正确率降序排列
    private fun sortByRateDescending() {
        // Mirrors the ascending sort except that valid rates run highest first; invalid questions
        // still come last, in ascending label order.
        questions.sortWith(Comparator { a, b ->
            if (a.right_percent_valid == 0 && b.right_percent_valid==0){
                return@Comparator a.questionLabel!!.getNumber().compareTo(b.questionLabel!!.getNumber())
            }else if (a.right_percent_valid == 0 || b.right_percent_valid == 0){
                return@Comparator if (a.right_percent_valid==0) 1 else -1
            }
            return@Comparator b.right_percent.compareTo(a.right_percent)
        })
        position = 0
        showCurrentQuestion()
    }

    // 按题号排序
    private fun sortByNumber() {
        // sortBy keeps equal numbers in their current order; a list of zero or one needs no
        // sorting.
        if (questions.size > 1) {
            questions.sortBy { it.questionLabel!!.getNumber() }
        }
        position = 0
        showCurrentQuestion()
    }

    private fun showCurrentQuestion() {
        // Only audio that is actively playing is stopped here, unlike onDestroy, which also stops
        // paused audio.
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
        // The buttons are refreshed before the bounds check, so an empty list still leaves them in
        // a consistent state.
        updateLastButton()
        updateNextButton()

        if (position > questions.size - 1) {
            return
        }
        val currentQuestion = questions[position]

        // Pick the analysis page by question type
        val currentFragment = when (currentQuestion.type) {
            // Types 0, 1 and 4, and any type not listed, use ChoiceFragment; 2, 3, 5 and 6 each
            // have their own page.
            0, 1, 4 -> {
                com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.ChoiceFragment.newInstance(
                    currentQuestion
                )
            }
            2 -> {
                com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.EssayFragment.newInstance(
                    currentQuestion
                )
            }

            5 -> {
                com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.FillInFragment.newInstance(
                    currentQuestion
                )
            }
            3 -> {
                com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.MultiFragment.newInstance(
                    currentQuestion
                )
            }
            6 -> {
                LinkLineFragment.newInstance(currentQuestion)
            }
            else ->
                com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.ChoiceFragment.newInstance(
                    currentQuestion
                )
        }

        // The analysis callback can arrive after this fragment's view is gone; in that case the
        // child page is built but never attached.
        if (!isAdded || view == null) {
            return
        }
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.content_layout, currentFragment)
        // Allowing state loss lets the swap go through even after the host has saved its state.
        transaction.commitAllowingStateLoss()
    }
}
