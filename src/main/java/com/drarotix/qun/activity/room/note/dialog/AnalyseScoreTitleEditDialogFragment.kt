/*
 * Shows a centered dialog for editing an exam title and submitting it as a background job. The
 * caller sets a listener and then calls show with the exam and class ids and a type.
 * onDialogViewCreated binds the views, fills in the title, wires the buttons and a text watcher,
 * and asks for the soft keyboard 200 ms later. A Timer handles that delay and passes it to a
 * main-thread Handler. Confirm checks the network and copies the edited text into data; for type 1
 * it posts the job, whose result reaches the listener through apiWorkflowListener.
 */
package com.drarotix.qun.activity.room.note.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.BaseCenterDialogFragment
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * 编辑试卷标题
 */
class AnalyseScoreTitleEditDialogFragment : BaseCenterDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Returns an instance with an empty Data and type 1; the real values arrive later through
         * show.
         */
        fun newInstance() = AnalyseScoreTitleEditDialogFragment()
    }

    /**
     * Both methods receive the workflow listener and this dialog's own Data object; onSuccess also
     * gets loop_seconds from the response, which falls back to 5 when the key is absent.
     */
    interface OnFragmentListener {
        fun onSuccess(apiWorkflowListener: OnWorkflowListener?, data: Data?, loopSeconds: Long)
        fun onFailure(apiWorkflowListener: OnWorkflowListener?, data: Data?)
    }

    private var etTitle: EditText? = null
    private var tvLeftButton: TextView? = null
    private var tvRightButton: TextView? = null
    private var listener: OnFragmentListener? = null
    /**
     * The dialog keeps its own Data: show copies the caller's fields into it, and a confirm tap
     * overwrites title with the edited text.
     */
    private var data: Data = Data()
    /**
     * Only type 1 sends the request on confirm; with any other value, confirm just copies the
     * title and stops.
     */
    private var type: Int = 1
    private val handler = MyHandler(this)

    class Data {
        var examId: Long = 0
        var classId: Long = 0
        var title = ""
    }

    /**
     * Bound to the main looper, so showSoftKeyboard runs on the UI thread. The fragment is held by
     * a weak reference, so a pending message does not keep a dismissed dialog reachable.
     */
    class MyHandler internal constructor(fragment: AnalyseScoreTitleEditDialogFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentReference: WeakReference<AnalyseScoreTitleEditDialogFragment>?
        override fun handleMessage(msg: Message) {
            val fragment: AnalyseScoreTitleEditDialogFragment? = fragmentReference?.get()
            // Only message 0, sent by scheduleShowKeyboard, is handled; if the fragment has
            // already been collected, the message is dropped.
            if (msg.what == 0) {
                if (fragment != null) {
                    fragment.showSoftKeyboard()
                }
            }
        }

        init {
            fragmentReference = WeakReference(fragment)
        }
    }

    /**
     * 延时打开键盘
     */
    private fun scheduleShowKeyboard() {
        // Each call creates a new Timer; its background thread ends when the task cancels the
        // timer after posting.
        val timer = Timer()
        // The task runs once, 200 ms after scheduling.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Timer 运行在后台线程，不能直接进行 UI 操作，交给主线程的 handler
                handler.sendEmptyMessage(0)
                timer.cancel() // 发送之后取消 Timer，结束其线程
            }
        }, 200)
    }

    private val apiWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject?, status: Int, error: String?) {
            super.onFailedInUiThread(json, status, error)
            // The base failure handling runs first; the dialog stays open, so the user can tap
            // confirm again.
            listener?.onFailure(this, data)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val loopSeconds = SJ.getLong(json, "loop_seconds", 5L)
            listener?.onSuccess(this, data, loopSeconds)
            // The listener is notified before the dialog is dismissed; the keyboard is then closed
            // only if the fragment is still attached to an activity.
            dismiss()
            if (null != activity) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
            }
        }
    }

    /**
     * 提交标题，添加后台任务
     */
    private fun submitTitle(v: View) {
        // The text watcher is added after initTitle, so an initially empty title does not disable
        // the button; this check stops an empty submit with a toast.
        if (!ValueUtil.isNotEmpty(data.title)) {
            AppUtils.showToast(v.context, v.context.getString(R.string.str_no_content), false)
            return
        }
        if (null == activity) return
        // The request carries job type 15, the title as show_name, and the ids as a JSON string
        // under params; for example, examId 7 and classId 3 give {"exam_id":7,"class_id":3}.
        val apiEnqueue = ApiEnqueue.Builder("/v2/background/job/add")
        apiEnqueue.addInt("job_type", 15)
        apiEnqueue.addString("show_name", data.title)
        // If building the JSON throws, params stays an empty string and the request is still sent.
        var params = ""
        try {
            val o = JSONObject()
            o.put("exam_id", data.examId)
            o.put("class_id", data.classId)
            params = o.toString()
        } catch (e: Exception) {
        }
        apiEnqueue.addString("params", params)
        // The result comes back through apiWorkflowListener.
        ApiWorkflow.request(this, apiEnqueue, apiWorkflowListener, true)
    }

    private fun initTitle() {
        if (ValueUtil.isNotEmpty(data.title)) {
            etTitle?.setText(data.title)
            // Puts the cursor after the last character of the prefilled title.
            etTitle?.let { it.setSelection(it.text.length) }
        } else {
            etTitle?.setText("")
        }
    }

    /**
     * 打开键盘
     */
    private fun showSoftKeyboard() {
        // Does nothing when initView has not yet bound the EditText.
        val editText: EditText? = etTitle
        if (editText != null) {
            val context = editText.context.applicationContext
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
    }

    private fun initView(rootView: View) {

        etTitle = rootView.findViewById(R.id.edit_text)
        tvLeftButton = rootView.findViewById(R.id.tv_left_button)
        tvRightButton = rootView.findViewById(R.id.tv_right_button)
    }

    private fun setListener() {
        tvLeftButton?.setOnClickListener(this)
        tvRightButton?.setOnClickListener(this)
        // Enables confirm only while the text is non-empty by ValueUtil.isNotEmpty; the watcher
        // fires only on later edits, not on the prefill done before it is added.
        etTitle?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val title: String = s.toString()
                    tvRightButton?.isEnabled = ValueUtil.isNotEmpty(title)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Views must be bound before initTitle and setListener use them; adding the watcher after the
     * prefill keeps the prefill from triggering it.
     */
    override fun onDialogViewCreated(v: View, savedInstanceState: Bundle?) {
        initView(v)
        initTitle()
        setListener()
        scheduleShowKeyboard()
    }

    override fun createCenterContent(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_analyse_score_title_edit, null)
    }

    fun setOnFragmentListener(onFragmentListener: OnFragmentListener?) {
        listener = onFragmentListener
    }

    /**
     * @param data 如果 title 不为空，显示 title，反之显示为""
     */
    fun show(activity: BaseActivity, data: Data?, type: Int) {
        this.type = type
        this.data.title = if (ValueUtil.isNotEmpty(data?.title)) data?.title.orEmpty() else ""
        this.data.examId = data?.examId ?: 0L
        this.data.classId = data?.classId ?: 0L
        show(activity.supportFragmentManager, "editDialogFragment")
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_left_button -> {
                    // Cancel dismisses without calling the listener and closes the keyboard.
                    dismiss()
                    EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
                    return
                }
                R.id.tv_right_button -> {
                    try {
                        // When offline, shows a toast and keeps the dialog open with the text
                        // unchanged.
                        if (!NetworkStateUtils.isNetworkConnected(v.context)) {
                            AppUtils.showToast(v.context, v.context.getString(R.string.net_status_tip), false)
                            return
                        }
                        // The edited text replaces data.title before submitTitle checks it for
                        // emptiness.
                        data.title = etTitle!!.text.toString()
                        if (this.type == 1) {
                            // 提交标题
                            submitTitle(v)
                        }
                    } catch (e: Exception) {
                    }
                    return
                }
            }
        }
    }
}
