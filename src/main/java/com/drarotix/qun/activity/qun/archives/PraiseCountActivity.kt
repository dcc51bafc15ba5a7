/*
 * Shows the praise statistics of one member in one group. onCreate reads an ArchivesBundle from
 * the intent, binds the adapter to praiseList and sends a single request with that bundle's uid
 * and qid. On success the response is parsed into ResponseData: its three totals fill the header,
 * and its user list is appended to praiseList before the adapter is told to redraw. The app-bar
 * offset listener is added in onResume and removed in onPause, so it only runs while the screen is
 * in the foreground.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutCoordinatorArchivesCountBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

/**
 * 点赞数
 */
class PraiseCountActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the intent extra, or a default ArchivesBundle when there is none,
     * so it is non-null by the time requestPraiseCount runs.
     */
    private var bundle: ArchivesBundle? = null
    private lateinit var binding: LayoutCoordinatorArchivesCountBinding
    /**
     * This is the same instance handed to the adapter in onCreate. Rows appear only by mutating it
     * in place; assigning a new list here would leave the adapter showing the old one.
     */
    private var praiseList: ArrayList<PraiseCount>? = null

    private var adapter: PraiseCountAdapter? = null

    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        // The JSON is turned back into a string and parsed into ResponseData. A null parse result
        // leaves the screen unchanged. A null user list still updates the header totals.
        override fun onSuccessInUiThread(json: JSONObject) {
            val content = json.toString()
            val responseData = Xson().fromJson(content, ResponseData::class.java) as ResponseData?
            responseData?.run {
                showStats(this)
                list?.run {
                    // Appends rather than replaces, so each successful response adds its users
                    // after those already shown.
                    praiseList?.addAll(this)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun requestPraiseCount() {
        // Asks for page 1 with a limit of 1000 in one call, and no later page is ever requested.
        val builder = ApiEnqueue.Builder("/v1/qun/get_member_up_stats")
        bundle?.run {
            builder.addLongParam("uid", uid)
                .addLongParam("qid", qid)
                .addStringParam("page", "1")
                .addStringParam("limit", "1000")
        }
        ApiWorkflow.request(this, builder, requestListener, true)
    }

    fun showStats(responseData: ResponseData) {
        // The first and third values are passed as ints, while the second is converted to a string
        // first.
        binding.topView.setFirstItem(getString(R.string.dzzs_s), responseData.total!!)
        binding.topView.setSecondItem(getString(R.string.zgrz_s), responseData.weiboTotal!!.toString())
        binding.topView.setThirdItem(getString(R.string.zgpl_s), responseData.commentTotal!!)
    }

    // Keeps the title bar in step with the top view while the app bar scrolls
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, _: Int ->
        binding.titleBar.updateTitleAlpha(binding.topView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutCoordinatorArchivesCountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extra key must match the one used in start.
        bundle = intent.getParcelableExtra("ArchivesBundle") ?: ArchivesBundle()
        binding.labelText.text = getString(R.string.wzgdr_s)
        binding.titleBar.title.text = getString(R.string.zg_str02)
        // Must be created before the adapter below, which keeps this exact list.
        praiseList = ArrayList()
        adapter = PraiseCountAdapter(this, praiseList!!)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        requestPraiseCount()
    }

    override fun onPause() {
        super.onPause()
        binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
    }

    override fun onResume() {
        super.onResume()
        binding.appBarLayout.addOnOffsetChangedListener(offsetListener)
    }

    data class ResponseData(
        @SerializedName(value = "up_total")
        val total: Int? = 0,
        @SerializedName(value = "up_weibo_total")
        val weiboTotal: Int? = 0,
        @SerializedName(value = "up_comment_total")
        val commentTotal: Int? = 0,
        @SerializedName(value = "user_list")
        val list: ArrayList<PraiseCount>? = null,
    )

    data class PraiseCount(
        @SerializedName(value = "up_total")
        val praiseCount: Int? = 0,
    ) : UserBean()

    /**
     * Entry point for other screens, which pass the ArchivesBundle that names the member and the
     * group.
     */
    companion object {

        /**
         * The bundle is stored under the same key that onCreate reads. When context is null, no
         * activity is started.
         */
        fun start(context: Context?, bundle: ArchivesBundle) {
            val intent = Intent(context, PraiseCountActivity::class.java)
            intent.putExtra("ArchivesBundle", bundle)
            context?.startActivity(intent)
        }
    }
}
