/*
 * Edits the remark kept for one user, whose uid comes from the intent, and prefills the text box
 * with the "mark" extra. A click on the modify view starts ModifyRemarkTask, which sends the
 * trimmed text in the background. When it gets error code 0 it refreshes the online user, sends a
 * remark-modified broadcast carrying the new text, posts a RemarkFlag event and closes the page.
 * The back key compares the original mark with the current trimmed text, then either closes at
 * once or asks whether to discard the edit.
 */
package com.drarotix.qun.activity.friends;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.RemarkFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 备注的编辑页面
 */
public final class MarkSetActivity extends BaseActivity {
	private TextView titleView;
	private EditText markEditText;
	private TextView modifyAccountView;

	/**
	 * Holds the intent's "mark" extra, or null when that extra is absent; onKeyDown relies on null
	 * to close without asking.
	 */
	private String originalMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_set);
		initView();
	}

	// 初始化UI
	private void initView() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.XNW_MarkSetActivity_1));
		markEditText = findViewById(R.id.et_mark);

		originalMark = getIntent().getStringExtra("mark");
		final String uid = getIntent().getStringExtra("uid");
		// A null or empty mark leaves the box blank; an empty mark is still kept in originalMark,
		// so pressing back with a blank box closes directly.
		if (originalMark != null && !"".equals(originalMark)) {
			markEditText.setText(originalMark);
			// 使光标显示在编辑框的文本末尾
			markEditText.setSelection(originalMark.length());
		}
		modifyAccountView = findViewById(R.id.tv_modify_account);
		modifyAccountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The text is read and trimmed at click time, so "  Tom " is sent as "Tom"; uid is
				// whatever the intent carried and may be null.
				new ModifyRemarkTask(MarkSetActivity.this, uid, markEditText.getText().toString().trim()).execute();
			}
		});
	}

	/**
	 * Inner rather than static so that onPostExecute can broadcast from, read the application of
	 * and finish this activity.
	 */
	private final class ModifyRemarkTask extends CC.QueryTask {
		private final String uid;
		private final String remark;

		public ModifyRemarkTask(final Context ctx, final String uid, final String remark) {
			super(ctx, "");
			this.uid = uid;
			this.remark = remark;
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			final String sr = WeiBoData.setMemberRemark(Long.toString(AppUtils.
					getLoginUid()), "/v1/weibo/update_remark", uid, remark);
			// The Integer produced by get(sr) is the error code that onPostExecute switches on.
			return get(sr);
		}

		@Override
		protected void onPostExecute(final Integer errorCode) {
			super.onPostExecute(errorCode);
			// Any code other than 0 leaves the page open with the edited text, so the user can
			// press modify again.
			switch (errorCode) {
			case 0:
				//备注修改成功，广播通知刷新
				final Intent intent = new Intent();
				intent.setAction(Constants.ACTION_REMARK_MODIFIED);
				intent.putExtra("mark_modified", remark);
				final Xnw xnw = (Xnw) getApplication();
				FriendsManager.refreshOnlineUser();
				MarkSetActivity.this.sendBroadcast(intent);
				EventBusUtils.post(new RemarkFlag(0,remark));
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Every back-key branch returns true, so the default handling never finishes the activity
		// a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != originalMark) {
				// The check uses trimmed text: with original "Tom" and box "Tom  " the edit counts
				// as unchanged and the page simply closes.
				if (originalMark.equals(markEditText.getText().toString().trim())) {
					finish();
				} else {
					showDiscardDialog();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击弹出放弃修改对话框
	private void showDiscardDialog() {
		// The negative button only dismisses, keeping the user on the page; the positive one
		// dismisses and then finishes, dropping the unsaved text.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
		builder.setMessage(getString(R.string.XNW_MarkSetActivity_2));
		builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create();
		builder.show();
	}
}
