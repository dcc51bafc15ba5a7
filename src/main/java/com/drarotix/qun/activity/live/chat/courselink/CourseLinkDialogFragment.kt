/*
 * Shows a bottom dialog that lists course links in a pull-to-refresh list, with data and reloads
 * owned by a presenter. setPresenter must run before the views are bound, because the adapter is
 * built from the presenter's data source and listener. The presenter reports back through
 * notifyDataChanged, setLoadingState and onItemCountChanged, which refresh the list and the title
 * count. Orientation is measured on creation, and onActivityCreated uses it to pick the layout.
 * Each onStart expands the window and triggers a reload.
 */
package com.drarotix.qun.activity.live.chat.courselink

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.adapter.CourseLinkAdapter
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView

class CourseLinkDialogFragment : BaseBottomDialog(), XRecyclerView.LoadingListener, CourseLinkDialogContract.IView, View.OnClickListener  {

    private var recyclerView: XRecyclerView? = null
    private var presenter: CourseLinkDialogContract.IPresenter? = null
    private var titleView: TextView? = null
    private var adapter: CourseLinkAdapter? = null
    private var closeView: ImageView? = null
    private var contentLayout: LinearLayout?= null
    private var isWideScreen: Boolean = false
    private var spaceView: View? = null
    private var activity: BaseActivity? = null

    override fun bindViews(view: View?) {
        // The base dialog must pass a non-null root view here.
        initView(view!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad_course
    }

    fun setPresenter(presenter: CourseLinkDialogContract.IPresenter?) {
        this.presenter = presenter
    }

    private fun initView(view: View) {
        contentLayout = view.findViewById(R.id.ll_content)
        titleView = view.findViewById(R.id.tv_title)
        recyclerView = view.findViewById(R.id.recyclerview)
        closeView = view.findViewById(R.id.iv_close)
        spaceView = view.findViewById(R.id.v_space)
        closeView?.setOnClickListener(this)
        spaceView?.setOnClickListener(this)

        // The adapter reads the presenter's own data source, so notifyDataChanged shows whatever
        // the presenter has put there.
        adapter = CourseLinkAdapter(presenter!!.getDataSource(), presenter!!.getOnAdapterListener())
        recyclerView?.setLoadingListener(this)
        // The host must be a BaseActivity, or this cast throws.
        val layoutManager = MyLinearLayoutManager(getActivity() as BaseActivity)
        // MyLinearLayoutManager does not override setAutoMeasureEnabled or setOrientation.
        layoutManager.setAutoMeasureEnabled(true)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // Only pull-to-refresh is enabled and load-more stays off, which is why onLoadMore does
        // nothing.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setPullRefreshEnabled(true)
        recyclerView?.setLoadingMoreEnabled(false)
        recyclerView?.setLoadingMoreViewEnabled(false)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setEmptyView(view.findViewById(R.id.empty_txt))
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
    }

    fun show(context: BaseActivity) {
        // The fragment is added to the host's fragment manager under this fixed tag.
        show(context.supportFragmentManager, "AdDialogFragment")
    }

    override fun isViewActive(): Boolean {
        // Reports false before the dialog exists or after it is gone, so the presenter can skip
        // updates.
        return dialog?.isShowing ?: false
    }

    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Either value stops the pull-refresh indicator, and only false also resets the load-more
     * footer.
     */
    override fun setLoadingState(loading: Boolean) {
        if (loading) {
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.refreshComplete()
            recyclerView?.loadMoreComplete()
        }
    }

    override fun onItemCountChanged(count: Int) {
        updateTitleCount(count)
    }

    /**
     * The views are bound and isWideScreen is known by now, so the layout can be sized. If the
     * presenter already holds items, the title count is filled at once; with zero items or no
     * presenter the title keeps its layout text.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adjustContentLayout()
        if (this.presenter?.size() ?: 0 > 0) {
            onItemCountChanged(this.presenter?.size() ?: 0)
        }
    }

    override fun onLoadMore() {
    }

    /**
     * Runs both from the pull gesture and from onStart, and re-applies the refresh-only settings
     * before asking the presenter to reload.
     */
    override fun onRefresh() {
        recyclerView?.setLoadingMoreEnabled(false)
        recyclerView?.setLoadingMoreViewEnabled(false)
        recyclerView?.setPullRefreshEnabled(true)
        presenter?.onRefresh()
    }

    private fun updateTitleCount(count: Int) {
        val tv = titleView
        // Uses the activity cached in onCreate; for example, a count of 3 fills the format's
        // placeholder with 3.
        tv?.text = String.format(activity!!.getString(R.string.all_course_format), count)
    }

    /**
     * The space view sits above the content and closes the dialog when tapped. In wide mode it is
     * fixed at 100 dp and the content fills the rest. Otherwise it takes the leftover weight and
     * the content gets half the screen height.
     */
    private fun adjustContentLayout() {
        spaceView?.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            if (isWideScreen) {
                lp.weight = 0F
                lp.height = DensityUtil.dipToPx(context, 100F)
                contentLayout?.background = ContextCompat.getDrawable(context, R.drawable.bg_course_link_round_corner)
                val contentLp = contentLayout!!.layoutParams as LinearLayout.LayoutParams
                contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                contentLayout?.layoutParams = contentLp
            }else {
                lp.weight = 1F
                lp.height = 0
                spaceView?.layoutParams = lp
                contentLayout?.background = ContextCompat.getDrawable(context, R.drawable.bg_course_link)
                val contentLp = contentLayout!!.layoutParams as LinearLayout.LayoutParams
                // A screen 1920 px tall gives content 960 px high.
                contentLp.height = ScreenUtils.getScreenHeight(activity!!) / 2
                contentLayout?.layoutParams = contentLp
            }
            spaceView?.layoutParams = lp
            spaceView?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Clicks only arrive from the close icon and the space view registered in initView.
        when(v!!.id) {
            R.id.iv_close, R.id.v_space -> {
                dismiss()
            }
        }
    }

    /**
     * adjustContentLayout runs only from onActivityCreated, so the layout is not rebuilt for a new
     * orientation, and the dialog is closed instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismiss()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The comparison is strict, so a square screen counts as narrow; 1920×1080 counts as wide.
        activity = getActivity() as BaseActivity
        val scrWidth = ScreenUtils.getScreenWidth(activity!!)
        val scrHeight = ScreenUtils.getScreenHeight(activity!!)
        isWideScreen = scrWidth > scrHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The orientation is measured again here, and this is skipped if no activity was cached.
        activity?.apply {
            val scrWidth = ScreenUtils.getScreenWidth(this)
            val scrHeight = ScreenUtils.getScreenHeight(this)
            //屏幕宽度大于屏幕高度，则为宽屏
            isWideScreen = scrWidth > scrHeight
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val win: Window? = window
            // Full width and height with bottom gravity let the space view and content cover the
            // screen, with dimming set by getDimAmount. The reload only runs when a window exists.
            if (null != win) {
                val params = win.attributes
                params.dimAmount = getDimAmount()
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                win.attributes = params
                onRefresh()
            }
        }
    }

    companion object {
        /**
         * The new instance has no presenter, so setPresenter must be called before it is shown.
         */
        fun create(): CourseLinkDialogFragment {
            return CourseLinkDialogFragment()
        }
    }
}
