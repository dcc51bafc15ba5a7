/*
 * Runs the bottom-tab main screen for one character. It puts a BottomLayout into frame_bottom and
 * sends tab clicks, EventBus flags and dispatched event codes through checkTab and
 * changeTabFragment, which swap fragments via MainFragmentManager. mPosition is the state they
 * share: it holds the current tab and tells a fresh tab choice from a repeat tap on the same tab.
 * onCreateView must run before any other call, because it creates bottomLayout, popupMaskPresenter
 * and fragmentsManager in that order and then selects the default tab.
 */
package com.drarotix.qun.activity.main.character

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.AdUtils
import com.drarotix.qun.activity.ad.PopupAlert
import com.drarotix.qun.activity.ad.PopupQuanBean
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.main.PopupMaskPresenter
import com.drarotix.qun.activity.set.SetActivity
import com.drarotix.qun.controller.UeModelManager
import com.drarotix.qun.protocol.scheme.HomeSquareFlag
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.BottomLayout

// 底部导航tab的位置
private const val TAB_ORDER_QUN_LIST = 0
private const val TAB_ORDER_CHAT_LIST = 1
private const val TAB_ORDER_PORTAL = 2
private const val TAB_ORDER_FIND = 3
private const val TAB_ORDER_ME = 4

class ForTeacherManager(private val activity: MainActivity) : ICharacter {
    private var fragmentsManager: MainFragmentManager? = null
    private var mPosition = 0
    var bottomLayout: BottomLayout? = null
    var popupMaskPresenter: PopupMaskPresenter? = null

    /**
     * Compares position with mPosition before overwriting it, so only the chat and find tabs react
     * to a repeat tap. For example, from tab 3, tapping tab 3 again refreshes the square with
     * byManual true, while the same choice made through checkTab passes false. The qun-list tab
     * tries the guide mask on every choice.
     */
    private fun changeTabFragment(position: Int, byManual: Boolean) {
        fragmentsManager?.apply {
            hideAllFragment()
            showCurrentFragment(position)
        }
        when (position) {
            TAB_ORDER_QUN_LIST -> {
                viewMask()
            }
            TAB_ORDER_CHAT_LIST -> {
                // 再次点击消息tab,跳转到首条未读消息
                if (mPosition == position) {
                    // Runs only when the chat tab was already current.
                    fragmentsManager?.jumpFirstUnreadMsg()
                }
            }
            TAB_ORDER_FIND -> {
                if (mPosition == position) {
                    fragmentsManager?.refreshSquare(byManual)
                }
            }
        }
        // Must stay last, or the repeat-tap checks above would always see the new tab.
        mPosition = position
    }

    /**
     * Creates bottomLayout and popupMaskPresenter but not fragmentsManager, so a tab change fired
     * this early skips the fragment swap through the null-safe calls.
     */
    private fun initViews() {
        val frameBottom = activity.findViewById<View>(R.id.frame_bottom) as ViewGroup
        bottomLayout = BottomLayout(activity).apply {
            setOnBottomViewClickListener(object : BottomLayout.OnBottomViewClickListener {
                override fun onViewClick(orderIndoor: Int) {
                    changeTabFragment(orderIndoor, true)
                    // Every click shows the wait alert. Popups are then enabled only on the portal
                    // tab, with a matching push on UeModelManager; any other tab disables them and
                    // pops.
                    popupMaskPresenter?.showWaitAlert()
                    if (orderIndoor == TAB_ORDER_PORTAL) {
                        popupMaskPresenter?.enablePopup = true
                        UeModelManager.push(2)
                    } else {
                        popupMaskPresenter?.enablePopup = false
                        UeModelManager.pop()
                    }
                }
            })
        }
        frameBottom.addView(bottomLayout)
        popupMaskPresenter = PopupMaskPresenter(activity)
    }

