/*
 * Opens the report screen for the current course: openReport() gets the start presenter from the
 * activity context, reads the course id from that presenter's model, and starts ReportActivity
 * from the activity.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.room.report.ReportActivity

class HeaderLittleClassPresenter(private val activityContext: ICorrectActivityContext?)
    : HeaderLittleClassInteract.IPresenter {

    override fun openReport() {
        val activity = activityContext?.getActivity()

        var model: CorrectStartInteract.IModel? = null
        // A missing context or presenter leaves model null.
        val startPresenter = activityContext?.getPresenter(100)
                as CorrectStartInteract.IPresenter?
        if (null != startPresenter) {
            model = startPresenter.getModel()
        }

        // The launch needs both an activity and a course model, so if either lookup fails the call
        // does nothing.
        if (null != activity && null != model) {
            ReportActivity.start(activity, model.getCourseId())
        }
    }

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderLittleClassPresenter {
            return HeaderLittleClassPresenter(context)
        }
    }
}
