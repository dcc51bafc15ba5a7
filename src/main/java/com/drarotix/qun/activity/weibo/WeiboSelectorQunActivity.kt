/*
 * Lets the user pick one publishing target, either the homepage entry row or a single group from a
 * server-fetched list, and returns that choice to the caller. onCreate builds the views and the
 * adapter, initData reads the launch extras, and loadQunList fetches the groups. The callback then
 * hands the JSON to parseQunList and applyQunList, which mark and move preselected groups and
 * rebuild mDisplayList. mDisplayList always begins with headerItem, followed by filteredQunItems,
 * and both the search filter and the adapter work on that shared list. Tapping OK packs the
 * selection into the result that ResultContract.parseResult reads.
 */
package com.drarotix.qun.activity.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.adapter.QunListAdapter
import com.drarotix.qun.activity.weibo.model.OutputQunSelected
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.activity.weibo.model.QunSelectBean
import com.drarotix.qun.activity.weibo.task.QunListTask
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TouchUtil
import org.json.JSONObject

/**
 * Serves as its own click listener for the buttons and search box and its own item-click listener
 * for the list.
 */
class WeiboSelectorQunActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener {
    private var closeBtn // 关闭按钮
            : Button? = null
    private var okBtn: Button? = null
    private var listView: ListView? = null
    private var tx_provider: TextView? = null
    private var adapter: QunListAdapter? = null
    /**
     * When non-null, applySelected selects this item, makes it mSelectedDept and puts it at the
     * front of the list.
     */
    private var presetQun: QunItem? = null
    /** 展示给用户的集合  */
    private val mDisplayList = ArrayList<QunItem>()

    /** 备用集合  */
    private val extraList = ArrayList<Int>()

    /**
     * Only setTopSelectStatus reads this list, counting its selected items to set the header type.
     */
    private val mAllList = ArrayList<QunItem>()

    /** 选中项的集合  */
    private val mSelectBeans = ArrayList<QunSelectBean>()
    private var jsonQunList: List<JSONObject>? = null

    /**
     * Row for the homepage choice; onItemClick recognises it by sequence 1.
     */
    private val headerItem = QunItem() // 入口项
    /**
     * The single selected group; selectItem sets it to null whenever the header row is chosen.
     */
    private var mSelectedDept: QunItem? = null // 选中部门
    /**
     * Group ids from the "mWriteQuns" extra that should start out selected.
     */
    private var writeQuns: List<Int>? = null
    private var channelId: String? = null
    private var channelName: String? = null
    /**
     * Kept equal to headerItem.isSelected by initHeader and selectItem, and returned under
     * "is_public_at_homepage".
     */
    private var isPublicAtHomepage = false
    /**
     * Full parsed list, with preselected groups moved to the front by applySelected.
     */
    private val allQunItems = ArrayList<QunItem>()
    /**
     * Current search result; it is also the tail of mDisplayList, so doFilter can strip it back
     * out and leave the header.
     */
    private val filteredQunItems = ArrayList<QunItem>()

    /**
     * OK is enabled only while the header or a group is selected, so an empty result can't be
     * confirmed.
     */
    private fun updateOkButton() {
        var bHasSel = false
        if (headerItem.isSelected) {
            bHasSel = true
        } else {
            val item = mSelectedDept
            if (item != null && item.isSelected) {
                bHasSel = true
            }
        }
        okBtn!!.isEnabled = bHasSel
    }

    // 更新已选中项的类型
    private fun updateBeanType(item: QunItem) {
        // Refreshes the stored name of every bean whose id matches the item.
        for (bean in mSelectBeans) {
            if (bean.beanId == item.id) {
                bean.content = item.name ?: ""
            }
        }
    }

    /** 设置选中项  */
    private fun setSelectItem() {
        // Produces at most one bean; when the header is chosen the list stays empty and the
        // homepage choice travels only through is_public_at_homepage.
        mSelectBeans.clear()
        val item = mSelectedDept
        if (item != null) {
            mSelectBeans.add(QunSelectBean(item.id, item.name ?: ""))
        }
    }

    private fun initHeader() {
        // Header selection and type follow the launch extra: selected with type 2 when publishing
        // to the homepage, otherwise type 0.
        headerItem!!.id = AppUtils.getHomeId()
        headerItem!!.name = getString(R.string.str_auto_0332)
        headerItem!!.sequence = 1
        headerItem!!.isEnabled = false
        headerItem!!.type = if (isPublicAtHomepage) 2 else 0
        headerItem!!.isSelected = isPublicAtHomepage
    }

    private fun initView() {
        listView = findViewById(R.id.lv_new_qun_name)
        listView!!.onItemClickListener = this
        tx_provider = findViewById(R.id.tx_provider)
        tx_provider!!.text = getString(R.string.XNW_SelectSingleQunActivity_1)
        closeBtn = findViewById(R.id.btn_qun_close)
        closeBtn!!.setOnClickListener(this)
        okBtn = findViewById(R.id.btn_ok)
        okBtn!!.setOnClickListener(this)
        TouchUtil.expandTouchArea(closeBtn!!)
        mEditText = findViewById(R.id.et_search_text)
        mEditText!!.setOnClickListener(this)
        mEditText!!.addTextChangedListener(mTextWatcher)
    }

