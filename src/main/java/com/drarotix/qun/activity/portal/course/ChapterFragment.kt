/*
 * Shows a portal screen with three parts: the user's course chapters, a recommended chapter list
 * that may end in a footer opening the course channel, and a two-column grid of interested
 * courses. A ChapterPresenter, created in onViewCreated, loads the data and reports back through
 * the ChapterContract.View callbacks. Cached chapters appear first, and onResume then requests
 * live chapters for the stored date unless the device is offline. The dark look depends on whether
 * WallpaperUtils.load returns a non-empty value, and applyTheme passes it to the views and to any
 * adapters that already exist.
 */
package com.drarotix.qun.activity.portal.course

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.CourseChannelActivity
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.activity.portal.wallpaper.WallpaperUtils
import com.drarotix.qun.model.course.CourseBean
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView

class ChapterFragment : BaseFragment(), ChapterContract.View, PortalContract.Wallpaper {

    /**
     * Assigned in onViewCreated; the click handlers use it with !! and rely on it having been
     * created before any click arrives.
     */
    private var presenter: ChapterPresenter? = null
    /**
     * Epoch milliseconds, set to the current time in onViewCreated and replaced by each
     * loadChapters call. The footer click sends it as a yyyyMMdd string.
     */
    private var date = 0L

    private var mainAdapter: ChapterAdapter? = null
    private var otherAdapter: ChapterAdapter? = null
    /**
     * Inflated only when a list holds fewer chapters than portalMaxCount. It is kept so applyTheme
     * can recolour its text later.
     */
    private var moreFooter: View? = null
    private var loveAdapter: CourseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutoFit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_portal_chapter, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so presenter and date are already set; every return to this
        // fragment reloads the live chapters for the last date used.
        loadChapters(date)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout managers are attached here, before any adapter; adapters are added later in
        // showMainList, showOtherList and showCourses.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.loveRecyclerView).layoutManager = GridLayoutManager(context!!, 2)
        // All three lists have nested scrolling turned off, as set in disableNestedScrolling
        // below.
        disableNestedScrolling()

