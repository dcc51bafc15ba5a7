/*
 * Sets a new password for the account passed in the launching intent's "account" and "code"
 * extras. Both password fields share one watcher, which enables the save button only when the two
 * trimmed entries match and are 6 to 20 ASCII letters or digits. Saving posts reset_password to
 * the API host. On success the activity logs in with the account and the trimmed first password,
 * and it finishes when the ACTION_LOGIN_SUCCESS broadcast arrives.
 */
package com.drarotix.qun.activity.login3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil

import java.util.regex.Pattern

class SetPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)

        // Both fields share one watcher, so editing either field re-checks the pair.
        findViewById<EditText>(R.id.et_password01).addTextChangedListener(passwordEditTextWatcher)
        findViewById<EditText>(R.id.et_password02).addTextChangedListener(passwordEditTextWatcher)

        // 点击保存按钮
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            submitPasswordReset()
        }

        registerFinishReceiver()
    }

    private val passwordEditTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            findViewById<Button>(R.id.btn_save).isEnabled = checkPasswordValid()
        }
    }

    /**
     * The trimmed texts are compared first and only then matched against the pattern: "abc123" and
     * "abc123 " pass, "abc12" fails because its length is 5, and "abc_123" fails because the
     * underscore is not allowed.
     */
    private fun checkPasswordValid(): Boolean {
        val password01 = findViewById<EditText>(R.id.et_password01).text.toString().trim()
        val password02 = findViewById<EditText>(R.id.et_password02).text.toString().trim()
        return if (password01 == password02) {
            Pattern.compile("^[0-9a-zA-Z]{6,20}$").matcher(password01).matches()
        } else {
            false
        }
    }

    private fun submitPasswordReset() {
        // The full URL is built from PathUtil.getApiHost() followed by the reset path.
        val url = PathUtil.getApiHost() + "/v1/weibo/reset_password"
        val builder = ApiEnqueue.Builder(url, false).apply {
            add("str", intent.getStringExtra("account"))
            add("code", intent.getStringExtra("code"))
            // The trimmed text is sent here, matching the login after success, which also uses the
            // trimmed text.
            add("password", findViewById<EditText>(R.id.et_password01).text.toString().trim())
        }
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener: BaseOnApiModelListener<ApiResponse> = object : BaseOnApiModelListener<ApiResponse>() {
        // The password field is read again when the response arrives, so login uses whatever the
        // field holds at that moment.
        override fun onSuccess(model: ApiResponse) {
            OnlineData.getInstance().login(
                intent.getStringExtra("account").orEmpty(),
                findViewById<EditText>(R.id.et_password01).text.toString().trim(),
                PathUtil.getCurrentSiteBean()
            )
        }
    }

    private fun registerFinishReceiver() {
        val intentFilter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * On the login broadcast the activity only finishes; no result code is set here.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerReceiver call made from onCreate through registerFinishReceiver.
        unregisterReceiver(broadcastReceiver)
    }
}
