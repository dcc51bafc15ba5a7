/*
 * Provides a reduced view for tlp pages in which most contract calls are empty. The init block
 * does the real setup when the view is built. It wires the top bar so only the share click reaches
 * the presenter, and it titles the bar by type. It then hides every top bar control except share
 * and sets up the tlp bottom buttons. After construction only page display, playback, countdown
 * and setPresenter have any effect.
 */
package com.drarotix.qun.activity.live.presenter

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.contract.LiveCourseQunContract
import com.drarotix.qun.activity.live.controller.QunBottomController
import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.live.utils.ClassListPopup
import com.drarotix.qun.activity.live.widget.QunTopBarLayout

class TlpQunIViewImpl(type: Int,
                      qunTopBarLayout: QunTopBarLayout,
                      private val bottomController: QunBottomController,
                      private val mTabFragmentsManager: TabFragmentsManager) : LiveCourseQunContract.IView {
    /**
     * Null until setPresenter runs, so a share click before that does nothing.
     */
    private var presenter: LiveCourseQunContract.Presenter? = null

    fun getPresenter(): LiveCourseQunContract.Presenter? {
        return presenter
    }

    override fun showLoading(show: Boolean) {

    }

    override fun setTabIndex(index: Int) {

    }

    override fun showActivityPage(entity: ActivityPageEntity) {
        // The entity is not read: the tabs always switch to the outline, and the bottom bar gets
        // an empty class id.
        mTabFragmentsManager.showOutline()
        bottomController.updateVisibility("")
    }

    override fun setPriceVisible(visible: Boolean) {

    }

    override fun showClassList(classListPopup: ClassListPopup) {

    }

    override fun setRecordVisible(visible: Boolean) {

    }

    override fun setChatEnabled(enabled: Boolean) {

    }

    override fun setPlaybackEnabled(enabled: Boolean) {
        // Playback maps to the bottom action visibility, as in the full group view.
        bottomController.setBottomActionVisible(enabled)
    }

    override fun setSignEnabled(enabled: Boolean) {

    }

    override fun setPracticeEnabled(enabled: Boolean) {

    }

    override fun setCountdown(countdown: Long) {
        // The countdown value is passed on as the course id for the intro tab.
        mTabFragmentsManager.setCourseIdAndShowIntro(countdown)
    }

    override fun setTitle(title: String?) {

    }

    override fun setCoverUrl(qunName: String) {

    }

    override fun setPresenter(presenter: LiveCourseQunContract.Presenter) {
        this.presenter = presenter
    }

    override fun setFollowVisible(visible: Boolean) {

    }

    override fun setShareVisible(visible: Boolean) {

    }

    override fun setBottomVisible(visible: Boolean) {

    }

    /**
     * Runs after the property initializers above, so presenter is already in place when the
     * listeners capture it.
     */
    init {
        qunTopBarLayout.listeners = (object : QunTopBarLayout.IClickListeners {
            override fun onArrowClick() {

            }

            override fun onMembersClick() {

            }

            override fun onSetClick() {}

            override fun onShareClick() {
                presenter?.pause()
            }

            override fun onFavoriteClick() {

            }
        })
        // Type 2 gives the sync title and 3 the ready title, and any other value, such as 0 or 1,
        // gives the all title.
        val title: String = when (type) {
            2 -> qunTopBarLayout.resources.getString(R.string.tlp_sync)
            3 -> qunTopBarLayout.resources.getString(R.string.tlp_ready)
            else -> qunTopBarLayout.resources.getString(R.string.tlp_all)
        }
        // Share is the only control left visible, and icons are reset after the visibility
        // changes.
        qunTopBarLayout.apply {
            setName(title)
            setSubNameVisibility(false)
            setFavoriteVisibility(false)
            setArrowVisibility(false)
            setMemberVisibility(false)
            setSetVisibility(false)
            setShareVisibility(true)
            resetIcons()
        }
        // The tlp buttons are set once here and are not changed by later contract calls.
        bottomController.setupTlpButtons()
    }
}
