/*
 * Shows a chapter's ranking list inside the live room and lets the user praise other entries or
 * open their own praise page. The fragment is the view half of a presenter pair: newInstance wraps
 * an IGetLiveModel in DefaultDataSource and hands it to the presenter before any view exists.
 * onViewCreated builds the views and wires an adapter that reads its rows straight from the
 * presenter, then either asks the presenter to refresh or just redraws rows it already holds. The
 * presenter answers through showItems, showEmpty, updateCurrentUser and hideLoading, which toggle
 * which of the list, current-user bar and no-member layouts are visible.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebViewSimpleActivity
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.adapter.ChapterRankAdapter
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData
import com.drarotix.qun.activity.live.fragment.chapterrank.presenter.ChapterRankContract
import com.drarotix.qun.activity.live.fragment.chapterrank.presenter.ChapterRankPresenterImpl
import com.drarotix.qun.activity.live.fragment.chapterrank.view.StarNoRankLayout
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import java.util.ArrayList

class ChapterRankFragment : BaseFragment(), ILiveSubFragment, ChapterRankContract.IView,
    XRecyclerView.LoadingListener {

    private var recyclerView: XRecyclerView? = null
    private var ruleText: TextView? = null
    private var innerContent: LinearLayout? = null
    private var noRankLayout: StarNoRankLayout? = null
    private var noMemberLayout: LinearLayout? = null
    private var adapter: ChapterRankAdapter? = null
    private var hostContext: Context? = null
    /**
     * Built with the fragment itself as its view, so it already exists when newInstance calls
     * setDataSource. Its item list lives as long as this fragment instance, not just the current
     * view.
     */
    private val presenter: ChapterRankContract.IPresenter = ChapterRankPresenterImpl(this)

    /**
     * Ids and token the presenter works with; click handlers read chapterId and courseId back
     * through presenter.getDataSource() after checking it for null.
     */
    interface DataSource {
        val courseId: Long
        val chapterId: Long
        val qunId: Long
        val token: String
    }

    interface IPermission {
        val isMaster: Boolean
    }

    private class Factory {
        companion object {
            /**
             * The path newInstance uses; the result is always a DefaultDataSource.
             */
            fun createDataSource(iModel: IGetLiveModel): DataSource {
                return DefaultDataSource(iModel)
            }
        }

        class EnterClassModelDataSource() : DataSource, IPermission {

            private var enterClassModel: EnterClassModel? = null

            override val isMaster: Boolean
                get() = enterClassModel!!.isMaster

            override val courseId: Long
                get() = enterClassModel!!.courseId

            override val chapterId: Long
                get() = enterClassModel!!.chapterId

            override val qunId: Long
                get() = enterClassModel!!.qunId

            override val token: String
                get() = enterClassModel!!.token
        }

        class DataSourceById() : DataSource, IPermission {

            private var enterClassModel: EnterClassModel? = null

            override val isMaster: Boolean
                get() = enterClassModel?.isMaster!!

            override val courseId: Long
                get() = enterClassModel?.courseId!!

            override val chapterId: Long
                get() = enterClassModel?.chapterId!!

            override val qunId: Long
                get() = enterClassModel?.qunId!!

            override val token: String
                get() = enterClassModel?.token!!
        }

        /**
         * Each getter calls liveModel.getModel() on every access instead of keeping a copy, so
         * values follow whatever model the live screen returns at that moment.
         */
        class DefaultDataSource(private val liveModel: IGetLiveModel) : DataSource, IPermission {

            override val isMaster: Boolean
                get() = liveModel.getModel().isMaster

            override val courseId: Long
                get() = liveModel.getModel().courseId

            override val chapterId: Long
                get() = liveModel.getModel().chapterId

            override val qunId: Long
                get() = liveModel.getModel().qunId

            override val token: String
                get() = liveModel.getModel().token
        }
    }

    private fun initListeners() {
        // A row counts only if its view tag is an ItemData. The user's own row opens
        // StarPraiseActivity with the literal 2, the chapter and course ids and two -1 values; any
        // other row is passed to presenter.praise.
        adapter?.setItemClickListener { view ->
            if (presenter.getDataSource() == null) return@setItemClickListener
            if (view?.tag is ItemData) {
                val itemData = view.tag as ItemData
                if (itemData.user.id == AppUtils.getCurrentUid()) {
                    StarPraiseActivity.start(
                        view.context, AppUtils.getCurrentUid(), 2,
                        presenter.getDataSource()!!.chapterId, presenter.getDataSource()!!.courseId,
                        -1, -1
                    )
                } else {
                    presenter.praise(itemData)
                }
            }
        }

        // The current-user bar opens the same StarPraiseActivity call as tapping one's own row.
        noRankLayout?.setOnCLickZanListener { view: View ->
            if (presenter.getDataSource() == null) return@setOnCLickZanListener
            StarPraiseActivity.start(
                view.context, AppUtils.getCurrentUid(), 2,
                presenter.getDataSource()!!.chapterId, presenter.getDataSource()!!.courseId,
                -1, -1
            )
        }
    }

    private fun initView(v: View) {
        ruleText = v.findViewById(R.id.tv_rule)
        // Opens a web page chosen by a fixed numeric id.
        ruleText?.setOnClickListener { WebViewSimpleActivity.jump(it.context, 7231495) }
        innerContent = v.findViewById(R.id.ll_inner_content)
        recyclerView = v.findViewById(R.id.recyclerview)
        noRankLayout = v.findViewById(R.id.srl_view)
        noMemberLayout = v.findViewById(R.id.ll_no_member)

        // The adapter keeps no list of its own and reads presenter.getItems() each time, so
        // showItems and onViewCreated only need notifyDataSetChanged to redraw.
        adapter = ChapterRankAdapter(v.context, object : ChapterRankAdapter.AdapterDataSource {
            override val items: ArrayList<*>
                get() = presenter.getItems()
        })
        recyclerView?.setLoadingListener(this)
        val linearLayoutManager = MyLinearLayoutManager(context)
        linearLayoutManager.setAutoMeasureEnabled(true)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView?.apply {
            setHasFixedSize(true)
            // Loading more stays off because onLoadMore does nothing.
            setLoadingMoreEnabled(false)
            setLoadingMoreViewEnabled(false)
            setNestedScrollingEnabled(false)
            // Registers empty_txt with XRecyclerView as the list's empty view.
            setEmptyView(v.findViewById(R.id.empty_txt))
            layoutManager = linearLayoutManager
            this.adapter = this@ChapterRankFragment.adapter
        }
        // Must come after adapter and noRankLayout are assigned; the safe calls inside
        // initListeners would otherwise skip and leave both without listeners.
        initListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so getViewContext can hand the presenter a context; before onCreate runs it returns
        // null.
        hostContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chapter_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // On first creation the presenter holds no items, so a load starts. When the view is
        // rebuilt for the same fragment, such as coming back from the back stack, the cached rows
        // are redrawn without reloading.
        if (presenter.getItems().isEmpty()) {
            presenter.refresh()
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Passes the source to the presenter; newInstance calls this right after construction.
     */
    fun setDataSource(dataSource: DataSource) {
        presenter.setDataSource(dataSource)
    }

    /**
     * With show true the bar is made visible and bound to itemData; with false it is hidden.
     */
    override fun updateCurrentUser(show: Boolean, itemData: ItemData) {
        if (show) {
            noRankLayout?.visibility = View.VISIBLE
            noRankLayout?.setView(object : StarNoRankLayout.ViewData {
                override fun getPraiseNum(): Int {
                    return itemData.praiseValue
                }

                override fun getIcon2(): String? {
                    return itemData.user.icon
                }

                override fun getStarNum(): Int {
                    return itemData.chapterStarValue
                }

                override fun isStarVisible(): Boolean {
                    return true
                }

                // Marks the user as unranked when the ranking is not positive: ranking 0 shows the
                // marker, ranking 3 does not.
                override fun isNoRankVisible(): Boolean {
                    return itemData.ranking <= 0
                }

                override fun isPraiseVisible(): Boolean {
                    return true
                }

                override fun name(): String {
                    return itemData.getName()
                }
            })
        } else {
            noRankLayout?.visibility = View.GONE
        }
    }

    /**
     * Leaving the empty state also shows noRankLayout, even if updateCurrentUser hid it earlier, so
     * call updateCurrentUser(false, ...) after this when the bar should stay hidden.
     */
    override fun showEmpty(show: Boolean) {
        // Empty state hides the header, list and current-user bar and shows only the no-member
        // layout.
        if (show) {
            innerContent?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            noMemberLayout?.visibility = View.VISIBLE
            noRankLayout?.visibility = View.GONE
        } else {
            innerContent?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            noRankLayout?.visibility = View.VISIBLE
            noMemberLayout?.visibility = View.GONE
        }
    }

    override fun showItems(list: ArrayList<ItemData>) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Presenter-driven refresh: same steps as a pull-to-refresh, turning off load-more before
     * asking the presenter to reload.
     */
    override fun refresh() {
        recyclerView?.apply {
            setLoadingMoreEnabled(false)
            setLoadingMoreViewEnabled(false)
        }
        presenter.refresh()
    }

    /**
     * Ends the list's load-more state.
     */
    override fun showHint() {
        recyclerView?.loadMoreComplete()
    }

    /**
     * Ends the pull-to-refresh indicator once the presenter has finished loading.
     */
    override fun hideLoading() {
        recyclerView?.refreshComplete()
    }

    override fun getViewContext(): Context? {
        return hostContext
    }

    /**
     * XRecyclerView's pull-to-refresh callback.
     */
    override fun onRefresh() {
        recyclerView?.apply {
            setLoadingMoreEnabled(false)
            setLoadingMoreViewEnabled(false)
        }
        presenter.refresh()
    }

    override fun onLoadMore() {
        // 列表不分页，无需加载更多
    }

    companion object {
        /**
         * Preferred way to create the fragment, since it attaches the data source before the
         * fragment is shown.
         */
        fun newInstance(iModel: IGetLiveModel): ChapterRankFragment {
            return ChapterRankFragment().apply {
                setDataSource(Factory.createDataSource(iModel))
            }
        }
    }
}
