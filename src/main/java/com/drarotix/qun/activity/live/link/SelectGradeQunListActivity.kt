/*
 * Lets the user pick several groups from a server list and returns their ids to the caller.
 * onCreate reads the preselected ids, adds SelectMultiQunFragment under the tag "list", then
 * requests the list. The listener parses qun_list into QunItem objects, and setQunItems marks the
 * preselected ones, moves them to the front and hands the list to the fragment. The fragment
 * reports changes through ICallback, which enables OK. OK sends back the selected ids under "ids"
 * with RESULT_OK.
 */
package com.drarotix.qun.activity.live.link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.fragment.SelectMultiQunFragment
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

class SelectGradeQunListActivity : BaseActivity(), SelectMultiQunFragment.ICallback {
    /**
     * This is the working list. It is rebuilt from each response and passed to the fragment on
     * every refresh.
     */
    private val qunItems = ArrayList<QunItem>()

    private var okButton: Button? = null
    /**
     * These are the ids from launch, compared against each item id after it is converted to Int.
     */
    private var selectedIds: List<Int>? = null

    private val listListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            val ay = SJ.getJSONArray(json, "qun_list")
            val list = ArrayList<QunItem>()
            // A missing or empty qun_list still goes through setQunItems, so the fragment is given
            // an empty list.
            if (T.isNonEmptyJsonArray(ay)) {
                val n = ay!!.length()
                for (i in 0 until n) {
                    val item = QunItem()
                    val jo = ay.optJSONObject(i)
                    item.name = SJ.getString(jo, "name")
                    item.id = SJ.getLong(jo, "id")
                    list.add(item)
                }
            }
            setQunItems(list)
        }
    }

    private fun getListFragment(): SelectMultiQunFragment? {
        val fragment = supportFragmentManager.findFragmentByTag("list")
        // This is null when no fragment holds the tag or it is another type, and callers then do
        // nothing.
        return if (fragment != null && fragment is SelectMultiQunFragment) fragment else null
    }

    private fun setQunItems(list: ArrayList<QunItem>) {
        qunItems.clear()
        qunItems.addAll(list)
        // Marking must run before the refresh so the fragment gets the reordered list with its
        // selection flags already set.
        markSelectedItems()
        refreshListFragment()
    }

    private fun loadSelectedIds() {
        selectedIds = intent.getIntegerArrayListExtra("selected")
    }

    private fun onOkClick(@Suppress("UNUSED_PARAMETER") v: View) {
        submitSelection()
    }

    private fun initView() {
        val btnOk = findViewById<Button>(R.id.btn_ok)
        // OK stays disabled until the fragment first reports a selection change.
        btnOk.isEnabled = false
        btnOk.setOnClickListener { view -> onOkClick(view) }
        okButton = btnOk

        val fragment = SelectMultiQunFragment.newInstance(false, true)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.frameLayout, fragment, "list")
            commit()
        }
    }

    private fun refreshListFragment() {
        getListFragment()?.let { fragment ->
            fragment.setItems(qunItems)
        }
    }

    private fun submitSelection() {
        val fragment = getListFragment() ?: return
        val list = fragment.getSelectedItems()
        // When the fragment returns no selection, nothing is returned and the activity stays open.
        if (list == null) {
            return
        }
        val selectedIds = ArrayList<Int>()
        for (item in list) {
            selectedIds.add(item.id.toInt())
        }
        val intent = Intent()
        intent.putExtras(Bundle().apply { putIntegerArrayList("ids", selectedIds) })
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun requestQunList() {
        val quEn = ApiEnqueue.Builder("/v2/course/my/class/qun")
        ApiWorkflow.request(this, quEn, listListener, true)
    }

    // Marks the preselected groups and moves them to the front of the list
    private fun markSelectedItems() {
        // For example, with selected ids [7, 3] and item ids [1, 3, 5, 7], the outer loop follows
        // the selected order and collects items 7 then 3. Removing them and inserting at index 0
        // gives [7, 3, 1, 5]. Ids with no matching item are ignored, and break stops at the first
        // match.
        val qunIds = selectedIds!!
        if (qunIds.isEmpty()) {
            return
        }
        val selectedItems = ArrayList<QunItem>()
        val size = qunItems.size
        for (i in qunIds.indices) {
            for (j in 0 until size) {
                val item = qunItems[j]
                if (qunIds[i] == item.id.toInt()) {
                    item.isSelected = true
                    selectedItems.add(item)
                    break
                }
            }
        }
        qunItems.removeAll(selectedItems)
        qunItems.addAll(0, selectedItems)
    }

    override fun onLimitReached() {
        ToastUtil.show(R.string.str_qun_max)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_qun_transfer)
        loadSelectedIds()
        initView()

        mIsFirstResume = false
        requestQunList()
    }

    override fun onSelectionChanged(selected: Boolean) {
        // Any change, including a deselect, enables OK, because the flag is ignored.
        okButton?.let { button ->
            button.isEnabled = true
        }
    }

    companion object {
        /**
         * The result comes back in the caller's onActivityResult under requestCode and can be read
         * with parseResultIds.
         */
        fun start(activity: BaseActivity, requestCode: Int, qunList: ArrayList<Int>) {
            val intent = Intent(activity, SelectGradeQunListActivity::class.java)
            intent.putIntegerArrayListExtra("selected", qunList)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * This always returns a list, which is empty when the intent or its "ids" extra is absent.
         */
        fun parseResultIds(resultIntent: Intent?): ArrayList<Int> {
            val qunIds = ArrayList<Int>()
            resultIntent?.let { data ->
                data.getIntegerArrayListExtra("ids")?.let {
                    qunIds.addAll(it)
                }
            }
            return qunIds
        }
    }
}
