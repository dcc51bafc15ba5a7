/*
 * Edits the text of one chapter note. It reads a chapter id and a Remark from the launching
 * intent, fills an input box with the note's current text and lists preset hints below it.
 * Confirm, or tapping a hint, sends the input text to the remark update endpoint. On success the
 * screen sets RESULT_OK and closes, which the caller sees because start launches it with
 * startActivityForResult. Views are found through findCachedView, so setContentView must run
 * before any lookup.
 */
package com.drarotix.qun.activity.classCenter.note

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import org.json.JSONObject

class ModifyNoteActivity : BaseActivity() {

    /**
     * Only the success callback is overridden here: it returns RESULT_OK with no data and closes
     * the screen.
     */
    private val updateListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            setResult(RESULT_OK)
            finish()
        }
    }
    /**
     * Both values are set once from intent extras in onCreate, and updateRemark reads them for
     * every request.
     */
    private var chapterId: String? = null
    private var remark: Remark? = null

    /**
     * Runs after setContentView so the views exist; the Confirm listener reads the input only at
     * click time.
     */
    private fun initView() {
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.btnConfirm) as Button).setOnClickListener { updateRemark() }
        (findCachedView(R.id.etInput) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Confirm is only enabled while the input is not empty
                (findCachedView(R.id.btnConfirm) as Button).isEnabled = s.toString().compareTo("") > 0
            }

        })
    }

    override fun onBackPressed() {
        // Back only asks; the dialog's confirm closes the screen.
        showExitDialog()
    }

    private fun showExitDialog() {
        MyAlertDialog.Builder(this).apply {
            setMessage(R.string.str_confirm_drop)
            setNegativeButton(R.string.cancel) { d: DialogInterface, which: Int ->
                d.dismiss()
            }
            // Finishes without setResult, so the caller receives RESULT_CANCELED and the edit is
            // dropped.
            setPositiveButton(R.string.confirm) { it, _ ->
                finish()
                it.dismiss()
            }
        }.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_note)
        chapterId = intent.getStringExtra("chapterId")
        remark = intent.getParcelableExtra("remark")
        // initView runs before bindContent so the text watcher already sees the setText call and
        // sets Confirm from the existing note text.
        initView()
        bindContent()
        setupHintList()
    }

    private fun bindContent() {
        // A null remark or null content throws here, so callers must pass a Remark with content;
        // blank content picks the add title, any other content picks the modify title.
        val content = remark?.content ?: throw NullPointerException()
        (findCachedView(R.id.tvTitle) as TextView).text = if (content.isBlank()) resources.getString(R.string.str_add_txt) else resources.getString(R.string.str_modify_txt)
        (findCachedView(R.id.etInput) as EditText).setText(remark?.content)
        (findCachedView(R.id.etInput) as EditText).setSelection(remark?.content?.length!!)
    }

    private fun setupHintList() {
        val hints = resources.getStringArray(R.array.array_note_hint)
        val adapter = MyAdapter(this, hints)
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : MyRecycleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap replaces the whole input with the hint and saves it at once, without
                // waiting for Confirm.
                val text = hints[position]
                (findCachedView(R.id.etInput) as EditText).setText(text)
                (findCachedView(R.id.etInput) as EditText).setSelection(text.length)
                updateRemark()
            }
        })
    }

    /**
     * Filled lazily by findCachedView; a view that is not found is stored as null and searched for
     * again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun updateRemark() {
        val remarkId = remark?.id
        val content = (findCachedView(R.id.etInput) as EditText).text.toString()
        // Sends chapter_id, id and the current input text; a null chapter id or remark id throws
        // before any request is built.
        val builder = ApiEnqueue.Builder("/v2/course/video/remark/update").apply {
            addParam("chapter_id", chapterId ?: throw NullPointerException())
            addParam("id", remarkId ?: throw NullPointerException())
            addParam("content", content)
        }
        ApiWorkflow.request(this, builder, updateListener)
    }

    inner class MyAdapter(
        private val context: Context,
        private val items: Array<String>
    ) : MyRecycleAdapter() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The type check guards only the text binding; the click listener below is attached to
            // every row.
            if (holder is Holder) {
                holder.textView.text = items[position]
            }
            // The position captured at bind time is the index that setupHintList's listener uses
            // in the hints array.
            holder.itemView.setOnClickListener { onItemClickListener.onItemClick(it, position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_common, parent, false)
            return Holder(view)
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.tvContent)
        }
    }

    companion object {
        /**
         * Writes the same extra keys that onCreate reads, and requestCode lets the calling
         * activity tell this result apart in onActivityResult.
         */
        fun start(context: Activity, chapterId: String, remark: Remark, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, ModifyNoteActivity::class.java)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("remark", remark)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
