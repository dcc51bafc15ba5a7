/*
 * Drives the floating course card: it keeps the course on display, fills the view from it and
 * decides whether the window may show. Courses arrive through showCourse or through pushed
 * start_snap_up messages. Pushed messages pass through CourseLinkListModel before the card is
 * rebound on the UI thread. Showing and hiding from this class go through updateWindowVisible,
 * which can veto an unstarted AI course and cover the card under an open keyboard.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import android.content.res.Configuration
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class CourseLinkWindowPresenter(
    private val activity: BaseActivity,
    private val listModel: CourseLinkListModel,
    private val getModel: IGetLiveModel,
    private val getCourseLinkListPresenter: CourseLinkDialogContract.IGetPresenter
) : CourseLinkWindowContract.IPresenter {
    private val view = CourseLinkWindowView(activity, this)
    private var course: CourseData? = null

    init {
        // The view attaches itself to the activity's decor view on creation, so it starts hidden
        // until a course arrives.
        view.setWindowVisible(false)
    }

    override fun showCourse(data: CourseData?) {
        // Only a change of course is acted on. While the course list dialog is open nothing
        // changes, so the same course is tried again on the next call. Null, or the id -1
        // placeholder from getCourseById, clears the course and hides the card.
        if (course == null || course?.getId() != data?.getId()) {
            if (getCourseLinkListPresenter.getCourseLinkDialogPresenter()?.isDialogShowing() == true) {
                return
            }

            if (!isEmptyCourse(data)) {
                course = data
                bindCourseInfo()
                updateWindowVisible(visible = true)
            } else {
                // Make sure there's NO course playing, then hide the window.
                course = null
                updateWindowVisible(visible = false)
            }
        }
    }

    override fun setTemporaryHidden(hidden: Boolean) {
        view.setTemporaryHidden(hidden)
    }

    override fun onPushMessage(json: JSONObject) {
        // Marked before the type is checked, so unhandled push types count too.
        getModel.getModel().markPushLinkCourse(true)
        when (SJ.getStringByKeys("", json, "type")) {
            "start_snap_up" -> {
                listModel.handlePayload(activity, json)
                // Position 0 of the full list holds the pushed course only when it carried course
                // data; otherwise the previous first item is taken.
                val itemData = listModel.getItem(0)
                if (itemData is CourseItemData) {
                    course = itemData.getCourseData()
                }
                // Binding and visibility touch views, so they run on the UI thread; the card stays
                // hidden while the course list dialog is open.
                activity.runOnUiThread {
                    onSnapUpStarted(this)
                }
            }
            "snap_up_success" -> {
                activity.runOnUiThread {
                    onSnapUpSuccess(this)
                }
            }
        }
    }

    override fun setCoverVisible(visible: Boolean) {
        view.setCoverVisible(visible)
    }

    override fun onBuyClick() {
        // Passes whatever course is current, which may be null.
        getCourseLinkListPresenter.getCourseLinkDialogPresenter()?.grabCourse(course)
    }

    override fun hideWindow() {
        updateWindowVisible(visible = false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        view.onConfigurationChanged(newConfig)
    }

    /**
     * The course list opened from the chat bar covers the card, so the card is hidden.
     */
    override fun onCourseBagClick() {
        updateWindowVisible(false)
    }

    fun setOnViewShowListener(listener: CourseLinkWindowView.OnViewShowListener) {
        view.setOnViewShowListener(listener)
    }

    private fun bindCourseInfo() {
        course?.let { course ->
            view.setCover(course.getCover())

            view.setName(course.getName())

            val str = activity.resources.getString(R.string.course_link_no_format)
            val desc = String.format(str, course.getId().toString())
            view.setDesc(desc)

            // The special price wins when non-empty; otherwise the regular price is shown.
            var price = course.getCourseClass()?.getSpecialPrice() ?: ""
            if (!T.isNotEmpty(price)) {
                price = course.getCourseClass()?.getPrice() ?: ""
            }
            view.setPrice(price)
        }
    }

    private fun updateWindowVisible(visible: Boolean) {
        var isVisible = visible
        getModel.getModel().run {
            // An AI course in live mode that has not started keeps the card hidden whatever was
            // asked.
            if (isAiCourse() && isLiveMode && isAiNotStart()) {
                isVisible = false
            }
        }

        view.setWindowVisible(isVisible)

        // Runs after setWindowVisible clears the temporary-hide tag, so covering the card for an
        // open portrait keyboard sets a fresh tag that lets it reappear later.
        if (!activity.isLandScape && isVisible) {
            if (activity is IChatListener) {
                activity.fragmentListener?.let { listener ->
                    if (listener.isKeyboardShown()) {
                        setTemporaryHidden(true)
                    }
                }
            }
        }
    }

    private fun onSnapUpSuccess(presenter: CourseLinkWindowPresenter) {
        presenter.updateWindowVisible(visible = false)
    }

    private fun onSnapUpStarted(presenter: CourseLinkWindowPresenter) {
        presenter.bindCourseInfo()
        presenter.updateWindowVisible(getCourseLinkListPresenter.getCourseLinkDialogPresenter()?.isDialogShowing() != true)
    }

    private fun isEmptyCourse(data: CourseData?): Boolean {
        return data == null || data.getId() == -1L
    }
}
