/*
 * Hosts the note list for one chapter. It reads the chapter id, lesson id and title from the
 * launching intent and places a NoteItemFragment built from those ids. It then wires the search
 * bar through SearchHelper to this activity's SearchLiveData, which it also exposes through
 * IGetSearchLiveData.
 */
package com.drarotix.qun.activity.room.pen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.pen.controller.SearchHelper
import com.drarotix.qun.activity.room.pen.fragment.NoteItemFragment
import com.drarotix.qun.activity.room.pen.livedata.SearchLiveData
import com.drarotix.qun.databinding.FilterBarCourseNoteBinding

class NoteListActivity : BaseActivity(), SearchLiveData.IGetSearchLiveData {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        // Missing id or qid extras fall back to 0, and a missing name leaves the layout's own
        // title text.
        val chapterId = intent.getLongExtra("id", 0)
        val lessonId = intent.getLongExtra("qid", 0)
        val chapterName = intent.getStringExtra("name")
        if (chapterName != null) {
            findViewById<TextView>(R.id.tv_title).text = chapterName
        }
        val fragment = NoteItemFragment.newInstance(chapterId, lessonId)
        addFragment(R.id.frame_fragment, fragment)

        val tvSearch = findViewById<View>(R.id.iv_search)
        val viewBinding = FilterBarCourseNoteBinding.bind(findViewById(R.id.rl_group_search))
        val searchLiveData = getSearchLiveData()
        // The helper is not stored; its click and text listeners keep it reachable through the
        // views.
        SearchHelper(tvSearch, viewBinding, searchLiveData)
    }

    companion object {
        /**
         * Writes the same extra keys that onCreate reads, with the lesson id stored under qid.
         */
        fun start(context: Context, id: Long, name: String, lessonId: Long) {
            val intent = Intent(context, NoteListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("qid", lessonId)
            context.startActivity(intent)
        }
    }

    /**
     * Property initializers run at construction, so this is set before onCreate asks for it.
     */
    private val liveData = SearchLiveData()
    override fun getSearchLiveData(): SearchLiveData = liveData
}
