/*
 * Lists either course chapters or students in an XRecyclerView and opens the matching note screen
 * on click. Rows come from CourseChapterOrUserDataSource through two adapter data-source objects
 * that read it lazily, so they report zero rows until onViewCreated creates it. Pull-to-refresh,
 * load-more and applyFilter all call reload with both adapters. The click handlers read qid, uid,
 * course_id and oneChild from the host activity's "bundle" extra to build the next screen's
 * arguments.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.AutoNoteHelper
import com.drarotix.qun.activity.room.pen.CourseNoteListByChapterSearchActivity
import com.drarotix.qun.activity.room.pen.CourseNoteListByUserSearchActivity
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.adapter.CourseChapterSelectRecyclerViewAdapter
import com.drarotix.qun.activity.room.pen.fragment.adapter.CourseUserSelectRecyclerViewAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseChapterDataItem
import com.drarotix.qun.activity.room.pen.fragment.mgr.CourseChapterOrUserDataSource
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.widget.recycle.XRecyclerView

class CourseChapterOrUserSelectFragment : BaseFragment(), XRecyclerView.LoadingListener {
    private var chapterAdapter: CourseChapterSelectRecyclerViewAdapter? = null
    private var userAdapter: CourseUserSelectRecyclerViewAdapter? = null
    /**
     * Null until onViewCreated; every call made through it before then is skipped.
     */
    private var dataSource: CourseChapterOrUserDataSource? = null

    private fun initView(v: View) {
        recyclerView = v.findViewById<XRecyclerView>(R.id.recycler_view)
        recyclerView?.setLoadingListener(this)
        recyclerView?.setHeaderBackgroundResourceColor(R.color.gray_f6)
        // chapterDataSource and the listeners are property initializers, so they already exist
        // when onViewCreated calls this.
        chapterAdapter = CourseChapterSelectRecyclerViewAdapter(chapterDataSource, chapterListener)
        userAdapter = CourseUserSelectRecyclerViewAdapter(userDataSource, userListener)

        val layoutManager = LinearLayoutManager(
                v.context
        )
        layoutManager.setAutoMeasureEnabled(true)
        recyclerView?.setHasFixedSize(true) //固定高度,加速RecyclerView
        recyclerView?.setNestedScrollingEnabled(false) //禁止嵌套滚动
        recyclerView?.setLayoutManager(layoutManager)
        // Only the chapter adapter is attached here; the user adapter is only handed to reload.
        recyclerView?.setAdapter(chapterAdapter)
        val emptyView = v.findViewById<View>(R.id.empty_txt)
        recyclerView?.setEmptyView(emptyView)
    }

    private var recyclerView: XRecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_course_select_item_list, container, false)
        return view
    }

    private val chapterDataSource = object : BaseAdapter.AdapterDataSource {
        override fun count(): Int {
            return dataSource?.chapterItems?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            // When the data source is absent or yields null, an empty item is returned instead of
            // null.
            return dataSource?.getChapterItem(position) ?: CourseChapterDataItem()
        }
    }

    private val chapterListener = object : BaseAdapter.OnAdapterLsn {
        override fun onItemClick(position: Int, v: View?) {
            val view = v ?: return
            val item = chapterDataSource.getItem(position)
            if (item is CourseChapterDataItem) {
                val bean = item
                if (bean.chapterData != null) {
                    // Only type 2 chapters navigate; other types are ignored.
                    if (bean.type == 2) {
                        val bundle = Bundle()
                        // Requires the list's context to be an Activity; the cast throws
                        // otherwise.
                        val hostBundle = (recyclerView?.context as Activity)
                                .intent.getBundleExtra("bundle")
                        // qid stays a string here; the "0L" default is not a valid Long, so a
                        // missing qid parses to 0 below.
                        val qid = hostBundle?.getString("qid", "0L") ?: "0L"
                        var oneChild = hostBundle?.getBoolean("oneChild", false) ?: false
                        // With oneChild set, it opens the note detail for that one user directly
                        // instead of the chapter search list.
                        if (oneChild) {
                            val uid = hostBundle?.getString("uid", "0L") ?: "0L"
                            // Example: "42" gives 42, while "0L" or any non-numeric text gives 0.
                            val uidLong = try {
                                uid.toLong()
                            } catch (e: Exception) {
                                0L
                            }
                            val qidLong = try {
                                qid.toLong()
                            } catch (e: Exception) {
                                0L
                            }
                            AutoNoteHelper.jumpToNoteDetail(recyclerView?.context as Activity, qidLong, bean.chapterData?.id ?: 0L, uidLong)
                        } else {
                            // The raw qid string is passed on, including the "0L" default.
                            bundle.putString("qid", qid)
                            bundle.putString("chapter_id", bean.chapterData?.id?.toString() ?: "")
                            bundle.putString("name", bean.chapterData?.name ?: "")
                            StartActivityUtils.startActivityWithBundle(view.context,
                                    bundle, CourseNoteListByChapterSearchActivity::class.java)
                        }
                    }
                }
            }
        }
    }

    private val userDataSource = object : BaseAdapter.AdapterDataSource {
        override fun count(): Int {
            return dataSource?.studentItems?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            // Falls back to an empty UserBean, so the click handler's type check still sees a
            // UserBean.
            return dataSource?.getStudent(position) ?: UserBean()
        }
    }

    private val userListener = object : BaseAdapter.OnAdapterLsn {
        override fun onItemClick(position: Int, v: View?) {
            val view = v ?: return
            val item = userDataSource.getItem(position)
            if (item is UserBean) {
                val bean = item
                // 跳转到个人笔记列表
                val bundle = Bundle()
                val hostBundle = (recyclerView?.context as Activity).intent.getBundleExtra("bundle")
                // Unlike the chapter path, missing values default to empty strings here.
                val qid = hostBundle?.getString("qid", "") ?: ""
                val cid = hostBundle?.getString("course_id", "") ?: ""
                bundle.putString("qid", qid)
                // The user's id travels as a string, matching how the host bundle stores ids.
                bundle.putString("uid", bean.id.toString())
                bundle.putString("course_id", cid)
                bundle.putString("name", bean.nickname ?: "")
                StartActivityUtils.startActivityWithBundle(view.context,
                        bundle, CourseNoteListByUserSearchActivity::class.java)
            }
        }
    }

    /**
     * The final flag is true for load-more and false for refresh and filter changes.
     */
    override fun onLoadMore() {
        dataSource?.reload(recyclerView, chapterAdapter, userAdapter, true)
    }

    override fun onRefresh() {
        dataSource?.reload(recyclerView, chapterAdapter, userAdapter, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        dataSource = CourseChapterOrUserDataSource()
        // The data source is created after initView, then the first load runs as a refresh.
        onRefresh()
    }

    fun applyFilter(mode: Int, key: String?) {
        dataSource?.mode = mode
        // A null key is stored as an empty string.
        dataSource?.keyword = key ?: ""
        dataSource?.reload(recyclerView, chapterAdapter, userAdapter, false)
    }

    fun searchByKey(key: String) {
        // Does nothing until initView has set recyclerView, because a null context fails the
        // Activity check.
        if (recyclerView?.context is Activity) {
            dataSource?.searchByKeyword(key)
        }
    }
}
