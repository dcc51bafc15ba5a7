/*
 * Settings screen that binds each item to stored preferences and opens sub-screens or dialogs on
 * click. A receiver registered in onCreate and removed in onDestroy reacts to settings changes by
 * re-binding the views, and to update checks by closing the loading dialog and showing either the
 * update dialog or a tip. A version check shows a loading dialog that only that receiver
 * dismisses. Five title clicks in a row toggle debug logging and the log-upload item.
 */
package com.drarotix.qun.activity.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.drarotix.qun.LanguageManager;
import com.drarotix.qun.R;
import com.drarotix.qun.UpdateManager;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.PersonMessageActivity;
import com.drarotix.qun.activity.weibo.AddQuickLogActivity;
import com.drarotix.qun.engine.FontSizeHelper;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.DebugLog;
import com.drarotix.qun.utils.HtmlUtils;
import com.drarotix.qun.utils.LoadingDialog;
import com.drarotix.qun.utils.NoticePrefs;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.view.common.DialogUtil;
import com.drarotix.qun.widget.MySetItemView;

public class SetActivity2 extends BaseActivity implements View.OnClickListener {
	private MySetItemView cacheItem;
	private MySetItemView checkVersionItem;
	MySetItemView uploadPicItem;
	// 发送图片级别
	int uploadPicLevel = 0;
	private BroadcastReceiver receiver;

	// 开启上传日志计数器
	private int titleClickCount = 0;
	private LoadingDialog updateDialog;

