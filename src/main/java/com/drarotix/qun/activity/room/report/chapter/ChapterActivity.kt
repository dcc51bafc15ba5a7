/*
 * Shows a chapter picker for one course. start packs a Param into the launching Intent, and
 * onCreate reads it back, fills the title bar and requests the finished-chapter list. The response
 * listener builds a ChapterAdapter that highlights param.chapterId. A row click posts the chosen
 * Chapter on the event bus and closes the screen. Param must be set before requestChapters runs,
 * because both the request and the listener read it.
 */
package com.drarotix.qun.activity.room.report.chapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.AppTitleBar
import kotlinx.parcelize.Parcelize

class ChapterActivity : BaseActivity() {

    private lateinit var param: Param
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_select_chapter)
        setAlwaysPortrait()
        // Without the extra, onCreate returns here after setContentView, so param stays
        // uninitialized and no request is made, leaving an empty screen.
        param = intent.getParcelableExtra(INTENT_PARAM_CHAPTER) ?: return

        val appTitleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        appTitleBar.titleTop.text = param.courseName
        appTitleBar.titleBottom.text = param.subCourseName

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        requestChapters()
    }

    private fun requestChapters() {
        // Asks for page 1 with limit 2000, so up to 2000 chapters come back in one page; only_exam
        // is sent only when onlyExam is true and is otherwise omitted.
        val builder = ApiEnqueue.Builder("/v2/course/finished/chapter/list")
        builder.addLong("course_id", param.courseId)
        if (param.onlyExam)
            builder.addInt("only_exam", 1)
        builder.addInt("limit", 2000)
        builder.addInt("page", 1)
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener = object : BaseOnApiModelListener<ChapterResponseBean>() {
        override fun onSuccess(response: ChapterResponseBean) {
            val chapters = response.chapters

            // The current chapterId is passed so the adapter can highlight the chapter already
            // chosen.
            val adapter = ChapterAdapter(this@ChapterActivity, chapters, param.chapterId)
            // The clicked item carries its Chapter as tag; it is posted and the screen closes
            adapter.setOnItemClickListener { v ->
                val chapter = v.tag as Chapter
                EventBusUtils.post(chapter)
                finish()
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * Parcelable so it can travel as an Intent extra; onlyExam defaults to false, which leaves the
     * request unfiltered.
     */
    @Parcelize
    data class Param(
            val courseId: Long,
            val chapterId: Long,
            val courseName: String,
            val subCourseName: String,
            val onlyExam: Boolean = false
    ) : Parcelable

    class ChapterResponseBean : ApiResponse() {
        @SerializedName("chapter_list")
        var chapters: List<Chapter> = arrayListOf()

        /**
         * Two responses are equal when their chapter lists are equal; fields inherited from
         * ApiResponse are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChapterResponseBean) return false

            if (chapters != other.chapters) return false

            return true
        }

        /**
         * Derived from chapters alone, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return chapters.hashCode()
        }

        override fun toString(): String {
            return "ChapterResponseBean(chapterList=$chapters)"
        }
    }

    companion object {
        private const val INTENT_PARAM_CHAPTER = "param"

        /**
         * Stores the Param under INTENT_PARAM_CHAPTER, the same key onCreate reads back.
         */
        fun start(context: Context, param: Param) {
            val intent = Intent(context, ChapterActivity::class.java)
            intent.putExtra(INTENT_PARAM_CHAPTER, param)
            context.startActivity(intent)
        }
    }
}
