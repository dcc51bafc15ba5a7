package com.drarotix.qun.activity.classCenter.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The user's notes (remarks) on one chapter, in time order, as the note tab of the chapter media
 * and replay screens. The list comes with the chapter's segment list; a tap plays from the note's
 * time (or opens its screenshot, whose play button does the same), a long press edits its text.
 * The host adds notes at the playing position: a text note is created and then opened for its
 * text, a screenshot note carries the slide's file id.
 */
class NoteFragment : BaseFragment() {

    /** The playing screen that hosts the note tab. */
    interface ActivityListener {
        fun play()

        fun seekTo(position: Long)

        /** The note times, in milliseconds, for the player's progress bar. */
        fun onRemarkTimes(array: LongArray)
    }

    private var chapterId = ""
    private var showPlay = false
    private var isPortrait = true
    private val remarks = ArrayList<Remark>()
    private var adapter: NoteAdapter? = null

    private val activityListener: ActivityListener?
        get() = activity as? ActivityListener

    private val listListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val list = Gson().fromJson(json.toString(), RemarkList::class.java)
            remarks.clear()
            list?.remark_list?.let { remarks.addAll(it.sortedBy { remark -> remark.second }) }
            adapter?.notifyDataSetChanged()
            activityListener?.onRemarkTimes(LongArray(remarks.size) { remarks[it].second * 1000 })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chapterId = it.getString(KEY_CHAPTER_ID) ?: ""
            showPlay = it.getBoolean(KEY_SHOW_PLAY)
            isPortrait = it.getBoolean(KEY_PORTRAIT, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val noteAdapter = NoteAdapter(context, remarks, showPlay, isPortrait)
        noteAdapter.setOnPlayListener(object : NoteAdapter.OnPlayListener {
            override fun onPlay(position: Int, playView: View) {
                playRemark(position)
            }
        })
        noteAdapter.setOnItemClickListener(MyRecycleAdapter.OnItemClickListener { _, position ->
            if (position in remarks.indices && remarks[position].screenshot.isNotEmpty()) {
                openPicture(position)
            } else {
                playRemark(position)
            }
        })
        noteAdapter.setOnItemLongClickListener(MyRecycleAdapter.OnItemLongClickListener { _, position ->
            if (position in remarks.indices) {
                openModify(remarks[position])
            }
        })
        recyclerView.adapter = noteAdapter
        adapter = noteAdapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRemarks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_PICTURE -> {
                val progress = data?.getLongExtra("progress", -1L) ?: -1L
                if (progress >= 0) {
                    activityListener?.seekTo(progress)
                    activityListener?.play()
                }
            }
            REQUEST_MODIFY -> loadRemarks()
        }
    }

    /** Adds a note at the playing position and opens it for its text. */
    fun addTextRemark(position: Long) {
        saveRemark(position, null, true)
    }

    /** Adds a note at the playing position with the shown slide (its file id) as screenshot. */
    fun addScreenshotRemark(position: Long, fileid: String) {
        saveRemark(position, fileid, false)
    }

    private fun saveRemark(position: Long, screenshot: String?, editText: Boolean) {
        val host = activity ?: return
        if (chapterId.isEmpty()) return
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addParam("chapter_id", chapterId)
        builder.addParam("msec", position)
        if (!screenshot.isNullOrEmpty()) {
            builder.addParam("screenshot", screenshot)
        }
        ApiWorkflow.request(host, builder, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                loadRemarks()
                val remarkJson = json.optJSONObject("remark") ?: return
                val remark = Gson().fromJson(remarkJson.toString(), Remark::class.java) ?: return
                if (editText) {
                    openModify(remark)
                }
            }
        })
    }

    private fun loadRemarks() {
        val host = activity ?: return
        if (chapterId.isEmpty()) return
        val builder = ApiEnqueue.Builder("/v2/course/video/get_segment_list")
        builder.addParam("chapter_id", chapterId)
        ApiWorkflow.request(host, builder, listListener, false)
    }

    private fun playRemark(position: Int) {
        if (position !in remarks.indices) return
        activityListener?.seekTo(remarks[position].second * 1000)
        activityListener?.play()
    }

    private fun openPicture(position: Int) {
        val intent = Intent(requireContext(), NotePictureActivity::class.java)
        intent.putParcelableArrayListExtra("remarkList", remarks)
        intent.putExtra("showPlay", showPlay)
        intent.putExtra("position", position)
        startActivityForResult(intent, REQUEST_PICTURE)
    }

    private fun openModify(remark: Remark) {
        val intent = Intent(requireContext(), ModifyNoteActivity::class.java)
        intent.putExtra("chapterId", chapterId)
        intent.putExtra("remark", remark)
        startActivityForResult(intent, REQUEST_MODIFY)
    }

    companion object {
        private const val KEY_CHAPTER_ID = "chapterId"
        private const val KEY_SHOW_PLAY = "showPlay"
        private const val KEY_PORTRAIT = "isPortrait"
        private const val REQUEST_PICTURE = 11
        private const val REQUEST_MODIFY = 12

        /** showPlay: each note gets a play button; isPortrait: the portrait colours of the list. */
        fun newInstance(chapterId: String, showPlay: Boolean, isPortrait: Boolean): NoteFragment {
            val fragment = NoteFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_CHAPTER_ID, chapterId)
                putBoolean(KEY_SHOW_PLAY, showPlay)
                putBoolean(KEY_PORTRAIT, isPortrait)
            }
            return fragment
        }
    }
}
