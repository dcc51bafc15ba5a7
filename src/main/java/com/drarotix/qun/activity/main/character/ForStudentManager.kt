package com.drarotix.qun.activity.main.character

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.main.character.widget.Bottom4StudentLayout
import com.drarotix.qun.activity.set.SetActivity
import com.drarotix.qun.activity.set.widget.InsetsInfoView
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.NavigateBarUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.StatusBarUtil
import com.drarotix.qun.view.XnwWebView

/**
 * 学生版本管理
 */
class ForStudentManager(private val activity: MainActivity) : ICharacter {

    // 底部导航按钮区域
    var bottomLayout: Bottom4StudentLayout? = null

    private var mPosition = 0
    // 选项卡的5个页面
    private var fragmentsManager: Main4StudentFragmentManager? = null

    private val navBarUtil = NavigateBarUtil(activity)
    private var rootView: View? = null
    private var debugView: View? = null // 上报区域可视

    private val statusBarUtil: StatusBarUtil?
        get() = activity.orientPresenter.statusBarUtil

    private fun initViews() {
        rootView = activity.findViewById(android.R.id.tabhost)
        val bottomView: ViewGroup = activity.findViewById<FrameLayout>(R.id.frame_bottom)

        // 直接加上按钮
        bottomLayout = Bottom4StudentLayout(activity)
        bottomLayout!!.setOnBottomViewClickListener(object : Bottom4StudentLayout.OnBottomViewClickListener {
            override fun onViewClick(position: Int) {
                changeTabFragment(position)
            }

        })
        bottomView.addView(bottomLayout)
        // 根据是否平板设置状态栏样式
        val helper = activity.orientPresenter.statusBarUtil
        // Second style argument: 3 on phones, 1 in large-screen mode.
        helper?.setMode(1, if (isNotTablet) 3 else 1)
    }

    private val isNotTablet: Boolean
        get() = !BaseActivityUtils.isLargeScreenMode()

    private fun changeTabFragment(position: Int) {
        // 隐藏或显示fragment
        val fm = fragmentsManager

        if (fm != null) {
            val ft = activity.supportFragmentManager
            // 隐藏所有的fragment
            TempLearnUtil.hideAllFragment(ft)

            fm.showCurrentFragment(position)
        }

        // h5刷新
        if (position in 0..3) {
            fragmentsManager?.refreshH5(position)
        }
        // 调试视图切换
        switchDebugView(position)
        // 变量记录当前的索引【一定要在最后面】
        mPosition = position

        // Delayed 300 ms so the navigation bar state has settled before the bottom padding is
        // recomputed.
        bottomLayout?.postDelayed({ updatePadding() }, 300)
    }

    private fun switchDebugView(position: Int) {
        if (PathUtil.hasCustomPort() || PathUtil.hasTestEnvDir()) {
            // 再次点击同一页签时切换调试视图
            if (position == mPosition && position == 4) {
                val rv = rootView as RelativeLayout?
                if (rv != null) {
                    if (debugView == null) {
                        // statusBarUtil is forced non-null here, so a null from orientPresenter
                        // throws.
                        debugView = InsetsInfoView.attachTo(rv, statusBarUtil!!)
                        // 修改成测试模式
                        XnwWebView.setMode(XnwWebView.MODE_TEST)
                    } else {

                        rv.removeView(debugView)
                        debugView = null
                        // 修改成正常模式
                        XnwWebView.setMode(XnwWebView.MODE_NORMAL)
                    }
                }
            }
        }
    }


    override fun checkTab(position: Int) {
        bottomLayout?.setChecked(position)

        changeTabFragment(position)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onCreateView() {

        initViews()
        // 实例化选项卡管理类
        fragmentsManager = Main4StudentFragmentManager(activity, true)
        updateUnreadNumbers()
        // 导航栏变化时更新底部内边距
        navBarUtil.setupInsetsListener(rootView!!)
        navBarUtil.setOnChangedListener{
            updatePadding()
        }
        // Called last so fragmentsManager exists when the first tab is shown.
        checkTab(defaultTabPosition)
    }

    override fun onDestroyView() {
        fragmentsManager?.removeAll()

        activity.findViewById<FrameLayout>(R.id.frame_bottom).removeAllViews()

        val helper = activity.orientPresenter.statusBarUtil
        helper?.initMode()
        rootView?.setPadding(0, 0, 0, 0)
    }

    override val defaultTabPosition: Int
        get() = TAB_STUDENT_BEFORE

    override fun onDispatchEvent(index: Int) {
        if (index == -1) {
            checkTab(defaultTabPosition)
        }
    }

    override fun onEventBus(flag: Any) {

    }

    override fun onKeyBack(): Boolean {
        // Only the first three tabs hand back to H5 navigation. Tab 3 also refreshes H5 but lets
        // back fall through.
        if (fragmentsManager != null && mPosition in 0..2) { // 在H5页面时，调h5的返回
            fragmentsManager?.h5GoBack(mPosition)
            return true
        }
        return false
    }

    override fun onSetLanguage() {
        // Opens settings from the "me" tab so that tab is selected on return.
        checkTab(TAB_STUDENT_ME)
        activity.startActivity(Intent(activity, SetActivity::class.java))
    }

    override fun updateUnreadNumbers() {
        bottomLayout?.setUnreadCount(UnreadMgr.getMessageUnreadTotal(activity) + UnreadMgr.getQunLogTotal(activity))
        fragmentsManager?.setUnreadCount()
    }

    private fun updatePadding() {
        if (activity.isPaused) { // 页面已暂停时不处理
            activity.log2sd(" StatusBarHeight updatePadding return ")
            return
        }
        val visible = navBarUtil.getVisible()
        // -1 means visibility is not known yet. Retry on the next frame until it is. 0 means
        // hidden, giving 0 padding.
        if (visible != -1) {
            var bottomPadding = 0
            if (visible != 0) {
                bottomPadding = navBarUtil.getHeight()
            }
            rootView?.setPadding(0, 0, 0, bottomPadding)
            activity.log2sd(" StatusBarHeight change padding top=0, bottom=$bottomPadding")
        } else {
            // Keeps reposting while visibility stays -1. It stops once the activity is paused,
            // through the check above.
            rootView!!. post { updatePadding() }
        }
    }

}
