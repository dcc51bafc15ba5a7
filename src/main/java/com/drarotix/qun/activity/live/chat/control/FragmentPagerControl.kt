/*
 * Drives the tab strip and ViewPager2 of a live-class side panel, where each page is a fragment
 * stored under an integer key (0 to 4) in TabFragmentMgr. Landscape shows the keys in tabIndexes,
 * chosen once from the course mode; portrait shows filterIndexes, rebuilt from the tab items whose
 * selected flag is set. refreshTabs turns the active key list into titles and the adapter's
 * fragment list, then rebinds the tab layout. Orientation changes go through applyOrientation,
 * which restyles, rebuilds and picks a default tab. The page callback maps a position back to its
 * key, refreshes that sub-fragment and notifies the hosting context.
 */
package com.drarotix.qun.activity.live.chat.control

import android.content.res.Configuration
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter
import java.lang.ref.WeakReference

/**
 * 标签页控制器（FragmentPagerControl）
 */
class FragmentPagerControl(view: View, private val clickListener: IClickListener) :
    View.OnClickListener {

    companion object {
        /**
         * Writes each message both to logcat and, with a leading line break, to the SdLogUtils log
         * under the same tag.
         */
        fun logDebug(msg: String) {
            Log.d("LiveTabLayout", msg)
            SdLogUtils.writeLog("LiveTabLayout", "\r\n$msg")
        }
    }

    private var chatCardView: View? = null
    private var openVideoView: View? = null
    private var tabLayout: SlidingTabLayoutForViewPage2? = null
    private var pagerAdapter: ViewPager2CommonPagerAdapter? = null
    private var tabTitles: Array<String?>? = null
    private var scrollBarView: View? = null
    private var closeBottomImage: ImageView? = null
    private var viewPager: ViewPager2? = null

    private var tabsLocked = false
    /**
     * Index into whichever key list the page callback used; it is only updated for positions
     * inside that list.
     */
    private var currentPosition = 0
    /**
     * Landscape key list; set in bindViews and never rebuilt afterwards.
     */
    private var tabIndexes: ArrayList<Int>? = null
    private var skipPageChange = false

    /**
     * Portrait key list, filled by updateFilterList in the order of the keys in the tab-item
     * SparseArray.
     */
    private val filterIndexes = ArrayList<Int>()
    /**
     * Owns the key-to-PageItem map and the fragment list that the adapter holds by reference, so
     * refreshTabs changes pages by mutating that list.
     */
    private val fragmentMgr = TabFragmentMgr()
    private var tabSpacing: Int = DensityUtil.dp2px(view.context, 5f)
    private var externalClickListener: View.OnClickListener? = null

    init {
        bindViews(view)
    }

    // ==================== 配置判断 ====================

    private val enterClassModel: EnterClassModel
        get() {
            // The model is read again from the context on every access; without an IGetLiveModel
            // context, or before viewPager is bound, each read builds a fresh default
            // EnterClassModel.
            val context = viewPager?.context
            return if (context is IGetLiveModel) context.getModel()
            else EnterClassModel()
        }

    private fun isMasterInLiveMode(): Boolean {
        return enterClassModel.isMaster && enterClassModel.isLiveMode
    }

    private fun isSpecialCourseLayout(): Boolean {
        // True for every non-master; for a master, only for replay or record courses that are not
        // AI courses, or for AI courses outside live mode.
        return isNotMaster() || (enterClassModel.isMaster && (
                enterClassModel.isReplayOrRecordCourse() && !enterClassModel.isAiCourse()
                        || enterClassModel.isAiCourse() && !enterClassModel.isLiveMode))
    }

    private fun isBookCourseMode(): Boolean = enterClassModel.isBookCourse()
    private fun isDoubleSchoolMode(): Boolean = enterClassModel.isDoubleSchool()
    private fun isNotMaster(): Boolean = !enterClassModel.isMaster

    // ==================== Tab 主题 ====================

    private fun applyTabTheme(isLandscape: Boolean) {
        val app = Xnw.getInstance()
        if (isLandscape) {
            chatCardView!!.setBackgroundColor(ContextCompat.getColor(app, R.color.black))
            tabLayout!!.setTextUnselectColor(ContextCompat.getColor(app, R.color.white))
            scrollBarView!!.setBackgroundColor(ContextCompat.getColor(app, R.color.black))
            // Only the landscape branch touches the pager background, so returning to portrait
            // leaves it transparent.
            viewPager!!.setBackgroundColor(
                ContextCompat.getColor(app, R.color.transparent))
        } else {
            chatCardView!!.background = ContextCompat.getDrawable(app, R.drawable.bg_live_bar)
            tabLayout!!.setTextUnselectColor(ContextCompat.getColor(app, R.color.black_66))
            scrollBarView!!.setBackgroundColor(ContextCompat.getColor(app, R.color.black_d8d8d8))
        }
    }

    // ==================== View 绑定 ====================

    private fun bindViews(view: View) {
        chatCardView = view.findViewById(R.id.ll_chat_or_practise_card)
        openVideoView = view.findViewById<View>(R.id.iv_open_video).apply { setOnClickListener(this@FragmentPagerControl) }
        closeBottomImage = view.findViewById<ImageView>(R.id.iv_close_bottom_layout).apply {
            setOnClickListener(this@FragmentPagerControl)
        }
        scrollBarView = view.findViewById(R.id.v_practise_scroll_bar)
        tabLayout = view.findViewById(R.id.tl_1)
        viewPager = view.findViewById(R.id.view_pager)

        // The cast throws unless the view's context is a FragmentActivity.
        val activity = view.context as FragmentActivity
        // The adapter receives the manager's live fragment list, which starts empty; pages appear
        // only after refreshTabs fills it.
        pagerAdapter = ViewPager2CommonPagerAdapter(activity, fragmentMgr.getFragments()).also {
            viewPager?.adapter = it
        }

        // Book course gives [1] and hides the card, the special layout gives [1, 4], and otherwise
        // [1] gains 3 when a master is in live mode.
        tabIndexes = when {
            isBookCourseMode() -> {
                chatCardView!!.visibility = View.GONE
                ArrayList<Int>(1).apply { add(1) }
            }
            isSpecialCourseLayout() -> {
                ArrayList<Int>(2).apply { add(1) }.apply { add(4) }
            }
            else -> {
                ArrayList<Int>(1).apply { add(1) }.apply {
                    if (isMasterInLiveMode()) add(3)
                }
            }
        }
        if (!T.isNonEmptyArrayList(tabIndexes)) tabIndexes = ArrayList()

        viewPager?.isUserInputEnabled
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (skipPageChange) {
                    skipPageChange = false
                    return
                }
                // Uses the same key list that refreshTabs used for the current orientation, so a
                // page position maps back to the right key.
                val indexes = if ((viewPager?.context as? BaseActivity)?.isLandScape == true) {
                    tabIndexes ?: filterIndexes
                } else {
                    filterIndexes
                }
                // Example: portrait filterIndexes [0, 1, 3] and position 2 give key 3, which is
                // refreshed because it is neither 0 nor 4.
                if (position in indexes.indices) {
                    currentPosition = position
                    val key = indexes[position]
                    fragmentMgr.getTabItem(key)?.also { item ->
                        item.fragment.let { fragment ->
                            if (fragment is ILiveSubFragment && key != 0 && key != 4) {
                                fragment.refresh()
                            }
                        }
                    }
                    val context = viewPager?.context
                    // The listener learns only whether the new key is 4.
                    if (context is IChatListener) {
                        context.fragmentListener?.getTabPageChangeListener()
                            ?.onTabPageChanged(key == 4)
                    }
                }
            }
        })

        // Runs after the adapter and callback are in place so the first rebuild reaches both.
        refreshTabs()
    }

    // ==================== 标签刷新 ====================

    private fun refreshTabs() {
        val baseActivity = viewPager?.context as? BaseActivity
        if (baseActivity?.isLandScape == true) {
            // The fragment list is emptied before it is refilled; keys with no PageItem are
            // skipped, so titles and fragments stay the same length.
            fragmentMgr.clearFragments()
            val titles = ArrayList<String?>()
            for (i in tabIndexes!!.indices) {
                val fragmentType = tabIndexes!![i]
                val tabItem = fragmentMgr.getTabItem(fragmentType) ?: continue
                val tabTitle = run {
                    val context = viewPager?.context
                    if (context is IGetLiveModel) {
                        val model = context.getModel()
                        // A compere who is not the master sees the subtitle when it is not empty,
                        // and the title otherwise.
                        if (model.isCompere && !model.isMaster && T.isNotEmpty(tabItem.subtitle)) {
                            tabItem.subtitle
                        } else {
                            tabItem.title
                        }
                    } else {
                        tabItem.title
                    }
                }
                titles.add(tabTitle)
                fragmentMgr.addFragment(tabItem.fragment)
            }
            tabTitles = titles.toTypedArray()
        } else {
            val titles = ArrayList<String?>()
            // titles is new and empty here, so the rebuild runs only when filterIndexes is
            // non-empty; with an empty filter the earlier fragments remain while tabTitles becomes
            // empty.
            if (titles.size != filterIndexes.size) {
                titles.clear()
                fragmentMgr.clearFragments()
                for (count in filterIndexes.indices) {
                    val fragmentType = filterIndexes[count]
                    val tabItem = fragmentMgr.getTabItem(fragmentType) ?: continue
                    val tabTitle = if (enterClassModel.isCompere && !enterClassModel.isMaster) {
                        if (T.isNotEmpty(tabItem.subtitle)) {
                            tabItem.subtitle
                        } else {
                            tabItem.title
                        }
                    } else {
                        tabItem.title
                    }
                    titles.add(tabTitle)
                    fragmentMgr.addFragment(tabItem.fragment)
                }
            }
            tabTitles = titles.toTypedArray()
        }
        // The adapter is notified before the tab layout is rebound, so both read the same fragment
        // list.
        pagerAdapter?.notifyDataSetChanged()
        if (viewPager?.context is FragmentActivity) {
            tabLayout?.apply {
                u(
                    viewPager?.context as FragmentActivity,
                    viewPager,
                    tabTitles,
                    fragmentMgr.getFragments()
                )
            }
        }
    }

    // ==================== 横竖屏切换 ====================

    private fun changeToLandscape(height: Int) {
        logDebug("changeToLandscape $height")
        applyTabTheme(true)
        // Rebuilds from tabIndexes, since the landscape branch of refreshTabs is taken when the
        // activity reports landscape.
        refreshTabs()
        getFragmentAt(1)?.let {
            if (it is LiveChatFragment) {
                // The activity height is passed on as the chat fragment's parent width.
                it.setParentWidth(height)
                it.refresh()
            }
        }
        // Double-school mode with at least two tabs opens tab 1; otherwise the first tab is chosen
        // whenever any tab exists.
        if (tabLayout!!.tabCount > 1 && isDoubleSchoolMode()) {
            tabLayout!!.setCurrentTab(1)
        } else if (tabLayout!!.tabCount > 0) {
            tabLayout!!.setCurrentTab(0)
        }
    }

    private fun scheduleDefaultTab() {
        applyTabTheme(false)
        updateCloseButton(false)
        // Must come before refreshTabs, because the portrait rebuild reads filterIndexes.
        updateFilterList()
        refreshTabs()
        // isAiReplay needs more than two tabs, so the condition below comes down to having more
        // than one tab.
        val isAiReplay = enterClassModel.isDoubleCourse() && currentPosition in 1..2 && tabLayout!!.tabCount > 2
        if (isAiReplay || tabLayout!!.tabCount > 1) {
            // Tab 1 is selected 50 ms later through the tab layout's message queue, not during
            // this call.
            tabLayout?.postDelayed({ tabLayout!!.setCurrentTab(1) }, 50)
        }
    }

    // ==================== 公开 API ====================

    fun getFragmentMgr(): TabFragmentMgr = fragmentMgr

    /**
     * Looks up by key, not by page position; key 1 is the slot the callers below treat as
     * LiveChatFragment.
     */
    fun getFragmentAt(fragmentType: Int): BaseFragment? {
        return fragmentMgr.getTabItem(fragmentType)?.fragment
    }

    fun setTabsLocked(locked: Boolean) {
        tabsLocked = locked
    }

    fun setSwipeEnabled(enabled: Boolean) {
        viewPager?.isUserInputEnabled = enabled
    }

    fun applyCourseFilter(isReplayOrRecord: Boolean) {
        // Masters keep their tab selection unchanged.
        if (enterClassModel.isMaster) return
        val chatTab = fragmentMgr.getTabItem(0)
        val chatMessageTab = fragmentMgr.getTabItem(1)
        val consultTab = fragmentMgr.getTabItem(2)
        val handRaiseTab = fragmentMgr.getTabItem(3)
        val exercisesTab = fragmentMgr.getTabItem(4)
        // For other users keys 0, 1 and 4 are always shown, 2 is hidden, and 3 is shown only for
        // replay or record courses.
        chatTab?.selected = true
        chatMessageTab?.selected = true
        consultTab?.selected = false
        exercisesTab?.selected = true
        handRaiseTab?.selected = isReplayOrRecord
        // Goes through the portrait path even in landscape, which also applies the portrait theme
        // and hides the close button.
        scheduleDefaultTab()
    }

    fun updateCardVisibility(shouldShow: Boolean) {
        // Book-course mode keeps the card hidden whatever shouldShow is.
        chatCardView!!.visibility = if (shouldShow && !isBookCourseMode()) View.VISIBLE else View.GONE
    }

    fun updateCloseButton(shouldShow: Boolean) {
        closeBottomImage!!.visibility = if (shouldShow) View.VISIBLE else View.GONE
        updateLandscapeHideTag(shouldShow)
    }

    fun notifyChatVisible(visible: Boolean) {
        getFragmentAt(1)?.let {
            if (it is LiveChatFragment) it.keyboard?.setKeyboardLayoutHidden(!visible)
        }
    }

    fun updateUserInputState(inProgress: Boolean) {
        // Both branches reduce to setting input enabled to !inProgress, writing only when the
        // value changes.
        if (viewPager?.isUserInputEnabled == true && inProgress) {
            if (viewPager != null) viewPager?.isUserInputEnabled = !inProgress
        } else if (viewPager?.isUserInputEnabled == false && !inProgress) {
            if (viewPager != null) viewPager?.isUserInputEnabled = !inProgress
        }
    }

    fun isLiveChatSelected(): Boolean {
        // Checks against the portrait list even in landscape.
        return currentPosition in filterIndexes.indices && fragmentMgr.getTabItem(filterIndexes[currentPosition])?.fragment is LiveChatFragment
    }

    fun onConfigChanged(newConfig: android.content.res.Configuration?, activityHeight: Int) {
        applyOrientation(newConfig?.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE, activityHeight)
    }

    fun applyOrientation(isLandscape: Boolean, activityHeight: Int) {
        // Any exception while switching orientation is logged and not rethrown, so the tab state may be left
        // partly updated.
        try {
            // Spacing is equal unless portrait has exactly one filtered tab; an empty filter also
            // gives equal spacing.
            tabLayout?.setTabSpaceEqual(
                !T.isNonEmptyArrayList(filterIndexes) || filterIndexes.size != 1 || isLandscape
            )
            if (isLandscape) {
                changeToLandscape(activityHeight)
            } else {
                scheduleDefaultTab()
            }
        } catch (e: Exception) {
            // exceptions are logged
            Log.e("LiveTabLayout", "applyOrientation failed", e)
        }
    }

    fun clearTabs() {
        // The adapter is detached only when the layout has no tl_1 tab layout; the items are
        // cached in every case.
        if (tabLayout == null) viewPager?.adapter = null
        fragmentMgr.cacheItems()
    }

    fun restoreAdapter() {
        // Reattaches the same adapter object that clearTabs removed, under the same tab-layout
        // condition.
        if (tabLayout == null) viewPager?.adapter = pagerAdapter
    }

    fun updateTabsForPage(newPosition: Int) {
        updateFilterList()
        tabLayout?.apply {
            // Equal spacing unless the activity is portrait and exactly one tab is filtered in.
            setTabSpaceEqual(
                !T.isNonEmptyArrayList(filterIndexes) || filterIndexes.size != 1 || (tabLayout?.context as? BaseActivity)?.isPortrait != true
            )
        }
        refreshTabs()
        selectTabByPage(newPosition)
    }

    // ==================== 私有方法 ====================

    fun selectTabByPage(newPosition: Int): Int {
        // Returns the tab index whose key equals newPosition, or -1; for example filterIndexes [0,
        // 1, 4] with newPosition 4 selects tab 2.
        var filterIndex = -1
        for (i in filterIndexes.indices) {
            if (filterIndexes[i] == newPosition) {
                filterIndex = i
            }
        }
        if (filterIndex != -1) {
            tabLayout!!.setCurrentTab(filterIndex)
            return filterIndex
        }
        return -1
    }

    private fun updateFilterList() {
        filterIndexes.clear()
        // Reads through the manager, so after cacheItems it walks the weakly held snapshot, and
        // sees nothing once that snapshot is collected.
        for (i in 0 until fragmentMgr.getItemCount()) {
            val item = fragmentMgr.getTabItemAt(i)
            if (item.selected) {
                filterIndexes.add(fragmentMgr.getKeyAt(i))
                logDebug("updateFilterList add ${fragmentMgr.getKeyAt(i)} ${item.title}")
            }
        }
        logDebug("updateFilterList ${filterIndexes.size}")
    }

    private fun updateLandscapeHideTag(shouldShow: Boolean) {
        if (shouldShow) {
            // The marker tag is set only if the open-video view was visible when the close button
            // appeared.
            if (openVideoView!!.visibility == View.VISIBLE) {
                openVideoView!!.tag = "lang_scape_hide"
            }
        } else {
            // The tag is cleared only when it still holds this marker, so other tag values
            // survive.
            if ("lang_scape_hide" == openVideoView!!.tag) {
                openVideoView!!.tag = null
            }
        }
    }

    override fun onClick(v: View) {
        // A non-null externalClickListener takes every click, and the built-in routing below is
        // skipped.
        externalClickListener?.let { it.onClick(v); return }
        when (v.id) {
            R.id.iv_close_bottom_layout -> clickListener.onCloseClicked()
            R.id.iv_open_video -> clickListener.onOpenVideoClicked()
        }
    }

    fun setChatInteractive(canInteractive: Boolean) {
        getFragmentAt(1)?.let {
            if (it is LiveChatFragment) {
                it.setMarkForceLandscape(canInteractive)
            }
        }
    }

    fun release() {
    }

    // ==================== 回调接口 ====================

    interface IClickListener {
        /**
         * Has an empty default, so implementers need only provide onOpenVideoClicked.
         */
        fun onCloseClicked() {}
        fun onOpenVideoClicked()
    }

    /**
     * 页面切换监听器
     */
    interface OnTabPageChangeListener {
        /**
         * 页面已切换
         */
        fun onTabPageChanged(selectChat: Boolean)
    }

    // ==================== 内部类：标签页管理 ====================

    class TabFragmentMgr {
        /**
         * Weakly held snapshots made by cacheItems; once collected, the fallbacks below return
         * empty or default values.
         */
        private var cachedTabs: WeakReference<SparseArray<PageItem>>? = null
        private var cachedFragments: WeakReference<ArrayList<BaseFragment>>? = null
        /**
         * Callers fill this map through getTabItems; the key is the fragment type used across the
         * controller.
         */
        private val tabItems = SparseArray<PageItem>()
        private val fragments = ArrayList<BaseFragment>()

        fun addFragment(fragment: BaseFragment) {
            fragments.add(fragment)
        }

        fun clearFragments() {
            fragments.clear()
            // Also empties the cached fragment snapshot if it is still reachable, then drops the
            // reference.
            cachedFragments?.get()?.also {
                it.clear()
                cachedFragments = null
            }
        }

        fun getTabItem(fragmentType: Int): PageItem? {
            // Live items win; the cache is consulted only when the live map is empty.
            return if (tabItems.size() > 0) tabItems.get(fragmentType, null)
            else cachedTabs?.get()?.get(fragmentType, null)
        }
        fun getTabItems(): SparseArray<PageItem> = tabItems
        fun getFragments(): ArrayList<BaseFragment> = fragments
        fun getKeyAt(index: Int): Int {
            return if (tabItems.size() > 0) tabItems.keyAt(index)
            else cachedTabs?.get()?.keyAt(index) ?: 0
        }
        fun getTabItemAt(index: Int): PageItem {
            return if (tabItems.size() > 0) tabItems.valueAt(index)
            else cachedTabs?.get()?.valueAt(index) ?: PageItem(1L)
        }

        fun cacheItems() {
            val tabSize = tabItems.size()
            if (tabSize > 0) {
                // Copies the live entries into a new map that only the weak reference holds, then
                // empties the live map.
                SparseArray<PageItem>().apply {
                    for (i in 0 until tabSize) {
                        put(tabItems.keyAt(i), tabItems.valueAt(i))
                    }
                    cachedTabs = WeakReference(this)
                }
                tabItems.clear()
            }
            if (fragments.size > 0) {
                // The copy is held only weakly, and the live list, which the adapter also holds,
                // is emptied.
                ArrayList(fragments).apply {
                    cachedFragments = WeakReference(this)
                }
                fragments.clear()
            }
        }
        fun getItemCount(): Int {
            // Counts the cached items when the live map is empty, and reports 0 once that cache
            // has been collected.
            return if (tabItems.size() > 0) tabItems.size()
            else cachedTabs?.get()?.size() ?: 0
        }
    }
}