        requireView().findViewById<TextView>(R.id.tv_course_null).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = activity
                // Any host other than MainActivity makes this click do nothing.
                if (activity is MainActivity) {
                    activity.resetBottomLayout(3)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_request_failure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retries with the current time, not the stored date, and leaves date unchanged,
                // so the footer still sends the older value.
                presenter!!.loadLiveChapters(System.currentTimeMillis())
                presenter!!.loadInterestedCourses()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reloads only the interested-course grid; the chapter lists are left as they are.
                presenter!!.loadInterestedCourses()
            }
        })

        // A host activity that is not a BaseActivity throws ClassCastException here.
        presenter = ChapterPresenter(activity as BaseActivity, this)
        date = System.currentTimeMillis()

        // No adapter exists yet, so only view-level styling changes here; each adapter reads the
        // wallpaper flag again when it is built.
        val isDark = WallpaperUtils.load(context!!).isNotEmpty()
        applyTheme(isDark)

        // Shows cached chapters straight away; live chapters follow from onResume.
        presenter?.showCachedChapters()
        presenter!!.loadInterestedCourses()
    }

    fun loadChapters(date: Long) {
        this.date = date
        // When offline, no request is made and only the network-null text stays visible, since
        // showNetworkNull also hides both list containers.
        if (!NetworkStateUtils.isNetworkAvailable(context)) {
            showNetworkNull()
        } else {
            presenter?.loadLiveChapters(this.date)
        }
    }

    /**
     * hideStatusViews hides both list containers first. If both lists are empty, only the
     * course-null text remains; otherwise each helper shows its own container only when its list
     * has items.
     */
    override fun showChapters(list: List<ChapterBean>, otherList: List<ChapterBean>, portalMaxCount: Int) {
        hideStatusViews()
        if (list.isEmpty() && otherList.isEmpty()) {
            showCourseNull()
            return
        }
        showMainList(list)
        showOtherList(otherList, portalMaxCount)
    }

    /**
     * Builds a new adapter on each call. It never touches the status views, so the grid is shown
     * or hidden regardless of the chapter state.
     */
    override fun showCourses(list: List<CourseBean>) {
        if (list.isNotEmpty()) {
            view?.findViewById<FrameLayout>(R.id.layout_love)?.visibility = View.VISIBLE
            loveAdapter = CourseAdapter(context!!, list)
            requireView().findViewById<RecyclerView>(R.id.loveRecyclerView).adapter = loveAdapter
            val isDark = WallpaperUtils.load(context!!).isNotEmpty()
            loveAdapter?.setWallpaper(isDark)
        } else {
            view?.findViewById<FrameLayout>(R.id.layout_love)?.visibility = View.GONE
        }
    }

    override fun showRequestFailure() {
        hideStatusViews()
        view?.findViewById<TextView>(R.id.tv_request_failure)?.visibility = View.VISIBLE
    }

    override fun showCourseNull() {
        hideStatusViews()
        view?.findViewById<TextView>(R.id.tv_course_null)?.visibility = View.VISIBLE
    }

    override fun showNetworkNull() {
        hideStatusViews()
        view?.findViewById<TextView>(R.id.tv_network_null)?.visibility = View.VISIBLE
    }

    private fun disableNestedScrolling() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.loveRecyclerView).isNestedScrollingEnabled = false
    }

    /**
     * Hides the two chapter containers as well as the three status texts, so every caller has to
     * show again whatever it needs.
     */
    private fun hideStatusViews() {
        view?.findViewById<FrameLayout>(R.id.layout_my)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.layout_recommend)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_request_failure)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_network_null)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_course_null)?.visibility = View.GONE
    }

    /**
     * Public so the dark flag can be changed after setup. Adapters that are still null are skipped
     * and pick up the wallpaper state when they are created.
     */
    fun applyTheme(isDark: Boolean) {
        val textColor = resolveColor(if (isDark) R.color.white else R.color.txt_313131)
        val statusBg = if (isDark) R.drawable.black_shadow_bg else R.drawable.white_shadow_bg

        view?.findViewById<TextView>(R.id.tv_today_recommend)?.setTextColor(textColor)
        view?.findViewById<ImageView>(R.id.iv_today_bg)?.visibility = if (isDark) View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_course_null)?.setBackgroundResource(statusBg)
        view?.findViewById<TextView>(R.id.tv_network_null)?.setBackgroundResource(statusBg)
        view?.findViewById<TextView>(R.id.tv_request_failure)?.setBackgroundResource(statusBg)
        view?.findViewById<TextView>(R.id.tv_course_null)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tv_network_null)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tv_request_failure)?.setTextColor(textColor)
        view?.findViewById<FrameLayout>(R.id.layout_my)?.setBackgroundResource(statusBg)
        view?.findViewById<LinearLayout>(R.id.layout_recommend)?.setBackgroundResource(statusBg)
        moreFooter?.findViewById<TextView>(R.id.txt)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tv_love_title)?.setTextColor(textColor)
        view?.findViewById<ImageView>(R.id.iv_love_title_bg)?.visibility = if (isDark) View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_refresh)?.setTextColor(textColor)
        view?.findViewById<FrameLayout>(R.id.layout_love)?.setBackgroundResource(statusBg)
        mainAdapter?.setDark(isDark)
        otherAdapter?.setDark(isDark)
        loveAdapter?.setWallpaper(isDark)
    }

    /**
     * An empty list hides the container and keeps any earlier mainAdapter, which applyTheme will
     * still restyle.
     */
    private fun showMainList(list: List<ChapterBean>) {
        if (list.isEmpty()) {
            view?.findViewById<FrameLayout>(R.id.layout_my)?.visibility = View.GONE
            return
        }
        val isDark = WallpaperUtils.load(context!!).isNotEmpty()
        mainAdapter = ChapterAdapter(context!!, list, true)
        mainAdapter?.setDark(isDark)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mainAdapter
        view?.findViewById<FrameLayout>(R.id.layout_my)?.visibility = View.VISIBLE
    }

    private fun showOtherList(list: List<ChapterBean>, portalMaxCount: Int) {
        if (list.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.layout_recommend)?.visibility = View.GONE
            return
        }
        val isDark = WallpaperUtils.load(context!!).isNotEmpty()
        // Drops the footer from any earlier call so repeated refreshes don't stack footers before
        // one may be added again.
        view?.findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView)?.removeFooterView()
        otherAdapter = ChapterAdapter(context!!, list, false)
        otherAdapter?.setDark(isDark)

        // More chapters exist than are shown: add a footer that opens the course channel
        if (portalMaxCount > list.size) {
            // For example, portalMaxCount 10 with 6 chapters adds the footer; with 6 and 6 there
            // is no footer, and moreFooter keeps any earlier view.
            moreFooter = LayoutInflater.from(context!!).inflate(R.layout.layout_more_footer, view?.findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView), false)
            moreFooter?.findViewById<TextView>(R.id.txt)?.setTextColor(resolveColor(if (isDark) R.color.white else R.color.txt_313131))
            view?.findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView)?.addFooterView(moreFooter)
            // Reads date when clicked, not when the footer is built, so later loadChapters calls
            // change what is sent.
            moreFooter?.setOnClickListener {
                val intent = Intent(context, CourseChannelActivity::class.java)
                intent.putExtra("date", TimeUtil.format(date, "yyyyMMdd"))
                startActivity(intent)
            }
        }
        // The adapter is set after the footer decision, so the list is built with any footer
        // already present.
        view?.findViewById<HeaderFooterRecyclerView>(R.id.otherRecyclerView)?.adapter = otherAdapter
        view?.findViewById<LinearLayout>(R.id.layout_recommend)?.visibility = View.VISIBLE
    }

    /**
     * Throws if the fragment is not attached to a context.
     */
    private fun resolveColor(resId: Int): Int {
        return ContextCompat.getColor(context!!, resId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
