/*
 * Shows the rows of the quns provider that belong to the current uid and have type=1. They can be
 * narrowed by a team ("belong") picked in a side drawer and by a pinyin search text. Loader 0
 * (groupLoaderCallbacks) fills the main list. Loader 1 (searchLoaderCallbacks) fills the search
 * list. Both build their query from baseQuery plus the shared fields groupName and filterText, so
 * those fields must be set before a loader is restarted. Team picks go through switchGroup, search
 * text goes through handleSearch and setFilter, and slide animations switch between the top layout
 * and the search layout.
 */
package com.drarotix.qun.activity.qun.others

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.threesearch.Search3TabActivity
import com.drarotix.qun.adapter.HomeGroup2Adapter
import com.drarotix.qun.adapter.TeamAdapter
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.databinding.MyQunPageBinding
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.drawer.DrawerControl
import com.drarotix.qun.model.qun.MyQunBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.SearchBar

@SuppressLint("InflateParams")
class MyMemberGroupActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set first in onCreate; every later init step and callback reaches its views through this
     * binding.
     */
    private lateinit var binding: MyQunPageBinding

    /**
     * Header label inflated in initView; updateGroupName needs it, so initView must run before any
     * group switch.
     */
    private lateinit var tvGroupName: TextView

    /**
     * One listener shared by the main and the search adapter, so a tap in either list ends in
     * onQunClick.
     */
    private val qunClickListener: View.OnClickListener =
        View.OnClickListener { view -> onQunClick(view) }
    private var qunAdapter: HomeGroup2Adapter? = null
    /**
     * The last key handled by handleSearch; it lets repeated keys be skipped and is handed to
     * Search3TabActivity.
     */
    private var searchKey: String? = null
    private var searchAdapter: HomeGroup2Adapter? = null
    private var teamAdapter: TeamAdapter? = null
    /**
     * Read by both loaders when they are created: empty means no belong filter, and newcomerLabel
     * selects rows whose belong is NULL or ''.
     */
    private var groupName: String? = null

    private val groupLoaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            // initList creates qunAdapter before it calls initLoader, so the adapter exists by the
            // time results arrive.
            qunAdapter!!.swapCursor(data)
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // Example: with groupName "A" the selection becomes "gid=<uid> AND type=1 AND
            // belong=?" with args ["A"]. With the newcomer label it checks belong for NULL or ''
            // and passes no args.
            var select = baseQuery
            val whereParams: Array<String?>?
            if (T.isNotEmpty(groupName)) {
                if (TeamAdapter.newcomerLabel == groupName) {
                    select += """ AND  (belong IS NULL OR belong='' )"""
                    whereParams = null
                } else {
                    select += " AND belong=?"
                    whereParams = arrayOf(groupName)
                }
            } else whereParams = null
            return CursorLoader(
                this@MyMemberGroupActivity,
                Uri.parse(QunsContentProvider.URI_QUNS),
                QunsContentProvider.QunColumns.PROJECTION,
                select,
                whereParams,
                " pinyin"
            )
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            qunAdapter!!.swapCursor(null)
        }
    }

    private var drawerControl: DrawerControl? = null

    /**
     * The last measured height of qunList; onDrawerLayout compares against it so the drawer is
     * rebuilt only when the height changes.
     */
    private var listHeight = 0
    private var searchBar: SearchBar? = null
    private var filterText: String? = null

    private val searchLoaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            searchAdapter!!.swapCursor(data)
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            var select = baseQuery
            // Args are added in the same order as their "?" placeholders: belong first, then the
            // pinyin pattern.
            val whereList: MutableList<String?> = ArrayList()
            if (T.isNotEmpty(groupName)) {
                if (TeamAdapter.newcomerLabel == groupName) {
                    select += """ AND  (belong IS NULL OR belong='' )"""
                } else {
                    select += " AND belong=?"
                    whereList.add(groupName)
                }
            }
            if (T.isNotEmpty(filterText)) {
                // SQLite's LIKE(X, Y) function form means "Y LIKE X", so this is pinyin LIKE ?.
                // Example: filterText "zh" gives the pattern "%zh%", which matches anywhere in
                // pinyin.
                select += " AND LIKE(?, pinyin)"
                whereList.add("%$filterText%")
            }
            // When no placeholder was added, the args are null rather than an empty array.
            val selectArgs = if (whereList.size > 0) whereList.toTypedArray() else null
            return CursorLoader(
                this@MyMemberGroupActivity,
                Uri.parse(QunsContentProvider.URI_QUNS),
                QunsContentProvider.QunColumns.PROJECTION,
                select,
                selectArgs,
                " pinyin"
            )
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            searchAdapter!!.swapCursor(null)
        }
    }

    private val teamItemClickListener: AdapterView.OnItemClickListener =
        AdapterView.OnItemClickListener { parent, clickedView, position, rowId ->
            val listView = parent as ListView
            // position counts header views, so they are subtracted. With one header, position 1
            // maps to adapter index 0.
            val offset = listView.headerViewsCount
            val index = position - offset
            val item = teamAdapter!!.getItem(index) as String
            // the first entry stands for "no group"
            groupName = if (index == 0) "" else item
            switchGroup(groupName)
            updateGroupName()
            // The drawer closes only after the loaders have restarted and the label has been
            // updated.
            drawerControl!!.slideClose()
        }

    private fun switchGroup(groupName: String?) {
        // A null name is stored as "", which the loaders and updateGroupName treat as no group.
        this.groupName = groupName ?: ""
        try {
            // The search filter is cleared directly, not through setFilter, so loader 1 reloads
            // with only the new group condition; searchKey keeps its old value.
            this.filterText = ""
            supportLoaderManager.restartLoader(1, null, searchLoaderCallbacks)
            restartGroupLoader()
            updateGroupName()
        } catch (e: NullPointerException) {
            // eat
        }
    }

    /**
     * Called from onDrawerLayout when the list height changes. It builds a DrawerControl if there
     * is none; otherwise it calls relayout so the drawer follows the new height.
     */
    private fun updateDrawer() {
        val nvTeam = binding.contentFrame
        if (null == drawerControl) {
            drawerControl = DrawerControl(
                this,
                binding.drawerScrollView,
                nvTeam,
                binding.teamList,
                teamAdapter,
                teamItemClickListener
            )
        } else drawerControl!!.relayout()
    }

    /**
     * Depends on searchBar, which initView looks up, so onCreate calls initView first.
     */
    private fun initSearch() {
        searchAdapter = HomeGroup2Adapter(this, null, false)
        searchAdapter!!.setItemClickListener(qunClickListener)
        binding.searchLayout.searchList.adapter = searchAdapter
        binding.searchLayout.tvSearchKey.setOnClickListener(this)
        searchBar!!.setOnSearchListener { s -> handleSearch(s) }
        searchBar!!.setOnCancelListener { handleSearchCancel() }
    }

    /**
     * The label falls back to managerGroupLabel when no group is set, but the team adapter
     * receives the raw groupName to mark the selection.
     */
    private fun updateGroupName() {
        if (T.isNotEmpty(groupName)) {
            tvGroupName.text = groupName
        } else tvGroupName.text = TeamAdapter.managerGroupLabel
        teamAdapter!!.setSelectedGroup(groupName)
    }

    private fun initView() {
        binding.searchLayout.llSearch.setOnClickListener(this)
        searchBar = findViewById(R.id.search_bar)
        binding.qunList.divider = null
        binding.qunList.isFastScrollEnabled = false
        binding.qunList.setonRefreshListener { refreshData() }
        // The list's own top search row is hidden, because the header inflated below carries
        // ll_search_bar instead.
        binding.qunList.findViewById<View>(R.id.ll_home_top_search).visibility = View.GONE

        val v = LayoutInflater.from(this).inflate(R.layout.my_qun_header, null)
        tvGroupName = v.findViewById(R.id.tv_group_name)
        binding.qunList.addHeaderView(v)
        v.findViewById<View>(R.id.ll_search_bar).setOnClickListener(this)
        val all: RelativeLayout = v.findViewById(R.id.rl_all_friends)
        all.setOnClickListener(this)
    }

    /**
     * initLoader reuses an existing loader with the same id when there is one, so the queries are
     * only created fresh the first time.
     */
    private fun initList() {
        qunAdapter = HomeGroup2Adapter(this, null, false)
        qunAdapter!!.setItemClickListener(qunClickListener)
        binding.qunList.adapter = qunAdapter
        val mLM = supportLoaderManager
        mLM.initLoader(1, null, searchLoaderCallbacks)
        mLM.initLoader(0, null, groupLoaderCallbacks)
    }

    /**
     * Rebuilt on each access, so it always uses the uid current at that moment. The uid is joined
     * into the SQL text itself and not passed as an arg.
     */
    private val baseQuery: String
        get() = "gid=" + AppUtils.getCurrentUid() + " AND type=1"

    /**
     * Loader 1 restarts only when the key differs from filterText. On the call from onCreate,
     * filterText is still null, so "" counts as a change.
     */
    private fun setFilter(key: String?) {
        try {
            if (filterText != key) {
                filterText = key
                supportLoaderManager.restartLoader(1, null, searchLoaderCallbacks)
            }
        } catch (e: NullPointerException) {
            // eat
        }
    }

    private fun initDrawer() {
        // The team list starts invisible when the drawer is built.
        binding.teamList.visibility = View.INVISIBLE
        teamAdapter = TeamAdapter(this, true)
        drawerControl = DrawerControl(
            this,
            binding.drawerScrollView,
            binding.contentFrame,
            binding.teamList,
            teamAdapter,
            teamItemClickListener
        )
        drawerControl!!.setTitle(getString(R.string.XNW_MyMemberGroupActivity_1))
        // A bound reference to onDrawerLayout, handed to the layout listener below so that every
        // global layout of qunList re-checks the drawer size.
        val action: Function0<Unit> = this::onDrawerLayout
        // The global layout listener is registered only while qunList is attached to a window and
        // is removed on detach.
        binding.qunList.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // the same instance is needed to remove the listener again
            private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { invokeAction(action) }

            override fun onViewAttachedToWindow(v: View) {
                val observer = v.viewTreeObserver
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(layoutListener)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                val observer = v.viewTreeObserver
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(layoutListener)
                }
            }

            private fun invokeAction(action: () -> Unit) {
                action()
            }
        })
    }

    private fun restartGroupLoader() {
        supportLoaderManager.restartLoader(0, null, groupLoaderCallbacks)
    }

    private fun onQunClick(view: View) {
        val tag = view.tag
        // List rows carry a MyQunBean as their tag; any other tag shows an error toast instead of
        // navigating.
        if (tag is MyQunBean) {
            val qun = tag
            StartActivityUtils.enterQunByName(this, qun.id.toString())
        } else ToastUtil.show(R.string.err_data_tip)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyQunPageBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Runs before initList, so loader 1 is restarted here before initLoader is reached.
        setFilter("")
        initView()
        initSearch()
        initList()
        initDrawer()

        disableAutoFit()
    }

    override fun onDestroy() {
        super.onDestroy()
        mLava.removeActivity(this)
    }

    private fun handleSearch(key: String?) {
        // An unchanged key does nothing, so the loader and the label are not refreshed twice.
        if (key == searchKey) return
        searchKey = key
        setFilter(searchKey)
        val enabled = T.isNotEmpty(searchKey)
        if (enabled) {
            val text = (resources.getString(R.string.search_str) + ": ") + searchKey
            binding.searchLayout.tvSearchKey.text = text
            binding.searchLayout.searchKeyLayout.visibility = View.VISIBLE
        } else {
            // An empty key hides the "search: key" row and reloads the main list.
            binding.searchLayout.searchKeyLayout.visibility = View.GONE
            restartGroupLoader()
        }
    }

    private fun handleSearchCancel() {
        hideSearchBar()
    }

    private fun hideSearchBar() {
        binding.topLayout.visibility = View.VISIBLE
        // Moves the slide layout from -94 px back to 0, the reverse of the opening slide started
        // in onClick.
        val animation = createSlideAnimation(-94f, 0f, binding.slideLayout)
        binding.slideLayout.startAnimation(animation)
    }


    /**
     * The sign of "to" chooses the direction. A negative "to" opens search: at the end the top
     * layout is hidden, the search layout is shown, and 300 ms later input focus is set and drawer
     * scrolling is disabled. A "to" of zero or more hides the search layout at the start and
     * re-enables drawer scrolling at the end.
     */
    private fun createSlideAnimation(from: Float, to: Float, view: View?): TranslateAnimation {
        val animation = TranslateAnimation(0f, 0f, from, to)
        animation.setDuration(300)
        animation.setStartOffset(100)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (to >= 0) binding.searchLayout.llSearch.visibility =
                    View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Clearing the animation keeps the view from staying drawn at the translated
                // offset.
                view!!.clearAnimation()
                if (to < 0.0f) {
                    binding.topLayout.visibility = View.GONE
                    binding.searchLayout.llSearch.visibility = View.VISIBLE
                    binding.searchLayout.llSearch.postDelayed({ resetSearchAndDrawer() }, 300)
                } else {
                    drawerControl!!.setScrollEnabled(true)
                }
            }
        })
        return animation
    }

    private fun resetSearchAndDrawer() {
        searchBar!!.requestInputFocus()
        drawerControl!!.setScrollEnabled(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first closes an open search, then an open drawer, and only after that falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.searchLayout.llSearch.isShown) {
                hideSearchBar()
                return true
            } else if (drawerControl!!.isShowing()) {
                drawerControl!!.slideClose()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun refreshData() {
        // Pull-to-refresh starts a home data sync for the current uid.
        HomeDataManager.syncHomeData(mLava, AppUtils.getCurrentUid())
    }

    private fun onDrawerLayout() {
        // Global layout fires often; the height check makes only real size changes trigger
        // updateDrawer.
        if (listHeight != binding.qunList.height) {
            listHeight = binding.qunList.height
            updateDrawer()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both ids open search by sliding the layout up 94 px; ll_home_top_search stays mapped
            // even though initView hides that row.
            R.id.ll_home_top_search, R.id.ll_search_bar -> {
                val animation = createSlideAnimation(0f, -94f, binding.slideLayout)
                binding.slideLayout.startAnimation(animation)
            }

            R.id.ll_search -> if (binding.searchLayout.llSearch.isShown) hideSearchBar()
            // Re-marks the current group, or managerGroupLabel, in the team adapter and redraws
            // the team list.
            R.id.rl_all_friends -> applyTeamSelection()
            // Opens the wider search with the last key handled by handleSearch.
            R.id.tv_search_key -> Search3TabActivity.start(this, searchKey)
            else -> {}
        }
    }

    private fun applyTeamSelection() {
        val selected = if (T.isNotEmpty(groupName)) groupName else TeamAdapter.managerGroupLabel
        teamAdapter!!.setSelectedGroup(selected)
        teamAdapter!!.notifyDataSetChanged()
    }

    companion object
}
