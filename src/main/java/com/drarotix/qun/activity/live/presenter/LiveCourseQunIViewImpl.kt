/*
 * Implements the live course group view by routing each contract call to one of three targets: the
 * top bar found in the activity, the bottom controller or the tab fragments manager. Top bar
 * clicks are forwarded to the presenter, which is null until setPresenter runs, so clicks before
 * that do nothing. Several setters act on a widget other than the one their name suggests, so
 * check the body before reusing one.
 */
package com.drarotix.qun.activity.live.presenter

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.LiveCourseQunContract
import com.drarotix.qun.activity.live.controller.QunBottomController
import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.live.utils.ClassListPopup
import com.drarotix.qun.activity.live.widget.QunTopBarLayout
import com.drarotix.qun.activity.qun.view.ReportBar

class LiveCourseQunIViewImpl(
        activity: BaseActivity,
        private val bottomController: QunBottomController,
        private val mTabFragmentsManager: TabFragmentsManager
) : LiveCourseQunContract.IView {
    /**
     * Looked up once at construction, so the activity's layout must already be set and contain
     * layout_title, or the non-null assignment throws.
     */
    private val topBarLayout: QunTopBarLayout = activity.findViewById<QunTopBarLayout>(R.id.layout_title).apply {
        listeners = (object : QunTopBarLayout.IClickListeners {
            // Each listener reads presenter when the click happens, not when the listener is
            // built, so a presenter set later is still reached.
            override fun onArrowClick() {
                presenter?.onClick(this@apply)
            }

            override fun onMembersClick() {
                presenter?.start()
            }

            override fun onSetClick() {
                presenter?.release()
            }

            override fun onShareClick() {
                presenter?.pause()
            }

            override fun onFavoriteClick() {
                presenter?.resume()
            }
        })
    }
    private var presenter: LiveCourseQunContract.Presenter? = null

    fun getPresenter(): LiveCourseQunContract.Presenter? {
        return presenter
    }

    override fun showLoading(show: Boolean) {
        // Loading state is shown through the arrow's visibility.
        topBarLayout.setArrowVisibility(show)
    }

    override fun setTabIndex(index: Int) {
        // The unread mark shows for any index above zero: 0 hides it, 2 shows it.
        topBarLayout.setUnreadVisibility(index > 0)
    }

    override fun showActivityPage(entity: ActivityPageEntity) {
        // The page entity goes to the tabs first, then its class id drives the bottom bar.
        mTabFragmentsManager.applyPageEntity(entity)
        bottomController.updateVisibility(entity.mClassID)
    }

    override fun setPriceVisible(visible: Boolean) {
        topBarLayout.setFavoriteVisibility(visible)
    }

    override fun showClassList(classListPopup: ClassListPopup) {
        topBarLayout.setArrowState(true)
    }

    override fun setRecordVisible(visible: Boolean) {
        topBarLayout.setMemberVisibility(visible)
    }

    override fun setChatEnabled(enabled: Boolean) {
        // 是否显示子标题
        topBarLayout.setSubNameVisibility(enabled)
    }

    override fun setPlaybackEnabled(enabled: Boolean) {
        bottomController.setBottomActionVisible(enabled)
    }

    override fun setSignEnabled(enabled: Boolean) {
        topBarLayout.setArrowState(enabled)
    }

    override fun setPracticeEnabled(enabled: Boolean) {
        // One call toggles both the whole top bar and the bottom action through
        // setPlaybackEnabled.
        topBarLayout.setVisibility(enabled)
        setPlaybackEnabled(enabled)
    }

    override fun setCountdown(countdown: Long) {
        mTabFragmentsManager.setCourseIdAndShowIntro(countdown)
    }

    override fun setTitle(title: String?) {
        // A null title becomes an empty string for both the sub name and ReportBar.
        topBarLayout.setSubName(title ?: "")
        ReportBar.publishClassName(title ?: "")
    }

    override fun setCoverUrl(qunName: String) {
        // The group name passed here is set as the top bar name.
        topBarLayout.setName(qunName)
    }

    override fun setPresenter(presenter: LiveCourseQunContract.Presenter) {
        this.presenter = presenter
    }

    override fun setFollowVisible(visible: Boolean) {
        // Follow visibility is applied as the shut-up state of the tabs manager.
        mTabFragmentsManager.setShutup(visible)
    }

    override fun setShareVisible(visible: Boolean) {
        // Share visibility toggles the set button, and setBottomVisible below toggles the share
        // button.
        topBarLayout.setSetVisibility(visible)
    }

    override fun setBottomVisible(visible: Boolean) {
        topBarLayout.setShareVisibility(visible)
    }
}
