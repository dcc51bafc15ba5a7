/*
 * Lets the user pick one target: either the shared "all" entry at the top, which sets the
 * public-at-homepage flag, or a single qun from the server or a local group. onCreate builds the
 * view, starts QunListTask and at once shows the all entry. When the response arrives,
 * parseQunList appends the server quns and reruns initQunData, which preselects the qun named in
 * the intent and rebuilds displayList. Search text rebuilds displayList through filterQuns or
 * addGroupItems. OK returns the flag and the chosen qun, which ResultContract turns into
 * OutputQunSelected.
 */
package com.drarotix.qun.activity.weibo

import android.content.Context
import com.drarotix.qun.R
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

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.adapter.QunListAdapter
import com.drarotix.qun.activity.weibo.model.OutputQunSelected
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.activity.weibo.model.QunSelectBean
import com.drarotix.qun.activity.weibo.task.QunListTask
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.datadefine.GroupData
import com.drarotix.qun.datadefine.GroupInfo
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.TouchUtil
import com.drarotix.qun.utils.ValueUtil

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.util.Locale

import org.json.JSONObject

class WeiboSelectorQunWithDiscussionActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener {
    private var listAdapter: QunListAdapter? = null
    private var qunListView: ListView? = null
    private var searchEditText: EditText? = null
    private var titleTextView: TextView? = null
    private var closeButton: Button? = null
    private val displayList: ArrayList<QunItem> = ArrayList() //放到布局中的列表。
    private val sourceList: ArrayList<Int> = ArrayList()

    private val serverItems: ArrayList<QunItem> = ArrayList() //服务端返回的群列表
    /**
     * A single shared instance is reused as row 0 on every rebuild, so its selection state
     * survives filtering; onItemClick recognises it by sequence 1.
     */
    private val allItem = QunItem()
    private var isPublicAtHomepage: Boolean = false

    //缓存的群列表的json
    private var qunJsonList: List<JSONObject>? = null
    private var tempList: ArrayList<Any?>? = null
    private var selectedItem: QunItem? = null //当前选中的群
    /**
     * The value 1 filters by keyword against pinyin, and 0 makes matchesKeyword reject everything
     * so that only local groups are shown; afterTextChanged only remaps the value 2.
     */
    private var filterMode = 1 //筛选模式
    /**
     * Holds the qun id of the last filterQuns call; -1 means no id filter has been applied yet,
     * which filterQuns reports by returning -1 rather than -2.
     */
    private var filterQunId = -1L

    private var groupInfoList: List<GroupInfo>? = null
    private var qunId: Long = 0
    private var okButton: Button? = null
    /**
     * Receives the QunListTask response on the UI thread, so parseQunList can change the list and
     * the adapter directly.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            parseQunList(json)
        }
    }

    /**
     * Matching uses selectedBeans, which only buildSelectedBeans fills. Each hit is removed and
     * reinserted at index 1, right after the all entry; the size stays the same, so the fixed
     * count bound holds. Example: [all, A, B, C] with a bean for C becomes [all, C, A, B].
     */
    private fun copySelectedToTop(): List<QunItem> { //将选中的项移到列表前面，返回移动前的副本
        val listCopy: MutableList<QunItem> = ArrayList()
        listCopy.addAll(displayList)
        val count = displayList.size
        for (bean in selectedBeans) {
            for (j in 0 until count) {
                if (bean.beanId == displayList[j].id) {
                    val qun = displayList.removeAt(j)
                    displayList.add(1, qun)
                }
            }
        }
        return listCopy
    }

    /**
     * Clears the all entry together with isPublicAtHomepage, and does nothing if it was not
     * selected.
     */
    private fun clearAllSelection() {
        if (allItem.isSelected) {
            allItem.isSelected = false
            isPublicAtHomepage = false
            allItem.isSelected = false
        }
    }

    /**
     * The reference is dropped only while the item is still selected.
     */
    private fun clearSelectedItem() {
        selectedItem?.let {
            if (it.isSelected) {
                it.isSelected = false
                selectedItem = null
            }
        }
    }


