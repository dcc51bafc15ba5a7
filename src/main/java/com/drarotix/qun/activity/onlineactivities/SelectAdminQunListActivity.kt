/*
 * Lets the user pick quns they administer and returns the chosen ids to the caller as an activity
 * result. A caller starts it through launch with preselected ids, fixed ids and a post status, and
 * onCreate reads these extras before it adds a SelectMultiQunFragment under the tag "list". Once
 * that fragment attaches, initData loads the administered quns from QunsContentProvider and drops
 * those that QunSrcUtil flags with label type B. It then moves and hides items in markGrantedQuns
 * and hands the list to the fragment. The fragment reports selection changes and limit hits back
 * through ICallback, and the OK button returns the selected ids as strings under "ids".
 */
package com.drarotix.qun.activity.onlineactivities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IFragmentLife
import com.drarotix.qun.activity.weibo.fragment.SelectMultiQunFragment
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

class SelectAdminQunListActivity : BaseActivity(), IFragmentLife, SelectMultiQunFragment.ICallback {
    /**
     * Chooses how fixed quns are hidden in markGrantedQuns: 1 hides only the first fixed id, 2
     * hides every fixed id, and any other value hides none.
     */
    private var mPostStatus = 1
    /**
     * Ids the caller already chose; matching items start selected and move to the top.
     */
    private var mWriteQuns: List<Int?>? = null
    private var mFixedList: ArrayList<Int?>? = null
    /**
     * The final list given to the fragment; mAdmin holds items while they are filtered and
     * reordered, and mAdminAll is a copy of the result.
     */
    private val mDataList: ArrayList<QunItem> = ArrayList()
    private val mSelectArr = ArrayList<String>()
    private val mAdmin = ArrayList<QunItem>()
    private val mAdminAll = ArrayList<QunItem>()
    private var btn_ok: Button? = null
    private var mQunNames: MutableMap<String, String>? = null

    private fun addQunNames(item: QunItem) {
        // Keys are the id as text, and the first entry for an id is kept, stored as
        // name(memberCount).
        if (!mQunNames!!.containsKey(item.id.toString())) {
            mQunNames!!["${item.id}"] = "${item.name}(${item.memberCount})"
        }
    }

    private fun addSelectArr(qid: Long) {
        if (!mSelectArr.contains("$qid")) {
            mSelectArr.add(qid.toString())
        }
    }

    private fun getQunFragment(): SelectMultiQunFragment? {
        val fm = supportFragmentManager
        // Null until initView adds the fragment, and also null if the tagged fragment is of
        // another type.
        return fm.findFragmentByTag("list") as? SelectMultiQunFragment
    }

    private fun initData() {
        // Runs from onFragmentAttached, so the fragment exists when confirmDataList pushes items
        // to it.
        val valueArr = QunsContentProvider.getListAmAdmin(this)
        filterUsefulData(valueArr!!)
        confirmData()
    }

    private fun initParam() {
        mWriteQuns = intent.getIntegerArrayListExtra("mWriteQuns")
        mFixedList = intent.getIntegerArrayListExtra("fixedList")
        mPostStatus = intent.getIntExtra("post_status", 1)
    }

    private fun initView() {
        btn_ok = findViewById(R.id.btn_ok)
        btn_ok!!.setOnClickListener { onOkClick() }
        // A fragment restored by the system already carries the tag, so a new one is only added on
        // a fresh start.
        if (getQunFragment() == null) {
            val frg = SelectMultiQunFragment.newInstance(false, false)
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.add(R.id.frameLayout, frg, "list")
            ft.commit()
        }
    }

    private fun confirmData() {
        // Reordering must finish first, since mAdminAll copies mAdmin in its current order.
        markGrantedQuns()
        mAdminAll.clear()
        mAdminAll.addAll(mAdmin)
        confirmDataList()
    }

