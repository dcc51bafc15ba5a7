/*
 * Shows a paged list of a user's past answers to one question, fetched from
 * "/v2/mistake/answer/history". onCreate reads the question id, sets up the list and calls
 * onRefresh, which loads page 1; onLoadMore asks for the next page. The shared pageNumber is
 * written by loadPage before each request and read by requestListener to decide whether a response
 * replaces or extends questionList. The adapter is created on the first successful response and
 * holds the same list, so later responses mutate it and then notify.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.widget.AppTitleBar
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.recycle.xitemdecoration.XRecyclerViewItemDecoration
import org.json.JSONObject

class HistoryAnswerActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private lateinit var titleBar: AppTitleBar
    private lateinit var recyclerView: XRecyclerView

    private var adapter: HistoryAnswerAdapter? = null
    /**
     * Page of the request in flight or last loaded; starts at 1 and is set only by loadPage and
     * the failure handler.
     */
    private var pageNumber: Int = 1
    private var questionId: String = ""

    private val questionList = ArrayList<Question>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_history)

        titleBar = findViewById(R.id.app_title_bar)
        recyclerView = findViewById(R.id.recycler_view)

        // Falls back to "0" when the caller did not supply an "id" extra.
        questionId = intent.getStringExtra("id") ?: "0"

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(XRecyclerViewItemDecoration(this, 0x0FFFFFFF, 10f))
        recyclerView.setLoadingListener(this)

        // The first page is requested as soon as the view is ready; there is no separate
        // initial-load path.
        onRefresh()
    }

    private fun loadPage(page: Int) {
        pageNumber = page

        val builder = ApiEnqueue.Builder("/v2/mistake/answer/history")
        builder.addString("question_id", questionId)
        // Pages hold up to 30 entries, which sets how many items each load-more adds.
        builder.addInt("limit", 30)
        builder.addInt("page", page)
        ApiWorkflow.request(this, builder, requestListener)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // pageNumber is set before the request; a failed load-more steps it back, so the next
        // attempt asks for the same page again.
        loadPage(pageNumber + 1)
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        loadPage(1)
    }

    /**
     * Initialised when the activity object is constructed, so it already exists when onCreate
     * triggers the first request.
     */
    private val requestListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(
            json: JSONObject?,
            code: Int,
            message: String?
        ) {
            super.onFailedInUiThread(json, code, message)
            // A failed refresh keeps pageNumber at 1 rather than dropping to 0.
            if (pageNumber > 1) {
                pageNumber--
            }
            recyclerView.loadComplete()
        }

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        override fun onSuccessInUiThread(data: JSONObject) {
            // Page 1 replaces the list: refreshing after two full pages discards all 60 items
            // before adding the new 30. Later pages append.
            if (pageNumber == 1) {
                questionList.clear()
            }

            // total defaults to 1 when absent; it drives both the title count and whether
            // load-more stays enabled.
            val total = data.optInt("total", 1)
            titleBar.title.text = "${getString(R.string.str_8_8_lsda)}(${total})"

            val result = ArrayList<Question>()
            fun toQuestion(jo: JSONObject?): Question {
                return JsonObjectParser.parseQuestion(jo!!, false, this@HistoryAnswerActivity)
            }
            // A missing "question_list" adds nothing, but the title and load-more state are still
            // updated.
            val ja = data.optJSONArray("question_list")
            if (ja != null){
                for (i in 0 until ja.length()) {
                    val jo = ja.optJSONObject(i)
                    result.add(toQuestion(jo))
                }
            }
            questionList.addAll(result)

            // The adapter is built once around questionList itself, so later pages only need a
            // notify.
            if (adapter == null) {
                adapter = HistoryAnswerAdapter(this@HistoryAnswerActivity, questionList)
                recyclerView.setAdapter(adapter)
            } else {
                adapter?.notifyDataSetChanged()
            }

            // With total 45, load-more stays on after page 1 (30 items) and turns off after page 2
            // brings the count to 45.
            recyclerView.setLoadingMoreEnabled(total > questionList.size)
            recyclerView.loadComplete()
        }
    }

    companion object {

        /**
         * Puts the id under "id", the key onCreate reads.
         */
        fun start(context: Context, questionId: String) {
            Intent(context, HistoryAnswerActivity::class.java).apply {
                putExtra("id", questionId)
                context.startActivity(this)
            }
        }
    }
}
