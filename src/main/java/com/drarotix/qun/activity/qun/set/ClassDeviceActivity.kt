/*
 * Screen for editing a group's device number. It prefills the editor from the launch extras, and
 * the button trims the text and posts it to modify_qun_device. When the request succeeds, the
 * editor is read again and the trimmed text is returned as the "result" extra with RESULT_OK
 * before the screen finishes.
 */
package com.drarotix.qun.activity.qun.set

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.view.EditTextLimitView
import org.json.JSONObject

class ClassDeviceActivity : BaseActivity() {
    private var contentEditor: EditTextLimitView? = null

    /**
     * Defaults to 0 when the launching intent carries no qid extra.
     */
    private var qid: Long = 0

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val intent = Intent()
            // The editor is read again at success time, so any text changed after submitting is
            // what gets returned.
            intent.putExtra("result", trimmedContent)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private val trimmedContent: String
        /**
         * 获取输入框中处理过的内容
         *
         * @return 输入框的内容（去空格等）
         */
        get() {
            // Relies on onCreate having already bound contentEditor.
            val str: CharSequence = contentEditor!!.editText.getText().toString()
            var st = 0
            var end = str.length - 1
            var leading = true // 判断开头的空格
            while (st <= end) {
                val index = if (leading) st else end
                // Any char at or below space counts as blank, so control characters are trimmed
                // too; for example "  A1 \n" moves st to 2 and end to 3, which gives "A1".
                val isBlank = str.get(index).code <= ' '.code
                if (leading) {
                    if (!isBlank) {
                        leading = false
                    } else {
                        ++st
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    --end
                }
            }
            // Empty or all-blank input leaves st at end + 1, so this yields an empty string rather
            // than failing.
            return str.subSequence(st, end + 1).toString()
        }

    private fun submitContent() {
        val content = trimmedContent
        requestModify(content)
    }

    private fun requestModify(deviceNo: String) {
        val b: ApiEnqueue.Builder = ApiEnqueue.Builder("/v1/weibo/modify_qun_device")
        b.addLong("qid", qid)
        b.addInt("device_type", 2)
        b.addString("device_no", deviceNo)
        ApiWorkflow.request(this, b, workflowListener, true, true)
    }

    private fun fillCodeFromIntent() {
        val str = getIntent().getStringExtra("code")
        if (str != null) {
            contentEditor!!.editText.setText(str)
            // Puts the cursor after the prefilled code.
            contentEditor!!.editText.setSelection(str.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qun_device)

        qid = getIntent().getLongExtra("qid", 0)
        contentEditor = findViewById<View>(R.id.etl_content) as EditTextLimitView
        val tv: View? = findViewById(R.id.btn_modify_qunnotice)
        tv?.setOnClickListener { submitContent() }
        // Must run after contentEditor is bound above, because it dereferences it.
        fillCodeFromIntent()
    }
}
