/*
 * Account security settings screen with buttons for the account cancellation page, device
 * management and the password row, and with ThirdBindFragment hosted in third_auth_layout. The
 * password row's label and the screen it opens both depend on LoginMode and on whether
 * PwdModifySharePreference records a modified password. Verification screens started with request
 * code 3001 report back to onActivityResult, which relabels the row once the password counts as
 * modified.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.login.auth.ThirdBindFragment
import com.drarotix.qun.activity.set.device.DevicesManagerActivity
import com.drarotix.qun.activity.settings.modify.LoginMode
import com.drarotix.qun.activity.settings.modify.password.OldPwdVerifyActivity
import com.drarotix.qun.activity.settings.modify.password.PwdModifySharePreference
import com.drarotix.qun.activity.settings.modify.password.VerifyCodeAccountBaseActivity
import com.drarotix.qun.activity.settings.modify.password.VerifyThird2Activity
import com.drarotix.qun.databinding.ActivityAccountSafeBinding
import com.drarotix.qun.db.themeemo.test.ThemeEmoService
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.model.AppStatic
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathUtil

class AccountSafeActivity : BaseActivity() {

	private lateinit var binding:ActivityAccountSafeBinding
	/**
	 * Read once when the activity is constructed; when set, onCreate runs the ThemeEmoService DB
	 * test.
	 */
	private val needDbTest = PathUtil.hasProgress1Flag()


	private  fun startPasswordVerification() {
		AppStatic.sLogin = 1
		val loginMode = LoginMode.getLoginMode(
			this, AppUtils.getLoginUid()
		)
		// A modified password always leads to OldPwdVerifyActivity, and so does mode 0. In modes 1
		// to 3 with an unmodified password, mode 2 opens VerifyThird2Activity and modes 1 and 3
		// open VerifyCodeAccountBaseActivity, both for result 3001. Any other mode with an
		// unmodified password starts nothing.
		if (loginMode == 1
			|| loginMode == 2
			|| loginMode == 3
		) {
			if (PwdModifySharePreference.isPwdModified(this)) {
				startActivity(Intent(this, OldPwdVerifyActivity::class.java))
			} else {
				if (loginMode == 2) {
					startActivityForResult(
						Intent(this, VerifyThird2Activity::class.java),
						3001
					)
				} else {
					startActivityForResult(
						Intent(
							this,
							VerifyCodeAccountBaseActivity::class.java
						), 3001
					)
				}
			}
		} else if (loginMode == 0 || PwdModifySharePreference.isPwdModified(this)) {
			startActivity(Intent(this, OldPwdVerifyActivity::class.java))
		}
	}

	private fun initView() {
		binding. btnKillAccount.setOnClickListener {
			WebWeiboActivity.start(
				this,
				SiteHelper.getWebBaseUrl() + "/h5v3/m/single/agreement/cancelAccount"
			)
		}
		binding.rlSetDevices.setOnClickListener {
			startActivity(
				Intent(
					this,
					DevicesManagerActivity::class.java
				)
			)
		}
		binding.layoutPwd.setOnClickListener{
			startPasswordVerification()
		}

		// Mode 0, or a modified password in modes 1 to 3, shows change_password, and an unmodified
		// password in those modes shows str_auto_0141; other modes keep the layout's text.
		val loginMode = LoginMode.getLoginMode(this, OnlineData.getUid())
		if (loginMode == 0) {
			binding.layoutPwd.leftTextView.setText(R.string.change_password)
		} else if (loginMode == 1 ||
			loginMode == 2 ||
			loginMode == 3
		) {
			if (PwdModifySharePreference.isPwdModified(this)) {
				binding.layoutPwd.leftTextView.setText(R.string.change_password)
			} else {
				binding.layoutPwd.leftTextView.setText(R.string.str_auto_0141)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Only a successful 3001 result relabels the row, and only if the password is now marked
		// as modified.
		if (resultCode == RESULT_OK
			&& requestCode == 3001 && PwdModifySharePreference.isPwdModified(this)
		) {
			binding.layoutPwd.leftTextView.setText(R.string.change_password)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAccountSafeBinding.inflate(layoutInflater)
		setContentView(binding.root)

		initView()

		addFragment(R.id.third_auth_layout, ThirdBindFragment())
		if (needDbTest) {
			val themeEmoService = ThemeEmoService()
			themeEmoService.initDBTest(this)
		}
	}

	companion object {
		/**
		 * Plain launcher that passes no extras.
		 */
		fun start(context: Context) {
			val intent = Intent(context, AccountSafeActivity::class.java)
			context.startActivity(intent)
		}
	}
}
