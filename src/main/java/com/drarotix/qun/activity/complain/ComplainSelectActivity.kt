/*
 * Lists complaint reasons and sends the chosen one on to the edit screen. onCreate registers for
 * EventBus events, builds the list and requests reasons from the server. A reply with a "list"
 * array fills the adapter from it, while a failed request or a missing array loads the reasons
 * from a local string array instead. Clicking a reason adds its type to the bundle this screen was
 * launched with and opens ComplainEditActivity. A ComplainFinishFlag event closes this screen, and
 * the EventBus registration is undone in onDestroy.
 */
package com.drarotix.qun.activity.complain

import android.content.Context
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.adapter.ComplainSelectAdapter
import com.drarotix.qun.activity.complain.model.ComplainFinishFlag
import com.drarotix.qun.activity.complain.model.ComplainTypeData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ComplainSelectActivity : BaseActivity() {

	private var adapter: ComplainSelectAdapter? = null
	/**
	 * Holds the adapter's items, which are swapped through replaceItems rather than edited here.
	 */
	private val items = ArrayList<ComplainTypeData>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_complain_select)
		EventBusUtils.register(this)

		initView()
		requestReasons()
	}

	private fun initView() {
		val recyclerView = findViewById<XRecyclerView>(R.id.recycler_view)
		adapter = ComplainSelectAdapter(this, items)
		val layoutManager = MyLinearLayoutManager(this).apply {
			setSmoothScrollbarEnabled(true)
		}

		recyclerView.apply {
			setHasFixedSize(true)
			isNestedScrollingEnabled = false
			setPullRefreshEnabled(false)
			setLoadingMoreEnabled(false)
			setLoadingMoreViewEnabled(false)
			setLayoutManager(layoutManager)
			setAdapter(this@ComplainSelectActivity.adapter)
		}
		adapter?.setOnItemClickListener(object : ComplainSelectAdapter.OnItemClickListener {
			override fun onItemClick(view: View?, position: Int, data: ComplainTypeData?) {
				// When the launching intent has no "bundle" extra, no type is stored and a null
				// bundle is passed on.
				val bundle = intent.getBundleExtra("bundle")
				bundle?.putInt("complain_type",data!!.complainType)

				StartActivityUtils.startActivityWithBundle(this@ComplainSelectActivity,
					bundle,
					ComplainEditActivity::class.java
				)
			}
		})
	}

	private fun loadLocalReasons() {
		val names = resources.getStringArray(R.array.complain_reason_list)
		val data = ArrayList<ComplainTypeData>()
		for ((index, name) in names.withIndex()) {
			val typeData = ComplainTypeData()
			typeData.typeName = name
			// Local types are spaced by ten in array order: the first name gets 10 and the third
			// gets 30.
			typeData.complainType = 10 * (index + 1)
			data.add(typeData)
		}
		adapter?.replaceItems(data)
	}

	private fun applyReasonList(json: JSONObject) {
		val list = SJ.getJSONArray(json, "list")
		// Only a missing array triggers the local fallback, while a present but empty array leaves
		// the list empty.
		if (list == null) {
			loadLocalReasons()
			return
		}
		val data = ArrayList<ComplainTypeData>()
		for (index in 0 until list.length()) {
			val item = list.optJSONObject(index)
			// Entries that are not non-empty JSON objects are skipped, so the list may be shorter
			// than the array.
			if (!T.isNonEmptyJsonObject(item)) continue

			val typeData = ComplainTypeData()
			typeData.typeName = SJ.getStringByKeys(item, "name", "")
			// A missing name becomes an empty string, and a missing type becomes 70.
			typeData.complainType = SJ.getInt(item, "type", 70)
			data.add(typeData)
		}
		adapter?.replaceItems(data)
	}

	private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {

		override fun onSuccessInBackground(json: JSONObject) {
		}

		// Parsing and the adapter refresh both run on the UI thread; the background callback does
		// nothing.
		override fun onSuccessInUiThread(json: JSONObject) {
			applyReasonList(json)
			adapter?.notifyDataSetChanged()
		}

		override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
			super.onFailedInUiThread(json, code, errMsg)
			// Any failed request shows the locally defined reasons instead.
			loadLocalReasons()
			adapter?.notifyDataSetChanged()
		}
	}

	fun requestReasons() {
		val builder = ApiEnqueue.Builder("/v2/complaint/reason/list")
		ApiWorkflow.requestForGet(this, builder, workflowListener, true, false)
	}

	override fun onDestroy() {
		EventBusUtils.unregister(this)
		super.onDestroy()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(flag: ComplainFinishFlag) {
		finish()
	}

	companion object {
		@JvmStatic
		fun start(context: Context, target: Long, targetChatListType: Int, name: String, json: String?) {
			val bundle = Bundle()
			bundle.putLong("target", target)
			bundle.putInt("targetChatListType", targetChatListType)
			if (T.isNotEmpty(name)) {
				bundle.putString("name", name)
			}
			if (T.isNotEmpty(json)) {
				bundle.putString("json", json)
			}
			StartActivityUtils.startActivityWithBundle(context, bundle, ComplainSelectActivity::class.java)
		}
	}
}
