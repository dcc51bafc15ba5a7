package com.drarotix.qun.activity.live.presenter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.LiveCourseQunContract
import com.drarotix.qun.activity.live.controller.QunBottomController
import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * The course group screen's presenter: LiveQunDataSource loads the group and then its course, and
 * each answer fills the page through the view, the tlp view for a tlp group (live_class.tlp) and
 * the course view otherwise. The view is chosen once, when the first answer arrives.
 */
class LiveCourseQunPresenter(
    private val activity: BaseActivity,
    private val pageEntity: ActivityPageEntity,
    private val tabFragmentsManager: TabFragmentsManager,
    private val bottomController: QunBottomController
) : LiveCourseQunContract.Presenter {
    private var view: LiveCourseQunContract.IView? = null

    private val dataSource = LiveQunDataSource(activity, pageEntity, object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            refreshUi()
            view?.showActivityPage(pageEntity)
        }
    })

    private fun createView(): LiveCourseQunContract.IView =
        if (pageEntity.tlp == 1) {
            bottomController.setupTlpButtons()
            TlpQunIViewImpl(pageEntity.tlp, activity.findViewById(R.id.layout_title), bottomController, tabFragmentsManager)
        } else {
            LiveCourseQunIViewImpl(activity, bottomController, tabFragmentsManager)
        }

    fun refreshData() {
        dataSource.refresh()
    }

    /**
     * Shows the loaded group's name on the top bar. The tab that the page entity asks for is shown
     * when an answer arrives, not here: showing it selects the tab on the activity, which calls this.
     */
    fun refreshUi() {
        val qun = pageEntity.qun ?: return
        val v = view ?: createView().also {
            it.setPresenter(this)
            view = it
        }
        tabFragmentsManager.setQun(qun)
        v.setCoverUrl(SJ.getString(qun, "name"))
    }

    fun setActionVisible(visible: Boolean) {
        view?.setPlaybackEnabled(visible)
    }

    fun setProgressVisible(visible: Boolean) {
        view?.showLoading(visible)
    }

    fun updateUnreadCount() {
        bottomController.refreshUnread()
    }

    /** A page started from here that reports a change (settings, members) may have changed the group. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    /** The class drop-down behind the top bar's arrow has no classes to list (nothing fills them). */
    fun onClick() {}

    override fun start() {
        refreshData()
    }

    /** Nothing runs between two loads, so there is nothing to pause or resume. */
    override fun pause() {}

    override fun resume() {}

    override fun release() {
        view = null
    }

    override fun onClick(v: View) = onClick()
}
