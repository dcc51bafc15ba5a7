/*
 * Declares both sides of the report screen's presenter–view split. Presenter lists actions the
 * screen triggers, and View lists the display operations the presenter calls back. ReportActivity
 * implements View and forwards user input to ReportPresenter.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import androidx.fragment.app.Fragment
import com.drarotix.qun.model.qun.QunBean

/**
 * 报告界面的契约类
 */
class ReportContract {

    /**
     * ReportActivity also calls presenter methods not declared here, such as loadExams and
     * selectExam, directly on ReportPresenter.
     */
    interface Presenter {
        fun start()

        fun showChildPicker()

        fun openAnalyse()
    }

    interface View {
        /**
         * 显示副标题
         * @param text 文本内容
         */
        fun showSubtitle(text: String)

        /**
         * 控制过滤器布局可见性
         */
        fun setFilterVisibility(visibility: Int)

        /**
         * 控制底部按钮可见性
         */
        fun setBottomButtonVisible(visible: Boolean)

        /**
         * 显示考试选择弹窗
         */
        fun showExamPopup(context: Context, exams: List<ExamDataSource.Exam>, currentExamId: Long)

        /**
         * 切换主内容区显示 Fragment
         */
        fun showFragment2(fragment: Fragment)

        /**
         * 显示顶部标题
         */
        fun showTitleTop(text: String)

        /**
         * 设置标题栏箭头图标
         */
        fun setTitleArrow(resId: Int)

        /**
         * ReportActivity writes this text into the exam-name label.
         */
        fun showSummary(text: String)

        /**
         * 显示班级选择弹窗
         */
        fun showClassPopup(context: Context, qunList: List<QunBean>, currentQunId: Long)

        /**
         * 显示底部标题
         */
        fun showTitleBottom(text: String)
    }
}
