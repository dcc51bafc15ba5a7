/*
 * Shows xcoinRuleList entries in a recycler view with a header, first filled from a per-user cache
 * and then refreshed from the server. onCreate builds the list and adapter around the shared
 * xcoinRuleList and starts GetXcionRule. That task's success handler rewrites the same list,
 * notifies the adapter and saves the result back to the cache, so the next visit starts from the
 * latest copy. Tapping the header's rule text opens a dialog pinned to the top of the screen.
 */
package com.drarotix.qun.activity.main.xcion

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.xcion.adapter.XcionRuleAdapter
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONArray
import org.json.JSONObject

class MyXcionRuleActivity : BaseActivity(), View.OnClickListener {
    private var mAdapter: XcionRuleAdapter? = null
    private val xcoinRuleList: ArrayList<JSONObject> = ArrayList()
    /**
     * The dialog is non-cancelable, so the back key does not close it, and the only way to close
     * it is a click on tv_xcion_already_sign.
     */
    private fun signSuccessful() {
        val builder = AlertDialog.Builder(this@MyXcionRuleActivity, R.style.MyAlertDialog)
        val layout = View.inflate(this@MyXcionRuleActivity, R.layout.layout_xcion_already_sign_in, null)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        val window = dialog.window
        window?.let {
            it.setGravity(Gravity.TOP)
            it.setContentView(layout)
            it.findViewById<View>(R.id.tv_xcion_already_sign).setOnClickListener { dialog.dismiss() }
        }

    }

    /**
     * Every click opens the dialog whatever its id, and in this activity only the header's
     * tv_xcion_rule registers this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            else -> signSuccessful()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_xcion_rule)
        val recyclerView: XRecyclerView = findViewById(R.id.recycler_view)
        val headView: View = LayoutInflater.from(this@MyXcionRuleActivity).inflate(R.layout.layout_my_xcion_rule_head, null)
        headView.findViewById<View>(R.id.tv_xcion_rule).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this@MyXcionRuleActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)
        // filterIsInstance skips any cached entries that are not JSONObject, so the adapter
        // receives only objects.
        xcoinRuleList.addAll(CacheMyAccountInfo.getXcoinRuleList(this, AppUtils.getCurrentUid()).filterIsInstance<JSONObject>())
        mAdapter = XcionRuleAdapter(xcoinRuleList)
        recyclerView.setAdapter(mAdapter)
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setEmptyView(findViewById(R.id.empty_txt))
        recyclerView.addHeaderView(headView)
        GetXcionRule(this).execute()
        disableAutoFit()
    }

    inner class GetXcionRule(activity: Activity?) : ApiWorkflow(null, false, activity) {

        override fun execute() {
            super.execute()
            val builder = ApiEnqueue.Builder("/v1/weibo/get_xcoin_rule_list")
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onSuccessInUiThread(json: JSONObject) {
            super.onSuccessInUiThread(json)
            val jo: JSONArray? = json.optJSONArray("xcoin_rule_list")
            // The list is cleared and refilled in place rather than replaced, because
            // xcoinRuleList is a val that was handed to the adapter in onCreate.
            xcoinRuleList.clear()
            CqObjectUtils.addJsonObjects(xcoinRuleList, jo)
            // The first server entry is dropped when the list has one.
            if (xcoinRuleList.isNotEmpty()) xcoinRuleList.removeAt(0)
            // An empty JSONObject is appended after the server entries, and the saved cache
            // includes it: 4 server entries become 3 after the drop, plus this one, for 4 in
            // total.
            xcoinRuleList.add(JSONObject())
            mAdapter!!.notifyDataSetChanged()
            // Saving after the drop and the append means the cache holds the same trimmed list
            // that is shown on screen.
            CacheMyAccountInfo.saveXcoinRuleList(this@MyXcionRuleActivity, AppUtils.getCurrentUid(), xcoinRuleList)
        }
    }
}
