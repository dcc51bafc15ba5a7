package com.drarotix.qun.activity.main.character

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.main.character.widget.Bottom4OutdoorLayout
import com.drarotix.qun.protocol.scheme.HomeSquareFlag

/**
 * 外校版本管理
 */
class ForOutdoorManager(private val activity: MainActivity) : ICharacter {

    // 底部导航按钮区域
    var bottomLayout: Bottom4OutdoorLayout? = null

    private var mPosition = 0
    // 选项卡的页面
    private var fragmentsManager: Main4OutdoorFragmentManager? = null

    private fun initViews() {
        val bottomView: ViewGroup = activity.findViewById<FrameLayout>(R.id.frame_bottom)

        // 直接加上按钮
        bottomLayout = Bottom4OutdoorLayout(activity)
        // A click passes fromClick = true, so a repeat tap on the square tab is reported as
        // user-initiated to refreshSquare.
        bottomLayout!!.setOnBottomViewClickListener { position -> changeTabFragment(position, true) }
        bottomView.addView(bottomLayout)
    }

    private fun changeTabFragment(position: Int, fromClick: Boolean) {

        // 隐藏或显示fragment
        val fm = fragmentsManager

        if (fm != null) {
            val ft = activity.supportFragmentManager
            // 隐藏所有的fragment
            TempLearnUtil.hideAllFragment(ft)
            fm.showCurrentFragment(position)
        }
        // 处理特殊逻辑：从广场页面--->广场页面
        if (position == 0 && mPosition == 0) {
            fragmentsManager?.refreshSquare(fromClick)
        }
        // 变量记录当前的索引【一定要在最后面】
        mPosition = position
    }

    override fun checkTab(position: Int) {
        bottomLayout?.setChecked(position)

        changeTabFragment(position, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onCreateView() {

        initViews()
        // 实例化选项卡管理类
        fragmentsManager = Main4OutdoorFragmentManager(activity)
        updateUnreadNumbers()
        // Must come after fragmentsManager is created; otherwise changeTabFragment skips showing a
        // fragment. The outdoor default is tab 1, not the square tab.
        checkTab(defaultTabPosition)
    }

    override fun onDestroyView() {
        fragmentsManager?.removeAll()

        activity.findViewById<FrameLayout>(R.id.frame_bottom).removeAllViews()
    }

    override fun onDispatchEvent(index: Int) {

    }

    override fun onEventBus(flag: Any) {
        if (flag is HomeSquareFlag) { // 切换到广场tab
            bottomLayout?.setChecked(0)
            // Programmatic switch, so fromClick is false. A switch from square to square still
            // triggers refreshSquare.
            changeTabFragment(0, false)
        }
    }


    override fun onKeyBack(): Boolean {

        // Throws if called before onCreateView has created bottomLayout.
        val visibility = bottomLayout!!.visibility
        // A hidden bottom bar on the square tab is treated as large-image mode. Back then exits
        // that mode instead of leaving the activity.
        if (mPosition == 0 && visibility == View.GONE) {
            // 广场大图模式
            fragmentsManager?.squareGoBack()
            return true
        }
        return false
    }

    override fun onSetLanguage() {

    }

    override fun updateUnreadNumbers() {
        bottomLayout?.setUnreadCount()
    }

    override val defaultTabPosition: Int
        get() = 1

}
