/*
 * Shows the user's home list of quns grouped under collapsible team headers, plus a search overlay
 * whose results come from a content-provider cursor. Sync progress and results arrive from the
 * HomeDataManager singleton through mOnSyncQunsListener, and broadcasts arrive through MyReceiver;
 * both lead to requestHomeData, notifyChanged or notifyInvalid, and notifyInvalid reloads
 * mTeamList and redraws the list. Taps open a qun or fold a team header with a short rotation, and
 * long presses open one PopupWindow menu chosen from the item's type and JSON settings.
 * onCreateView wires views, the sync listener and the receiver, then loads the list; onDestroyView
 * drops the binding and unregisters the receiver; onDestroy closes the search cursor and detaches
 * the sync listener. Both click listeners share one debounce timestamp, and every menu shares one
 * popup field.
 */
package com.drarotix.qun.activity.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.main.store.QunHomeStore
import com.drarotix.qun.activity.qun.join.ClassEndActivity
import com.drarotix.qun.activity.qun.set.QunSchoolManagerActivity
import com.drarotix.qun.activity.qun.set.QunTeamManagerActivity
import com.drarotix.qun.activity.search.Search3Helper
import com.drarotix.qun.activity.teams.QunGroupActivity
import com.drarotix.qun.adapter.HomeGroup2Adapter
import com.drarotix.qun.common.CC
import com.drarotix.qun.common.CommonListener
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.databinding.FragmentMyQunBinding
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.datadefine.QunShowInfo
import com.drarotix.qun.datadefine.QunTeamInfo
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.PushStatusMgr
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.pulldown.DropDownListView

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

