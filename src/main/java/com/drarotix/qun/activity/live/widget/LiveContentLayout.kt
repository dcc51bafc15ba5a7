/*
 * Hosts the live room's paged content area: it inflates live_content_layout, hands itself to a
 * FragmentPagerControl that runs the pages, tabs and buttons, and wraps the network prompt bar in
 * a NetworkBarImpl to serve INetWorkBar. Most public methods forward to the pager control or, for
 * page 1, to a LiveChatFragment. Pager button clicks come back through close() and the lateinit
 * listeners, so listeners must be set before a button is used or show() or close() runs. A global
 * layout listener, added in each constructor and again on reattach, fills heightContentLayout.
 */
package com.drarotix.qun.activity.live.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.networkbar.INetWorkBar
import com.drarotix.qun.widget.networkbar.NetworkBarImpl
import com.drarotix.qun.widget.networkbar.NetworkPromptBar

class LiveContentLayout : LinearLayout, INetWorkBar {

    /**
     * Callbacks to the owner: onClose after close() hides this layout, and onClickShow when the
     * pager's open-video button is hit or show(false) is called.
     */
    interface IClickListeners {
        fun onClose()
        fun onClickShow()
    }

    private val pagerControl: FragmentPagerControl
    private var networkBar: INetWorkBar
    /**
     * Pixels from this view's top edge to the bottom of the screen, set by the layout listener; -1
     * means not measured yet or last seen outside the lower half of a portrait screen.
     */
    var heightContentLayout: Int = -1
    lateinit var listeners: IClickListeners
    /**
     * One-shot guard for setupPager; onConfigurationChanged also sets it, so setupPager does
     * nothing after a configuration change.
     */
    private var laidOut = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    val control: FragmentPagerControl
    val bar: View
    /**
     * Inflation comes first so the findViewById lookups below find the network bar and ll_bar
     * children.
     */
    constructor(context: Context) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.live_content_layout, this)
        val listener = object : FragmentPagerControl.IClickListener {
            override fun onCloseClicked() {
                close()
            }

            override fun onOpenVideoClicked() {
                listeners.onClickShow()
            }
        }
        pagerControl = FragmentPagerControl(this, listener)
        val promptBar = findViewById<NetworkPromptBar>(R.id.network_bar)
        networkBar = NetworkBarImpl(promptBar)
        control = pagerControl
        bar = findViewById(R.id.ll_bar)

        // measure the space below this view until it sits in the lower half of the screen
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Example: on a 1080x2000 portrait screen with this view's top at y=1200,
            // heightContentLayout becomes 800 and the listener is removed; a top at y=600 lies
            // above the midpoint 1000, so the value returns to -1 and checking goes on at later
            // layouts. Landscape screens, hidden views and zero-height passes leave the value
            // unchanged.
            override fun onGlobalLayout() {
                if (this@LiveContentLayout.isShown) {
                    val screenWidth: Int = ScreenUtils.getScreenWidth(bar.context)
                    val screenHeight: Int = ScreenUtils.getScreenHeight(bar.context)
                    if (screenHeight > screenWidth && this@LiveContentLayout.height > 0) {
                        val location = IntArray(2)
                        this@LiveContentLayout.getLocationOnScreen(location)
                        heightContentLayout = screenHeight - location[1]
                        if (location[1] > 0 && location[1] > screenHeight / 2) {

                            // remove layout listener after checking
                            this@LiveContentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            heightContentLayout = -1
                        }
                    }
                }
            }
        }.also { layoutListener = it })
        control.updateCardVisibility(true)
    }
    /**
     * Same setup as the one-argument constructor; the three-argument one below repeats it too.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.live_content_layout, this)
        val listener = object : FragmentPagerControl.IClickListener {
            override fun onCloseClicked() {
                close()
            }

            override fun onOpenVideoClicked() {
                listeners.onClickShow()
            }
        }
        pagerControl = FragmentPagerControl(this, listener)
        val promptBar = findViewById<NetworkPromptBar>(R.id.network_bar)
        networkBar = NetworkBarImpl(promptBar)
        control = pagerControl
        bar = findViewById(R.id.ll_bar)

        // measure the space below this view until it sits in the lower half of the screen
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@LiveContentLayout.isShown) {
                    val screenWidth: Int = ScreenUtils.getScreenWidth(bar.context)
                    val screenHeight: Int = ScreenUtils.getScreenHeight(bar.context)
                    if (screenHeight > screenWidth && this@LiveContentLayout.height > 0) {
                        val location = IntArray(2)
                        this@LiveContentLayout.getLocationOnScreen(location)
                        heightContentLayout = screenHeight - location[1]
                        if (location[1] > 0 && location[1] > screenHeight / 2) {

                            // remove layout listener after checking
                            this@LiveContentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            heightContentLayout = -1
                        }
                    }
                }
            }
        }.also { layoutListener = it })
        control.updateCardVisibility(true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.live_content_layout, this)
        val listener = object : FragmentPagerControl.IClickListener {
            override fun onCloseClicked() {
                close()
            }

            override fun onOpenVideoClicked() {
                listeners.onClickShow()
            }
        }
        pagerControl = FragmentPagerControl(this, listener)
        val promptBar = findViewById<NetworkPromptBar>(R.id.network_bar)
        networkBar = NetworkBarImpl(promptBar)
        control = pagerControl
        bar = findViewById(R.id.ll_bar)

        // measure the space below this view until it sits in the lower half of the screen
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@LiveContentLayout.isShown) {
                    val screenWidth: Int = ScreenUtils.getScreenWidth(bar.context)
                    val screenHeight: Int = ScreenUtils.getScreenHeight(bar.context)
                    if (screenHeight > screenWidth && this@LiveContentLayout.height > 0) {
                        val location = IntArray(2)
                        this@LiveContentLayout.getLocationOnScreen(location)
                        heightContentLayout = screenHeight - location[1]
                        if (location[1] > 0 && location[1] > screenHeight / 2) {

                            // remove layout listener after checking
                            this@LiveContentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            heightContentLayout = -1
                        }
                    }
                }
            }
        }.also { layoutListener = it })
        control.updateCardVisibility(true)
    }

    fun refresh() {
        BaseActivityUtils.hideSoftInput(this)
    }

    /**
     * Applies the orientation once, using layoutParams.width, so layoutParams must already be set
     * when this is called.
     */
    fun setupPager(isVideo: Boolean) {
        if (laidOut) {
            return
        }
        laidOut = true

        pagerControl.applyOrientation(isVideo, layoutParams.width)
    }

    /**
     * Unlike setupPager, ignores the one-shot guard, always applies the video orientation and then
     * makes the chat interactive.
     */
    fun showPager() {
        pagerControl.applyOrientation(true, layoutParams.width)
        pagerControl.setChatInteractive(true)
    }

    fun getFragment(index: Int): Fragment? {
        return control.getFragmentAt(index)
    }

    private fun setViewVisible(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else GONE
    }

    /**
     * Returns dismissLandscapeEdit()'s result only when the pager reports the live chat as
     * selected and page 1 is a LiveChatFragment; any other case gives false.
     */
    fun isChatShowing(): Boolean {
        if (hasFragments()) {
            val fragment = getFragment(1)
            if (fragment is LiveChatFragment) {
                return (fragment as LiveChatFragment).dismissLandscapeEdit()
            }
        }
        return false
    }

    /**
     * When the context is an Activity whose model getLiveModel reports as a live classroom,
     * nothing happens; a null model or a non-Activity context goes on to hide this layout and then
     * call listeners.onClose.
     */
    fun close() {
        val activity = context
        if (activity is Activity) {
            val model = getLiveModel(activity)
            if (model?.isLiveClassroom() == true) {
                return
            }
        }
        setVisibility(false)
        listeners.onClose()
    }

    /** The chat page (page 1), when it is there. */
    fun getLiveChatFragment(): LiveChatFragment? = getFragment(1) as? LiveChatFragment

    /**
     * Forwards to the chat page's onBackKeyClick; with no LiveChatFragment at page 1 this does
     * nothing.
     */
    fun reloadChat() {
        val countFragment = getFragment(1)
        if (countFragment is LiveChatFragment) {
            countFragment.onBackKeyClick()
        }
    }

    val pageItems: SparseArray<PageItem>
        get() = pagerControl.getFragmentMgr().getTabItems()

    fun selectPage(index: Int) {
        control.updateTabsForPage(index)
    }

    /**
     * True when the pager reports the live chat as selected, not merely when fragments exist.
     */
    fun hasFragments(): Boolean {
        return pagerControl.isLiveChatSelected()
    }

    /**
     * Pairs with clearChat: this restarts the chat page's landscape check and clearChat releases
     * it; both skip silently without a LiveChatFragment at page 1.
     */
    fun updateChat() {
        val fragment: Fragment? = control.getFragmentAt(1)
        if (fragment is LiveChatFragment) {
            val chatFragment = fragment
            chatFragment.restartLandscapeCheck()
        }
    }

    private fun setVisibility(visible: Boolean) {
        setViewVisible(this, visible)
    }

    /**
     * Shows the close button, makes this layout visible and raises it above its siblings;
     * onClickShow fires only when not coming back from video.
     */
    fun show(backFromVideo: Boolean) {
        setCloseButtonVisibility(true)
        setVisibility(true)
        bringToFront()
        if (!backFromVideo) {
            listeners.onClickShow()
        }
    }

    fun isNetworkError(): Boolean {
        return networkBar.isBarShown()
    }

    /**
     * INetWorkBar goes through networkBar: isBarShown via isNetworkError, showBar via
     * setNetworkState with both arguments passed in the same order.
     */
    override fun isBarShown(): Boolean = isNetworkError()

    override fun showBar(show: Boolean, landscape: Boolean) = setNetworkState(show, landscape)

    fun setNetworkState(isLive: Boolean, networkError: Boolean) {
        networkBar.showBar(isLive, networkError)
    }

    fun setPagerEnabled(enabled: Boolean) {
        pagerControl.updateUserInputState(enabled)
    }

    fun clearChat() {
        val fragment: Fragment? = control.getFragmentAt(1)
        if (fragment is LiveChatFragment) {
            fragment.releaseLandscapeCheck()
        }
    }

    /**
     * While heightContentLayout is still -1 the saved listener is registered again; removing it
     * first keeps a single copy registered. The pager adapter is then restored.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (heightContentLayout == -1) {
            layoutListener?.let {
                viewTreeObserver.removeOnGlobalLayoutListener(it)
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
        }
        pagerControl.restoreAdapter()
    }

    /**
     * Setting laidOut here makes later setupPager calls no-ops once onConfigChanged has handled
     * the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        laidOut = true
        pagerControl.onConfigChanged(newConfig, layoutParams.width)
    }

    /**
     * The pager is released and the listener dropped before super runs, and tabs are cleared after
     * it; layoutListener keeps the object so a reattach can register it again.
     */
    override fun onDetachedFromWindow() {
        pagerControl.release()
        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
        pagerControl.clearTabs()
    }

    fun setBarVisibility(isVisible: Boolean) {
        setViewVisible(bar, isVisible)
    }

    fun setCloseButtonVisibility(visible: Boolean) {
        pagerControl.updateCloseButton(visible)
    }

    fun setEnableScroll(enable: Boolean) {
        pagerControl.setSwipeEnabled(enable)
    }

    fun setStudentCompere(courseWare: Boolean) {
        pagerControl.applyCourseFilter(courseWare)
    }
}
