package com.drarotix.qun.activity.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.fragment.model.StatusResponse
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.widget.recycle.OpenCourseAdapter

/**
 * Every opened chapter of a course (the "more" of the outline's open list). The chapter picked
 * goes back to the caller as the result; backing out returns none.
 */
class OpenChapterListActivity : BaseActivity() {
    private val chapters = ArrayList<ChapterItem>()
    private val adapter = OpenCourseAdapter(chapters)

    private val listListener = object : BaseOnApiModelListener<StatusResponse>() {
        override fun onSuccess(model: StatusResponse) {
            chapters.clear()
            model.chapterList?.let { chapters.addAll(it) }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_chapter_list)
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("chapter", chapters[position]))
            finish()
        }
        val builder = ApiEnqueue.Builder("/v2/opened/chapter/list")
        builder.put("course_id", intent.getLongExtra("course_id", 0L))
        ApiWorkflow.request(this, builder, listListener)
    }

    class LaunchContract : ActivityResultContract<Long, ChapterItem?>() {
        override fun createIntent(context: Context, input: Long): Intent {
            return Intent(context, OpenChapterListActivity::class.java).apply {
                putExtra("course_id", input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ChapterItem? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getParcelableExtra("chapter")
            }
            return null
        }
    }
}
