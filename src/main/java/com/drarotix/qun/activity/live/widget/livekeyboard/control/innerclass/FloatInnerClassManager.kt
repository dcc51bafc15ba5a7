/*
 * Fetches the sub-quns of the current qun and shows them as a horizontal selectable strip in the
 * keyboard's float layout. The strip is built once when the manager is constructed and starts
 * hidden. requestSubQunList sends the request and the listener rewrites the shared sub-qun model's
 * list in place; the adapter reads that same list object, so it sees the new items without being
 * handed them. A selection then updates the select flags and myCurrentPosition on that model and
 * asks the environment to switch sub-qun. setDataSource must be called before requestSubQunList,
 * or no qun id is found and no request is sent.
 */
package com.drarotix.qun.activity.live.widget.livekeyboard.control.innerclass

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.MyRecycleView
import org.json.JSONObject
import java.util.ArrayList

class FloatInnerClassManager(val rootView: LiveXhsEmoticonsKeyBoard) {
    private var recyclerView: MyRecycleView? = null
    private var adapter: FloatInnerClassAdapter? = null
    private var layout: LinearLayout? = null
    private var dataSource: LiveXhsEmoticonsKeyBoard.DataSource? = null
    private var layoutShowLsn: OnLayoutShowLsn? = null

    // Must be initialized before initViews(), which hands it to the adapter
    private val selectLsn = object : FloatInnerClassAdapter.OnSelectLsn {
        // For example, with myCurrentPosition 2 and a tap on item 0, bean 2 is deselected, bean 0
        // is selected, myCurrentPosition becomes 0 and switchSubQun runs. Tapping the item that is
        // already selected only refreshes the list and does not switch.
        override fun onItemSelect(position: Int) {
            if (rootView.getContext() is IContext) {
                LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.let {
                    val arrayList = it.subQunListFromList
                    var needUpdate = false
                    if (T.isNonEmptyArrayList(arrayList) && position in 0 until arrayList!!.size) {
                        val bean = arrayList[position]
                        if (!bean.select) {
                            // The old index is range-checked before use, so an index of -1 or one
                            // past the current list end clears no flag.
                            if (it.myCurrentPosition >= 0 && it.myCurrentPosition < arrayList.size) {
                                val oldBean = arrayList[it.myCurrentPosition]
                                oldBean.select = false
                            }
                            needUpdate = true
                            bean.select = true
                            it.myCurrentPosition = position
                        }
                        // The refresh runs even when nothing changed, so the chips always redraw
                        // from the beans' select flags.
                        adapter?.notifyDataSetChanged()

                        if (rootView.getContext() is IContext && needUpdate) {
                            (rootView.getContext() as IContext).getEnvironment()?.switchSubQun(it.currentSubQun(dataSource?.getModel()))
                        }
                    }
                }

            }
        }

    }

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(rootView.getContext())
        // The layout is inflated without a parent and then attached through the keyboard. It stays
        // GONE until a response calls updateVisibility(true).
        val layoutV = inflater.inflate(R.layout.layout_live_chat_float_inner_class, null)
        rootView.addFloatLayoutBottomFirstChild(layoutV)
        layout = layoutV.findViewById(R.id.ll_inner_class_root)
        layout?.visibility = View.GONE
        recyclerView = layout?.findViewById(R.id.rcy_view)

        if (recyclerView != null) {
            val layoutManager: LinearLayoutManager = MyLinearLayoutManager(recyclerView!!.context).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
            recyclerView?.layoutManager = layoutManager
        }

