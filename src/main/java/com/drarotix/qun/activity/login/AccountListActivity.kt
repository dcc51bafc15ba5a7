/*
 * Lists saved accounts and lets the user switch to one by logging in with its stored credentials,
 * delete entries, or add a new one through LoginActivity. The accounts list is loaded once from
 * AccountCache and shared by reference with the adapter; each deletion changes it and rewrites the
 * whole cache. Login results arrive as broadcasts: loggingIn blocks further taps until a failure,
 * and loginStarted makes success broadcasts be ignored while the add-account login started here is
 * in front. OnlineData.isActive stays true from onCreate to onDestroy.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.databinding.ActivityAccountListBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ToastUtil

class AccountListActivity: BaseActivity() {
    private lateinit var binding: ActivityAccountListBinding
    private var adapter: AccountAdapter? = null
    private var cache: AccountCache? = null
    /**
     * True from startLogin until this screen resumes again; while true, the receiver skips its
     * success handling.
     */
    private var loginStarted = false
    /**
     * Set when an account's login request is sent; only the failure broadcast clears it.
     */
    private var loggingIn = false
    private val accounts = arrayListOf<AccountBean>()
    /**
     * Created once and shared by every row; the clicked account comes from the view tag.
     */
    private val onItemClick = View.OnClickListener { v -> handleItemClick(v) }
    private val onDeleteClick = View.OnClickListener { v -> handleDeleteClick(v) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AccountListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.tvClear.setOnClickListener { v -> handleEditClick(v) }
        cache = AccountCache(this)
        // cache was assigned on the line above.
        val list = cache!!.getAccountList()
        accounts.addAll(list)
        updateFooter()
        // The clear link is shown only with more than one account; with a single account it is
        // GONE.
        binding.tvClear.visibility = if(accounts.size > 1) View.VISIBLE else View.GONE
        adapter = AccountAdapter(this, accounts, onDeleteClick, onItemClick)
        binding.recyclerView.adapter = adapter
        // Registered here and unregistered in onDestroy.
        initReceiver()
        OnlineData.isActive = true
    }

    private fun initReceiver() {
        val filter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
        filter.addAction(Constants.ACTION_LOGIN_FAILED)
        registerReceiver(loginReceiver, filter)
    }


    private fun startLogin() {
        AudioBackPresenter2.registerActivity(this)
        LastLoginRecorder.setChecked(true)
        LoginActivity.startWithOldGid(this, OnlineData.DEFAULT_ONLINE_QUN_ID)
        loginStarted = true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(loginReceiver)
        OnlineData.isActive = false
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen ends the add-account flow, so later success broadcasts are
        // handled again.
        loginStarted = false
    }

    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Constants.ACTION_LOGIN_FAILED == action) {
                loggingIn = false;
                // Calls showLoadDialog with false, the counterpart of the true call in
                // handleItemClick.
                showLoadDialog("", false)
                return
            }
            if (Constants.ACTION_LOGIN_SUCCESS == action && !loginStarted) {
                showLoadDialog("", false)
                ToastUtil.showToastWithDuration(getString(R.string.str_login_success), 0)
                // Clears the open activities so that MainActivity starts fresh under the new
                // login.
                Xnw.getInstance().clearActivities()
                MainActivity.jump (context)
                return
            }
        }
    }

    private fun handleDeleteClick(v: View) {
        val bean = v.tag as AccountBean
        // Removes the first entry equal to the tagged bean; AccountBean is a data class, so
        // equality compares all its fields.
        accounts.remove(bean)
        cache!!.saveAccountList(accounts)
        updateFooter()
        binding.tvClear.visibility = if(accounts.size > 1) View.VISIBLE else View.GONE
        // Delete mode ends after each deletion.
        adapter?.deleteMode = false
        adapter?.notifyDataSetChanged()
    }

    private fun handleItemClick(v: View) {
        // Taps are ignored while a login is running, when the account or password is null, or when
        // the tapped account is already logged in. The site comes from SiteHelper for this
        // account, or PathUtil when it has none.
        if (loggingIn) return
        val bean = v.tag as AccountBean
        val account = bean.account?: return
        var site = SiteHelper.getSiteBean(account)
        if (site == null) {
            site = PathUtil.getSiteBean()
        }
        val password = bean.password ?: return
        val loginUid = AppUtils.getLoginUid()
        if (bean.uid?.let { loginUid == it } == true) {
            return
        }
        loggingIn = true;
        AudioBackPresenter2.registerActivity(this);
        showLoadDialog(getString(R.string.login_authing), true)
        OnlineData.getInstance().login(account, password, site)
    }

    private val maxAccountCount: Int
        get() {
            // Debuggable builds allow 30 accounts, others 6; for example, with 6 saved accounts in
            // a release build no add footer is shown.
            return if (PathUtil.isAppDebuggable(this)) {
                30
            } else {
                6
            }
        }

    private fun handleEditClick(v: View) {
        // Delete mode is turned off again in handleDeleteClick.
        adapter?.deleteMode = true
        adapter?.notifyDataSetChanged()
    }

    // The "add account" footer is only shown while below the account limit
    private fun updateFooter() {
        // The old footer is removed first so that repeated calls do not stack footers.
        binding.recyclerView.removeFooterView()
        if (accounts.size < maxAccountCount) {
            val header = LayoutInflater.from(this)
                    .inflate(R.layout.layout_account_item_footer_add, binding.recyclerView, false)
            header.setOnClickListener { v -> handleAddClick(v) }
            binding.recyclerView.addFooterView(header)
        }
    }

    private fun handleAddClick(v: View) {
        startLogin()
    }
}
