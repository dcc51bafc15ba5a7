/*
 * A panel that inflates learn_content_layout and passes its tab, paging and chat work to a
 * FragmentPagerControl. Network prompts go to a NetworkBarImpl, and both helpers are created in
 * init. Showing the panel enables the close button and brings it to front, while hiding it, from
 * the close button or from hideLayout, calls listeners.onClose. A global-layout listener records
 * the content height in portrait. The pager control is restored on attach, and released and
 * cleared on detach.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.activity.live.chat.utils.IViewPagerFragment
import com.drarotix.qun.activity.room.replay.widget.PausePointPromptBar
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.networkbar.INetWorkBar
import com.drarotix.qun.widget.networkbar.NetworkBarImpl
import com.drarotix.qun.widget.networkbar.NetworkPromptBar

class LearnContentLayout : LinearLayout, IViewPagerFragment, INetWorkBar {
    interface IClickListeners {
        fun onClose()
    }

    /**
     * Created in init with this layout as host, and every page and tab call goes through it.
     */
    var mFragmentPagerControl: FragmentPagerControl
    var llBar: View
    /**
     * Must be assigned before hideLayout runs or close is clicked, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listeners: IClickListeners
    private var networkBar: INetWorkBar
    /**
     * -1 means not yet known; otherwise it holds the pixels from this view's top on screen to the
     * screen bottom, for example 2000 - 1200 = 800.
     */
    var heightContentLayout = -1
    /**
     * Kept so the same listener can be removed on detach and registered again on attach.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun setViewVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getFragment(position: Int): BaseFragment? {
        return mFragmentPagerControl.getFragmentAt(position)
    }

    fun showContent() {
        // Reads layoutParams.width, so layout params must already be set.
        mFragmentPagerControl.applyOrientation(true, layoutParams.width)
        mFragmentPagerControl.setChatInteractive(true)
    }

    fun hideLayout() {
        // Hides first, so onClose sees the panel already gone.
        setVisibility(false)
        listeners.onClose()
    }

    fun refreshChat() {
        // Page 1 is expected to hold the chat, and any other fragment type is ignored.
        val fragment = getFragment(1)
        if (fragment is LiveChatFragment) {
            fragment.onBackKeyClick()
        }
    }

    fun selectPage(page: Int) {
        mFragmentPagerControl.updateTabsForPage(page)
    }

    fun resumeChat() {
        val fragment = mFragmentPagerControl.getFragmentAt(1)
        if (fragment is LiveChatFragment) {
            fragment.restartLandscapeCheck()
        }
    }

    fun getPageItems(): SparseArray<PageItem> {
        return mFragmentPagerControl.getFragmentMgr().getTabItems()
    }

    fun getPauseBar(): PausePointPromptBar? {
        // Looked up on each call, and null if no pause_prompt view exists.
        return findViewById(R.id.pause_prompt)
    }

    fun showLayout() {
        // Enables the close button, shows the panel, then raises it above its siblings.
        mFragmentPagerControl.updateCloseButton(true)
        setVisibility(true)
        bringToFront()
    }

    fun isNetworkBarShowing(): Boolean {
        return networkBar.isBarShown()
    }

    override fun isBarShown(): Boolean = isNetworkBarShowing()

    /**
     * The arguments pass through in order to updateNetworkState and then to networkBar.showBar.
     */
    override fun showBar(show: Boolean, landscape: Boolean) = updateNetworkState(show, landscape)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered again only while the height is unknown, and it is removed
        // first so that it stays registered once.
        if (heightContentLayout == -1) {
            layoutListener?.let {
                viewTreeObserver.removeOnGlobalLayoutListener(it)
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
        }
        // Paired with release and clearTabs in onDetachedFromWindow.
        mFragmentPagerControl.restoreAdapter()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mFragmentPagerControl.onConfigChanged(newConfig, layoutParams.width)
    }

    override fun onDetachedFromWindow() {
        // Releases the control and drops the layout listener before the parent detach, then clears
        // the tabs.
        mFragmentPagerControl.release()
        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
        mFragmentPagerControl.clearTabs()
    }

    fun setBarBackground(resId: Int) {
        llBar.setBackgroundResource(resId)
    }

    fun setBarVisibility(visible: Boolean) {
        setViewVisibility(llBar, visible)
    }

    fun setEnableOpenButton(enable: Boolean) {
        // Passes the flag unchanged to setTabsLocked.
        mFragmentPagerControl.setTabsLocked(enable)
    }

    fun setEnableScroll(enable: Boolean) {
        mFragmentPagerControl.setSwipeEnabled(enable)
    }

    /**
     * Takes a Boolean, unlike View.setVisibility(Int), and maps false to GONE.
     */
    fun setVisibility(visible: Boolean) {
        setViewVisibility(this, visible)
    }

    fun updateNetworkState(connected: Boolean, inBackground: Boolean) {
        networkBar.showBar(connected, inBackground)
    }


    init {
        // Inflates first, because the lookups below need the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.learn_content_layout, this)
        llBar = findViewById(R.id.ll_bar)
        mFragmentPagerControl = FragmentPagerControl(this, object : FragmentPagerControl.IClickListener {
            override fun onCloseClicked() {
                hideLayout()
            }

            override fun onOpenVideoClicked() {
            }
        })
        val bar = findViewById<NetworkPromptBar>(R.id.network_bar)
        networkBar = NetworkBarImpl(bar)
        mFragmentPagerControl.updateCardVisibility(true)
        // 竖屏时记录内容区高度，位于屏幕下半部后停止监听
        val l: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Ignored while this view or an ancestor is hidden.
                if (isShown) {
                    val smallWidth = ScreenUtils.getScreenWidth(llBar.context)
                    val screenHeight = ScreenUtils.getScreenHeight(llBar.context)
                    // Runs only in portrait, where the screen height exceeds its width, and only
                    // once this view has a height.
                    if (screenHeight > smallWidth) {
                        if (height > 0) {
                            val myLocation = IntArray(2)
                            getLocationOnScreen(myLocation)
                            heightContentLayout = screenHeight - myLocation[1]
                            // With a 2000 px screen, a top at 1200 lies past 1000, so 800 is kept
                            // and listening stops. A top at 600 resets the value to -1 and
                            // listening goes on.
                            if (myLocation[1] > 0 && myLocation[1] > screenHeight / 2) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                            } else {
                                heightContentLayout = -1
                            }
                        }
                    }
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(l)
        layoutListener = l
    }
}
