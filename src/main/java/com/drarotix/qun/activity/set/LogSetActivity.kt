/*
 * Builds a diagnostics screen of toggles and buttons for logs, the test environment, the lab and
 * debug flags, and hidden PIN commands. onCreate inflates the binding, wires every row in
 * initViews, then fills in the X5 version and the two channel values on the right-hand side. Each
 * row reads its state from a utility before its listener is attached. Every listener forwards to a
 * companion handler that calls into the log, path or crash utilities. The PIN dialog passes the
 * typed command to the LogSetHelper in helper, which is built together with the activity object,
 * before onCreate.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.tencent.smtt.sdk.QbSdk
import com.drarotix.qun.NsStatusSupplier
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.main.store.QunHomeStore
import com.drarotix.qun.activity.qun.util.jump.JumpQunUtil
import com.drarotix.qun.activity.weibolist.SendDiagActivity
import com.drarotix.qun.crash.CrashHandler
import com.drarotix.qun.databinding.ActivityLogSetBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.LogReportUtil
import com.drarotix.qun.utils.OpenDirUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.common.MyAlertEditDialog
import java.io.File

class LogSetActivity : BaseActivity() {

    /**
     * Set in onCreate before initViews runs; any view access before that throws because the
     * lateinit is still unset.
     */
    private lateinit var binding: ActivityLogSetBinding
    /**
     * Created when the activity object is constructed, so its init block runs before onCreate;
     * onPinTagClick reaches it through the activity.
     */
    private val helper = LogSetHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        val x5Version = QbSdk.getTbsVersion(applicationContext)
        binding.textX5.setRightTxt(x5Version.toString())
        binding.textChannel.setRightTxt(Xnw.getCid())
        binding.textUpgradeTag.setRightTxt(Xnw.getChannel())
    }

    private fun initViews() {
        // PUSH
        if (!NsStatusSupplier.isEnabled) {
            // Only the label changes when the supplier reports disabled; the row stays clickable
            // either way.
            binding.btnPush.setLeftTxt("push(disconnect)")
        }
        binding.btnPush.apply {
            // The stored id is divided by 1000 before formatting, e.g. 5000 becomes 5; an id of
            // zero or below shows the null string instead.
            PushDataMgr.loadLastOnlineId(this@LogSetActivity).let { id ->
                if (id > 0) setLeftSubTxt(TimeUtil.formatTime(id / 1000))
                else setLeftSubTxt(getString(R.string.null_str))
            }
            setOnClickListener { onPushLogClick(this@LogSetActivity, it) }
        }
        // TEST
        if (PassportData.getPassport(OnlineData.getGid()).isNullOrEmpty()) {
            // An empty or missing passport for the current gid marks the row offline, but the
            // toggle below still works.
            binding.btnTestEnv.setLeftTxt("test(offline)")
        }
        binding.btnTestEnv.checkBox.apply {
            // isChecked is set before the listener is attached, so this initial state does not
            // call onTestEnvToggle and does not recreate the directory.
            if (PathUtil.hasTestEnvDir()) {
                isChecked = true
            }
            setOnCheckedChangeListener { button, checked ->
                onTestEnvToggle(this@LogSetActivity, button, checked)
            }
        }

        // Crash
        LogReportUtil.getCrashDir().takeIf { it.exists() }?.let { crashDir ->
            binding.openCrash.setOnClickListener { onOpenCrashDir(this, crashDir, it) }
            // Both crash buttons are wired only when the crash directory exists at screen
            // creation; a directory created later is not picked up until the activity is built
            // again.
            binding.shareCrash.setOnClickListener { onUploadLogClick(this, it) }
        } ?: run {
            // Runs when the crash directory is missing, hiding both buttons instead of leaving
            // them without listeners.
            binding.openCrash.visibility = View.GONE
            binding.shareCrash.visibility = View.GONE
        }
        // API
        val apiName = SiteHelper.getApiBaseUrl()
        // The label shows the current API base URL inside api(...).
        binding.btnApi.leftTextView.text = "api(${apiName})"
        binding.btnApi.checkBox.apply {
            // Same order as the test toggle: the checkbox reflects RequestServerUtil's state
            // before onApiLogToggle is attached, so opening the screen starts no capture.
            if (RequestServerUtil.isLogEnabled()) {
                isChecked = true
            }
            setOnCheckedChangeListener { button, checked ->
                onApiLogToggle(button, checked)
            }
        }

        // The API log folder is a path string (RequestServerUtil.logDir, null before initLogDir),
        // unlike getCrashDir, so it is wrapped in File only for the exists check; the string itself
        // goes to the open handler.
        RequestServerUtil.logDir?.takeIf { File(it).exists() }?.let { logDir ->
            binding.openApi.setOnClickListener { onOpenLogDir(this, logDir, it) }
            binding.shareApi.setOnClickListener { onExportLogClick(this, it) }
        } ?: run {
            // Hidden when logDir is null or the folder does not exist.
            binding.openApi.visibility = View.GONE
            binding.shareApi.visibility = View.GONE
        }

        // Each of these five rows only forwards the activity to its companion handler.
        binding.btnNe.setOnClickListener { onLogShareClick(this, it) }
        binding.btnAgent.setOnClickListener { onLogClearClick(this, it) }
        binding.btnJs.setOnClickListener { onOpenEventDemoClick(this, it) }
        binding.btnCompany.setOnClickListener { onOpenCompanyQunClick(this, it) }
        binding.btnNetDiag.setOnClickListener { onSendDiagClick(this, it) }
        // The lab row is visible only in the test environment, but its checkbox and label below
        // are wired either way.
        ViewUtility.setVisible(binding.btnLab, Xnw.isTestEnv())

        binding.btnLab.checkBox.apply {
            if (PathUtil.isLabEnabled()) {
                isChecked = true
            }
            setOnCheckedChangeListener { button, checked ->
                onPathModeChecked(button, checked)
            }
        }
        // Tapping the lab label, not the checkbox, opens the PIN dialog that feeds
        // LogSetHelper.handleCommand.
        binding.btnLab.leftTextView.setOnClickListener {
            showPinInputDialog(this, it)
        }
        // Shown only for a debuggable app; the checkbox starts checked when isGenymotionOrDevFlag
        // is true, and toggling it writes only the dev flag.
        ViewUtility.setVisible(binding.btnDebug, PathUtil.isDebuggableApp())
        binding.btnDebug.checkBox.apply {
            if (PathUtil.isGenymotionOrDevFlag()) {
                isChecked = true
            }
            setOnCheckedChangeListener { button, checked ->
                onPathOptionChecked(button, checked)
            }
        }

    }

    companion object {
        /**
         * JvmStatic lets Java callers use LogSetActivity.jump(context) without going through the
         * Companion reference.
         */
        @JvmStatic
        fun jump(context: Context) {
            context.startActivity(Intent(context, LogSetActivity::class.java))
        }

        private fun onPathModeChecked(button: CompoundButton, isChecked: Boolean) {
            PathUtil.setLabFlag(isChecked)
        }

        private fun onPushLogClick(activity: LogSetActivity, it: View) {
            LogReportUtil.sharePushLogs(activity)
        }

        private fun showPinInputDialog(activity: LogSetActivity, view: View) {
            // onPinTagClick reads the command from the tag of the view that the positive listener
            // receives.
            val d = MyAlertEditDialog(activity)
            d.createView(R.layout.dialog_pin_input, false)
            d.setPositiveListener {
                onPinTagClick(activity, it)
            }
            d.show()
        }

        private fun onPinTagClick(activity: LogSetActivity, view: View) {
            // Requires the tag to be a String; a null or differently typed tag makes this cast
            // throw before handleCommand is reached.
            val id = view.tag as String
            activity.helper.handleCommand(id)
        }

        private fun onPathOptionChecked(button: CompoundButton, isChecked: Boolean) {
            PathUtil.setDevFlag(isChecked)
        }

        private fun onTestEnvToggle(context: LogSetActivity, button: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // mkdir's result is ignored, so a missing parent leaves no directory while
                // CrashHandler is still told true.
                PathUtil.testEnvDir().mkdir()
                CrashHandler.setTestEnv(context, true)
            } else {
                // Unchecking deletes the directory with all its contents before CrashHandler is
                // told false.
                PathUtil.testEnvDir().deleteRecursively()
                CrashHandler.setTestEnv(context, false)
            }
        }

        private fun onOpenCrashDir(activity: LogSetActivity, crashDir: File, view: View) {
            OpenDirUtils.openDirectory(activity, crashDir.absolutePath)
        }

        private fun onUploadLogClick(activity: LogSetActivity, view: View) {
            LogReportUtil.shareCrashLogs(activity)
        }

        private fun onApiLogToggle(button: CompoundButton, isChecked: Boolean) {
            // Checking starts capture and unchecking calls clearLogs(true); nothing else is stored
            // here.
            if (isChecked) {
                LogReportUtil.startLogCapture()
            } else {
                LogReportUtil.clearLogs(true)
            }
        }

        private fun onOpenLogDir(activity: LogSetActivity, logDir: String, view: View) {
            OpenDirUtils.openDirectory(activity, logDir)
        }

        private fun onExportLogClick(activity: LogSetActivity, view: View) {
            LogReportUtil.shareApiLogs(activity)
        }

        private fun onLogShareClick(activity: LogSetActivity, view: View) {
            LogReportUtil.shareNeLogs(activity)
        }

        private fun onLogClearClick(activity: LogSetActivity, view: View) {
            LogReportUtil.shareLavaAgent(activity)
        }

        private fun onOpenEventDemoClick(activity: LogSetActivity, view: View) {
            // Opens a fixed development page in the in-app web view.
            WebWeiboActivity.start(
                activity,
                "https://dev.app.example:8448/h5v3/m/single/tools/callAppEventDemo"
            )
        }

        private fun onOpenCompanyQunClick(activity: LogSetActivity, view: View) {
            // The stored id is converted with toLong; a zero or negative id makes the click do
            // nothing.
            val qunId = QunHomeStore.getCompanyQunId(activity).toLong()
            if (qunId > 0) {
                // Opened through the join/enter helper, as any qun link is.
                JumpQunUtil.jumpToQunWithOptions(activity, qunId.toString(), true, false, null)
            }
        }

        private fun onSendDiagClick(activity: LogSetActivity, view: View) {
            // Starts SendDiagActivity with no extras.
            activity.startActivity(Intent(activity, SendDiagActivity::class.java))
        }

    }

}