    /**
     * 通过群id或者拼音过滤listview
     *
     * @return 之前已按群id筛选过返回-2，否则返回-1
     */
    private fun filterQuns(qunId: Long, filterText: String): Int {
        var filterText = filterText
        filterText = filterText.uppercase(Locale.ROOT)
        // The result is computed from the previous filterQunId, before it is overwritten.
        val ret = if (filterQunId >= 0) -2 else -1
        filterQunId = qunId
        displayList.clear()
        // The all entry always stays first.
        run {
            displayList.add(allItem)
        }
        // Local groups are added only when filtering by the home id.
        if (qunId == AppUtils.getHomeId()) {
            addGroupItems(displayList, qunId)
        }
        // No server qun is added if no response has arrived yet, because qunJsonList is still
        // null, or when the response had no "qun_list" key.
        for (qunJson in qunJsonList.orEmpty()) {
            val pinyin = qunJson.optString("pinyin").uppercase(Locale.ROOT)
            if (matchesKeyword(filterText, pinyin)) {
                val qun = QunItem(0, qunJson)
                // An existing serverItems instance with the same id is reused, so its selection
                // flag carries over; otherwise a fresh QunItem is shown.
                displayList.add(serverItems.firstOrNull { it.id == qun.id } ?: qun)
            }
        }
        if (displayList.size <= 0) {
            AppUtils.showToast(
                baseContext,
                getString(R.string.XNW_WeiboSelectorQunActivity_1), false
            )
        }
        // Only the reordering matters here, and the returned copy is ignored.
        copySelectedToTop()
        listAdapter!!.resetFilter()
        return ret
    }

    private fun initView() {
        tempList = ArrayList()
        qunListView = findViewById<View>(R.id.lv_new_qun_name) as ListView
        qunListView!!.onItemClickListener = this

        titleTextView = findViewById<View>(R.id.tx_provider) as TextView
        titleTextView!!.text = getString(R.string.XNW_SelectSingleQunActivity_1)
        closeButton = findViewById<View>(R.id.btn_qun_close) as Button
        closeButton!!.setOnClickListener(this)
        okButton = findViewById(R.id.btn_ok)
        okButton!!.setOnClickListener(this)
        TouchUtil.attachTouchEffect(closeButton!!)

        searchEditText = findViewById(R.id.et_search_text)
        searchEditText!!.setOnClickListener(this)
        searchEditText!!.addTextChangedListener(searchWatcher)
    }

