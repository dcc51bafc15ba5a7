/*
 * Screen for entering or editing a self-appraisal text, started for a result with any earlier text
 * passed as an extra. Each text change decides whether the submit button is enabled. Submitting or
 * pressing back posts the trimmed text on the event bus as a SelfCommentFlag. Only a successful
 * submit click sets RESULT_OK.
 */
package com.drarotix.qun.activity.homework.selfcomment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.EditTextLimitView

/**
 *
 *<p>description：自我评价输入和编辑页面</p>
 */
class SelfCommentActivity: BaseActivity() {

    companion object {
        const val KEY_CONTENT = "content"

        /**
         * The result carries no data Intent, so callers get the text from the posted event;
         * RESULT_OK comes only after a non-empty submit.
         */
        fun start(activity: BaseActivity, content: String, requestCode: Int){
            val intent = Intent(activity, SelfCommentActivity::class.java)
            intent.putExtra(KEY_CONTENT, content)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var btnSubmit: View
    private lateinit var etlContent: EditTextLimitView

    private fun onContentChanged(s: String?){
        updateSubmitButton(s)
    }

    private fun onSubmitClicked(view: View) {
        if(trySubmit()){
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Reached only when the trimmed text is empty, e.g. whitespace only.
        ToastUtil.showToastById(R.string.XNW_ModifyQunCardActivity_4)
    }

    private fun trySubmit(): Boolean {
        // Trimming makes "  " count as empty, so blank text is never posted.
        val content = etlContent.editText.text.toString().trim()
        if(content.isNotEmpty()){
            EventBusUtils.post(SelfCommentFlag(content))
            return true
        }
        return false
    }

    private fun initContent(content: String?) {
        content?.let {
            etlContent.editText.setText(it)
            // Puts the cursor after the prefilled text.
            etlContent.editText.setSelection(it.length)
        }
        // Runs even for a null extra, which leaves the button disabled.
        updateSubmitButton(content)
    }

    private fun setupTextWatcher(){
        etlContent.setTextWatcher(object : TextWatcher{
           override fun onTextChanged(
               s: CharSequence?,
               start: Int,
               before: Int,
               count: Int
           ) {
           }

           override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
           }

           // Only the completed text after each edit is needed, so the other two callbacks stay
           // empty.
           override fun afterTextChanged(s: Editable?) {
               onContentChanged(s?.toString())
           }
       })
    }

    private fun updateSubmitButton(content: String?) {
        // Null, "" and "  " all give false; "a " gives true.
        btnSubmit.isEnabled = content?.trim()?.isNotEmpty() == true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so no RESULT_OK is set, but non-empty text is
        // still posted to the event bus.
        trySubmit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_comment)
        btnSubmit = findViewById(R.id.btn_submit)
        etlContent = findViewById(R.id.etl_content)
        btnSubmit.setOnClickListener(::onSubmitClicked)

        // The prefill happens before the watcher is attached, so initContent sets the button state
        // itself.
        initContent(intent.getStringExtra(KEY_CONTENT))
        setupTextWatcher()
        etlContent.requestFocus()
    }

}
