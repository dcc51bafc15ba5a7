/*
 * Controls a course button shown only in landscape for users who are not master. It forwards
 * clicks to ICallback, shows or hides the view on orientation and course-count changes, and fills
 * a count label. The count comes either from the activity's course-link presenter or from the
 * caller of onCourseCountChanged.
 */
package com.drarotix.qun.activity.live.chat.courselink.control

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.activity.live.model.EnterClassModel

/**
 * 横屏 课程 按钮
 */
class CourseLinkLandscapeButtonControl(
    private val mActivity: BaseActivity,
    private val mEnterClassModel: EnterClassModel,
    private val mView: View,
    private val mCallback: ICallback
) {
    private val mTvNum = mView.findViewById<TextView>(R.id.tv_course_num)

    interface ICallback {
        fun onClick()
    }

    init {
        mView.setOnClickListener {
            mCallback.onClick()
        }
    }

    private val courseCount: Int
        get() {
            // Falls back to 0 when the activity does not implement IGetPresenter or returns no
            // presenter.
            return if (mActivity is CourseLinkDialogContract.IGetPresenter) {
                mActivity.getCourseLinkDialogPresenter()?.size() ?: 0
            } else {
                0
            }
        }

    private fun isNotMaster(): Boolean {
        return !mEnterClassModel.isMaster
    }

    private fun setCourseNum(courseCount: Int) {
        // Zero or negative counts clear the label; a count of 3 shows "3".
        mTvNum.text = if (courseCount <= 0) "" else "$courseCount"
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        if (isNotMaster() && !mEnterClassModel.isAiCourse()) {
            // Master users and AI courses leave visibility untouched; a null configuration or any
            // other orientation changes nothing.
            when (newConfig?.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    mView.visibility = View.GONE
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (mEnterClassModel.hasLinkCourses(mActivity)) {
                        mView.visibility = View.VISIBLE
                        setCourseNum(courseCount)
                        // Raises the button above its siblings so it stays drawn on top in
                        // landscape.
                        mView.bringToFront()
                    } else {
                        mView.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun onCourseCountChanged(courseCount: Int) {
        if (isNotMaster()) {
            // This path does not check for AI courses, and it uses the passed count instead of the
            // presenter's.
            if (mActivity.isLandScape && courseCount > 0) {
                setCourseNum(courseCount)
                mView.visibility = View.VISIBLE
            } else {
                mView.visibility = View.GONE
            }
        }
    }
}
