/*
 * Shows a user's account and id and lets the viewer edit and save a remark for that user. start
 * puts a Bundle into the intent. onCreate hides the save button and remark field, wires the text
 * watcher and click handler, then reads the Bundle, and fillData fills the views and shows the
 * controls when the id is not the current user. Saving sends uid and remark through ApiWorkflow.
 * On success it posts a UserBeanFlag with the new remark on the event bus, refreshes online users
 * and closes the screen. The remark field holds the loaded value until a save overwrites it with
 * the edited text.
 */
package com.drarotix.qun.activity.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.FriendsManager
import com.drarotix.qun.databinding.ActivityNameDetailBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class NameDetailActivity : BaseActivity() {

    private var remark = ""
    private var bundle: Bundle? = null

    private lateinit var binding: ActivityNameDetailBinding

    /**
     * Runs on the UI thread after the update call succeeds. The response JSON is ignored:
     * listeners get a bean that holds only the remark.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val bean = MyUserBean()
            bean.remark = remark
            // UserDetailFragment receives this flag through its onEvent and passes it to its
            // manager.
            EventBusUtils.post(UserBeanFlag(0, bean))
            FriendsManager.refreshOnlineUser()
            finish()
        }
    }

    private fun saveRemark() {
        // Stored before the request so the success handler posts the text that was actually sent.
        remark = binding.remarkEdit.text.toString()
        ApiEnqueue.Builder("/v1/weibo/update_remark", true).apply {
            // The save button is only shown inside fillData's non-null bundle branch, so a click
            // implies the bundle exists.
            addLong("uid", bundle!!.getLong("id"))
            addString("remark", remark)
        }.let { builder ->
            ApiWorkflow.request(this, builder, workflowListener, true)
        }
    }

    private fun fillData() {
        bundle?.let { bundle ->
            val account = this.bundle!!.getString("account", "")
            // Assigned before setText below, so the watcher's first run compares equal values and
            // the save button starts disabled.
            remark = this.bundle!!.getString("remark", "")
            val id = this.bundle!!.getLong("id")
            var isSelf = false
            // Matching the signed-in uid means this is the user's own profile, so the remark
            // controls stay hidden.
            if (id == AppUtils.getCurrentUid()) {
                isSelf = true
            }
            if (!isSelf) {
                binding.saveText.visibility = View.VISIBLE
                binding.remarkLayout.visibility = View.VISIBLE
            }
            if (id != AppUtils.getCurrentUid()) {
                binding.saveText.visibility = View.VISIBLE
            }
            binding.accountItem.rightTxt = account
            binding.userIdItem.rightTxt = id.toString()
            binding.remarkEdit.setText(remark)
            // Puts the cursor after the last character.
            binding.remarkEdit.setSelection(remark.length)
        }
    }

    private fun initView() {
        binding.accountItem.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
        binding.userIdItem.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
        binding.saveText.visibility = View.GONE
        binding.remarkLayout.visibility = View.GONE
        binding.remarkEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val remarkStr = s.toString()
                // Save is enabled only when the text differs from the stored remark. With a loaded
                // "Bob", typing "Bobby" enables it, and deleting back to "Bob" disables it again.
                binding.saveText.isEnabled = remark != remarkStr
            }
        })
        binding.saveText.setOnClickListener { saveRemark() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNameDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Read after initView, so a missing bundle leaves the controls hidden and fillData does
        // nothing.
        bundle = intent.getParcelableExtra("bundle")
        fillData()
    }

    companion object {

        fun start(context: Context, bundle: Bundle?) {
            Intent().apply {
                setClass(context, NameDetailActivity::class.java)
                putExtra("bundle", bundle)
            }.let { intent ->
                context.startActivity(intent)
            }
        }
    }
}
