/*
 * Lists the accounts saved by AccountCache in a RecyclerView and lets the user switch account,
 * delete an entry or add a new login. Tapping an account other than the current uid starts a login
 * with its stored credentials. The outcome arrives as a broadcast to loginReceiver, which is
 * registered in onCreate and unregistered in onDestroy. The accounts list is the same instance the
 * adapter shows, so each change is saved and followed by notifyDataSetChanged. The clear button
 * appears only with more than one account, and the add footer only with fewer than three.
 */
package com.drarotix.qun.activity.login3

import com.drarotix.qun.utils.PathUtil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.engine.online.LoginResult
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_account_list.*

class AccountListActivity : BaseActivity() {
    // This exact instance is handed to MyAdapter, so changes made here are what the list displays.
    private val accounts = ArrayList<AccountBean>();
    private var adapter: MyAdapter? = null;
    private var cache: AccountCache? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_list);

        recycler_view.layoutManager = LinearLayoutManager(this);

        // Puts every row into delete mode. deleteClickListener turns the mode off again after one
        // deletion.
        tv_clear.setOnClickListener {
            adapter?.setDeleteMode(true);
            adapter?.notifyDataSetChanged();
        }

        cache = AccountCache(this);
        accounts.addAll(cache!!.getAccountList());

        updateFooter();

        tv_clear.visibility = if (accounts.size > 1) View.VISIBLE else View.GONE;

        adapter = MyAdapter(this, accounts, deleteClickListener, accountClickListener);
        recycler_view.adapter = adapter

        registerLoginReceiver();
    }

    private val accountClickListener = View.OnClickListener { v: View ->
        val account = v.tag as AccountBean;
        val currUid = Xnw.getUid();

        // Tapping the account already logged in does nothing. Null account or password values are
        // sent as empty strings.
        if (account.uid != currUid) {
            showLoadDialog(getString(R.string.login_authing), true)
            OnlineData.getInstance().login(account.account.orEmpty(), account.password.orEmpty(), PathUtil.getCurrentSiteBean());
        }
    }

    private val deleteClickListener = View.OnClickListener { v: View ->
        val account = v.tag as AccountBean;

        // Removal uses data-class equality, so the first entry equal in all five fields is the one
        // dropped.
        accounts.remove(account);
        cache!!.saveAccountList(accounts);

        updateFooter();

        tv_clear.visibility = if (accounts.size > 1) View.VISIBLE else View.GONE;

        adapter?.setDeleteMode(false);
        adapter?.notifyDataSetChanged();
    }

    private fun updateFooter() {
        // Clearing any existing footer first keeps repeated calls from stacking footers. With 2
        // accounts a footer is added, and with 3 none is.
        recycler_view.removeFooterView();

        if (accounts.size < 3) {
            val footerView = LayoutInflater.from(this).inflate(R.layout.layout_account_item_footer_add, recycler_view, false);
            footerView.setOnClickListener {
                openLogin()
            };

            recycler_view.addFooterView(footerView);
        }
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java);
        startActivity(intent);
    }

    private fun registerLoginReceiver() {
        val intentFilter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS);
        intentFilter.addAction(Constants.ACTION_LOGIN_FAILED);
        registerReceiver(loginReceiver, intentFilter);
    }

    // Handles only the login success and failure actions registered in registerLoginReceiver, and
    // closes the loading dialog in both cases.
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                showLoadDialog("", false)
                ToastUtil.show(getString(R.string.str_login_success), Toast.LENGTH_SHORT)
                Xnw.getInstance().onLoginSuccess()
                try {
                    // onReceive runs on the main thread here, so this pause holds it for 300 ms
                    // before MainActivity starts.
                    Thread.sleep(300)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                startActivity(Intent(context, MainActivity::class.java))
            } else if (Constants.ACTION_LOGIN_FAILED == intent.action) {
                showLoadDialog("", false)
                // The failure text shown is taken from the broadcast intent through LoginResult.
                ToastUtil.show(LoginResult.fromIntent(intent).msg, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(loginReceiver);
    }
}
