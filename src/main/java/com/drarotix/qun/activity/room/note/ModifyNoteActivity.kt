/*
 * Lets the user add or edit a short text note for a chapter and save it to the server. onCreate
 * reads the chapter id, the existing remark and the length limit from the intent, then sets up the
 * input, fills it with the current note and lists preset hint phrases. Both the confirm button and
 * a tapped hint lead to saveNote, which posts the note, and the success listener closes the screen
 * with RESULT_OK. Pressing back asks for confirmation before the screen closes without saving.
 */
package com.drarotix.qun.activity.room.note

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityModifyNoteBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import org.json.JSONObject
import kotlin.math.min

@StabilityInferred(parameters = 0)
class ModifyNoteActivity : BaseActivity() {
    private lateinit var binding: ActivityModifyNoteBinding
    private var chapterId: String? = null
    private var remark: Remark? = null
    /**
     * Starts at 8 and is replaced by the intent value in onCreate.
     */
    private var maxLength: Int = defaultMaxLength

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModifyNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        chapterId = intent.getStringExtra("chapterId")
        remark = intent.getParcelableExtra("remark")
        // Must be read before initView and showRemark, because the input filter, the hint and the
        // truncation of existing text all use it.
        maxLength = intent.getIntExtra("maxLength", defaultMaxLength)
        initView()
        showRemark()
        initHintList()
    }

    /**
     * Back never closes the screen directly; it only closes if the user confirms in the dialog.
     */
    override fun onBackPressed() {
        showExitConfirmDialog()
    }

    private fun showExitConfirmDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setMessage(R.string.str_confirm_drop)
        builder.setNegativeButton(R.string.cancel, { di, _ ->
            di?.dismiss()
        })
        builder.setPositiveButton(R.string.confirm, { di, _ ->
            finish()
            di?.dismiss()
        })
        builder.create().show()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.btnConfirm.setOnClickListener { saveNote() }
        // Typed or pasted text cannot go past maxLength characters.
        binding.etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        // The limit is put into the format string, so with the default the hint shows 8.
        val maxNumber = String.format(getString(R.string.str_max_number), maxLength)
        binding.etInput.hint = maxNumber
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // confirm is only enabled while there is some input
                binding.btnConfirm.isEnabled = s.toString().compareTo("") > 0
            }
        })
    }

    private fun showRemark() {
        // An existing note with blank content gets the "add" title; any other content gets the
        // "modify" title.
        binding.tvTitle.text = resources.getString(if (remark?.getContent()!!.isBlank()) R.string.str_add_txt else R.string.str_modify_txt)

        remark?.getContent()?.let {
            // The old text is cut to fit the limit: 12 characters with maxLength 8 keeps the first
            // 8, and 5 characters are kept whole.
            val txt = it.substring(0, min(maxLength, it.length))
            binding.etInput.setText(txt)
            // Puts the cursor after the last character so the user can keep typing.
            binding.etInput.setSelection(txt.length)
        }
    }

    private fun initHintList() {
        val items = resources.getStringArray(R.array.array_note_hint)
        val adapter = MyAdapter(this, items)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, position: Int ->
            val txt = items[position]
            binding.etInput.setText(txt)
            binding.etInput.setSelection(txt.length)
            saveNote()
        }
    }

    private fun saveNote() {
        // Hides the keyboard before the request starts.
        BaseActivityUtils.hideSoftInputFromActivity(this)
        val id: Long? = remark?.id
        val content = binding.etInput.text.toString()
        // The request carries the chapter id, the remark id and the text exactly as it is in the
        // input.
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addString("chapter_id", chapterId!!)
        builder.addLong("id", id!!)
        builder.addString("content", content)
        // The result arrives in updateListener.
        ApiWorkflow.request(this, builder, updateListener)
    }

    /**
     * Only success is overridden here: it reports RESULT_OK to the caller and closes the screen.
     */
    private val updateListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Shows each hint string as one row inflated from item_common.
     */
    inner class MyAdapter(private val context: Context, private val items: Array<String>) : MyRecycleAdapter() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.item_common, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is Holder) {
                holder.textView.text = items[position]
            }
            // The click passes the row position to the listener set in initHintList, which looks
            // up the phrase by that position.
            holder.itemView.setOnClickListener { onItemClickListener.onItemClick(it, position) }
        }

        internal inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = itemView.findViewById(R.id.tvContent)
        }
    }

    companion object {
        /**
         * Used when the caller passes no limit.
         */
        const val defaultMaxLength = 8
    }
}
