/*
 * Shows general settings and writes each change through SettingHelper as soon as a control
 * changes. Checkboxes and the upload-quality row get their stored values in initView before their
 * listeners are attached, so setting the starting state triggers no write. Click and check
 * handlers live in the companion object and receive the activity explicitly. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, updates the cache row as cache size and
 * deletion broadcasts arrive.
 */
package com.drarotix.qun.activity.set

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import com.drarotix.qun.LanguageSettings
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ComerManager
import com.drarotix.qun.databinding.ActivitySetGeneralBinding
import com.drarotix.qun.db.DbPhoneUser
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView

class GeneralActivity : BaseActivity() {
    private lateinit var binding: ActivitySetGeneralBinding

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Index into R.array.level for the upload picture quality.
     */
    private var selectedLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetGeneralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        receiver = MyReceiver()
        // One receiver handles both CACHE_SIZE and CACHE_DELETED.
        val intentFilter: IntentFilter = IntentFilter(Constants.CACHE_SIZE)
        intentFilter.addAction(Constants.CACHE_DELETED)
        registerReceiver(receiver, intentFilter)
    }

    private fun initView() {
        binding.rlSetLanguage.setOnClickListener { view -> openLanguageSettings(this, view)
        }
        binding.rlSetFontSize.setOnClickListener { view -> openFontSize(this, view)
        }
        val btnUploadPic = findViewById<MySetItemView>(R.id.btn_upload_pic)
        btnUploadPic.setOnClickListener { view -> onLevelClick(this, view)
        }
        // A stored quality outside 0 to 2 leaves the row text unset rather than indexing past the
        // level array.
        selectedLevel = SettingHelper.getPicQuality(btnUploadPic.context)
        if (selectedLevel >= 0 && selectedLevel < 3) {
            val resources: Resources = btnUploadPic.resources
            val level = resources.getStringArray(R.array.level)
            btnUploadPic.setRightTxt(level[selectedLevel])
        }
        val rlShowPic = findViewById<MySetItemView>(R.id.rl_show_pic)
        val rulePic = SettingHelper.getMultiBitmapRule(this)
        // Stored rule 1 means checked; onShowPicChanged writes 1 or 2.
        rlShowPic.checkBox.setChecked(rulePic == 1)
        rlShowPic.checkBox.setOnCheckedChangeListener { button, showPic ->
            onShowPicChanged(
                this,
                button,
                showPic
            )
        }
        val backgroundVoice = findViewById<MySetItemView>(R.id.rl_background_voice)
        backgroundVoice.checkBox.setChecked(
            SettingHelper.isBackgroundVoicePlay(
                this,
                AppUtils.getCurrentUid()
            )
        )
        backgroundVoice.checkBox.setOnCheckedChangeListener { button, backgroundPlay ->
            onBackgroundVoiceChanged(
                this,
                button,
                backgroundPlay
            )
        }
        val btnContacts = findViewById<MySetItemView>(R.id.btn_contacts)
        // Stored value 1, read for the login uid, means the box starts checked.
        val contacts =
            SettingHelper.getContactsPermission(this, "" + AppUtils.getLoginUid()) == 1
        btnContacts.checkBox.setChecked(contacts)
        btnContacts.checkBox.setOnCheckedChangeListener { button, checked ->
            onContactsChanged(
                this,
                button,
                checked
            )
        }
        binding.btnCacheDelete.setOnClickListener { view -> openCacheClean(this, view)
        }
        binding.itemSystem.setOnClickListener { view -> openAppSettings(this, view)
        }
    }

    /**
     * Items come from the same level array, so the tapped index matches the stored quality.
     */
    private fun showLevelDialog() {
        val level = resources.getStringArray(R.array.level)
        val dialog = MyAlertDialog.Builder(this)
            .setItems(level) { di, c ->
                onLevelSelected(
                    this,
                    level,
                    di,
                    c
                )
            }
            .create()
        // create() may yield null here, in which case nothing is shown.
        dialog?.show() ?: Unit
    }

    /**
     * Unregisters only when onCreate created a receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    /**
     * CACHE_SIZE carries a long 'size' shown formatted on the cache row, and a missing extra shows
     * 0. CACHE_DELETED shows a toast and resets the row to zero only when 'prog' equals 100, so
     * other progress values are ignored.
     */
    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (T.isNotEmpty(action)) {
                if (action == Constants.CACHE_SIZE) {
                    // 更新缓存大小显示
                    val size = intent.getLongExtra("size", 0)
                    binding.btnCacheDelete.setRightTxt(TextUtil.formatFileSizeWithUnits(size))
                } else if (action == Constants.CACHE_DELETED) {
                    val prog = intent.getIntExtra("prog", 0)
                    if (prog == 100) {
                        AppUtils.showShortToastRes(this@GeneralActivity, R.string.cache_delete_ok)
                        binding.btnCacheDelete
                            .setRightTxt(TextUtil.formatFileSizeWithUnits(0L))
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GeneralActivity::class.java)
            context.startActivity(intent)
        }

        private fun openLanguageSettings(activity: GeneralActivity, view: View) {
            LanguageSettings.getInstance().showLanguageDialog(activity)
        }

        private fun openFontSize(activity: GeneralActivity, view: View) {
            val intent = Intent(activity, FontSizeActivity::class.java)
            activity.startActivity(intent)
        }

        private fun onLevelClick(activity: GeneralActivity, v: View) {
            activity.showLevelDialog()
        }


        private fun onShowPicChanged(
            activity: GeneralActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // Checked stores 1 and unchecked stores 2, matching the read in initView.
            SettingHelper.setMultiBitmapRule(
                activity.baseContext,
                if (isChecked) 1 else 2
            )
        }

        private fun onBackgroundVoiceChanged(
            activity: GeneralActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // Stored per current uid, the same uid initView reads.
            SettingHelper.setBackgroundVoicePlay(
                activity,
                AppUtils.getCurrentUid(),
                isChecked
            )
        }

        private fun onContactsChanged(
            activity: GeneralActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // Enabling needs RequestPermission.checkContactPermission to return true. If it does
            // not, unchecking the box fires this listener again with false, which stores 2. When
            // allowed, the stored value is flipped, so anything other than 1 becomes 1 (for
            // example 2 becomes 1). Contacts are then synced through ComerManager and reloaded.
            // Disabling always stores 2.
            if (isChecked) {
                if (RequestPermission.checkContactPermission(activity)) {
                    var checked: Int = if (SettingHelper.getContactsPermission(
                            activity,
                            "" + AppUtils.getLoginUid()
                        ) != 1
                    ) 1 else 2
                    SettingHelper.setContactsPermission(
                        activity,
                        AppUtils.getCurrentUidString(),
                        checked
                    )
                    ComerManager.syncComers(activity, AppUtils.getLoginUid())
                    DbPhoneUser.getInstance().reloadContacts()
                } else {
                    button.isChecked = false
                }
            } else {
                var checked: Int = 2
                SettingHelper.setContactsPermission(
                    activity,
                    AppUtils.getCurrentUidString(),
                    checked
                )
            }
        }

        private fun openCacheClean(activity: GeneralActivity, v: View) {
            val intent = Intent(activity, CacheCleanActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Opens this app's details screen. If no activity handles that intent, it falls back to
         * the general application settings list.
         */
        private fun openAppSettings(activity: GeneralActivity, v: View) {
            try {
                var intent = Intent()
                val packageName: String = activity.applicationContext.packageName
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.fromParts("package", packageName, null))
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
            }
        }

        /**
         * c is the tapped item index. It updates the row text, the field and the stored quality
         * before closing the dialog.
         */
        private fun onLevelSelected(
            activity: GeneralActivity,
            items: Array<String>,
            di: DialogInterface?,
            c: Int
        ) {
            activity.binding.btnUploadPic.setRightTxt(items[c])
            activity.selectedLevel = c
            SettingHelper.setPicQuality(activity, c)
            if (di != null) {
                di.dismiss()
            }
        }
    }
}