    private fun onOkClick() {
        val frg = getQunFragment()
        if (frg != null) {
            val items = frg.getSelectedItems()
            // A null selection leaves the activity open and sets no result.
            if (items != null) {
                val ids = ArrayList<String>()
                for (item in items) {
                    ids.add(item.id.toString())
                }
                val intent = Intent()
                val b = Bundle()
                b.putStringArrayList("ids", ids)
                intent.putExtras(b)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onFragmentAttached(frag: BaseFragment) {
        initData()
    }

    private fun filterUsefulData(list: List<JSONObject>?) {
        if (T.isNonEmptyList(list)) {
            for (obj in list!!) {
                // Each kept object becomes a QunItem built with 0 as its first argument.
                if (!QunSrcUtil.hasLabelTypeB(obj)) {
                    val item = QunItem(0, obj)
                    mAdmin.add(item)
                }
            }
        }
    }

    private fun confirmDataList() {
        mDataList.clear()
        mDataList.addAll(mAdminAll)
        getQunFragment()?.setItems(mDataList)
    }

    // Moves the already chosen quns to the top and hides the fixed ones.
    private fun markGrantedQuns() {
        // For each preselected id in order, the first admin item whose id, cut to Int, matches is
        // marked selected and collected; ids with no match are skipped. The collected items then
        // move to the front in the caller's order, e.g. preselected [7, 3] over admin ids [3, 5,
        // 7] gives [7, 3, 5]. An empty preselection returns here, so no fixed qun is hidden
        // either.
        val list = mWriteQuns!!
        if (list.isEmpty()) return
        val qunDatas = ArrayList<QunItem>()
        val adminAllSize = mAdmin.size
        val mFixedCount = list.size
        for (i in 0 until mFixedCount) {
            for (j in 0 until adminAllSize) {
                val qid = mAdmin[j].id
                if (list[i] == qid.toInt()) {
                    val item = mAdmin[j]
                    item.isSelected = true
                    qunDatas.add(item)
                    addQunNames(item)
                    addSelectArr(qid)
                    break
                }
            }
        }
        mAdmin.removeAll(qunDatas)
        mAdmin.addAll(0, qunDatas)
        // Hidden items stay in the list, flagged with isVisible false rather than removed.
        val mFixedListSize = mFixedList!!.size
        when (mPostStatus) {
            1 -> for (i in 0 until adminAllSize) {
                if (mFixedList!![0] == mAdmin[i].id.toInt()) {
                    mAdmin[i].isVisible = false
                }
            }
            2 -> for (i in 0 until adminAllSize) {
                for (j in 0 until mFixedListSize) {
                    if (mFixedList!![j] == mAdmin[i].id.toInt()) {
                        mAdmin[i].isVisible = false
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This map and the extras are set before super.onCreate, so they exist before a restored
        // or newly added fragment triggers initData through onFragmentAttached.
        mQunNames = HashMap(10)
        initParam()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_qun_transfer)
        initView()
        mIsFirstResume = false
    }

    override fun onLimitReached() {
        ToastUtil.showToastById(R.string.str_qun_max)
    }

    override fun onSelectionChanged(isEmpty: Boolean) {
        // OK stays enabled only while the fragment reports a non-empty selection.
        btn_ok!!.isEnabled = !isEmpty
    }

    companion object {

        @JvmStatic
        fun launch(
            activity: BaseActivity,
            requestCode: Int,
            qunList: ArrayList<Int>,
            post_status: Int,
            fixedList: ArrayList<Int>
        ) {
            // These extra keys must match those read in initParam; the result reaches the caller's
            // onActivityResult with requestCode.
            val intent = Intent(activity, SelectAdminQunListActivity::class.java)
            intent.putExtra("post_status", post_status)
            intent.putIntegerArrayListExtra("fixedList", fixedList)
            intent.putIntegerArrayListExtra("mWriteQuns", qunList)
            activity.startActivityForResult(intent, requestCode)
        }

    }
}
