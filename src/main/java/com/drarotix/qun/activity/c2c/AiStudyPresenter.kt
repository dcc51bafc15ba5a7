/*
 * Drives the AI study screen's bottom tab bar and the root view's padding. init must run in its
 * fixed order because each step uses what the earlier ones set: find the views, build the fragment
 * manager, clear unread badges, hook the navigation bar listener, then select tab 0. Tab clicks go
 * through switchToTab, which swaps fragments, refreshes web pages, toggles an insets overlay and
 * schedules a padding update. release restores the status bar mode and clears the padding.
 */
package com.drarotix.qun.activity.c2c

import android.view.View
import android.widget.RelativeLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.character.Main4StudentFragmentManager
import com.drarotix.qun.activity.main.character.TempLearnUtil
import com.drarotix.qun.activity.main.character.widget.Bottom4StudentLayout
import com.drarotix.qun.activity.set.widget.InsetsInfoView
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.NavigateBarUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.StatusBarUtil
import com.drarotix.qun.view.XnwWebView

class AiStudyPresenter(
    private val activity: AiStudyActivity
) {

    private var aiStudyView: View? = null
    private var bottomLayout: Bottom4StudentLayout? = null
    private var fragmentManager: Main4StudentFragmentManager? = null
    private val navigateBarUtil = NavigateBarUtil(activity)
    private var currentTab = 0
    private var insetsView: View? = null

    /**
     * Read from the activity on every access rather than cached, and it may be null, so callers
     * check it.
     */
    private val statusBarUtil: StatusBarUtil?
        get() = activity.orientPresenter.statusBarUtil

    private fun initViews() {
        aiStudyView = activity.findViewById(R.id.ai_study)
        bottomLayout = activity.findViewById(R.id.bottom_layout)
        bottomLayout!!.setOnBottomViewClickListener(object : Bottom4StudentLayout.OnBottomViewClickListener {
            override fun onViewClick(which: Int) { switchToTab(which) }
        })
        val su = statusBarUtil
        // The second argument is 3 on compact screens and 1 in large screen mode.
        su?.setMode(1, if (isCompactMode) 3 else 1)
    }

    private val isCompactMode: Boolean
        get() = !BaseActivityUtils.isLargeScreenMode()

    fun init() {
        initViews()
        fragmentManager = Main4StudentFragmentManager(activity)
        resetUnreadCounts()
        navigateBarUtil.setupInsetsListener(aiStudyView!!)
        navigateBarUtil.setOnChangedListener { updatePadding() }
        selectTabAndCheck(0)
    }

    fun release() {
        statusBarUtil?.initMode()
        aiStudyView?.setPadding(0, 0, 0, 0)
    }

    private fun switchToTab(position: Int) {
        fragmentManager?.let { fm ->
            TempLearnUtil.hideAllFragment(activity.supportFragmentManager)
            fm.showCurrentFragment(position)
        }
        // Refresh the H5 page of the first four tabs
        if (position in 0..3) {
            fragmentManager?.refreshH5(position)
        }
        // This runs before currentTab is updated, so the overlay toggles only when tab 4 is tapped
        // while it is already the current tab.
        updateInsetsView(position)
        currentTab = position
        // Padding is also recomputed 300 ms after each switch, separately from the navigation bar
        // change listener.
        bottomLayout?.postDelayed({ updatePadding() }, 300L)
    }

    private fun selectTabAndCheck(which: Int) {
        bottomLayout?.setChecked(which)
        switchToTab(which)
    }

    private fun resetUnreadCounts() {
        bottomLayout?.setUnreadCount(0)
        fragmentManager?.setUnreadCount()
    }

    private fun updatePadding() {
        if (activity.isPaused) {
            activity.log2sd(" StatusBarHeight updatePadding return ")
            return
        }
        // For example, visible 1 with a bar height of 48 pads the root by 0, 0, 0, 48, and visible
        // 0 clears the bottom padding. Top padding is 0 in every case.
        val visible = navigateBarUtil.visible
        if (visible != -1) {
            val top = 0
            val bottom = if (visible == 0) 0 else navigateBarUtil.height
            aiStudyView?.setPadding(0, top, 0, bottom)
            activity.log2sd(" StatusBarHeight change padding top=$top, bottom=$bottom")
        } else {
            // Navigation bar state not known yet, try again after layout
            aiStudyView!!.post { updatePadding() }
        }
    }

    private fun updateInsetsView(position: Int) {
        // Acts only when a custom port or a test environment directory is present. Each qualifying
        // call adds the overlay if it is absent or removes it if it is present, and sets the web
        // view mode to 1 or 0 to match.
        if ((PathUtil.hasCustomPort() || PathUtil.hasTestEnvDir()) &&
            position == currentTab && position == 4
        ) {
            // Returns without any change if the root view is null.
            val avContainer = aiStudyView as RelativeLayout? ?: return
            val currentInsets = insetsView
            if (currentInsets == null) {
                val su = statusBarUtil!!
                insetsView = InsetsInfoView.attachTo(avContainer, su)
                XnwWebView.setMode(1)
            } else {
                avContainer.removeView(currentInsets)
                insetsView = null
                XnwWebView.setMode(0)
            }
        }
    }
}
