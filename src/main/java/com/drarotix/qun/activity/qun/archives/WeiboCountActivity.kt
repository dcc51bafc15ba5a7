/*
 * Shows a group member's post statistics: three totals in a header and a list of per-channel post
 * counts with nested child channels. onCreate reads the ArchivesBundle extra, hooks
 * WeiboCountAdapter to the activity's own dataList and then sends the stats request.
 * requestListener parses the reply into ResponseData, fills the header through showTotals, and
 * appends channels into that shared list before notifying the adapter. The app-bar offset listener
 * is added in onResume and removed in onPause, so title fading is only tracked between those two
 * calls.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.model.qun.Channellnfo
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutCoordinatorArchivesCountBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

class WeiboCountActivity : BaseActivity() {

    private lateinit var binding: LayoutCoordinatorArchivesCountBinding
    private var bundle: ArchivesBundle? = null
    private var adapter: WeiboCountAdapter? = null
    /**
     * The same list instance is handed to the adapter in onCreate; replies change it in place
     * rather than replacing it, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private var dataList: ArrayList<ChannelCount>? = null

    /**
     * One channel row parsed from JSON; childList nests further ChannelCount entries, which the
     * adapter shows as child rows under this group. equals and hashCode look only at weiboTotal
     * and childList and never call super, so fields inherited from Channellnfo do not affect
     * equality.
     */
    class ChannelCount : Channellnfo() {
        @SerializedName("weibo_total")
        val weiboTotal: Int? = null

        @SerializedName("child_list")
        val childList: ArrayList<ChannelCount>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChannelCount) return false
            val that = other
            if (weiboTotal != that.weiboTotal) return false
            if (childList != that.childList) return false
            return true
        }

        override fun hashCode(): Int {
            // Null fields add 0 to the hash; for example, weiboTotal 5 with a null childList gives
            // 5, then 31 * 5 + 0 = 155.
            var result = weiboTotal?.hashCode() ?: 0
            result = 31 * result + (childList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ChannelCount(weiboCount=$weiboTotal, list=$childList)"
        }
    }

    /**
     * Top-level stats reply; JSON up_total is read into praiseTotal.
     */
    class ResponseData {
        @SerializedName("up_total")
        val praiseTotal: Int? = null

        @SerializedName("weibo_total")
        val weiboTotal: Int? = null

        @SerializedName("comment_total")
        val commentTotal: Int? = null

        @SerializedName("channel_list")
        val channelList: ArrayList<ChannelCount>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseData) return false
            val that = other
            if (praiseTotal != that.praiseTotal) return false
            if (weiboTotal != that.weiboTotal) return false
            if (commentTotal != that.commentTotal) return false
            if (channelList != that.channelList) return false
            return true
        }

        override fun hashCode(): Int {
            var result = praiseTotal?.hashCode() ?: 0
            result = 31 * result + (weiboTotal?.hashCode() ?: 0)
            result = 31 * result + (commentTotal?.hashCode() ?: 0)
            result = 31 * result + (channelList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ResponseData(praiseTotal=$praiseTotal, weiboTotal=$weiboTotal, commentTotal=$commentTotal, list=$channelList)"
        }
    }

    private val requestListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // If parsing yields null, the screen is left unchanged.
            val data = Xson().fromJsonClass(json.toString(), ResponseData::class.java)
            if (data != null) {
                showTotals(data)
                val list = data.channelList
                // A null channel_list changes nothing; only an empty list swaps the list view for
                // the empty hint.
                if (list != null) {
                    if (list.size > 0) {
                        // Rows are appended to what the list already holds, not swapped in.
                        dataList?.addAll(list)
                        adapter?.notifyDataSetChanged()
                    } else {
                        // No channels: hide the list and show the empty hint
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyContentText.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Kept in a field so that onPause removes the same instance that onResume added; a fresh
     * lambda would not match the registered one.
     */
    private val offsetListener: AppBarLayout.OnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            onOffsetChanged(
                this@WeiboCountActivity,
                appBarLayout,
                i
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutCoordinatorArchivesCountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Falls back to a default ArchivesBundle, so bundle is non-null from here on.
        bundle = intent.getParcelableExtra("ArchivesBundle") ?: ArchivesBundle()
        binding.labelText.text = getString(R.string.cybq_s)
        binding.titleBar.title.text = getString(R.string.journal)
        // The list and adapter must exist before requestData, because the reply listener fills
        // dataList and notifies adapter.
        dataList = ArrayList()
        adapter = WeiboCountAdapter(this, dataList!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        requestData()
    }

    private fun requestData() {
        val builder = ApiEnqueue.Builder("/v1/qun/get_member_weibo_stats")
        // Asks for page 1 with limit 1000, so up to 1000 channels arrive in a single reply.
        bundle?.let {
            builder.addParam("uid", it.uid)
                .addParam("qid", it.qid)
                .addStringParam("page", "1")
                .addStringParam("limit", "1000")
        }
        ApiWorkflow.request(this, builder, requestListener, true)
    }

    /**
     * All three totals must be present in the reply; each !! throws NullPointerException if its
     * field is missing. The praise total is passed as text, while the post and comment totals are
     * passed as Int.
     */
    fun showTotals(responseData: ResponseData) {
        binding.topView.setFirstItem(
            getString(R.string.fbrzzs_s),
            responseData.weiboTotal!!
        )

        binding.topView.setSecondItem(
            getString(R.string.bz_s),
            responseData.praiseTotal!!.toString()
        )

        binding.topView.setThirdItem(
            getString(R.string.bpl_s),
            responseData.commentTotal!!
        )
    }

    override fun onPause() {
        super.onPause()
        binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
    }

    override fun onResume() {
        super.onResume()
        binding.appBarLayout.addOnOffsetChangedListener(offsetListener)
    }

    companion object {

        fun start(context: Context?, bundle: ArchivesBundle) {
            val i = Intent(context, WeiboCountActivity::class.java)
            i.putExtra("ArchivesBundle", bundle)
            context?.startActivity(i)
        }

        /**
         * The offset and layout arguments are not used; the title alpha is recomputed from topView
         * on every offset change.
         */
        private fun onOffsetChanged(
            activity: WeiboCountActivity,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            val titleAlpha = activity.binding.titleBar
            titleAlpha.updateTitleAlpha(activity.binding.topView)
        }
    }
}