    /**
     * Rebuilds the list after every edit, using the text trimmed of leading and trailing
     * characters at or below U+0020.
     */
    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(et: Editable) {
            val sz = et.toString()
            val len = sz.length
            var st = 0
            var op = 0
            var templ = len - 1
            // op 0 moves st past leading whitespace, then op 1 moves templ back over trailing
            // whitespace. Example: "  ab " gives st 2, templ 3 and content "ab"; input made only
            // of whitespace runs st past templ and yields an empty string.
            while (st <= templ) {
                var chk = false
                chk = if (op == 0) sz[st].code <= 0x20 else sz[templ].code <= 0x20
                if (op == 0) {
                    if (chk) st++ else op = 1
                } else {
                    if (chk) templ-- else {
                        break
                    }
                }
            }
            val content = sz.subSequence(st, templ + 1).toString()
            // Empty text reapplies the current qun id filter with no keyword, which shows every
            // server qun again.
            if (content.isEmpty()) {
                filterQuns(filterQunId, content)
            } else {
                // Mode 2 resolves to 0 when a qun id filter is active and to 1 otherwise.
                if (filterMode == 2) {
                    filterMode = if (filterQunId < 0) 1 else 0
                }
                when (filterMode) {
                    0 -> {
                        // Mode 0 shows only the local groups for filterQunId, without the all
                        // entry or any server quns.
                        displayList.clear()
                        addGroupItems(displayList, filterQunId)
                        listAdapter!!.resetFilter()
                    }

                    // Mode 1 drops any qun id filter and matches the keyword against pinyin.
                    1 -> filterQuns(-1, content)
                }
            }
            listAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 在我家全局时，添加本地分组。
     *
     * @param list  结果列表
     * @param qunId 筛选的群id
     */
    private fun addGroupItems(list: ArrayList<QunItem>, qunId: Long) {
        // Each group becomes an item with sequence 2, the home id as its id and the group id in
        // extra; an item the list already contains is skipped, using QunItem's equals.
        if (qunId == AppUtils.getHomeId()) {
            if (groupInfoList != null && !groupInfoList!!.isEmpty()) {
                for (i in groupInfoList!!.indices) {
                    val item = QunItem()
                    item.name = groupInfoList!!.get(i).name
                    item.extra = groupInfoList!!.get(i).id
                    item.sequence = 2
                    item.id = AppUtils.getHomeId() //全局
                    if (!list.contains(item)) {
                        list.add(item)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_select_unite)
        HomeDataManager.syncHomeData(this, AppUtils.getCurrentUid())
        initView()
        // The result of this request is applied later through workflowListener.
        requestQunList()
        // Must run before initQunData, since selectCurrentQun compares against the qunId read
        // here.
        readIntentAndGroups()
        // The adapter must exist before initQunData, because refreshList calls it with !!.
        listAdapter = QunListAdapter(sourceList, displayList)
        initQunData()
        qunListView!!.adapter = listAdapter
        mIsFirstResume = false
    }

    /**
     * OK stays disabled until either the all entry or a single qun is selected.
     */
    private fun updateOkButton() {
        okButton!!.isEnabled = hasSelection()
    }

    private fun hasSelection(): Boolean {
        return allItem.isSelected || selectedItem != null && selectedItem!!.isSelected
    }

    private fun fillDefaultItems() {
        displayList.add(allItem)
        displayList.addAll(serverItems)
    }

    /**
     * Rerun on every initQunData, so the all entry's selection is restored from isPublicAtHomepage
     * each time.
     */
    private fun initAllItem() {
        allItem.id = AppUtils.getHomeId()
        allItem.name = getString(R.string.str_auto_0332)
        allItem.sequence = 1
        allItem.isEnabled = false
        allItem.type = if (isPublicAtHomepage) 2 else 0
        allItem.isSelected = isPublicAtHomepage
    }

    private fun readIntentAndGroups() {
        val intent = intent
        // Defaults to 0 when the caller passed no qun_id.
        qunId = intent.getLongExtra("qun_id", 0)
        groupInfoList = ArrayList()
        // Keeps only the GroupInfo elements of the loaded groups.
        groupInfoList = GroupData.loadGroups(this).filterIsInstance<GroupInfo>()
    }

    private fun requestQunList() {
        QunListTask("", false, this, workflowListener).execute()
    }

    /**
     * Moves the first server qun whose id equals the intent's qunId to the front of serverItems
     * and selects it; if nothing matches, nothing is selected. Returning right after removeAt
     * keeps the loop from running on the shifted list.
     */
    private fun selectCurrentQun() { //默认选中当前群
        val len = serverItems.size
        for (i in 0 until len) {
            val qun = serverItems[i]
            if (qunId == qun.id) { //找到了当前群
                serverItems.removeAt(i)
                serverItems.add(0, qun)
                selectedItem = qun
                qun.isSelected = true //默认选中当前群
                return
            }
        }
    }

    /**
     * Mode 0 never matches. Otherwise an empty keyword matches every qun, and a non-empty one
     * needs non-empty text that contains it; filterQuns passes both in upper case, so "JING"
     * matches the pinyin "BEIJING".
     */
    private fun matchesKeyword(keywork: String, text: String): Boolean {
        return when (filterMode) {
            0 -> false

            else -> if (!ValueUtil.isNotEmpty(keywork)) true else ValueUtil.isNotEmpty(
                text
            ) && text.contains(keywork)
        }
    }

    /**
     * Keeps the raw JSON for later filtering. A missing or empty qun_list leaves serverItems and
     * the list untouched; otherwise every entry is appended to serverItems, and initQunData redoes
     * the default selection and rebuilds the list.
     */
    private fun parseQunList(json: JSONObject) {
        qunJsonList = CqObjectUtils.optJsonList(json, "qun_list")
        if (qunJsonList == null || qunJsonList!!.isEmpty()) return
        for (qunJson in qunJsonList!!) {
            val qun = QunItem(0, qunJson)
            serverItems.add(qun)
        }
        initQunData()
    }

    /**
     * Resets the list to its unfiltered state: the all entry followed by every server qun.
     */
    private fun refreshList() {
        displayList.clear()
        fillDefaultItems()
        listAdapter!!.resetFilter()
        listAdapter!!.notifyDataSetChanged()
    }

    /**
     * Selecting all also clears the single selection, so the two are exclusive; the return value
     * tells whether anything changed, and that decides whether the adapter is notified.
     */
    private fun selectAll(): Boolean { //将全部选中
        var flag = false
        if (!allItem.isSelected) {
            flag = true
            allItem.isSelected = true
            isPublicAtHomepage = true
            allItem.isSelected = true
            clearSelectedItem()
        }
        return flag
    }

    /**
     * Clicking an already selected qun returns false and changes nothing; otherwise the previous
     * qun and the all entry are both cleared first.
     */
    private fun selectItem(qun: QunItem): Boolean { //将指定item选中
        var flag = false
        if (!qun.isSelected) {
            flag = true
            clearSelectedItem()
            clearAllSelection()
            qun.isSelected = true
            selectedItem = qun
        }
        return flag
    }

    /**
     * Holds at most one bean, rebuilt on each OK click.
     */
    private val selectedBeans: ArrayList<QunSelectBean> = ArrayList()
    private fun buildSelectedBeans() { //创建选中后的数据对象
        selectedBeans.clear()
        selectedItem?.let {
            // A null name becomes an empty string.
            val bean = QunSelectBean(it.id, it.name ?: "")
            selectedBeans.add(bean)
        }
    }

    private fun initQunData() { //设置选中状态，然后在去更新界面
        initAllItem()
        selectCurrentQun() //选中当前群
        refreshList()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancel -> {
                finish()
                return
            }

            // The keys written here are the ones ResultContract.parseResult reads back.
            R.id.btn_ok -> {
                buildSelectedBeans()
                val intent = Intent()
                val bundle = Bundle()
                bundle.putBoolean("is_public_at_homepage", isPublicAtHomepage)
                bundle.putParcelableArrayList("selQuns", selectedBeans)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
                return
            }

            R.id.btn_qun_close -> {
                // Clearing the text fires searchWatcher, which reapplies the current qun id filter
                // with an empty keyword.
                searchEditText!!.setText("")
                return
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val qun: QunItem = listAdapter!!.getItem(position) as QunItem
        // Sequence 1 marks the all entry; every other row, including local groups with sequence 2,
        // goes to single selection.
        when (qun.sequence) {
            1 -> if (selectAll()) listAdapter!!.notifyDataSetChanged()
            else -> if (selectItem(qun)) listAdapter!!.notifyDataSetChanged()
        }
        // The button state is refreshed even when the click changed nothing.
        updateOkButton()
    }

    companion object {
        private var defaultIndex = -1

        /**
         * 筛选类型
         */
        @Retention(RetentionPolicy.RUNTIME)
        annotation class EnumFilter

        /**
         * Launches this activity with the given id as qun_id, which becomes the preselected qun.
         */
        class ResultContract : ActivityResultContract<Long, OutputQunSelected>() {
            override fun createIntent(context: Context, input: Long): Intent {
                return buildIntent(context, input)
            }

            fun buildIntent(context: Context, qunId: Long): Intent {
                val intent = Intent(context, WeiboSelectorQunWithDiscussionActivity::class.java)
                intent.putExtra("qun_id", qunId)
                return intent
            }

            /**
             * Returns null on cancel or when no result intent came back.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): OutputQunSelected? {
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        return OutputQunSelected(
                            intent.getBooleanExtra("is_public_at_homepage", false),
                            intent.getParcelableArrayListExtra<QunSelectBean>("selQuns")
                        )
                    }
                }
                return null
            }
        }
    }
}
