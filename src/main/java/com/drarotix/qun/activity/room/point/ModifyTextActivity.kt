/*
 * Edits the text of a PauseAction belonging to a chapter and saves it to the server. start()
 * passes the chapter id and the PauseAction as intent extras, and onCreate reads them before
 * building the screen. The screen shows the current text, capped at 200 characters, with a list of
 * preset hints. Tapping confirm or a hint sends the input text, the action id and its countdown
 * seconds to the update endpoint. On success the activity posts a ModifyTextSuccess event and
 * closes itself, and pressing back asks before discarding the edit.
 */
package com.drarotix.qun.activity.room.point

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.point.data.PauseAction
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwEditText
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

import org.json.JSONObject

/**
 * 添加文字
 *
 * @see PauseAction
 */
class ModifyTextActivity : BaseActivity() {

    private lateinit var chapterId: String
    private lateinit var pauseAction: PauseAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_text)
        // Both extras are force-unwrapped, so launching without them throws; start() always
        // supplies both.
        chapterId = intent.getStringExtra("chapterId")!!
        pauseAction = intent.getParcelableExtra<PauseAction>("pause")!!
        initView()
        // showContent runs after initView, so the text watcher is already registered when the
        // initial text is set and the confirm button state follows it.
        showContent()
        setupHintList()
    }

    private fun initView() {
        (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.btnConfirm).setOnClickListener(View.OnClickListener { onConfirmClick() })

        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Recomputes the confirm button's enabled state on every edit, including the
            // programmatic setText calls in showContent and the hint click.
            override fun afterTextChanged(s: Editable?) {
                (findViewById<View>(R.id.btnConfirm) as Button).isEnabled = (s.toString() > "")
            }
        })
        // Typing is limited to 200 characters, the same limit showContent uses when it cuts the
        // existing text.
        etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
    }

    private fun onConfirmClick() {
        requestUpdate()
    }

    /**
     * Reuses the existing id and pause_second from the PauseAction, so only the content changes.
     */
    private fun requestUpdate() {
        val id = pauseAction.id
        val content = etInput.text.toString()

        val b = ApiEnqueue.Builder("/v2/course/video/update_segment_pause")
        b.put("chapter_id", chapterId)
        b.put("id", id)
        b.put("content", content)
        b.put("pause_second", pauseAction.countDownSecond)
        ApiWorkflow.request(this@ModifyTextActivity, b, updateListener)
    }

    /**
     * Only the success callback is overridden here; any other outcome is left to
     * OnWorkflowListener, and the screen stays open.
     */
    private val updateListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            EventBusUtils.post(ModifyTextSuccess())
            finish()
        }
    }

    /**
     * Carries no fields; it only signals through the event bus that a save finished.
     */
    inner class ModifyTextSuccess

    private fun showExitDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setMessage(R.string.str_confirm_drop)
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        // Confirming closes the screen without saving; cancel just dismisses the dialog.
        builder.setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { dialog, which ->
            finish()
            dialog.dismiss()
        })
        builder.create().show()
    }


    private fun showContent() {
        var text = pauseAction.content
        val title = findViewById<View>(R.id.tvTitle) as TextView
        // The title reads "add" when the existing content is blank and "modify" otherwise.
        title.text = (if (text.isBlank()) resources.getString(R.string.str_add_txt) else resources.getString(R.string.str_modify_txt))

        // For example, a 250-character content is cut to its first 200 characters, and the cursor
        // is placed after them at 200.
        if (text.length > 200) text = text.substring(0, 200)
        etInput.setText(text)
        etInput.setSelection(Math.min(text.length, 200))
    }

    private fun setupHintList() {
        val strings = resources.getStringArray(R.array.array_pause_hint)

        val adapter = MyAdapter(this, strings)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = adapter
        // Picking a hint replaces the whole input and submits it at once, with no chance to edit
        // it first.
        adapter.setOnItemClickListener { view, position ->
            val item = strings[position]
            etInput.setText(item)
            onConfirmClick()
        }
    }

    /**
     * Looks the view up again on every access instead of keeping a reference.
     */
    private val etInput: XnwEditText
        get() = findViewById<View>(R.id.etInput) as XnwEditText

    /**
     * Back always goes through the confirmation dialog, even when nothing was changed.
     */
    override fun onBackPressed() {
        showExitDialog()
    }


    /**
     * Shows the hint strings one per row and forwards row taps to the item click listener that
     * setupHintList registers.
     */
    inner class MyAdapter(context: Context, items: Array<String>) : MyRecycleAdapter() {
        private val items: Array<String>
        private val context: Context

        init {
            this.context = context
            this.items = items
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.item_common, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is Holder) {
                holder.tvContent.text = items[position]
            }
            // The lambda captures the position at bind time and passes it to the listener together
            // with the tapped view.
            holder.itemView.setOnClickListener { view -> onItemClickListener.onItemClick(view, position) }
        }

        override fun getItemCount(): Int {
            return items.size
        }


        internal inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvContent: TextView

            init {
                tvContent = itemView.findViewById<View>(R.id.tvContent) as TextView
            }
        }
    }

    companion object {

        /**
         * Packs chapterId and pauseAction under the same keys that onCreate reads back.
         */
        fun start(context: Activity, chapterId: String, pauseAction: PauseAction) {
            val intent = Intent()
            intent.setClass(context, ModifyTextActivity::class.java)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("pause", pauseAction)
            context.startActivity(intent)
        }
    }
}