    /** 更新状态  */
    private fun setTopSelectStatus() {
        // Sets the header type from the share of selected items, e.g. 3 of 5 gives type 1 and 5 of
        // 5 gives 2. Run after initHeader, it overrides the type set there.
        var count = 0
        for (item in mAllList!!) {
            if (item.isSelected) {
                count++
            }
        }
        if (count == 0) {
            headerItem!!.type = 0
        } else if (count > 0
            && count < mAllList.size
        ) {
            headerItem!!.type = 1
        } else if (count == mAllList.size) {
            headerItem!!.type = 2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_select_unite)
        initView()
        HomeDataManager.syncHomeData(this, AppUtils.getCurrentUid())
        // The adapter holds mDisplayList itself, so later edits to that list show after
        // notifyDataSetChanged.
        adapter = QunListAdapter(extraList, mDisplayList)
        listView!!.adapter = adapter
        initData()
    }

    private fun loadQunList() {
        val task = QunListTask("", false, this, callback)
        task.execute()
    }

    private fun initData() {
        // 初始数据界面
        mIsFirstResume = false
        val intent = intent
        channelId = intent.getStringExtra("channel_id")
        channelName = intent.getStringExtra("channel_name")
        isPublicAtHomepage = intent.getBooleanExtra("is_public_at_homepage", false)
        // Falls back to "weibo" when the extra is missing or empty.
        if (!T.isNotEmpty(channelId)) {
            channelId = "weibo"
        }
        // ResultContract.createIntent always puts this extra, and applySelected reads it with !!.
        writeQuns = intent.getIntegerArrayListExtra("mWriteQuns")

        loadQunList()
    }

