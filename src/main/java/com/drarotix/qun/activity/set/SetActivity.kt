/*
 * Builds the settings screen and handles its actions. initView connects each row either to a
 * screen launch or to onClick, and shows the installed version on the check-version row. onCreate
 * registers one receiver for the upgrade-checked and refresh broadcasts, and onDestroy unregisters
 * it. Pressing check-version asks UpgradeManager for a check and opens a progress dialog.
 * MyReceiver closes that dialog when the upgrade-checked broadcast arrives, then offers the
 * upgrade or shows a toast. The quit-account row asks for confirmation before it clears the stored
 * account, logs out and opens the login screen.
 */
package com.drarotix.qun.activity.set

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.find.FindSubPageNewActivity
import com.drarotix.qun.activity.login.AccountCache
import com.drarotix.qun.activity.login.AccountListActivity
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.activity.set.notice.NoticeSetActivity
import com.drarotix.qun.controller.FFMpegUtils
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.version.UpgradeConfirmer
import com.drarotix.qun.version.UpgradeManager
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView

/**
 * 设置页面
 */
class SetActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the row so its version text can be set and so onCreate can click it from code;
     * initView sets it again on each call.
     */
    private var checkVersionItem: MySetItemView? = null
    /**
     * Set when check-version is pressed; MyReceiver dismisses it and clears it back to null when
     * the upgrade-checked broadcast arrives.
     */
    private var progressDialog: XnwProgressDialog? = null

    /**
     * Runs again whenever ACTION_REFRESH_SET is received, so every step here must be safe to
     * repeat: it only sets listeners, visibility and the version text again.
     */
    private fun initView() {
        findViewById<View>(R.id.set_title).setOnClickListener(this)
        findViewById<View>(R.id.btn_account_safe).setOnClickListener {
            AccountSafeActivity.start(this)
        }
        findViewById<View>(R.id.btn_noticeset).setOnClickListener(this)
        findViewById<View>(R.id.rl_privacy).setOnClickListener(this)
        findViewById<View>(R.id.set_general).setOnClickListener {
            GeneralActivity.start(this)
        }
        // The nullable cast gives null only if the layout lacks this id, and then the !! on the
        // next line throws.
        checkVersionItem = findViewById<View>(R.id.btn_checkversion) as MySetItemView?
        checkVersionItem!!.setOnClickListener(this)
        checkVersionItem!!.setRightTxt(getString(R.string.current_version) + " " + Xnw.versionName)
        // A hidden about row gets no listener, so the about branch of onClick cannot be reached
        // from it.
        if (Constants.isHideAbout()) {
            findViewById<View>(R.id.btn_about).visibility = View.GONE
        } else {
            findViewById<View>(R.id.btn_about).setOnClickListener(this)
        }
        findViewById<View>(R.id.btn_change_account).setOnClickListener(this)
        findViewById<View>(R.id.btn_quitaccount).setOnClickListener(this)
        findViewById<View>(R.id.rl_help_view).setOnClickListener {
            FindSubPageNewActivity.start(this)
        }
    }

    /**
     * On confirm, the account is removed from AccountCache first, using the current user id. Then
     * FFMpegUtils compression and AudioBackPresenter2 are stopped, mLava logs out and LavaPref
     * clears the last account. LoginActivity is started before mLava.exitAllActivities() and
     * finish() run.
     */
    private fun showCancelAccountDialog() {
        MyAlertDialog.Builder(this).setTitle(R.string.account_cancel)
            .setMessage(R.string.account_cancel_msg)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                val ac = AccountCache(applicationContext)
                ac.removeAccount(AppUtils.getMyUserId())
                FFMpegUtils.stopCompress()
                AudioBackPresenter2.uninit(this)
                mLava.logout()
                LavaPref.clearAccount(this, LavaPref.getLastAccount(this))
                LoginActivity.startWithEnterMain(this)
                mLava.exitAllActivities()
                finish()
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog?.cancel() }.show()
    }

    /**
     * Only rows that were given this listener reach here; rows wired with lambdas (account safety,
     * general, help) bypass it, and any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_noticeset -> {
                startActivity(Intent(this, NoticeSetActivity::class.java))
            }
            R.id.btn_quitaccount -> {
                showCancelAccountDialog()
            }
            R.id.btn_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.btn_checkversion -> {
                // The check is started before the dialog is shown; MyReceiver closes the dialog
                // when ACTION_UPGRADE_CHECKED arrives.
                UpgradeManager.getInstance().checkUpgrade(false)
                progressDialog = XnwProgressDialog(this, R.string.update_check)
                progressDialog!!.show()
            }
            R.id.btn_change_account -> {
                AccountListActivity.start(this)
            }
            R.id.rl_privacy -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_layout)
        initView()
        val intent = intent
        // Registered after initView, so checkVersionItem and the rows exist before any broadcast
        // can reach the receiver.
        receiver = MyReceiver()
        val intentFilter = IntentFilter(Constants.ACTION_UPGRADE_CHECKED)
        intentFilter.addAction(Constants.ACTION_REFRESH_SET)
        registerReceiver(receiver, intentFilter)
        // If an upgrade is already pending when the screen opens, its confirmation is shown at
        // once, without a check.
        if (UpgradeManager.getInstance().hasPendingUpgrade()) {
            UpgradeConfirmer.confirmUpdate(this)
        }
        // The extra's value must equal the string "from_msg_for_update_vision" itself; on a match
        // the check-version row is clicked from code, which starts a check as if the user pressed
        // it.
        val from = intent.getStringExtra("from_msg_for_update_vision")
        if ("from_msg_for_update_vision" == from) {
            checkVersionItem!!.performClick()
        }
    }

    /**
     * Non-null from onCreate on; onDestroy unregisters it only when it is set.
     */
    private var receiver: BroadcastReceiver? = null

    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Broadcasts with a null or empty action are ignored.
            if (ValueUtil.isNotEmpty(action)) {
                if (action == Constants.ACTION_REFRESH_SET) {
                    initView()
                } else if (action == Constants.ACTION_UPGRADE_CHECKED) {
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                        progressDialog = null
                    }
                    if (UpgradeManager.getInstance().hasNewVersion()) {
                        // When this activity is embedded in a parent activity, the confirmation is
                        // shown on the parent instead.
                        var activity: Activity = this@SetActivity
                        val parent = this@SetActivity.parent
                        if (parent != null) {
                            activity = parent
                        }
                        UpgradeConfirmer.confirmUpdate(activity)
                    } else {
                        AppUtils.showShortToastRes(this@SetActivity, R.string.update_not_find)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) unregisterReceiver(receiver)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SetActivity::class.java))
        }
    }
}
