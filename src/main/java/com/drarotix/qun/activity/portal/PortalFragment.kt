/*
 * Hosts the portal screen. onCreateView inflates the binding, and onViewCreated creates
 * PortalPresenter and starts the first load with forceRefresh true. Between onCreate and onDestroy
 * it listens on EventBus for wallpaper changes, push system messages, style changes and
 * PortalFlag. It forwards these either to the presenter or to the child FunctionFragment held in
 * R.id.layout_function. updateStyle switches between a wallpaper look (transparent backgrounds,
 * alternate icons, ivPaper shown) and a plain white look, and it runs on every resume and every
 * wallpaper event. A behavior-report root is pushed on create and popped on destroy.
 */
package com.drarotix.qun.activity.portal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.portal.function.FunctionBean
import com.drarotix.qun.activity.portal.function.FunctionFragment
import com.drarotix.qun.activity.portal.wallpaper.WallpaperUtils
import com.drarotix.qun.databinding.FragmentPortalBinding
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorRoot
import com.drarotix.qun.engine.oem.ECardUtils
import com.drarotix.qun.engine.push.model.PushSystemMsgFlag
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PortalFragment : BaseFragment(), PortalContract.View, PortalContract.Wallpaper {
    /**
     * Assigned in onViewCreated, which runs before onResume calls refreshIfNeeded.
     */
    private lateinit var mPresenter: PortalPresenter
    /**
     * Set in onCreateView; the !! in onCreateView and onViewCreated rely on that, while
     * updateStyle uses safe calls.
     */
    private var binding: FragmentPortalBinding? = null

    /**
     * Event without data; its handler re-applies orientation and reloads local data in the
     * FunctionFragment.
     */
    class ChangeStyle

    /** Posted once the course chapters were first shown (from the cache). */
    class ChapterFinish

    /** Posted by the calendar when a day is picked; the time is that day (at the current hour). */
    class SelectDate(val timeInMillis: Long)

    /**
     * Wallpaper mode needs both a picture and the old style. While PortalStore.isNewStyle is true
     * (its default), has is false and the white layout is used. For example, hasPic true with
     * isNewStyle false gives transparent backgrounds, the _2 icons and ivPaper showing the stored
     * path.
     */
    fun updateStyle(hasPic: Boolean) {
        val has = hasPic && !PortalStore.isNewStyle
        /**
         * The child is only present once the presenter's showViews has added it; until then only
         * the host views change.
         */
        var fragment = childFragmentManager.findFragmentById(R.id.layout_function)
        if (fragment is FunctionFragment) {
            fragment.setWallpaperMode(has)
        }
        // 根据是否有自定义壁纸设定布局样式
        binding?.topLayout?.setBackgroundColor(getColor(if (has) R.color.transparent else R.color.white))
        binding?.layoutFunction?.setBackgroundColor(getColor(if (has) R.color.transparent else R.color.white))
        binding?.tvScan?.setImageResource(if (has) R.drawable.p_sys_2 else R.drawable.p_sys)
        binding?.tvSet?.setImageResource(if (has) R.drawable.p_sz_2 else R.drawable.p_sz)
        /**
         * Loaded in both branches but only used when wallpaper mode is on.
         */
        val path = WallpaperUtils.load()
        if (has) {
            binding?.ivPaper?.setPicture(path)
            binding?.ivPaper?.visibility = View.VISIBLE
        } else {
            binding?.ivPaper?.visibility = View.GONE
        }
    }

    /**
     * Passes the presenter's list to the FunctionFragment if one is attached; otherwise the list
     * is not delivered. childFragmentManager throws IllegalStateException when this fragment has
     * no host, and that case is only printed.
     */
    override fun showList(list: MutableList<FunctionBean>) {
        try {
            val fragment = childFragmentManager.findFragmentById(R.id.layout_function)
            if (fragment is FunctionFragment) {
                fragment.setData(list)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the main-thread @Subscribe handlers
        // below can fire at any time in between.
        EventBusUtils.register(this)
        disableAutoFit()
        // Paired with popRoot in onDestroy; onResume also re-maps this same root through
        // putRootMapping.
        BehaviorReporter.pushRoot(BEHAVIOR_ROOT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPortalBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        BehaviorReporter.popRoot()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: com.drarotix.qun.activity.weibo.model.WallpaperFlag) {
        // Wallpaper mode is requested only when the stored path is non-empty.
        val path = WallpaperUtils.load()!!
        updateStyle(path.isNotEmpty())
        log2sd(flag.toString())
    }

    override fun onResume() {
        super.onResume()
        val path = WallpaperUtils.load()
        // Re-applied on every return to the screen, so a wallpaper or style chosen elsewhere shows
        // up; the presenter then rebuilds content only if the container for the current role is
        // hidden.
        updateStyle(path.isNotEmpty())
        BehaviorReporter.putRootMapping(null, BEHAVIOR_ROOT)
        mPresenter.refreshIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter keeps this binding, so it has to be created after onCreateView; load(true)
        // enables the database cache for the first user-data request.
        mPresenter = PortalPresenter(this, this, binding!!)
        mPresenter.load(true)
        ECardUtils.openNotebookListIfSprd(requireContext())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PushSystemMsgFlag) {
        // Reloads with forceRefresh false, so no database cache flag; load drops the call if
        // TooFastUtil reports it too fast.
        mPresenter.load(false)
        log2sd(flag.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChangeStyle) {
        val fragment = childFragmentManager.findFragmentById(R.id.layout_function)
        if (fragment is FunctionFragment) {
            // Re-reads the current configuration for orientation before reloading the function
            // list from local data.
            fragment.handleOrientation(resources.configuration)
            fragment.loadLocalData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PortalFlag) {
        // The reload is scheduled only when no teaching_study item is present (see
        // scheduleRefresh), while the full-list request is always sent.
        mPresenter.scheduleRefresh(flag.delayMs)
        mPresenter.requestAllList()
        log2sd(flag.toString())
    }

    companion object {
        /**
         * Single instance shared by pushRoot, putRootMapping and portalRoot, so every report from
         * this screen uses the same root.
         */
        private val BEHAVIOR_ROOT = BehaviorRoot("0", "20")

        /** The portal's root for behaviour reports. */
        val portalRoot: BehaviorRoot
            get() = BEHAVIOR_ROOT

    }

    /**
     * Resolves a color resource through requireContext, which throws if the fragment is detached.
     */
    private fun getColor(id: Int): Int {
        return ContextCompat.getColor(requireContext(), id)
    }
}
