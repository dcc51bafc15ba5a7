/*
 * Edits one text item in a full-screen activity and hands the result back through an activity
 * result contract. ResultContract passes "index" and "text" extras in, and onCreate loads them
 * into the edit box. Saving trims the text and returns the same index with it under RESULT_OK. An
 * empty trimmed text finishes without setting a result, so the contract yields null.
 */
package com.drarotix.qun.activity.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.activity.result.contract.ActivityResultContract

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class AddTextActivity : BaseActivity() {

    /**
     * Defaults to -1 when the caller sent no index, and is returned to the caller unchanged.
     */
    private var itemIndex: Int = -1
    private var editText: EditText? = null

    companion object {

        data class Params(val index: Int, val text: String)

        class ResultContract : ActivityResultContract<Params, Params?>() {
            override fun createIntent(context: Context, input: Params): Intent {
                return Intent(context, AddTextActivity::class.java).apply {
                    putExtra("index", input.index)
                    putExtra("text", input.text)
                }
            }

            /**
             * Any result other than RESULT_OK, or a missing intent, gives null. A missing text
             * extra becomes "".
             */
            override fun parseResult(resultCode: Int, intent: Intent?): Params? {
                return if (resultCode == Activity.RESULT_OK && intent != null) {
                    Params(
                        intent.getIntExtra("index", -1),
                        intent.getStringExtra("text") ?: ""
                    )
                } else null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_text)
        findViewById<View>(R.id.cancel_btn)
                .setOnClickListener(View.OnClickListener { v: View? ->
                    onCancelClick(v)
                })
        findViewById<View>(R.id.save_btn)
                .setOnClickListener(View.OnClickListener { v: View? ->
                    onSaveClick(v)
                })
        editText = findViewById(R.id.edit_text)
        // This must run after editText is assigned, or the safe call would skip setText.
        loadIntentData()
        editText!!.requestFocus()
    }

    private fun cancelEdit() {
        finish()
    }

    private fun loadIntentData() {
        itemIndex = intent.getIntExtra("index", -1)
        val text = intent.getStringExtra("text")
        editText?.setText(if (text != null) text else "")
    }

    private fun onCancelClick(view: View?) {
        cancelEdit()
    }

    private fun onSaveClick(view: View?) {
        saveText()
    }

    /**
     * Drops every char up to and including ' ' from both ends. For "  ab \n", i moves to 2, and j
     * goes from 5 to 3, giving "ab". For "  ", i reaches 2 while j stays 1, so the result is "".
     */
    private fun saveText() {
        val cs = editText!!.text.toString()
        var i = 0
        var j = cs.length - 1
        var b = false
        while (i <= j) {
            val k = if (b) j else i
            val bKey = cs[k] <= ' '
            if (!b) {
                if (bKey) i++ else b = true
            } else {
                if (bKey) j-- else break
            }
        }
        val text = cs.subSequence(i, j + 1).toString()
        // Without setResult the activity's result stays RESULT_CANCELED, so parseResult returns
        // null and the caller gets no item.
        if (TextUtils.isEmpty(text)) {
            finish()
        } else {
            val intent = Intent()
            intent.putExtra("index", itemIndex)
            intent.putExtra("text", text)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