    private fun viewMask() {
        // The mask is inflated only while the stub is still found and the account is flagged as
        // entering qun for the first time.
        val layoutMaskStub = activity.findViewById<View>(R.id.layout_mask) as ViewStub?
        if (SharedAccountHelper.isFirstEnterQun(activity) && layoutMaskStub != null) {
            layoutMaskStub.inflate()
            // Posting lets the inflated layout attach before rl_qun_mask is looked up and raised
            // above the other views. bottomLayout must already exist.
            bottomLayout!!.post {
                val rl_qun_mask = activity.findViewById<View>(R.id.rl_qun_mask)
                rl_qun_mask.bringToFront()
                rl_qun_mask.visibility = View.VISIBLE
                rl_qun_mask.setOnClickListener {
                    // 拦截点击，避免事件透传到下层
                }
                val tv_know = rl_qun_mask.findViewById<TextView>(R.id.tv_know)
                tv_know?.setOnClickListener {
                    rl_qun_mask.visibility = View.GONE
                    // The first-enter flag is cleared only by the tv_know tap, so the mask can
                    // come back until the user confirms it.
                    SharedAccountHelper.setFirstEnterQun(activity, false)
                }
            }
        }
    }

    override fun onCreateView() {
        // Order matters: the views first, then the fragment manager, so the unread counts and the
        // default tab have a bottom bar to update.
        initViews()
        fragmentsManager = MainFragmentManager(activity)
        updateUnreadNumbers()
        checkTab(defaultTabPosition)
    }

    override fun onEventBus(flag: Any) {
        // PopupQuanBean and PopupAlert are handed to the presenter, and each logs the flag.
        // HomeSquareFlag only switches to the find tab. Any other flag is ignored.
        if (flag is PopupQuanBean) {
            popupMaskPresenter?.popupQuan(flag)
            EventBusUtils.removeStickyEvent(PopupQuanBean::class.java)
            AdUtils.log("MainActivity.onEvent $flag")
        } else if (flag is PopupAlert) {
            popupMaskPresenter?.popupAlert(flag)
            EventBusUtils.removeStickyEvent(PopupQuanBean::class.java)
            AdUtils.log("MainActivity.onEvent $flag")
        } else if (flag is HomeSquareFlag) {
            checkTab(TAB_ORDER_FIND)
        }
    }

    override fun onDispatchEvent(event: Int) {
        // -1 picks the default tab, 1 the chat tab and 2 the qun-list tab. Other codes do nothing.
        when (event) {
            -1 -> {
                checkTab(defaultTabPosition)
            }
            1 -> {
                checkTab(TAB_ORDER_CHAT_LIST)
            }
            2 -> {
                checkTab(TAB_ORDER_QUN_LIST)
            }
        }
    }

    /**
     * Marks the tab in the bar first, then swaps fragments as a non-manual change.
     */
    override fun checkTab(position: Int) {
        bottomLayout?.setChecked(position)
        changeTabFragment(position, false)
    }

    override val defaultTabPosition: Int
        get() = 2

    override fun onKeyBack(): Boolean {
        // Uses !!, so onCreateView must have run. Back is consumed only on the find tab while the
        // bottom bar is GONE, and the square then navigates back itself.
        val bottomViewVisible = bottomLayout!!.visibility
        fragmentsManager?.let {
            if (mPosition == TAB_ORDER_FIND && bottomViewVisible == View.GONE) {
                it.squareGoBack()
                return true
            }
        }
        return false
    }

    override fun onSetLanguage() {
        // Selects the me tab before opening settings.
        checkTab(TAB_ORDER_ME)
        activity.startActivity(Intent(activity, SetActivity::class.java))
    }

    override fun updateUnreadNumbers() {
        bottomLayout?.refreshUnreadCounts()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onDestroyView() {
        fragmentsManager?.removeAll();
        // Also removes the BottomLayout added in initViews.
        activity.findViewById<FrameLayout>(R.id.frame_bottom).removeAllViews()
    }

}
