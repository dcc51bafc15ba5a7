/*
 * Shows a centered share dialog that sends a typed message to one qun or user chat picked by the
 * launching intent. createDialog inflates the view once, then each createDialog or reshow reloads
 * the target from the intent, binds its icon and name, and shows the dialog. The send button
 * checks quota and network, then sends the optional extra text and the typed text through ChatMgr
 * and refreshes the chat list. A dimming background view in the host activity is shown or hidden
 * alongside, and isSent tells the caller which button closed the dialog.
 */
package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Keeps one content view and one Dialog across shows, so callers hold a single instance per
 * activity.
 */
public final class WebShareDialogMgr  implements View.OnClickListener {
	private final Context context;
	private final Activity activity;
	private final LayoutInflater inflater;
	private final long userId;

	private View bgView;
	private View contentView;
	private Dialog dialog;

	private EditText messageEdit;
	private Button cancelButton;
	private Button sendButton;
	private TextView nameView;
	private AsyncImageView iconView;

	private String name;
	private String icon;
	private String fullName;

	/**
	 * Stays -1 until an intent is applied; 0 and 2 mean a qun target and 1 a user target.
	 */
	private int shareType = -1;
	private String targetId;
	/**
	 * True after the send button and false after cancel, even when the send checks stop before
	 * sending.
	 */
	private boolean sent;
	private String iconPath;
	private String nickname;
	/**
	 * Must be above zero for the send button to send anything.
	 */
	private long quota;
	private ChatSendMgr sendMgr ;
	private int chatType;
	/**
	 * Cleared on each applyIntent; a non-empty value is sent before the typed text.
	 */
	private String extraMessage;

	private XnwProgressDialog progressDialog;

	public WebShareDialogMgr(Context context, Activity activity, Xnw oxnw) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		// The user id is read once here and used both for the send manager and as the sender.
		userId = AppUtils.getUserId();
	}

	/**
	 * Reads the target from the intent and builds a fresh ChatSendMgr for it; targetId must parse
	 * as a long or Long.valueOf throws NumberFormatException.
	 */
	private void applyIntent(Intent intent) {
		extraMessage = null;

		shareType = intent.getIntExtra("type", -1);

		// types 0 and 2 carry a qun target, type 1 a user target
		switch (shareType) {
		case 0:
		case 2:
			targetId = intent.getStringExtra("id");
			fullName = intent.getStringExtra("fullName");
			name = intent.getStringExtra("name");
			icon = intent.getStringExtra("icon");
			// Qun targets read "id" while user targets read "target", so the intent keys differ by
			// type.
			sendMgr = new ChatSendMgr(Xnw.getInstance(), userId, Long.valueOf(targetId), shareType);
			break;
		case 1:
			targetId = intent.getStringExtra("target");
			iconPath = intent.getStringExtra("iconPath");
			nickname = intent.getStringExtra("nickname");
			sendMgr = new ChatSendMgr(Xnw.getInstance(), userId, Long.valueOf(targetId), shareType);
			break;
		// Any other type keeps the targetId left by the previous intent.
		default:
			sendMgr = new ChatSendMgr(Xnw.getInstance(), userId, Long.valueOf(targetId), shareType);
			break;
		}
	}

	/**
	 * Wraps the view in a dialog sized to four fifths of the screen width, e.g. 1080 px wide gives
	 * 864 px, and shows it at once.
	 */
	private Dialog showInDialog(View v) {
		Dialog dialog = new Dialog(context, R.style.web_share_dialog_style);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(v, lp);

		// set the dialog location and size
		Window dialogWindow = dialog.getWindow();
		lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = (int) (ScreenUtils.getScreenWidth(context) * 4.0F / 5.0F);
		dialogWindow.setAttributes(lp);

		// Touching outside does not close it, but the back key still cancels, which createDialog
		// handles.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Looks the background view up lazily and tolerates a layout without it.
	 */
	public void hideBackground() {
		if (bgView == null) {
			bgView = activity.findViewById(R.id.v_web_share_dialog_bg);
		}
		if (bgView != null) {
			bgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the icon and name for the current shareType and sets chatType to 2 for qun targets or
	 * 1 for a user; other types leave the views and chatType unchanged.
	 */
	private void bindUserInfo() {
		try {
			switch (shareType) {
			case 0:
			case 2:
				iconView.setImageUrl(icon, R.drawable.cqicon);
				nameView.setText(T.isNotEmpty(fullName) ? fullName : name);
				chatType = 2;
				break;
			case 1:
				chatType = 1;
				iconView.setImageUrl(iconPath, R.drawable.user_default);
				nameView.setText(nickname);
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			// Runtime errors while binding are only logged so the dialog still shows.
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	public XnwProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Builds the view and wires both buttons only on the first call, then applies the intent,
	 * binds, shows and stores the new dialog.
	 */
	public Dialog createDialog(Intent intent) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.web_share_dialog, null);
			cancelButton = contentView.findViewById(R.id.btn_cancel);
			sendButton = contentView.findViewById(R.id.btn_send);
			messageEdit = contentView.findViewById(R.id.et_web_share);

			cancelButton.setOnClickListener(this);
			sendButton.setOnClickListener(this);

			iconView = contentView.findViewById(R.id.iv_user_or_qun_icon);
			nameView = contentView.findViewById(R.id.tv_user_or_qun__name);
		}
		applyIntent(intent);
		bindUserInfo();
		dialog = showInDialog(contentView);
		// Back-key cancel hides the background, matching what the cancel button does.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hideBackground();
			}
		});

		return dialog;
	}

	/**
	 * Callers check this to choose between createDialog and reshow.
	 */
	public boolean isDialogNull() {
		return dialog == null;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isSent() {
		return sent;
	}

	public void showBackground() {
		if (bgView == null) {
			bgView = activity.findViewById(R.id.v_web_share_dialog_bg);
		}
		if (bgView != null) {
			bgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requires an earlier createDialog, since it shows the stored dialog without building one.
	 */
	public void reshow(Intent intent) {
		applyIntent(intent);
		bindUserInfo();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		String msg;
		switch (v.getId()) {
		// hide rather than dismiss keeps the dialog for reshow.
		case R.id.btn_cancel:
			if (dialog != null) {
				dialog.hide();
			}
			sent = false;
			hideBackground();
			break;
		case R.id.btn_send:
			hideBackground();
			// Set before the checks, so a blocked send still reports sent.
			sent = true;
			if (dialog != null) {
				// Each failed check shows a toast and hides the dialog without sending.
				if (quota <= 0) {
					msg = T.getString(R.string.XNW_WebShareDialogMgr_2);
					AppUtils.showToast(context, msg, true);
					dialog.hide();
					return;
				}
				if (!NetCheck.isNetworkAvailable()) {
					msg = context.getResources().getString(
							R.string.web_share_net_status_tip);
					AppUtils.showToast(context, msg, true);
					dialog.hide();
					return;
				}
				// The extra text goes out first as its own message, then the typed text as a
				// second one.
				if(T.isNotEmpty(extraMessage)){
					ChatMgr.sendText(sendMgr, userId, chatType, Long.parseLong(targetId),
							extraMessage, true);
				}
				if (!TextUtils.isEmpty(messageEdit.getText())) {
					ChatMgr.sendText(sendMgr, userId, chatType, Long.parseLong(targetId),
							messageEdit.getText().toString(), true);
				}
				// The chat list is invalidated before refresh so it reloads and shows the new
				// messages.
				ChatListManager.invalidate();
				ChatListManager.refresh(context, AppUtils.getUserId());
				dialog.hide();
			}
			break;
		}
	}
}