class MyQunFragment : BaseFragment(), DropDownListView.OnRefreshListener, View.OnClickListener,
    AdapterView.OnItemLongClickListener, Search3Helper.OnFilter {

    /**
     * Null between onDestroyView and the next onCreateView; callbacks reach views through
     * binding?. so that late callbacks change nothing.
     */
    private var binding: FragmentMyQunBinding? = null

    /**
     * Built once per view by initCursor over mTeamList, and cleared in onDestroyView so the next
     * view builds a fresh adapter.
     */
    private var mAdapter: HomeQunAdapter? = null
    /**
     * Non-null while registered; onCreateView checks it so the receiver is not registered twice.
     */
    private var myReceiver: MyReceiver? = null

    private var mSearch3Helper: Search3Helper? = null
    private var searchAdapter: HomeGroup2Adapter? = null
    /**
     * Cursor behind the search results; setFilter replaces it on each new key and onDestroy closes
     * it.
     */
    private var mCursorFilter: Cursor?=null
    /**
     * Last key passed to setFilter; a repeated key returns early without querying again.
     */
    private var mFilterKey: String? = null

    /**
     * The same list instance is handed to HomeQunAdapter. initCursor clears and refills it in
     * place, so the adapter sees new rows after notifyDataSetChanged without being rebuilt.
     */
    private val mTeamList = ArrayList<QunTeamInfo>()
    /**
     * Holds the single long-press menu; each show method returns early while a menu is still
     * showing.
     */
    private var mPopupWindowMenu: PopupWindow? = null

    /**
     * Starts true, so the first onResume also runs showPrompt and requests focus.
     */
    private var mIsPaused = true
    /**
     * Time of the last accepted or rejected click, shared by the home list and search list
     * listeners for debouncing.
     */
    private val animateMills = AtomicLong(0L)

    /**
     * Each callback posts onto the root view's queue, so UI changes run on the UI thread. Once the
     * view is destroyed binding is null and the posted work does nothing.
     */
    private val mOnSyncQunsListener: HomeDataManager.OnSyncQunsListener = object : HomeDataManager.OnSyncQunsListener {
        override fun onCompleted() {
            binding?.root?.post {
                // Reloads mTeamList before hiding the pull-down state and progress; the list is
                // made visible again in case initCursor had hidden it while the result was empty.
                notifyInvalid()
                binding?.lvHomeGroup?.resetState()
                stopXnwDialog()
                binding?.lvHomeGroup?.run {
                    if (!isShown) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onFailed() {
            binding?.root?.post {
                binding?.lvHomeGroup?.resetState()
                stopXnwDialog()
            }
        }

        // The end > 0 check avoids division by zero, and clamping now to end keeps the text at or
        // below 100%. Integer math: now=3, end=8 gives 300/8 = 37, shown as "37%". The text only
        // changes while the progress view is shown.
        override fun onProgress(now: Int, end: Int) {
            if (end > 0) {
                binding?.root?.post {
                    binding?.tvProgress?.run {
                        if (isShown) {
                            text = String.format(Locale.ENGLISH, "%d%%", Math.min(now, end) * 100 / end)
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: initView registers the sync listener, initCursor creates mAdapter, and
     * checkPrompt then reads mAdapter's count to decide whether a first sync is needed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyQunBinding.inflate(inflater, container, false)
        initView()

        // The receiver is registered only when none is held, so the fragment does not
        // register a second instance. onDestroyView unregisters it and clears myReceiver.
        if (myReceiver == null) {
            registerReceiver()
        }
        initCursor()
        checkPrompt()
        binding!!.root.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return binding!!.root
    }

    /**
     * Clearing the HomeDataManager listener stops sync callbacks into this fragment; the search
     * cursor is released from activity management before it is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopXnwDialog()
        HomeDataManager.getInstance().setListener(null)
        if (mCursorFilter != null && activity != null) {
            mCursorFilter?.let { requireActivity().stopManagingCursor(it);it.close();mCursorFilter = null }
        }
    }

    /**
     * Nulling binding makes posted sync callbacks no-ops. The receiver is unregistered only while
     * an activity is attached, and clearing myReceiver lets the next onCreateView register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        mAdapter = null
        searchAdapter = null
        if (myReceiver != null && activity != null) {
            myReceiver?.let { requireActivity().unregisterReceiver(it);myReceiver = null }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSearch3Helper(view)
    }

    /**
     * Result taps in the helper's list go to mSearchItemClickListener, and typed keys come back
     * through setFilter.
     */
    private fun initSearch3Helper(v: View) {

        mSearch3Helper = Search3Helper(activity, v, 0, true)
        mSearch3Helper!!.listView.onItemClickListener = mSearchItemClickListener
        mSearch3Helper!!.setOnFilter(this)
    }

    /**
     * Runs a fresh provider query for each new key, then swaps the result into the search adapter
     * or creates that adapter on first use.
     */
    override fun setFilter(key: String) {
        try {
            if (mSearch3Helper!!.listView == null) {
                return
            }
            if (mFilterKey != null && mFilterKey == key) {
                return
            }
            mFilterKey = key
            // The old cursor is closed here only when no adapter holds it; otherwise it stays with
            // the adapter until changeCursor below swaps in the new one.
            if (mCursorFilter != null) {
                requireActivity().stopManagingCursor(mCursorFilter)
                if (searchAdapter == null) {
                    mCursorFilter?.close()
                }
            }
            // Limits rows to the current uid and type=1. A non-empty key adds a bound LIKE on
            // pinyin with the key wrapped in %, so key "ab" matches any pinyin containing "ab".
            var selection = "gid=" + AppUtils.getCurrentUid() + " AND type=1"
            val list = ArrayList<String>()
            if (ValueUtil.isNotEmpty(key)) {
                selection += " AND LIKE(?, pinyin)"
                list.add("%$mFilterKey%")
            }
            // With no key the query passes null arguments, because the selection has no
            // placeholder.
            val selectArgs = if (list.size > 0) {
                list.toTypedArray()
            } else {
                null
            }

            // Order: rows whose top value is greater than an empty string come first, then the
            // most recent lasttime, then the highest row id.
            mCursorFilter = requireActivity().contentResolver.query(Uri
                .parse(QunsContentProvider.URI_QUNS), QunsContentProvider.QunColumns.PROJECTION, selection, selectArgs,
                " (top>'') DESC, lasttime DESC, tb_quns._id DESC")
            requireActivity().startManagingCursor(mCursorFilter)

            if (searchAdapter == null) {
                searchAdapter = HomeGroup2Adapter(activity, mCursorFilter)
                mSearch3Helper!!.listView.adapter = searchAdapter
            } else {
                searchAdapter!!.changeCursor(mCursorFilter)
                searchAdapter!!.notifyDataSetChanged()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the stored home list into mTeamList and picks between the empty text and the list.
     */
    private fun initCursor() {
        val list = QunHomeStore.getList(activity)
        mTeamList.clear()
        mTeamList.addAll(list)

        // The empty text is shown only after a sync has happened (provider timestamp above 0) and
        // the list is empty or holds one non-archived entry with zero members. With no timestamp
        // the list stays visible even when empty, and checkPrompt starts the first sync.
        var async = false
        if (QunsContentProvider.queryTs(activity, OnlineData.getUid()) > 0L) {
            // && binds tighter than ||, so this reads isEmpty || (single entry && memberCount == 0
            // && not archived).
            if (list.isEmpty() || list.size == 1 && list[0].memberCount == 0 && !list[0].isArchived) {
                async = true
            }
        }
        binding?.run {
            if (async) {
                tvEmpty.visibility = View.VISIBLE
                lvHomeGroup.visibility = View.GONE
            } else {
                tvEmpty.visibility = View.GONE
                lvHomeGroup.visibility = View.VISIBLE
            }
        }
        // The adapter is created once per view; later calls rely on mTeamList being refilled in
        // place.
        if (mAdapter == null) {
            mAdapter = HomeQunAdapter(activity, mTeamList)
            binding?.lvHomeGroup?.setAdapter(mAdapter)
        }
    }

    /**
     * Wires the offline banner, list clicks, long presses, pull-to-refresh and the header that
     * opens search, then attaches the sync listener that onDestroy later removes.
     */
    private fun initView() {
        binding?.run {
            rlNetHomeNew.setOnClickListener(this@MyQunFragment)
            lvHomeGroup.run {
                onItemClickListener = mItemClickListener
                onItemLongClickListener = this@MyQunFragment
                setonRefreshListener(this@MyQunFragment)
                scrollToHome()
                setHeaderClickListener(object : CommonListener.ClickListener() {
                    override fun onNonFastClick(v: View) {
                        mSearch3Helper!!.showSearch()
                    }
                })
            }
        }
        HomeDataManager.getInstance().setListener(mOnSyncQunsListener)
    }

    /**
     * Picks a long-press menu from the row's type. Returning false for header rows or missing
     * items lets the long press fall through; true consumes it, including rows that get no menu.
     */
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val listView = parent as ListView
        val realPosition = position - listView.headerViewsCount//减掉listView的header
        if (realPosition < 0) {
            return false
        }
        val obj = mAdapter!!.getItem(realPosition)
        if (obj != null) {
            // The menus take !first as their flag. For a row that is not the first visible one the
            // menu opens above the row; for the first visible row it opens below.
            val first = binding?.lvHomeGroup?.let { realPosition == it.firstVisiblePosition } ?: false
            if (HomeQunAdapter.isTeam(obj)) {
                val info = obj as QunTeamInfo
                if (info.isLocal) {
                    // Local teams get the manage menu only when they are not the user's class,
                    // course or qun and not archived.
                    if (!info.isMyClass && !info.isMyCourse && !info.isMyQun && !info.isArchived) {
                        showManageTeamLongMenu(view, !first)
                    }
                } else {
                    if (teamOrder(info)) {
                        showTeamLongMenu(view, !first)
                    }
                }
            } else {
                val item = obj as QunShowInfo
                try {
                    // A qun with no JSON settings returns false, so no menu opens.
                    val jSetting = item.json?:return false
                    val jobj = JSONObject(jSetting)
                    if (jobj.optInt("allow_archive") == 1) {
                        showCourseQunLongMenuWithArchive(view, !first, item)
                    } else {
                        val labelIntType = jobj.optInt("label_int")
                        // Documented or class-ended quns consume the long press without a menu,
                        // unless allow_archive was set above.
                        if (item.isDocumented||item.isClassEnd) {
                            return true
                        }
                        if (QunSrcUtil.isLabelWithoutGroup(labelIntType)
                                || QunSrcUtil.isLabelTopOnly(labelIntType)) {
                            menuTop(view, !first, item)
                        } else {
                            showQunLongMenuNoArchive(view, !first, item)
                        }
                    }
                } catch (e: JSONException) {
                    // A parse failure is only logged; the method still returns true.
                    e.printStackTrace()
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * 班级/课程群长按菜单，只有归档和置顶两个选项
     */
    private fun showCourseQunLongMenuWithArchive(v: View, first: Boolean, info: QunShowInfo) {
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(
            R.layout.home_qun_popupwindow, null)
        mPopupWindowMenu = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mPopupWindowMenu!!.isFocusable = true
        val dw = BitmapDrawable()
        mPopupWindowMenu!!.setBackgroundDrawable(dw)

        val tvTop = view.findViewById<TextView>(R.id.text)
        val top = info.isTop
        tvTop.text = resources.getString(if (top) R.string.set_no_top else R.string.set_top)
        tvTop.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            CC.MakeQunTopTask(activity, info.qunId, !info.isTop).execute()
        }

        val tvArchive = view.findViewById<View>(R.id.tv_archive) as TextView
        tvArchive.visibility = View.VISIBLE
        tvArchive.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            archive(info)
        }

        // Hides the arrow pointing away from the row: iv_up when the menu sits above the row,
        // iv_down when it sits below.
        view.findViewById<View>(if (first) R.id.iv_up else R.id.iv_down).visibility = View.GONE

        // measure(0, 0) measures the view unconstrained to get its wrap-content size before
        // showing. Centering: row width 1080 and popup width 300 give xOffset 390.
        view.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        //x -y
        val xOffset = (v.width - width) / 2
        // showAsDropDown places the popup under the anchor's bottom edge, so subtracting row
        // height and popup height lifts it above: row 150 and popup 120 give -270.
        val yOffset = if (first) -v.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(v, xOffset, yOffset)
    }

    /**
     * 普通教学群长按菜单
     */
    private fun showQunLongMenuNoArchive(v: View, first: Boolean, info: QunShowInfo) {
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) {
            return
        }
        val view =
            LayoutInflater.from(activity).inflate(R.layout.home_qun_popupwindow2, null)
        mPopupWindowMenu = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mPopupWindowMenu!!.isFocusable = true
        val dw = BitmapDrawable(null as Resources?, null as Bitmap?)
        mPopupWindowMenu!!.setBackgroundDrawable(dw)

        val tvTop = view.findViewById<TextView>(R.id.text)
        val top = info.isTop
        tvTop.text = resources.getString(if (top) R.string.set_no_top else R.string.set_top)
        tvTop.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            CC.MakeQunTopTask(activity, info.qunId, !info.isTop).execute()
        }

        val tvGroup = view.findViewById<View>(R.id.tv_menu2) as TextView
        tvGroup.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            startActivity(
                Intent(activity, QunGroupActivity::class.java).putExtra("qunid", info.qunId)
                    .putExtra("in_group", info.inGroup)
            )
        }

        view.findViewById<TextView>(R.id.tv_archive).visibility = View.GONE
        view.findViewById<View>(if (first) R.id.iv_up else R.id.iv_down).visibility = View.GONE

        view.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        //x -y
        val xOffset = (v.width - width) / 2
        val yOffset = if (first) -v.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(v, xOffset, yOffset)
    }

    //置顶操作
    private fun menuTop(v: View, first: Boolean, info: QunShowInfo) {
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) {
            return
        }
        val view =
            LayoutInflater.from(activity).inflate(R.layout.pop_top_untop, null)
        mPopupWindowMenu = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mPopupWindowMenu!!.isFocusable = true
        val dw = BitmapDrawable(null as Resources?, null as Bitmap?)
        mPopupWindowMenu!!.setBackgroundDrawable(dw)

        val tvTop = view.findViewById<TextView>(R.id.text)
        val top = info.isTop
        tvTop.text = resources.getString(if (top) R.string.set_no_top else R.string.set_top)
        tvTop.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            CC.MakeQunTopTask(activity, info.qunId, !info.isTop).execute()
        }

        view.findViewById<View>(if (first) R.id.iv_up else R.id.iv_down).visibility = View.GONE

        view.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        //x -y
        val xOffset = (v.width - width) / 2
        val yOffset = if (first) -v.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(v, xOffset, yOffset)
    }

    /**
     * A single item that opens QunSchoolManagerActivity; it uses the same layout and positioning
     * as the other menus.
     */
    private fun showTeamLongMenu(v: View, first: Boolean) {
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.home_qun_popupwindow, null)
        mPopupWindowMenu = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mPopupWindowMenu!!.isFocusable = true
        val dw = BitmapDrawable()
        mPopupWindowMenu!!.setBackgroundDrawable(dw)

        val tv = view.findViewById<View>(R.id.text) as TextView
        tv.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            startActivity(Intent(activity, QunSchoolManagerActivity::class.java))
        }
        tv.text = getString(R.string.tzsx_str)

        view.findViewById<View>(if (first) R.id.iv_up else R.id.iv_down).visibility = View.GONE

        view.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        //x -y
        val x = (v.width - width) / 2
        val y = if (first) -v.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(v, x, y)
    }

    @SuppressLint("InflateParams")
    private fun showManageTeamLongMenu(v: View, first: Boolean) {
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.home_qun_popupwindow, null)
        mPopupWindowMenu = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mPopupWindowMenu!!.isFocusable = true
        val dw = BitmapDrawable()
        mPopupWindowMenu!!.setBackgroundDrawable(dw)

        val tvArchive = view.findViewById<View>(R.id.tv_archive) as TextView
        tvArchive.visibility = View.GONE

        val tv = view.findViewById<View>(R.id.text) as TextView
        tv.setOnClickListener {
            mPopupWindowMenu!!.dismiss()
            startActivity(Intent(activity, QunTeamManagerActivity::class.java))
        }
        tv.setText(R.string.manager_team)

        view.findViewById<View>(if (first) R.id.iv_up else R.id.iv_down).visibility = View.GONE

        view.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        //x -y
        val x = (v.width - width) / 2
        val y = if (first) -v.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(v, x, y)
    }

    /**
     * Decides whether a non-local team row gets a menu. With fewer than 4 teams, any blank display
     * name blocks it. Fewer than 2 teams blocks it, and exactly 2 teams blocks it when either is
     * root. Otherwise only root teams are refused: three named non-root teams give true.
     */
    private fun teamOrder(team: QunTeamInfo): Boolean {
        if (mTeamList.size < 4) {
            val size = mTeamList.size
            for (i in 0 until size) {
                val t = mTeamList[i]
                if (TextUtils.isEmpty(t.displayName)) {
                    return false
                }
            }
        }
        if (mTeamList.size < 2) {
            return false
        }
        if (mTeamList.size == 2) {
            if (mTeamList[0].isRoot) {
                return false
            }
            if (mTeamList[1].isRoot) {
                return false
            }
        }
        return !team.isRoot
    }

    /**
     * Tapping the no-network banner retries the home sync.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_net_home_new -> requestHomeData()
        }
    }

    /**
     * Back closes an open search first and consumes the key; otherwise the base class handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearch3Helper != null) {
                if (mSearch3Helper!!.isSearchShown) {
                    mSearch3Helper!!.hideSearch()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        mIsPaused = true
    }

    override fun onRefresh() {
        requestHomeData()
    }

    /**
     * Every resume asks for a sync, and requestHomeData skips it in the background or without a
     * passport. The banner and focus update only after a pause.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
        if (mIsPaused) {
            mIsPaused = false
            showPrompt()
            binding?.run {
                lvHomeGroup?.requestFocus()
            }
        }
    }

    /**
     * Header rows are ignored. Team rows fold or unfold with an animation; qun rows open a screen
     * chosen from their state.
     */
    private val mItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            val listView = parent as ListView
            val realPosition = position - listView.headerViewsCount//减掉listView的header
            if (realPosition < 0) {
                return@OnItemClickListener
            }
            val now = System.currentTimeMillis()
            // getAndSet stores now even for rejected taps, so a tap within 250 ms of the last is
            // ignored and pushes the window further: previous 1000, now 1200, and 1000 > 950
            // rejects it.
            if (animateMills.getAndSet(now) > now - ANIMATION_DURATION - 50) {
                return@OnItemClickListener
            }
            val obj = mAdapter!!.getItem(realPosition)
            if (HomeQunAdapter.isTeam(obj)) {
                val info = obj as QunTeamInfo
                val done: Boolean = QunHomeStore.isClosed(activity, info)
                // The row's tag must be the team view holder; without it the tap is dropped.
                val h = view?.tag as HomeQunAdapter.CategoryViewHolder? ?: return@OnItemClickListener
                animation(done, h, info)
                return@OnItemClickListener
            }
            if (obj is QunShowInfo) {
                val info = obj
                // Disabled quns ignore taps; class-ended and documented quns open their own
                // screens before any JSON is read.
                if(info.disabled){
                    return@OnItemClickListener
                }
                if (info.isClassEnd) {
                    startActivity(Intent(activity, ClassEndActivity::class.java))
                    return@OnItemClickListener
                }
                if (info.isDocumented) {
                    startActivity(Intent(activity, DocumentedQunActivity::class.java))
                    return@OnItemClickListener
                }

                // Missing or malformed JSON ends the tap; only an id above 0 opens the qun.
                val jobj = try {
                    JSONObject(info.json ?: return@OnItemClickListener)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return@OnItemClickListener
                }
                if (jobj.optLong("id") > 0) {
                    StartActivityUtils.openQunByPermission(activity, jobj)
                }
            }
        }

    /**
     * Turns the team's arrow 90 degrees about its center: closed teams rotate toward down and are
     * stored open, open teams rotate toward right and are stored closed. fillAfter holds the last
     * frame until the end callback sets the final icon, clears the animation and refreshes the
     * list.
     */
    private fun animation(closed: Boolean, h: HomeQunAdapter.CategoryViewHolder, info: QunTeamInfo) {
        if (closed) {
            val animation = RotateAnimation(0.0f, 90.0f, (h.iv_closed.width / 2).toFloat(), (h.iv_closed.height / 2).toFloat())
            animation.fillAfter = true
            animation.duration = ANIMATION_DURATION
            h.iv_closed.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    h.iv_closed.setImageResource(R.drawable.icon_triangle_down)
                    h.iv_closed.clearAnimation()
                    QunHomeStore.setClosed(activity, info, false)
                    notifyChanged()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            val animation = RotateAnimation(0.0f, -90f, (h.iv_closed.width / 2).toFloat(), (h.iv_closed.height / 2).toFloat())
            animation.fillAfter = true
            animation.duration = ANIMATION_DURATION
            h.iv_closed.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    h.iv_closed.setImageResource(R.drawable.icon_triangle_right)
                    h.iv_closed.clearAnimation()
                    QunHomeStore.setClosed(activity, info, true)
                    notifyChanged()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    /**
     * Sends the set_archive request with the qun id and the current uid; archiveListener handles
     * the result.
     */
    private fun archive(info: QunShowInfo) {
        val builder = ApiEnqueue.Builder("/v1/qun/set_archive")
        builder.addLong("qid", info.qunId)
        builder.addLong("uid", AppUtils.getCurrentUid())
        ApiWorkflow.request(this, builder, archiveListener, true, true)
    }

    /**
     * On success the list redraws and a home sync starts, and its onCompleted reloads the list
     * through notifyInvalid.
     */
    private val archiveListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            mAdapter!!.notifyDataSetChanged()
            HomeDataManager.syncHomeData(activity, AppUtils.getLoginUid())
        }
    }

    /**
     * Opens the qun behind a search result from the JSON stored in its cursor row. It uses the
     * same animateMills window, so a tap in either list blocks the other for 250 ms.
     */
    private val mSearchItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        val listView = parent as ListView
        val realPosition = position - listView.headerViewsCount//减掉listView的header
        if (realPosition < 0) return@OnItemClickListener
        val now = System.currentTimeMillis()
        if (animateMills.getAndSet(now) > now - ANIMATION_DURATION - 50) {
            return@OnItemClickListener
        }
        val cursor = searchAdapter!!.getItem(realPosition) as Cursor?
        if (cursor != null) {
            val json =
                QunsContentProvider.getData(cursor)
            if (json != null) {
                val jobj = JSONObject(json)
                if (jobj.optLong("id") > 0) {
                    StartActivityUtils.openQunByPermission(activity, jobj)
                }
            }
        }
    }

    /**
     * Listens for refresh, join, connectivity, sync and notify actions. The same receiver also
     * goes to UnreadMgr and PushStatusMgr for their broadcasts.
     */
    private fun registerReceiver() {
        myReceiver = MyReceiver()
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Constants.END_REFRESH)
        myIntentFilter.addAction(Constants.JOIN_QUN)
        myIntentFilter.addAction(Constants.END_REFRESH) // 结束刷新小圈圈
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION) // 网络状态监听
        myIntentFilter.addAction(Constants.HOME_SYNCING_QUNS)
        myIntentFilter.addAction(Constants.NOTIFY)
        myIntentFilter.addAction(Constants.REFRESH_HOME_QUN)
        myIntentFilter.addAction(Constants.REFRESH_SYNC_HOME)
        myIntentFilter.addAction(Constants.REFRESH_ALL_SYNC)
        requireActivity().registerReceiver(myReceiver, myIntentFilter)

        //注册未读消息广播
        UnreadMgr.registerUnreadReceiver(activity, myReceiver)
        //注册推送消息打开状态广播
        PushStatusMgr.registerPushReceiver(activity, myReceiver)
    }

    /**
     * Unread and push broadcasts are checked before the action and only redraw rows. Other actions
     * either start a sync, reload the list, or update the banner and progress.
     */
    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UnreadMgr.getRefreshType(intent) > 0) {
                notifyChanged()
                return
            }
            //更新提醒信息
            if (PushStatusMgr.isPushBroadcast(intent)) {
                notifyChanged()
                return
            }
            val action = intent.action
            if (!ValueUtil.isNotEmpty(action)) {
                return
            }
            log2sd("436L onReceive $action")
            if (action == Constants.REFRESH_HOME_QUN || action == Constants.END_REFRESH) {
                requestHomeData()
            } else if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                showPrompt()
            } else if (action == Constants.HOME_SYNCING_QUNS) {
                // A missing errcode counts as -1, so only an explicit 0 starts a sync.
                val errCode = intent.getIntExtra("errcode", -1)
                if (errCode == 0) {
                    requestHomeData()
                }
            } else if (action == Constants.REFRESH_SYNC_HOME) {
                // Here a missing errcode counts as success. An error is toasted only while
                // progress is visible, using the message from the intent or a default network tip.
                val err = intent.getIntExtra("errcode", 0)
                val tvProgress = binding?.tvProgress
                if (tvProgress != null) {
                    if (tvProgress.isShown && err != 0) {
                        val errmsg = intent.getStringExtra("msg")
                        AppUtils.showToast(
                            context,
                            if (!ValueUtil.isNotEmpty(errmsg)) resources.getString(R.string.net_status_tip) else errmsg,
                            false
                        )
                    }
                }
                // A missing count defaults to 1, so a success without the extra still reloads the
                // list. Progress is hidden in every case.
                val qunCount = intent.getIntExtra("qun_count", 1)
                if (err == 0 && qunCount > 0) {
                    notifyInvalid()
                }
                stopXnwDialog()
            } else if (action == Constants.REFRESH_ALL_SYNC) {
                notifyInvalid()
            } else if (action == Constants.END_REFRESH || action == Constants.JOIN_QUN) {
                requestHomeData()
            } else if (action == Constants.NOTIFY) {
                // Decodes the notify payload. Weibo mentions and reminders start a sync, system
                // notices only redraw rows, and other types are ignored.
                val rawdata = intent.getByteArrayExtra("rdata")
                val data = LavaData.bytesToString(rawdata)
                if (ValueUtil.isNotEmpty(data)) {
                    val nope =
                        Xnw.getApp().lavaData.parseNotifyData(data)
                    if (nope != null) {
                        when (nope.msgType) {
                            "at_weibo", "weibo_reminder" -> requestHomeData()
                            "system_notify" -> notifyChanged()
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the percentage to 0% and starts the spinner; onProgress then updates the text while
     * it is shown.
     */
    private fun showXnwDialog() {
        binding?.run {
            ivProgress.setImageResource(R.drawable.loading_1)
            ivProgress.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_common))
            tvProgress.text = "0%"
            llProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the animation and image stops the spinner from running while it is hidden.
     */
    private fun stopXnwDialog() {
        binding?.run {
            llProgress.visibility = View.GONE
            ivProgress.clearAnimation()
            ivProgress.setImageDrawable(null)
        }
    }

    /**
     * 获取首页数据以及与服务器同步
     */
    private fun requestHomeData() {
        if (!AppUtils.isAppBackground() && ValueUtil.isNotEmpty(AppUtils.getPassport())) {
            HomeDataManager.syncHomeData(activity, OnlineData.getUid())
        }
    }

    /**
     * Shows the offline banner with its warning text when there is no network and hides it
     * otherwise.
     */
    private fun showPrompt() {
        binding?.let {
            if (!AppUtils.isNetworkAvailable(activity)) {
                it.tvWarn.setText(R.string.warn_no_net)
                it.rlNetHomeNew.visibility = View.VISIBLE
            } else {
                it.rlNetHomeNew.visibility = View.GONE
            }
        }
    }

    /**
     * On a first launch, when the list is empty and the provider has no sync timestamp, this shows
     * the progress overlay and starts a sync.
     */
    private fun checkPrompt() {
        if ((mAdapter == null || mAdapter!!.count <= 0) && QunsContentProvider.queryTs(
                activity,
                AppUtils.getCurrentUid()
            ) <= 0
        ) {
            log2sd("618L ts=0")
            showXnwDialog()
            onRefresh()
        }
    }

    /**
     * Tells a parent fragment that implements ICallback that unread counts changed; otherwise it
     * does nothing.
     */
    private fun notifyCallback() {
        val f = parentFragment
        if (f is ICallback) {
            f.notifyUnreadChanged()
        }
    }

    /**
     * Locks on the fragment. A null mAdapter after onDestroyView throws NullPointerException,
     * which is swallowed, so the broadcast and animation callers need no view check.
     */
    @Synchronized
    fun notifyChanged() {
        try {
            notifyCallback()
            mAdapter!!.notifyDataSetChanged()
            showPrompt()
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Reloads mTeamList before notifying. The JVM monitor is reentrant, so the nested synchronized
     * notifyChanged call does not block.
     */
    @Synchronized
    private fun notifyInvalid() {
        try {
            initCursor()
            notifyChanged()
            showPrompt()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Sets both the rotation length and the base of the click debounce window (this plus 50
         * ms).
         */
        private const val ANIMATION_DURATION = 200L

        @JvmStatic
        fun newInstance(): MyQunFragment {
            return MyQunFragment()
        }

        /**
         * Implemented by a parent fragment to hear about unread changes from notifyCallback.
         */
        interface ICallback {
            fun notifyUnreadChanged()
        }
    }
}
