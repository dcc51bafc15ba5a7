/*
 * Hosts the login screen. Code-login and password-login fragments share one container and are
 * switched by two tabs. A third-party login fragment and a register link sit alongside them. Login
 * results arrive as broadcasts: success opens AvatarNickNameActivity or MainActivity and finishes
 * this screen, while failure shows a toast. The receiver is unregistered while RegisterActivity is
 * open and re-registered on return unless registration succeeded. onCreate also runs an upgrade
 * check at most once per 12 hours.
 */
package com.drarotix.qun.activity.login3

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.UpgradeManager
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login3.auth.ThirdLoginFragment
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.engine.online.LoginResult
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ToastUtil

class LoginActivity : BaseActivity() {

    companion object {
    }

    /**
     * Lets openRegister, onActivityResult and onDestroy call register or unregister in any order,
     * without registering twice or unregistering a receiver that is not registered.
     */
    private var isReceiverRegistered: Boolean = false
    /**
     * Both fragments are lateinit and assigned in setupFragments, which must run before
     * showCodeLoginTab or any tab click.
     */
    private lateinit var codeLoginFragment: CodeLoginFragment
    private lateinit var passwordLoginFragment: PasswordLoginFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<TextView>(R.id.tv_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openRegister()
            }
        })

        setupFragments()

        addThirdLoginFragment()

        // Both fragments are added visible; this hides the password fragment so the code tab is
        // the starting state.
        showCodeLoginTab()

        registerLoginReceiver()

        // check for an upgrade when required or when the last check is over 12 hours old
        val upm = UpgradeManager.getInstance()
        val now = System.currentTimeMillis()
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an Int before it is added to the
        // Long. With no saved time the default is 0, so the first launch always checks. A last
        // check at T and now = T + 43,200,001 passes the test.
        if (getLastUpgradeTime() + 12 * 60 * 60 * 1000 < now) {
            UpgradeManager.getInstance().prepareCheck()
            // The time is saved only when checkUpgrade returns true, so a false result lets the
            // next onCreate check again.
            if (UpgradeManager.getInstance().checkUpgrade(this)) {
                saveUpgradeTime()
            }
        }

        disableAutoFit()
        log2sd("onCreate() $this")
    }

    private fun getLastUpgradeTime(): Long {
        // Returns 0 when no check time has been saved yet.
        return getSharedPreferences("upgrade", Context.MODE_PRIVATE).getLong("last_time", 0)
    }

    private fun saveUpgradeTime() {
        val sp = getSharedPreferences("upgrade", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong("last_time", System.currentTimeMillis())
        // apply writes asynchronously, so the value is in memory at once but may reach disk later.
        editor.apply()
    }

    private fun openRegister() {
        // Stops this screen from reacting to login broadcasts while RegisterActivity is in front.
        // Request code 1 is the one onActivityResult matches.
        unregisterLoginReceiver()
        val intent = Intent(this, RegisterActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private fun setupFragments() {
        codeLoginFragment = CodeLoginFragment()
        // The two fragments are added in separate commits into the same container and both stay
        // attached. Tabs only show or hide them, so each keeps its state.
        supportFragmentManager.beginTransaction()
                .add(R.id.content_layout, codeLoginFragment)
                .commit()

        passwordLoginFragment = PasswordLoginFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.content_layout, passwordLoginFragment)
                .commit()

        findViewById<TextView>(R.id.tv_code_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showCodeLoginTab()
            }
        })
        findViewById<TextView>(R.id.tv_password_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPasswordLoginTab()
            }
        })
    }

    /**
     * The selected tab's text gets txt_313131 and the other gets black_bb; showPasswordLoginTab
     * mirrors this.
     */
    private fun showCodeLoginTab() {
        supportFragmentManager.beginTransaction()
                .show(codeLoginFragment)
                .hide(passwordLoginFragment)
                .commit()

        findViewById<TextView>(R.id.tv_code_login)
                .setTextColor(ContextCompat.getColor(this, R.color.txt_313131))
        findViewById<TextView>(R.id.tv_password_login)
                .setTextColor(ContextCompat.getColor(this, R.color.black_bb))
    }

    private fun showPasswordLoginTab() {
        supportFragmentManager.beginTransaction()
                .hide(codeLoginFragment)
                .show(passwordLoginFragment)
                .commit()

        findViewById<TextView>(R.id.tv_password_login)
                .setTextColor(ContextCompat.getColor(this, R.color.txt_313131))
        findViewById<TextView>(R.id.tv_code_login)
                .setTextColor(ContextCompat.getColor(this, R.color.black_bb))
    }

    private fun addThirdLoginFragment() {
        val fragment = ThirdLoginFragment()
        addFragment(R.id.layout_third_login, fragment)
    }

    private fun goMainActivity() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish()
        log2sd("goMainActivity")
    }

    /**
     * Public, and also reached from onActivityResult after a successful registration; it finishes
     * this activity too.
     */
    fun openAvatarNickName() {
        val intent = Intent()
        intent.setClass(this, AvatarNickNameActivity::class.java)
        startActivity(intent)
        finish()
    }

    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The loading dialog is dismissed for both the success and the failure action.
            showLoadDialog(getString(R.string.login_authing), false)
            val action = intent.action
            if (Constants.ACTION_LOGIN_SUCCESS == action) {
                // Only the value 3 routes to AvatarNickNameActivity. Any other value, including -1
                // when the extra is missing, goes to MainActivity.
                val simplePassword = intent.getIntExtra("simple_password", -1)
                if (simplePassword == 3) {
                    openAvatarNickName()
                } else {
                    goMainActivity()
                }
            } else if (Constants.ACTION_LOGIN_FAILED == action) {
                // On failure the screen stays open and shows the message taken from LoginResult.
                ToastUtil.show(LoginResult.fromIntent(intent).msg, 0)
            }
        }
    }

    private fun registerLoginReceiver() {
        if (!isReceiverRegistered) {
            isReceiverRegistered = true
            val intentFilter = IntentFilter().apply {
                addAction(Constants.ACTION_LOGIN_SUCCESS)
                addAction(Constants.ACTION_LOGIN_FAILED)
            }
            registerReceiver(loginReceiver, intentFilter)
        }
    }

    private fun unregisterLoginReceiver() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            unregisterReceiver(loginReceiver)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code used by openRegister.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The receiver is not re-registered on this path. openAvatarNickName finishes the
                // activity, and onDestroy then finds the flag false and does nothing.
                openAvatarNickName()
            } else {
                // Any result other than RESULT_OK, including Back from registration, restores
                // listening for login broadcasts.
                registerLoginReceiver()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLoginReceiver()
    }

}
