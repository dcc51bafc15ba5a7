/*
 * Runs the login screen: a code-login fragment and a password-login fragment share one container
 * and are switched by two tab labels, while a third-party login fragment sits in its own
 * container. Login outcomes arrive as broadcasts to the receiver, which ignores a success for the
 * same uid as oldGid. Otherwise a success routes to the main screen, nickname setup or a
 * password-change prompt, and a failure reports the message and re-enables the login buttons. The
 * register and modify-password activity-result launchers feed back into the same routing, and
 * needGoMain records that a success was already routed.
 */
package com.drarotix.qun.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.agreement.AgreeUtils
import com.drarotix.qun.activity.agreement.LoginAgreementDialogFragment
import com.drarotix.qun.activity.agreement.PrivacyDialogFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.login.auth.ThirdLoginFragment
import com.drarotix.qun.activity.login.view.IAgreementChecked
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.settings.modify.password.SetModifyPasswordActivity
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.LoginResult
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.PushLoginHelper
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.version.VersionUtils
import com.drarotix.qun.view.common.MyAlertDialog

class LoginActivity : BaseActivity(), IAgreementChecked, LearningPrompter.ILearn,
        PrivacyDialogFragment.ICallback {
    /**
     * Passed to CodeLoginFragment.newInstance, and a value containing "-" makes selectInitialTab
     * open the password tab.
     */
    private var account: String? = null
    /**
     * Set by the receiver for codes 103 and 105 and read by goNextStep, so nickname setup follows
     * a successful password change.
     */
    private var needNickName = false
    /**
     * Read from the OLD_GID extra, default 0; only a positive value can match a success uid, so 0
     * never suppresses a broadcast.
     */
    private var oldGid: Long = 0
    /**
     * True once a success has been routed; later successes are only logged, and shouldSkipPrompt
     * then goes to main.
     */
    private var needGoMain = false
    /**
     * When false, goMainActivity only finishes this screen and does not clear activities or open
     * the main screen.
     */
    private var enterMain = true
    /**
     * Keeps registration and unregistration paired, because unregisterReceiver throws for a
     * receiver that is not registered.
     */
    private var receiverRegistered = false
    private var codeFragment: CodeLoginFragment? = null
    private var passwordFragment: PasswordLoginFragment? = null
    private lateinit var tvCodeLogin: TextView
    private lateinit var tvPasswordLogin: TextView

    /**
     * startRegister unregistered the receiver, so a false result registers it again to keep
     * handling logins on this screen.
     */
    private val registerLauncher = registerForActivityResult(RegisterActivity.Companion.ResultContract()) { result ->
        if (result) {
            goSetNickName()
        } else {
            initReceiver()
        }
    }

    /**
     * goNextStep uses the needNickName value set by the receiver, so code 105 leads to nickname
     * setup after the change.
     */
    private val modifyPasswordLauncher = registerForActivityResult(SetModifyPasswordActivity.ResultContract()) { result ->
        if (result) {
            goNextStep()
        } else {
            goMainActivity()
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = LoginResult.fromIntent(intent)
            AppUtils.logInfo(TAG, "onReceive action=" + intent.action + " " + result)
            if (Constants.ACTION_LOGIN_SUCCESS == intent.action) {
                // Drops a success for the account the caller passed as oldGid, e.g. oldGid 42 and
                // uid 42.
                if (result.uid == oldGid && oldGid > 0) {
                    AppUtils.logDebug(TAG, "onReceive account from $oldGid")
                    return
                }
                showLoadDialog(getString(R.string.login_authing), false)
                // Without agreement acceptance nothing routes from here. The loading dialog stays
                // until onAgreementConfirmed calls goMainActivity.
                if (AgreeUtils.isAgreed(this@LoginActivity)) {
                    // A repeated success after routing has happened is only logged, so navigation
                    // is not started twice.
                    if (needGoMain) {
                        AppUtils.logDebug(TAG, "onReceive isSuccess $result")
                    } else {
                        LastLoginRecorder.saveLastLogin(context)
                        needNickName = false
                        // Code 103 goes to nickname setup, 104 shows the password prompt, and 105
                        // does both in sequence; in the OEM edition 103 and 105 go straight to
                        // main, and every other code goes to main.
                        when (result.code) {
                            103 -> {
                                needNickName = true
                                if (AuditAccountUtil.isOemEdition()) {
                                    goMainActivity()
                                } else {
                                    goSetNickName()
                                }
                            }
                            104 -> showModifyPasswordDialog()
                            105 -> {
                                needNickName = true
                                if (AuditAccountUtil.isOemEdition()) {
                                    goMainActivity()
                                } else {
                                    showModifyPasswordDialog()
                                }
                            }
                            else -> goMainActivity()
                        }
                        // Set even when a dialog is still waiting for a choice, so
                        // shouldSkipPrompt can still finish the screen through goMainActivity.
                        needGoMain = true
                    }
                }
            } else if (Constants.ACTION_LOGIN_FAILED == intent.action) {
                showLoadDialog(getString(R.string.login_authing), false)
                // Code -1000 needs acknowledging in a dialog; every other failure message is a
                // toast.
                if (result.code == -1000) {
                    showMessageDialog(result.msg)
                } else {
                    ToastUtil.show(result.msg, 0, true)
                }
                // Both fragments are re-enabled because either one may have started the attempt.
                codeFragment?.enableLoginButton()
                passwordFragment?.enableLogin()
            }
        }
    }

    /**
     * Only the visible fragment's checkbox counts, e.g. a ticked code tab does not help while the
     * password tab is shown; otherwise the agreement dialog opens and false is returned.
     */
    override fun isAgreementChecked(): Boolean {
        if (codeFragment?.isVisible == true && codeFragment!!.isAgreementChecked()) return true
        if (passwordFragment?.isVisible == true && passwordFragment!!.isAgreementChecked()) return true
        LoginAgreementDialogFragment.newInstance(false).show(supportFragmentManager, "agree")
        return false
    }

    override fun onAgreementConfirmed() {
        goMainActivity()
    }

    /**
     * Returns false only while finishing; in all other cases it returns true and also goes to main
     * if a success was already routed.
     */
    override fun shouldSkipPrompt(): Boolean {
        if (isFinishing) return false
        if (needGoMain) {
            goMainActivity()
        }
        return true
    }

    private fun readIntentExtras() {
        enterMain = intent.getBooleanExtra(ENTER_MAIN, true)
        oldGid = intent.getLongExtra(OLD_GID, 0L)
    }

    /**
     * Looking the fragment up by tag first stops a recreated activity from adding a second copy.
     */
    private fun addThirdLoginFragment() {
        val fragment = FragmentManagerUtil.findFragmentByTag<ThirdLoginFragment>(supportFragmentManager, THIRD_FRAGMENT_TAG)
        if (fragment == null) {
            addFragment(R.id.layout_third_login, ThirdLoginFragment(), THIRD_FRAGMENT_TAG)
        }
    }

    /**
     * The tab TextViews must be found before setupFragments sets their listeners, and
     * selectInitialTab must run after setupFragments because the show methods dereference both
     * fragments with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortraitIfNotTablet()
        setSecure()
        super.onCreate(savedInstanceState)
        // True when restoring, so setupFragments reuses the fragments the fragment manager
        // restored instead of adding new ones.
        val b = savedInstanceState != null
        setContentView(R.layout.activity_login)
        tvCodeLogin = findViewById(R.id.tv_code_login)
        tvPasswordLogin = findViewById(R.id.tv_password_login)
        readIntentExtras()
        // Paired with setLoginShowing(false) in onDestroy.
        OnlineData.setLoginShowing(true)
        findViewById<View>(R.id.tv_register).setOnClickListener { v: View? -> startRegister() }
        setupFragments(b)
        addThirdLoginFragment()
        selectInitialTab()
        initReceiver()
        disableAutoFit()
        LearningPrompter.setLearnActivity(this)
        log2sd("onCreate() $this")
    }

    override fun onStart() {
        super.onStart()
        PushLoginHelper.checkPush(this)
        VersionUtils.checkVersion(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLoginReceiver()
        LearningPrompter.clearLearnActivity(this)
        // Clears the recorder state that selectInitialTab read through loadLastLogin and
        // isChecked.
        LastLoginRecorder.reset()
        OnlineData.setLoginShowing(false)
    }

    override fun onResume4FloatLayout() {}
    /**
     * Calls finish even when enterMain is false, so this screen always closes.
     */
    private fun goMainActivity() {
        if (enterMain) {
            Xnw.getInstance().clearActivities()
            MainActivity.jump(this)
        }
        finish()
        log2sd("goMainActivity")
    }

    private fun goSetNickName() {
        val intent = Intent()
        intent.setClass(this, AvatarNickNameActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Called only after a successful password change.
     */
    private fun goNextStep() {
        if (needNickName) {
            goSetNickName()
        } else {
            goMainActivity()
        }
    }

    private fun showMessageDialog(msg: String?) {
        MyAlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.i_know, null)
                .create()
                .show()
    }

    /**
     * Both fragments are non-null here because setupFragments always creates any fragment it could
     * not restore; the active tab label gets the darker color.
     */
    private fun showCodeLogin() {
        supportFragmentManager.beginTransaction()
                .show(codeFragment!!)
                .hide(passwordFragment!!)
                .commit()
        tvCodeLogin.setTextColor(ContextCompat.getColor(this, R.color.txt_313131))
        tvPasswordLogin.setTextColor(ContextCompat.getColor(this, R.color.black_bb))
    }

    private fun showPasswordLogin() {
        supportFragmentManager.beginTransaction()
                .hide(codeFragment!!)
                .show(passwordFragment!!)
                .commit()
        tvPasswordLogin.setTextColor(ContextCompat.getColor(this, R.color.txt_313131))
        tvCodeLogin.setTextColor(ContextCompat.getColor(this, R.color.black_bb))
    }

    /**
     * The dialog cannot be cancelled, so the user must either start the password change or choose
     * later, which goes to main.
     */
    private fun showModifyPasswordDialog() {
        MyAlertDialog.Builder(this).setMessage(getString(R.string.str_9_1_dlmmgyjd))
                .setPositiveButton(R.string.str_9_1_lijixiugai) { _, _ -> modifyPasswordLauncher.launch("") }
                .setNegativeButton(R.string.str_later) { d, _ ->
                    d.dismiss()
                    goMainActivity()
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create()
                .show()
    }

    private fun unregisterLoginReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            unregisterReceiver(receiver)
        }
    }

    /**
     * A single filter covers both the success action and the failure action, so one receiver
     * handles both outcomes.
     */
    private fun initReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val intentFilter = IntentFilter(Constants.ACTION_LOGIN_SUCCESS)
            intentFilter.addAction(Constants.ACTION_LOGIN_FAILED)
            registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Copies the code tab's account to the password tab and strips a leading "+86", e.g.
     * "+8613800000000" becomes "13800000000"; a null account leaves the password tab unchanged.
     */
    private fun fillPasswordPhone() {
        var phone: String? = codeFragment?.getAccount()
        if (null != phone) {
            if (phone.startsWith("+86")) {
                phone = phone.substring(3)
            }
            passwordFragment?.setAccount(phone)
        }
    }

    /**
     * Unregisters first so broadcasts during registration are not routed here; registerLauncher's
     * callback decides what follows.
     */
    private fun startRegister() {
        unregisterLoginReceiver()
        registerLauncher.launch(null)
    }

    private fun setupFragments(savedInstance: Boolean) {
        if (savedInstance) {
            codeFragment = FragmentManagerUtil
                    .findFragmentByTag<CodeLoginFragment>(supportFragmentManager, CODE_LOGIN_TAG)
            passwordFragment = FragmentManagerUtil
                    .findFragmentByTag<PasswordLoginFragment>(supportFragmentManager, PASSWORD_LOGIN_TAG)
        }
        if (codeFragment == null) {
            codeFragment = CodeLoginFragment.newInstance(account)
            addFragment(R.id.content_layout, codeFragment!!, CODE_LOGIN_TAG)
        }
        if (passwordFragment == null) {
            passwordFragment = PasswordLoginFragment()
            addFragment(R.id.content_layout, passwordFragment!!, PASSWORD_LOGIN_TAG)
        }
        tvCodeLogin.setOnClickListener { showCodeLogin() }
        tvPasswordLogin.setOnClickListener {
            fillPasswordPhone()
            showPasswordLogin()
        }
    }

    /**
     * A checked last-login record selects the code tab first; otherwise an account containing "-"
     * or an account-mode record selects the password tab, and the default is the code tab.
     */
    private fun selectInitialTab() {
        val lst = LastLoginRecorder.loadLastLogin(this)
        if (LastLoginRecorder.isChecked()) {
            showCodeLogin()
            return
        }
        if ((null != account && account!!.contains("-")) || null != lst && lst.isAccountMode()) {
            showPasswordLogin()
            return
        }
        showCodeLogin()
    }

    companion object {
        private const val ENTER_MAIN = "enter_main"
        private const val OLD_GID = "old_gid"
        private const val TAG = "LoginActivity"
        private const val THIRD_FRAGMENT_TAG = "third_login"
        private const val CODE_LOGIN_TAG = "code"
        private const val PASSWORD_LOGIN_TAG = "password"

        @JvmStatic
        fun jump(context: Context) {
            startWithEnterMain(context)
        }

        /**
         * Passes oldGid so that a success for that same uid is ignored by the receiver.
         */
        fun startWithOldGid(context: Context, oldGid: Long) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(ENTER_MAIN, true)
            intent.putExtra(OLD_GID, oldGid)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithEnterMain(context: Context, enterMain: Boolean = true) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(ENTER_MAIN, enterMain)
            context.startActivity(intent)
        }
    }
}