    /**
     * Only the UI-thread success path does work; on failure the list stays as it was.
     */
    private val callback: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            parseQunList(json)
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
        }
    }

    private fun parseQunList(json: JSONObject) {
        // A missing or empty "qun_list" returns early, so not even the header row is shown.
        this.jsonQunList = CqObjectUtils.optJsonList(json, "qun_list")
        if (jsonQunList == null || jsonQunList!!.isEmpty()) {
            return
        }
        jsonQunList!!.forEach {
            allQunItems.add(QunItem(0, it))
        }

        applyQunList()
    }

    /**
     * initHeader runs first so the header reflects the launch extra, and applySelected runs before
     * copying so preselected groups are displayed first, right after the header.
     */
    private fun applyQunList() {
        initHeader()
        setTopSelectStatus()

        // 选中传入的群
        applySelected()
        mDisplayList!!.clear()
        filteredQunItems!!.clear()
        filteredQunItems!!.addAll(allQunItems)
        mDisplayList!!.add(headerItem)
        mDisplayList!!.addAll(filteredQunItems!!)

        // 更新数据界面
        adapter!!.resetFilter()
        adapter!!.notifyDataSetChanged()
    }

    /** 选中点击项，返回是否有变化  */
    private fun selectItem(
        isDepartment: Boolean, item: QunItem,
    ): Boolean {
        var bChanged = false
        if (isDepartment) {
            val r = headerItem
            if (!r.isSelected) {
                bChanged = true
                r.isSelected = true
                isPublicAtHomepage = true
                r.isSelected = true
                if (mSelectedDept != null && mSelectedDept!!.isSelected) {
                    mSelectedDept!!.isSelected = false
                    mSelectedDept = null
                }
            }
        } else {
            if (!item.isSelected) {
                bChanged = true

                // 取消选中项
                if (mSelectedDept != null && mSelectedDept!!.isSelected) {
                    mSelectedDept!!.isSelected = false
                    mSelectedDept = null
                }

                // 取消班群选中
                val r = headerItem
                if (r.isSelected) {
                    r.isSelected = false
                    isPublicAtHomepage = false
                    r.isSelected = false
                }
                item.isSelected = true
                mSelectedDept = item
            }
        }
        return bChanged
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // 处理班群 / 班级
        val item = adapter!!.getItem(position) as QunItem
        // Any row whose sequence is 1 is handled as the homepage entry.
        if (item.sequence == 1) {
            val rc = selectItem(true, item)
            if (rc) adapter!!.notifyDataSetChanged()
        } else {
            val rc = selectItem(false, item)
            if (rc) adapter!!.notifyDataSetChanged()
        }
        // 更新确定按钮状态
        updateOkButton()
    }

    /** 选中传入的群，并把它们移到列表前面  */
    private fun applySelected() {
        // Compares each group id with each preset id. With group ids [5, 7, 9] and presets [9],
        // group 9 is selected, becomes mSelectedDept and the list becomes [9, 5, 7]. If several
        // groups match, all are marked selected, but only the first becomes mSelectedDept.
        if (writeQuns!!.isNotEmpty() || presetQun != null) {
            val presetsInList: MutableList<QunItem> =
                ArrayList()
            for (i in allQunItems.indices) {
                for (j in writeQuns!!.indices) {
                    if (writeQuns!![j] == allQunItems[i].id.toInt()) {
                        allQunItems[i].isSelected = true
                        presetsInList.add(allQunItems[i])
                        updateBeanType(allQunItems[i])
                    }
                }
            }
            if (presetQun == null) {
                if (presetsInList.isEmpty()) {
                    return
                }
                mSelectedDept = presetsInList[0]
            } else {
                presetQun!!.isSelected = true
                mSelectedDept = presetQun
                presetsInList.add(0, presetQun!!)
            }
            // Removing and then reinserting at index 0 moves the presets to the front while
            // keeping their order.
            allQunItems.removeAll(presetsInList.toSet())
            allQunItems.addAll(0, presetsInList)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ok -> {
                // Builds the beans from the current selection just before they are returned.
                setSelectItem()
                val back = Intent()
                val bundle = Bundle()
                bundle.putBoolean("is_public_at_homepage", isPublicAtHomepage)
                bundle.putParcelableArrayList("selQuns", mSelectBeans)
                back.putExtras(bundle)
                setResult(RESULT_OK, back)
                finish()
            }
            R.id.btn_cancel -> finish()
            // Clearing the search text fires mTextWatcher, which restores the full list.
            R.id.btn_qun_close -> mEditText!!.setText("")
            else -> {}
        }
    }

    /** 执行过滤 过滤后刷新列表  */
    private fun doFilter(text: String) {
        // Removes the previous results from mDisplayList and leaves the header in place. Empty
        // text shows every group. Otherwise an item stays only if its upper-cased pinyin contains
        // the upper-cased text, so pinyin "abc" matches "B", and items with no pinyin are dropped.
        mDisplayList!!.removeAll(filteredQunItems)
        filteredQunItems!!.clear()
        if (text.isEmpty()) {
            filteredQunItems!!.addAll(allQunItems)
            mDisplayList!!.addAll(filteredQunItems!!)
            return
        }
        val keyword = text.uppercase()
        for (item in allQunItems!!) {
            var sp: String? = item.pinyin
            sp = sp?.uppercase()
            if (T.isNotEmpty(keyword)) {
                if (!T.isNotEmpty(sp) || !sp!!.contains(keyword)) {
                    continue
                }
            }
            filteredQunItems!!.add(item)
        }
        mDisplayList!!.addAll(filteredQunItems!!)
    }

    // 执行过滤方法
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Trims characters with code 32 or below from both ends before filtering. For "  ab ",
        // start moves to 2, end moves from 4 to 3, and the result is "ab". All-blank text ends
        // with start past end and yields "", which shows the full list.
        override fun afterTextChanged(s: Editable) {
            var ss = s.toString()
            var start = 0
            var end = ss.length - 1
            var startFound = false
            // 去掉首尾的空白字符
            while (start <= end) {
                val index = if (!startFound) start else end
                val match = ss[index].code <= 32
                if (!startFound) {
                    if (!match) {
                        startFound = true
                    } else {
                        start++
                    }
                } else {
                    if (!match) {
                        break
                    }
                    end--
                }
            }
            ss = ss.subSequence(start, end + 1).toString()
            doFilter(ss)
            adapter!!.resetFilter()
            adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Assigned in initView; mTextWatcher and onClick use it.
     */
    private var mEditText: EditText? = null

    companion object {
        /**
         * Maps Input onto the extras that initData reads and turns the activity result back into
         * OutputQunSelected.
         */
        class ResultContract : ActivityResultContract<Input, OutputQunSelected?>() {
            override fun createIntent(context: Context, input: Input): Intent {
                val intent = Intent(context, WeiboSelectorQunActivity::class.java)
                intent.putIntegerArrayListExtra("mWriteQuns", input.qunList)
                intent.putExtra("is_public_at_homepage", input.isPublishToMyHomepage)
                intent.putExtra("channel_id", input.channelId)
                intent.putExtra("channel_name", input.channelName)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): OutputQunSelected? {
                // Cancelling, or finishing without a result intent, gives null rather than an
                // empty selection.
                if (resultCode != Activity.RESULT_OK || intent == null) {
                    return null
                }
                return OutputQunSelected(
                    intent.getBooleanExtra("is_public_at_homepage", false),
                    intent.getParcelableArrayListExtra<QunSelectBean>("selQuns"),
                )
            }
        }

        /**
         * Launch arguments: channel, preselected group ids and whether the homepage entry starts
         * selected.
         */
        data class Input(
            val channelId: String,
            val channelName: String,
            val qunList: ArrayList<Int>,
            val isPublishToMyHomepage: Boolean,
        )
    }
}