	private MySetItemView uploadLogItem;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_layout);

		bindViews();

		Intent intent = getIntent();

		// Registered before the performClick below, so the UPDATE_CHECKED reply to that check is
		// caught.
		receiver = new ActionReceiver();
		IntentFilter filter = new IntentFilter(Actions.UPDATE_CHECKED);
		filter.addAction(Actions.SETTINGS_CHANGED);
		registerReceiver(receiver, filter);

		// A pending update is shown as soon as the screen opens, with no new check.
		if (UpdateManager.getInstance().isUpdateReady()) {
			UpdateManager.getInstance().showUpdateDialog(this);
		}

		// The extra's value must equal its own key name to trigger an immediate version check.
		if ("from_msg_for_update_vision"
				.equals(intent.getStringExtra("from_msg_for_update_vision"))) {
			checkVersionItem.performClick();
			return;
		}

	}

	private void bindViews() {
		findViewById(R.id.set_title).setOnClickListener(this);
		findViewById(R.id.btn_noticeset).setOnClickListener(this);
		findViewById(R.id.rl_privacy).setOnClickListener(this);
		findViewById(R.id.rl_set_language).setOnClickListener(this);
		MySetItemView fontSizeItem = (MySetItemView) findViewById(R.id.rl_set_fontsize);
		fontSizeItem.setOnClickListener(this);
		fontSizeItem.setRightTxt(getString(FontSizeHelper.getFontSizeNameRes()));

		uploadPicItem = (MySetItemView) findViewById(R.id.btn_uploadpic);
		uploadPicItem.setOnClickListener(this);
		uploadPicLevel = NoticePrefs.getUploadPicLevel(this);
		// Only levels 0 to 2 index the level array; any other stored value leaves the label unset.
		if (uploadPicLevel >= 0 && uploadPicLevel <= 2) {
			uploadPicItem
					.setRightTxt(getResources().getStringArray(R.array.level)[uploadPicLevel]);
		}

		MySetItemView item = (MySetItemView) findViewById(R.id.rl_show_pic);
		CheckBox cb = item.getCheckBox();
		// The checkbox is ticked only when the stored show-picture mode is 1.
		cb.setChecked(NoticePrefs.getShowPicMode(this) == 1);
		cb.setOnCheckedChangeListener(new ShowPicCheckListener(this));

		item = (MySetItemView) findViewById(R.id.rl_background_voice);
		cb = item.getCheckBox();
		cb.setChecked(NoticePrefs.isBackgroundVoiceEnabled(this, settings.getUserId()));
		cb.setOnCheckedChangeListener(new BackgroundVoiceCheckListener(this));

		item = (MySetItemView) findViewById(R.id.btn_autoreadcontacts);
		cb = item.getCheckBox();
		// The auto-read-contacts mode is stored per gid, passed as a string, and counts as on only
		// when it is 1.
		cb.setChecked(NoticePrefs.getAutoReadContactsMode(
				this,
				lava.getGid() + "") == 1);
		cb.setOnCheckedChangeListener(new AutoReadContactsCheckListener(this));

		cacheItem = (MySetItemView) findViewById(R.id.btn_cache_delete);
		// The cache item may be absent from the layout, so it is wired only when found.
		if (cacheItem != null) {
			cacheItem.setOnClickListener(this);
		}

		checkVersionItem = (MySetItemView) findViewById(R.id.btn_checkversion);
		checkVersionItem.setOnClickListener(this);
		checkVersionItem.setRightTxt(getString(R.string.current_version) + " "
				+ lava.versionName);

		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.rl_set_qunidea).setOnClickListener(this);
		findViewById(R.id.btn_quitaccount).setOnClickListener(this);

		uploadLogItem = (MySetItemView) findViewById(R.id.rl_upload_log);
		uploadLogItem.setOnClickListener(this);
		// The log-upload item is visible only while debug logging is on; the title toggle below
		// updates it the same way.
		uploadLogItem.setVisibility(DebugLog.enabled ? View.VISIBLE : View.GONE);
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.set_title:
			// Five title clicks in a row are needed: title, title, privacy, title leaves the count
			// at 1 because the privacy click resets it in the default branch.
			titleClickCount++;
			if (titleClickCount >= 5) {
				if (DebugLog.enabled) {
					DebugLog.disable();
				} else {
					DebugLog.enable();
				}
				uploadLogItem.setVisibility(DebugLog.enabled ? View.VISIBLE : View.GONE);
				titleClickCount = 0;
			}
			break;
		default:
			titleClickCount = 0;
			break;
		}

		// This second switch handles navigation; the title id is not listed here, so title clicks
		// only count toward the toggle above.
		switch (view.getId()) {
		case R.id.btn_noticeset:
			intent = new Intent(this, NoticeSetActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_privacy:
			intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_set_language:
			LanguageManager.getInstance().showLanguageDialog(this);
			break;
		case R.id.rl_set_fontsize:
			FontSizeHelper.showFontSizeDialog(this);
			break;
		case R.id.btn_uploadpic:
			showUploadPicLevelDialog();
			break;
		case R.id.btn_cache_delete:
			intent = new Intent(this, CacheCleanActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_checkversion:
			// The loading dialog stays up until the receiver gets UPDATE_CHECKED and dismisses it.
			UpdateManager.getInstance().checkUpdate(0);

			updateDialog = new LoadingDialog(this, R.string.update_check);
			updateDialog.show();
			break;
		case R.id.rl_upload_log:
			DebugLog.upload(this);
			break;
		case R.id.btn_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_set_qunidea:
			intent = new Intent(this, AddQuickLogActivity.class);
			intent.putExtra("channel", "idea");
			intent.putExtra("qid", Actions.FEEDBACK_QID);
			intent.putExtra("operation_type", 0);
			intent.putExtra("weibo_type",
					7);
			startActivity(intent);
			break;
		case R.id.btn_quitaccount:
			showAccountCancelDialog();
			break;
		case R.id.rl_setlayout:
			intent = new Intent(this, PersonMessageActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void showAccountCancelDialog() {
		DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(this);
		builder.setTitle(R.string.account_cancel);
		builder.setMessage(R.string.account_cancel_msg);

		builder.setPositiveButton(R.string.str_ok, new QuitConfirmListener(this));

		builder.setNegativeButton(R.string.str_cancel,
				new QuitCancelListener(this));

		builder.show();
	}

	private void showUploadPicLevelDialog() {
		// The same level array labels the item in bindViews, so the listener gets these items to
		// map a choice to its level.
		final String[] items = getResources().getStringArray(R.array.level);
		DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(this);
		builder.setItems(items,
				new UploadPicLevelListener(this, items));
		builder.create().show();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.isNotEmpty(action)) {
				if (action.equals(Actions.SETTINGS_CHANGED)) {
					// Re-running bindViews refreshes every label and checkbox from the current
					// preferences and sets the listeners again.
					bindViews();
				} else if (action.equals(Actions.UPDATE_CHECKED)) {
					// The dialog is cleared after dismissal so a later broadcast does not dismiss
					// it twice.
					if (updateDialog != null) {
						updateDialog.dismiss();
						updateDialog = null;
					}

					if (UpdateManager.getInstance().hasNewVersion()) {
						// When this activity is embedded in a parent activity, the update dialog
						// is attached to the parent instead.
						Activity context2 = SetActivity2.this;
						if (context2.getParent() != null) {
							context2 = context2.getParent();
						}
						UpdateManager.getInstance().showUpdateDialog(context2);
					} else {
						lava.showTip(
								SetActivity2.this,
								R.string.update_not_find, false);
					}
				} else if (action.equals(Actions.CACHE_SIZE)) {
					// 计算完成
					cacheItem
							.setRightTxt(HtmlUtils.formatSize(intent.getLongExtra("size", 0L)));
				} else if (action.equals(Actions.CACHE_CLEAN_PROGRESS)) {
					// A progress of 100 means cleaning is done: the stored cache size is reset to
					// 0 and the label shows the formatted zero size.
					int prog = intent.getIntExtra("prog", 0);
					if (prog == 100) {
						settings.saveCacheSize(SetActivity2.this, 0);
						lava.showTip(SetActivity2.this,
								R.string.cache_delete_ok, false);
						cacheItem.setRightTxt(HtmlUtils.formatSize(0L));
					}
				}
			}
		}
	}
}