        adapter = FloatInnerClassAdapter(dataSource = object : FloatInnerClassAdapter.IDataSource {
            override fun getSubQunList(): ArrayList<SubQunBean>? {
                if (rootView.getContext() is IContext) {
                    return LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.subQunListFromList
                }
                // When the context is not an IContext, a new empty list is returned, so the strip
                // shows no items.
                return kotlin.collections.arrayListOf()
            }

        }, selectLsn = selectLsn)
        recyclerView?.adapter = adapter
    }

    fun setDataSource(dataSource: LiveXhsEmoticonsKeyBoard.DataSource?) {
        this.dataSource = dataSource
    }

    fun setOnLayoutShowLsn(outLayoutShowLsn: OnLayoutShowLsn?) {
        this.layoutShowLsn = outLayoutShowLsn
    }

    fun requestSubQunList() {
        // A missing data source or model gives 0 for both ids. The request is sent only for a
        // positive qun id, and chapter_id is added only when it is positive too.
        val qId = dataSource?.getModel()?.qunId ?: 0L
        val ciId = dataSource?.getModel()?.chapterId ?: 0L
        if (qId > 0) {
            val builder = ApiEnqueue.Builder("/v1/live/get_sub_qun_list")
            builder.addLong("qid", qId)
            if (ciId > 0) {
                builder.addLong("chapter_id", ciId)
            }

            // The request is only made when the keyboard's context is an Activity, since
            // ApiWorkflow.request takes one.
            if (rootView.getContext() is Activity) {
                ApiWorkflow.request(rootView.getContext() as Activity, builder, workflowListener, false)
            }
        }
    }

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (rootView.getContext() is IContext) {
                (rootView.getContext() as IContext).getEnvironment()?.hideChatPanel()
                // A missing list is created first, so that arrayList below and the adapter's data
                // source refer to the same object that is then filled.
                if (LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.subQunListFromList == null) {
                    LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.subQunListFromList = arrayListOf()
                }
                var arrayList: ArrayList<SubQunBean>? = null
                LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.let {
                    arrayList = it.subQunListFromList
                }
                val array = SJ.getJSONArray(json, "list")
                // An empty or missing "list" leaves the earlier items in place and sets visibility
                // from them.
                if (!T.isNonEmptyJsonArray(array)) {
                    updateVisibility(T.isNonEmptyArrayList(arrayList))
                    return
                }
                // The list is cleared and refilled in place instead of replaced, which keeps it
                // shared with the adapter.
                arrayList?.clear()
                for (i in 0 until array!!.length()) {
                    val item = array.optJSONObject(i)
                    // Missing fields fall back to 0 or an empty name rather than skipping the
                    // item.
                    val id = SJ.getLong(item, "id", 0L)
                    val name = SJ.getStringByKeys("", item, "name")
                    val unreadCount = SJ.getInt(item, "unread_count", 0)
                    val enabledChat = SJ.getInt(item, "enabled_chat", 0)
                    val subQun = SubQunBean(id, name, enabledChat, unreadCount)
                    arrayList?.add(subQun)
                }
                // The strip is shown only for two or more sub-quns. With exactly one, it stays
                // hidden, but that item is still selected below, so the environment switches to
                // it.
                val hasItem = T.isNonEmptyArrayList(arrayList) && arrayList!!.size > 1
                updateVisibility(hasItem)
                adapter?.notifyDataSetChanged()
                if (T.isNonEmptyArrayList(arrayList)) {
                    // Selecting index 0 switches sub-qun only if that new bean is not already
                    // flagged as selected.
                    selectLsn.onItemSelect(0)
                }
            }
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            if (rootView.getContext() is IContext) {
                (rootView.getContext() as IContext).getEnvironment()?.hideChatPanel()
                // On failure the shared list is emptied and the strip is hidden, so no stale
                // sub-qun stays selectable.
                LiveExtensionEnvironment.EnvEntity.getSubQunModel()?.subQunListFromList?.clear()
                adapter?.notifyDataSetChanged()
                updateVisibility(false)
            }
        }

    }

    fun updateVisibility(hasItem: Boolean) {
        // Showing always opens the float layout, but hiding closes it only when the keyboard
        // reports it may be hidden. The listener is told the result either way.
        layout?.visibility = if (hasItem) View.VISIBLE else View.GONE
        if (hasItem) {
            rootView.showFloatLayout(true)
        } else if (rootView.needHideFloatLayout()) {
            rootView.showFloatLayout(false)
        }
        layoutShowLsn?.onLayoutShow(hasItem)
    }

    interface OnLayoutShowLsn {
        fun onLayoutShow(hasItem: Boolean)
    }

}
